/*
 * Small helpers: one builds a two-state text colour list, and the other hands the connectivity
 * check to FbDownloader.
 */
package com.zendavex.free.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;

import com.zendavex.free.underground.FbDownloader;

public class Utils {

	/**
	 * The pressed state takes the given colour resource; every other state stays black.
	 */
	public static ColorStateList change_Text_Color_OnClick(Context context, int color) {
		// State lists match from top to bottom, so the empty state set placed last is the fallback
		// for every state other than pressed.
		return new ColorStateList(
				new int[][] { { android.R.attr.state_pressed }, {} },
				new int[] { context.getResources().getColor(color), Color.BLACK });
	}

	public static boolean detectInternetConnection(Context context) {
		return FbDownloader.isNetworkAvailable(context);
	}
}
