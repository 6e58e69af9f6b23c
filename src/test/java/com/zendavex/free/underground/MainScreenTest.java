/*
 * Robolectric tests for the main screen, plus shared helpers that the other test classes import.
 * The helpers set preferences so a launch skips push registration and the rate prompt, create
 * video files whose size, duration and frame the media shadows report, build grid cells through
 * the adapter, and pump the main looper until background work shows. The tests cover the launcher,
 * how each video appears in the grid, the item dialog's play, share and delete actions, the rate
 * prompt over repeated launches, and the buttons that open the browser and settings. The static
 * main controller is shared so any class can end the screen after a test.
 */
package com.zendavex.free.underground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavex.free.pushnotifications.PreferenceActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Static so BrowserTest and RegistrationTest can start and end the same screen; endMain()
	 * resets it to null, so a second call does nothing.
	 */
	static ActivityController<FbDownloader> main;

	@After
	public void endScreen() {
		endMain();
	}

	static void endMain() {
		if (main != null) {
			main.pause().stop().destroy();
			main = null;
		}
	}

	/** Starts the main screen with push registration already done and the rate prompt's six launches spent. */
	static FbDownloader startRegistered() {
		Application app = RuntimeEnvironment.getApplication();
		// IS_REG set to true in the GCM file means the launch skips the account picker and
		// registration.
		app.getSharedPreferences("GCM", 0).edit().putBoolean(FbDownloader.IS_REG, true).commit();
		// A stored count of "6" is past the six launches that prompt: the rate test shows that
		// launches 1 to 6 prompt and the seventh does not.
		app.getSharedPreferences("session", 0).edit().putString("uid", "6").commit();
		main = Robolectric.buildActivity(FbDownloader.class).setup();
		return main.get();
	}

	static void idle() {
		// Runs every task queued on the main looper, including results that background threads
		// have posted back.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, while background threads do their work. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// Allows up to 600 rounds of 50 ms, about 30 seconds, before the final assert fails the
		// test.
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
			idle();
			Thread.sleep(50);
		}
		// One last idle gives work that finished during the final sleep a chance to post its
		// result before the assert.
		idle();
		assertTrue(condition.getAsBoolean());
	}

	/** The host's part: a video file of that size, with the duration and frame the media framework reads. */
	static File video(String name, long bytes, int durationMs) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), name);
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			// setLength gives the file exactly this size without writing any content; for example,
			// 1572864 bytes shows in the grid as 1.5 MB.
			out.setLength(bytes);
		}
		// The player shadow reports this duration for the file's URI, with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(file)),
				new ShadowMediaPlayer.MediaInfo(durationMs, 0));
		String path = file.getAbsolutePath();
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "96");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "96");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
		// The frame is registered at the midpoint, in microseconds: 65000 ms gives 65000 * 500 =
		// 32,500,000 µs.
		ShadowMediaMetadataRetriever.addFrame(path, durationMs * 500L, Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888));
		return file;
	}

	static View cell(FbDownloader activity, int position) {
		GridView grid = (GridView) activity.findViewById(R.id.videos_Detail);
		// Asks the adapter for a fresh view with nothing to recycle, so the cell reflects the
		// item's current data even if the grid never laid it out.
		return grid.getAdapter().getView(position, null, grid);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static AlertDialog latestAlert() {
		// The most recently shown dialog of any kind, cast to AlertDialog; if the latest dialog is
		// of another type, the cast throws ClassCastException.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void launcherShowsMainScreen() throws Exception {
		// The launcher hands back the controller of the screen it starts; it is stored in main so
		// endScreen tears it down.
		ActivityController<? extends Activity> launched = StartApp.launch();
		main = (ActivityController<FbDownloader>) launched;
		Activity activity = launched.get();
		assertTrue(activity instanceof FbDownloader);
		assertEquals("Open Facebook", ((TextView) activity.findViewById(R.id.open_FaceBook)).getText());
		assertEquals("Login", ((TextView) activity.findViewById(R.id.login)).getText());
		assertNotNull(activity.findViewById(R.id.adView_FB_Downloader));
		// With no files in the movies directory, the grid starts empty.
		assertEquals(0, ((GridView) activity.findViewById(R.id.videos_Detail)).getAdapter().getCount());
		assertTrue(((ImageView) activity.findViewById(R.id.imageView1)).getBackground().isVisible());
	}

	@Test
	public void listShowsEachDownloadedVideo() throws Exception {
		video("first.mp4", 1572864, 65000);
		// 512 bytes shows as 0.5 KB, and 3723000 ms is 3723 s, which shows as 62:3 (minutes, then
		// seconds without padding); 65000 ms shows as 1:5.
		video("second.mp4", 512, 3723000);
		// An empty file with no media info still gets a cell, with duration 0:0.
		File unreadable = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "partial.mp4");
		assertTrue(unreadable.createNewFile());
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Records every MediaPlayer the screen creates, one per file, so the test can check below
		// that none is left prepared.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		FbDownloader activity = startRegistered();
		GridView grid = (GridView) activity.findViewById(R.id.videos_Detail);
		assertEquals(3, grid.getAdapter().getCount());
		// The test does not assume a grid order, so it checks each cell by its name.
		for (int i = 0; i < 3; i++) {
			View cell = cell(activity, i);
			String name = text(cell, R.id.file_Name);
			if (name.equals("partial.mp4")) {
				assertEquals("0:0", text(cell, R.id.video_Duration));
				continue;
			}
			assertEquals(name.equals("first.mp4") ? "1.5 MB" : "0.5 KB", text(cell, R.id.video_Size));
			assertEquals(name.equals("first.mp4") ? "1:5" : "62:3", text(cell, R.id.video_Duration));
			assertNotNull(((BitmapDrawable) ((ImageView) cell.findViewById(R.id.video_Thumbnail)).getDrawable()).getBitmap());
		}
		assertEquals(3, players.size());
		assertTrue(players.stream().noneMatch(player -> player.getState() == ShadowMediaPlayer.State.PREPARED));
	}

	@Test
	public void chooseDialogPlaysSharesAndDeletes() throws Exception {
		File first = video("first.mp4", 2048, 1000);
		video("second.mp4", 4096, 2000);
		FbDownloader activity = startRegistered();
		GridView grid = (GridView) activity.findViewById(R.id.videos_Detail);
		// The test finds the position of first.mp4 first, because it does not assume the order in
		// which files are listed.
		int position = text(cell(activity, 0), R.id.file_Name).equals("first.mp4") ? 0 : 1;

		// A click opens the Choose dialog: item 0 plays, 1 shares and 2 asks before deleting.
		grid.performItemClick(null, position, position);
		assertEquals("Choose", shadowOf(latestAlert()).getTitle());
		shadowOf(latestAlert()).clickOnItem(0);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
		assertEquals(first.getAbsolutePath(), play.getStringExtra("video_Url"));

		// A long click opens the same choices, so either gesture reaches the share item.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
		shadowOf(latestAlert()).clickOnItem(1);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Send video via:", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("video/mp4", send.getType());
		assertEquals(Uri.fromFile(first), send.getParcelableExtra(Intent.EXTRA_STREAM));

		grid.performItemClick(null, position, position);
		shadowOf(latestAlert()).clickOnItem(2);
		assertEquals("Delete Notice", shadowOf(latestAlert()).getTitle());
		// The negative button on the Delete Notice keeps the file.
		latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(first.exists());

		grid.performItemClick(null, position, position);
		shadowOf(latestAlert()).clickOnItem(2);
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Deleting finishes off the main thread, so the test waits for the File Deleted toast
		// before it checks the file and the grid.
		await(() -> "File Deleted.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(first.exists());
		// The grid drops the deleted entry without a restart, which leaves second.mp4 at position
		// 0.
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("second.mp4", text(cell(activity, 0), R.id.file_Name));
	}

	@Test
	public void ratePromptOnTheFirstSixLaunchesAndBackKey() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Registration is marked done so that only the rate prompt's dialogs appear.
		app.getSharedPreferences("GCM", 0).edit().putBoolean(FbDownloader.IS_REG, true).commit();
		// No launch count is set, so counting starts from the default "0": launches 1 to 6 must
		// show the prompt with its rateus view, and launch 7 must not.
		for (int launch = 1; launch <= 7; launch++) {
			// Clearing the dialog record on each launch stops a prompt from an earlier launch
			// counting as this one's.
			ShadowDialog.reset();
			main = Robolectric.buildActivity(FbDownloader.class).setup();
			boolean prompted = latestAlert() != null && latestAlert().findViewById(R.id.rateus) != null;
			assertEquals("launch " + launch, launch <= 6, prompted);
			// The seventh screen stays running for the back key check.
			if (launch < 7) {
				endMain();
			}
		}
		FbDownloader activity = main.get();
		// Back opens an alert, and its negative button finishes the main screen.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		endMain();

		// Resetting the count to "0" brings the prompt back on the next launch.
		app.getSharedPreferences("session", 0).edit().putString("uid", "0").commit();
		main = Robolectric.buildActivity(FbDownloader.class).setup();
		activity = main.get();
		AlertDialog prompt = latestAlert();
		// The screen's private timer is read by reflection so the test can check, at the end, that
		// ending the screen cancelled it.
		Field adTimer = FbDownloader.class.getDeclaredField("timer");
		adTimer.setAccessible(true);
		Timer firstAdTimer = (Timer) adTimer.get(activity);
		// The rateus view opens the Rate dialog, and its positive button opens the market page for
		// this package.
		prompt.findViewById(R.id.rateus).performClick();
		AlertDialog rate = latestAlert();
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=com.zendavex.free.underground"), store.getData());
		// Later only closes the Rate dialog; the screen keeps running.
		rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertFalse(rate.isShowing());
		assertFalse(activity.isFinishing());
		// Close dismisses the prompt itself.
		prompt.findViewById(R.id.Close).performClick();
		assertFalse(prompt.isShowing());
		endMain();
		// a cancelled Timer takes no more tasks
		assertThrows(IllegalStateException.class, () -> firstAdTimer.schedule(new TimerTask() {
			public void run() {
			}
		}, 60000));
	}

	@Test
	public void browserAndSettingsOpenFromTheMainScreen() throws Exception {
		FbDownloader activity = startRegistered();
		// Both the Open Facebook and the Login buttons start the browser.
		activity.findViewById(R.id.open_FaceBook).performClick();
		assertEquals(FbWebview.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.login).performClick();
		assertEquals(FbWebview.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.settings).performClick();
		assertEquals(PreferenceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		// With no active network, the button shows a toast and starts nothing.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		activity.findViewById(R.id.open_FaceBook).performClick();
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
