/*
 * Shows the preference screen defined in the preferences XML, and the framework saves each choice
 * to the default shared preferences.
 */
package com.zendavex.free.pushnotifications;

import android.os.Bundle;

import com.zendavex.free.underground.R;

/**
 * The notification categories to choose, kept in the default shared preferences.
 */
public class PreferenceActivity extends android.preference.PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
