/*
 * Builds the rating prompt on the given activity. The store link is a market: URI made from the
 * package name that FbDownloader reports.
 */
package com.zendavex.free.rateus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zendavex.free.underground.FbDownloader;

/**
 * Asks for a rating: Rate opens the app's store page, Exit closes the screen, Later dismisses.
 */
public class Rate {

	public static void showRateDialog(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle("Rate this app")
				.setMessage("If you enjoy this app, please take a moment to rate it.")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=" + FbDownloader.getAppPackageName())));
					}
				})
				.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				})
				.setNeutralButton("Later", null)
				.show();
	}
}
