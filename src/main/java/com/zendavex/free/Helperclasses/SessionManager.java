package com.zendavex.free.Helperclasses;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the launch counter that FbDownloader reads and writes as a decimal string.
 */
public class SessionManager {

	private static final String PREF_NAME = "session";
	private static final String KEY_UID = "uid";

	public static String getUID(Context context) {
		return prefs(context).getString(KEY_UID, "0");
	}

	public static void setUID(Context context, String uid) {
		prefs(context).edit().putString(KEY_UID, uid).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}
}
