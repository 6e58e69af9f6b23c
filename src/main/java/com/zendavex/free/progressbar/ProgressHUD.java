/*
 * Builds and shows a progress dialog in one call: a horizontal layout holding a spinner and a
 * message, with cancellation decided by the caller. The returned dialog is already showing, so the
 * caller only has to dismiss it.
 */
package com.zendavex.free.progressbar;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a message.
 */
public class ProgressHUD extends Dialog {

	public ProgressHUD(Context context) {
		super(context);
	}

	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
			boolean cancelable) {
		ProgressHUD dialog = new ProgressHUD(context);
		LinearLayout layout = new LinearLayout(context);
		// Padding is given in raw pixels, not density-independent units.
		layout.setPadding(24, 24, 24, 24);
		ProgressBar spinner = new ProgressBar(context);
		spinner.setIndeterminate(indeterminate);
		layout.addView(spinner);
		TextView text = new TextView(context);
		text.setText(message);
		layout.addView(text);
		dialog.setContentView(layout);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
}
