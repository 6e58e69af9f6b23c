/*
 * Robolectric tests for first-launch push registration and for the notification category screen. A
 * first launch without IS_REG checks the network, then Google Play services, then asks for an
 * account with request code 11. The chosen account is registered in the background with
 * RegisterGcmServer on port 8089, the port in Api_web.BASE_URL. Success stores the id, the flag,
 * the email and the app version in the GCM preferences and shows a dialog that leads to settings;
 * each failure shows its own alert.
 */
package com.zendavex.free.underground;

import static com.zendavex.free.underground.MainScreenTest.await;
import static com.zendavex.free.underground.MainScreenTest.idle;
import static com.zendavex.free.underground.MainScreenTest.latestAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.MultiSelectListPreference;
import android.preference.PreferenceManager;

import backend.RegisterGcmServer;
import com.zendavex.free.pushnotifications.PreferenceActivity;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private RegisterGcmServer server;

	@After
	public void end() {
		MainScreenTest.endMain();
		if (server != null) {
			// Stopping the server frees port 8089 for the next test that starts one.
			server.stop();
		}
	}

	private void installPlayServices() {
		PackageInfo playServices = new PackageInfo();
		// The availability check is expected to find this package name; without it, the first
		// launch shows the Google Play services alert.
		playServices.packageName = "com.google.android.gms";
		shadowOf(app.getPackageManager()).installPackage(playServices);
	}

	/** First launch; answers the account picker with that result, or returns the picker's request when none. */
	private ShadowActivity.IntentForResult firstLaunch(Integer result, String account) {
		// Clears activities started by earlier launches so the picker read below belongs to this
		// launch.
		shadowOf(app).clearNextStartedActivities();
		MainScreenTest.main = Robolectric.buildActivity(FbDownloader.class).setup();
		FbDownloader activity = MainScreenTest.main.get();
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		// A null result leaves the picker unanswered, so the caller can change the network state
		// before replying.
		if (result != null) {
			shadowOf(activity).receiveResult(picker.intent, result,
					new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
		}
		return picker;
	}

	private SharedPreferences gcm() {
		return app.getSharedPreferences("GCM", 0);
	}

	@Test
	public void firstLaunchRegistersWithTheBackend() throws Exception {
		server = new RegisterGcmServer(8089);
		installPlayServices();
		ShadowActivity.IntentForResult picker = firstLaunch(Activity.RESULT_OK, "user@example.com");
		// 11 is the request code the screen uses for the account picker.
		assertEquals(11, picker.requestCode);
		// A progress dialog is showing while registration runs in the background.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));

		await(() -> "Congratulation!!!".equals(shadowOf(latestAlert()).getTitle()));
		String id = gcm().getString(FbDownloader.PROPERTY_REG_ID, "");
		// The stored id begins with the package name and a colon, and the backend holds the same
		// id under the chosen email.
		assertTrue(id.startsWith("com.zendavex.free.underground:"));
		assertEquals(id, server.registrations.get("user@example.com"));
		assertTrue(gcm().getBoolean(FbDownloader.IS_REG, false));
		assertEquals("user@example.com", FbDownloader.getRegistrationEmail(app));
		assertEquals(1, gcm().getInt("appVersion", 0));

		// The congratulation dialog's positive button leads to the category settings.
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent next = shadowOf(MainScreenTest.main.get()).getNextStartedActivity();
		assertEquals(PreferenceActivity.class.getName(), next.getComponent().getClassName());

		MainScreenTest.endMain();
		// Once registered, a new launch asks for no account.
		assertNull(firstLaunch(null, null));
	}

	@Test
	public void registrationErrors() throws Exception {
		ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
		NetworkInfo up = connectivity.getActiveNetworkInfo();
		// With no network, the first launch shows Oops and never opens the picker.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertNull(firstLaunch(null, null));
		assertEquals("Oops!!!", shadowOf(latestAlert()).getTitle());
		MainScreenTest.endMain();

		shadowOf(connectivity).setActiveNetworkInfo(up);
		// With a network but no Play services, the Google Play services alert appears, and still
		// no picker.
		assertNull(firstLaunch(null, null));
		assertEquals("Google Play services", shadowOf(latestAlert()).getTitle());
		MainScreenTest.endMain();

		installPlayServices();
		ShadowActivity.IntentForResult picker = firstLaunch(null, null);
		// The network drops after the account is chosen, so registration fails in the background
		// and shows Error, with the progress dialog dismissed.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		shadowOf(MainScreenTest.main.get()).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "offline@example.com"));
		await(() -> "Error!!!".equals(shadowOf(latestAlert()).getTitle()));
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		shadowOf(connectivity).setActiveNetworkInfo(up);
		MainScreenTest.endMain();

		// No server is listening on 8089 here, so the request fails and the same Error alert
		// follows.
		firstLaunch(Activity.RESULT_OK, "down@example.com");
		await(() -> "Error!!!".equals(shadowOf(latestAlert()).getTitle()));
		MainScreenTest.endMain();

		server = new RegisterGcmServer(8089);
		// An empty account name ends in Error even with the server up, and nothing is registered
		// or flagged.
		firstLaunch(Activity.RESULT_OK, "");
		await(() -> "Error!!!".equals(shadowOf(latestAlert()).getTitle()));
		assertTrue(server.registrations.isEmpty());
		assertFalse(gcm().getBoolean(FbDownloader.IS_REG, false));
		MainScreenTest.endMain();

		// Cancelling the picker finishes the screen.
		firstLaunch(Activity.RESULT_CANCELED, null);
		assertTrue(MainScreenTest.main.get().isFinishing());
	}

	@Test
	public void chosenCategoriesStayChosen() {
		ActivityController<PreferenceActivity> screen = Robolectric.buildActivity(PreferenceActivity.class).setup();
		// Opens the first preference, a multi-select list, and ticks items 1 and 3, which the test
		// expects to be Music and News.
		screen.get().getListView().performItemClick(null, 0, 0);
		AlertDialog dialog = latestAlert();
		dialog.getListView().performItemClick(null, 1, 1);
		dialog.getListView().performItemClick(null, 3, 3);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		screen.pause().stop().destroy();

		// A new screen reads the choice back, and the same set is stored under "categories" in the
		// default shared preferences.
		screen = Robolectric.buildActivity(PreferenceActivity.class).setup();
		MultiSelectListPreference categories = (MultiSelectListPreference) screen.get().findPreference("categories");
		assertEquals(new HashSet<>(Arrays.asList("Music", "News")), categories.getValues());
		assertEquals(categories.getValues(), PreferenceManager.getDefaultSharedPreferences(app)
				.getStringSet("categories", null));
		screen.pause().stop().destroy();
	}
}
