/*
 * Keeps the launch count as a string in a private preferences file; getLaunchCount reads it,
 * defaulting to "0" when nothing is stored, and setLaunchCount writes it back.
 */
package com.zendavex.free.Helperclasses;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the launch counter that FbDownloader reads and writes as a decimal string.
 */
public class SessionManager {

	private static final String PREF_NAME = "session";
	private static final String KEY_LAUNCH_COUNT = "uid";

	public static String getLaunchCount(Context context) {
		return prefs(context).getString(KEY_LAUNCH_COUNT, "0");
	}

	public static void setLaunchCount(Context context, String count) {
		// commit() writes synchronously, so a read made right after this call already sees the new
		// count.
		prefs(context).edit().putString(KEY_LAUNCH_COUNT, count).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}
}
