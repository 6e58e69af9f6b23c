/*
 * Robolectric tests for the in-app browser, the name dialog and the video player. They drive
 * FbWebview through its WebView client, its long-click handler and the HTMLOUT JavaScript
 * interface, feeding page HTML straight into that interface. A found video is then followed into a
 * queued DownloadManager request, a completion broadcast, a notification and a new cell in the
 * main screen's grid. A DownloadManager shadow plays the download provider and decides what a
 * query about a finished download returns.
 */
package com.zendavex.free.underground;

import static com.zendavex.free.underground.MainScreenTest.await;
import static com.zendavex.free.underground.MainScreenTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.VideoView;

import com.zendavex.free.dialog.YesNoDialogActivity;
import com.zendavex.free.pushnotifications.PreferenceActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BrowserTest.FinishedDownloads.class)
public class BrowserTest {

	/**
	 * The third video tag's source after &amp; is unescaped; the queued request must use exactly
	 * this form.
	 */
	static final String VIDEO = "https://video.example.com/v/clip.mp4?a=1&b=2";
	/**
	 * Of the three video tags, the download tests expect only the third tag's source to be used.
	 */
	static final String PAGE = "<html><body><video src=\"\"></video>"
			+ "<video preload=\"none\" src=\"https://video.example.com/other.mp4\"></video>"
			+ "<video class=\"v\" src=\"https://video.example.com/v/clip.mp4?a=1&amp;b=2\"></video></body></html>";

	/** The host's part: the system's download provider reports the download done at the file it saved. */
	@Implements(DownloadManager.class)
	public static class FinishedDownloads extends ShadowDownloadManager {
		/**
		 * Path reported for a finished download; null makes query return no rows, as the provider
		 * does for a cancelled download.
		 */
		static String file;

		@Implementation
		protected Cursor query(DownloadManager.Query query) {
			// Every query gets the same answer whatever id it names: one successful row with file
			// as the saved path, or an empty cursor when file is null.
			MatrixCursor cursor = new MatrixCursor(new String[] { DownloadManager.COLUMN_STATUS,
					DownloadManager.COLUMN_LOCAL_FILENAME, DownloadManager.COLUMN_REASON });
			if (file != null) {
				cursor.addRow(new Object[] { DownloadManager.STATUS_SUCCESSFUL, file, 0 });
			}
			return cursor;
		}
	}

	/**
	 * Kept so end() can tear the browser down after each test; each call to open() replaces it.
	 */
	private ActivityController<FbWebview> browser;

	@After
	public void end() {
		if (browser != null) {
			// Runs the rest of the lifecycle so no browser is left running into the next test; the
			// main screen is ended too because some tests start it.
			browser.pause().stop().destroy();
		}
		MainScreenTest.endMain();
	}

	private FbWebview open(Intent intent) {
		// setup() runs create, start, resume and visible, so the first page load and the listeners
		// are in place when the test reads them.
		browser = Robolectric.buildActivity(FbWebview.class, intent).setup();
		return browser.get();
	}

	private WebView page(FbWebview activity) {
		return (WebView) activity.findViewById(R.id.webView1);
	}

	/** The host's part: the injected JavaScript hands the page's HTML to HTMLOUT. */
	private void show(FbWebview activity, String html) throws Exception {
		((FbWebview.LoadListener) shadowOf(page(activity)).getJavascriptInterface("HTMLOUT")).processHTML(html);
		// processHTML hands the HTML to the getVideo AsyncTask, which runs on a background thread.
		// Waiting until the task is FINISHED makes the toast and the download button state
		// readable.
		await(() -> activity.getVideo.getStatus() == android.os.AsyncTask.Status.FINISHED);
	}

	@Test
	public void findsTheVideoOnAPage() throws Exception {
		FbWebview activity = open(new Intent());
		WebView webView = page(activity);
		// With no data in the intent, the browser loads the mobile start page.
		assertEquals("https://m.facebook.com", shadowOf(webView).getLastLoadedUrl());
		View progress = activity.findViewById(R.id.progressBar_WebView);
		// The client's start and finish callbacks are called by hand to check that the progress
		// bar shows while a page loads and hides afterwards.
		shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://m.facebook.com/x", null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://m.facebook.com/x");
		assertEquals(View.GONE, progress.getVisibility());

		// A long press asks the page for its HTML by loading a javascript: URL that calls
		// HTMLOUT.processHTML.
		shadowOf(webView).getOnLongClickListener().onLongClick(webView);
		assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML("));
		show(activity, PAGE);
		assertEquals("Video Found", ShadowToast.getTextOfLatestToast());
		// Finding a video creates no FB folder on external storage; downloads go to the app's own
		// movies directory, as the next test checks.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "FB").exists());
		View download = activity.findViewById(R.id.download);
		assertEquals(View.VISIBLE, download.getVisibility());
		// The download button appears with an animated background once a video is known.
		assertTrue(download.getBackground() instanceof AnimationDrawable);

		activity.findViewById(R.id.settings).performClick();
		assertEquals(PreferenceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Back moves through the page history while the WebView can go back, and finishes the
		// browser once it cannot.
		shadowOf(webView).setCanGoBack(true);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		shadowOf(webView).setCanGoBack(false);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());

		// Ends the first browser before opening a second one whose intent carries a URI; that URI
		// is loaded instead of the start page.
		browser.pause().stop().destroy();
		assertEquals("https://m.facebook.com/some/page",
				shadowOf(page(open(new Intent(null, Uri.parse("https://m.facebook.com/some/page"))))).getLastLoadedUrl());
	}

	@Test
	public void downloadsTheVideoToTheListAndTheNotification() throws Exception {
		// The main screen is started first so the finished download can be checked as a new cell
		// in its grid.
		FbDownloader mainScreen = MainScreenTest.startRegistered();
		FbWebview activity = open(new Intent());
		show(activity, PAGE);
		activity.findViewById(R.id.download).performClick();
		ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(YesNoDialogActivity.class.getName(), ask.intent.getComponent().getClassName());
		// The name dialog starts with an empty value, and the test answers Yes with "clip".
		assertEquals("", ask.intent.getStringExtra("value"));
		shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtra("value", "clip"));

		DownloadManager downloads = activity.getSystemService(DownloadManager.class);
		DownloadManager.Request request = shadowOf(downloads).getRequest(0);
		ShadowDownloadManager.ShadowRequest queued = shadowOf(request);
		// The request uses the unescaped source URL and saves into the app's external movies
		// directory as clip.mp4.
		assertEquals(Uri.parse(VIDEO), queued.getUri());
		assertEquals("clip.mp4", queued.getTitle());
		File saved = new File(activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "clip.mp4");
		assertEquals(saved.getAbsolutePath(), queued.getDestination().getPath());

		// cancelled from the notification: the provider keeps no row for it
		FinishedDownloads.file = null;
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		// idle() runs the completion receiver queued on the main looper; here it must get through
		// an empty cursor without failing the test.
		idle();

		// The file must exist, with the size and duration the media shadows report, before the
		// provider reports it saved, because the main screen lists the files it finds.
		MainScreenTest.video("clip.mp4", 1572864, 65000);
		FinishedDownloads.file = saved.getAbsolutePath();
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		idle();

		NotificationManager notifications = activity.getSystemService(NotificationManager.class);
		// The download notification is expected under id 1, and tapping it opens VideoPlayer on
		// the saved path.
		Notification notification = shadowOf(notifications).getNotification(1);
		assertEquals("Video Downloaded", shadowOf(notification).getContentTitle());
		assertEquals("Click to see the downloaded video", shadowOf(notification).getContentText());
		Intent player = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(VideoPlayer.class.getName(), player.getComponent().getClassName());
		assertEquals(saved.getAbsolutePath(), player.getStringExtra("video_Url"));

		GridView grid = (GridView) mainScreen.findViewById(R.id.videos_Detail);
		// The running main screen's grid now shows the finished video without a restart.
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("clip.mp4", MainScreenTest.text(MainScreenTest.cell(mainScreen, 0), R.id.file_Name));
	}

	@Test
	public void whatThePageAndTheUserGiveDecidesTheDownload() throws Exception {
		FbWebview activity = open(new Intent());
		View download = activity.findViewById(R.id.download);
		// On a page with no video the button stays hidden, and clicking it anyway reports that no
		// URL was found.
		show(activity, "<html><body><p>no video</p></body></html>");
		assertEquals(View.GONE, download.getVisibility());
		download.performClick();
		assertEquals("No Video Url Found", ShadowToast.getTextOfLatestToast());

		show(activity, PAGE);
		// Feeding the same page a second time adds no toast, so repeated long presses on one page
		// do not repeat Video Found.
		int toasts = ShadowToast.shownToastCount();
		show(activity, PAGE);
		assertEquals(toasts, ShadowToast.shownToastCount());

		download.performClick();
		ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
		// A cancelled name dialog queues nothing.
		shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
		assertEquals(0, shadowOf(activity.getSystemService(DownloadManager.class)).getRequestCount());

		// A webm source still counts as a found video, but the download click rejects it as having
		// no usable URL.
		show(activity, "<html><video src=\"https://video.example.com/v/clip.webm\"></video></html>");
		assertEquals("Video Found", ShadowToast.getTextOfLatestToast());
		download.performClick();
		assertEquals("No Video Url Found", ShadowToast.getTextOfLatestToast());

		// A relative source gets through the name dialog but is refused afterwards, so nothing is
		// queued.
		show(activity, "<html><video src=\"/v/clip.mp4\"></video></html>");
		download.performClick();
		ask = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtra("value", "clip"));
		assertEquals("No Video Url Found", ShadowToast.getTextOfLatestToast());
		assertEquals(0, shadowOf(activity.getSystemService(DownloadManager.class)).getRequestCount());
	}

	@Test
	public void nameDialogAnswersYesOrNo() {
		// The value extra prefills the field, so the test can check that the text returned is the
		// edited one and not the one passed in.
		Intent ask = new Intent(RuntimeEnvironment.getApplication(), YesNoDialogActivity.class).putExtra("value", "old");
		YesNoDialogActivity dialog = Robolectric.buildActivity(YesNoDialogActivity.class, ask).setup().get();
		EditText field = (EditText) dialog.findViewById(R.id.value);
		assertEquals("old", field.getText().toString());
		field.setText("holiday");
		dialog.findViewById(R.id.yes).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		assertEquals("holiday", shadowOf(dialog).getResultIntent().getStringExtra("value"));
		assertTrue(dialog.isFinishing());

		// A fresh dialog is needed because the first one has already finished.
		dialog = Robolectric.buildActivity(YesNoDialogActivity.class, ask).setup().get();
		dialog.findViewById(R.id.no).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void playerPlaysThePath() {
		// The video_Url extra is a file path; the player sets it as the VideoView's path and
		// starts it at once.
		Intent play = new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class).putExtra("video_Url", "/sdcard/Movies/clip.mp4");
		VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, play).setup().get();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_player));
		assertEquals("/sdcard/Movies/clip.mp4", video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// Only the ad view's presence is checked, not whether an ad loads.
		assertTrue(player.findViewById(R.id.adView_Video_Palyer) != null);
	}
}
