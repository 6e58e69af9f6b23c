/*
 * Starts the app's launcher activity under Robolectric and prints the visible views, with their
 * text, to standard output, followed by any dialogs that were shown. start calls launch to resolve
 * and set up the activity, then hands the window's decor view to print, which walks it
 * recursively. Dialogs come from ShadowDialog's record of shown dialogs rather than from the
 * activity's own view tree.
 */
package com.zendavex.free.underground;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android's launcher does, under Robolectric, and prints what the screen shows.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ActivityController<? extends Activity> controller = launch();
		Activity activity = controller.get();
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "  ");
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			System.out.println("Dialog up:");
			print(dialog.getWindow().getDecorView(), "  ");
		}
		// Runs only after both dumps, so they see the screen in its resumed state.
		controller.pause().stop().destroy();
	}

	/** Resolves the launcher intent of the app's package and starts the activity it names. */
	@SuppressWarnings("unchecked")
	static ActivityController<? extends Activity> launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// If the package declares no launcher activity, getLaunchIntentForPackage gives null and
		// this line throws a NullPointerException.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup takes the activity through create, start and resume and makes it visible, so its
		// content view is attached before printing.
		return Robolectric.buildActivity(type, intent).setup();
	}

	private static void print(View view, String indent) {
		// A hidden or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String name = view.getClass().getSimpleName();
		// An id is named only when it is above 0x7f000000; for example, id 0x7f0a0012 prints as
		// the class name, then " #" and its entry name.
		if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
			name += " #" + view.getResources().getResourceEntryName(view.getId());
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + name + ": \"" + ((TextView) view).getText() + "\"");
		} else if (!(view instanceof ViewGroup) || view.getId() > 0x7f000000) {
			System.out.println(indent + name);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Children keep the parent's indent, so the output is a flat list in tree order.
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
