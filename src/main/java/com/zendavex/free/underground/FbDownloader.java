/*
 * Shows the videos saved in the app's Movies folder as a grid, and lets the user play, share or
 * delete each one. The grid is rescanned when a download broadcast arrives or a delete succeeds.
 * Alongside this it shows a rate-us prompt on early launches, loads a banner ad, and runs a timer
 * that loads and shows interstitial ads. If the device is not yet registered, it picks a Google
 * account and gets a GCM registration id. The id and email go to the server, and the state is kept
 * in the "GCM" SharedPreferences file. Registration runs from the account picker through
 * onActivityResult, getRegistrationId, registerInBackground and sendRegistrationIdToBackend, and
 * the registration callbacks close the progress dialog that onActivityResult opens.
 */
package com.zendavex.free.underground;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zendavex.free.Helperclasses.SessionManager;
import com.zendavex.free.adapter.VideoAdapter;
import com.zendavex.free.model.FileData;
import com.zendavex.free.progressbar.ProgressHUD;
import com.zendavex.free.pushnotifications.Api_web;
import com.zendavex.free.pushnotifications.PreferenceActivity;
import com.zendavex.free.rateus.Rate;
import com.zendavex.free.utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class FbDownloader extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private GridView videos_Detail;
	private TextView openFacebook;
	private TextView logIn;
	private ImageView title_image;
	private AnimationDrawable title_animation;
	private AdView mAdView;
	AdRequest adRequest;
	CountDownTimer cdt;
	private VideoAdapter videoAdapter;
	private ArrayList<FileData> fileDatas;
	private ResponseOnVideoDownload responseOnVideoDownload;
	private GoogleCloudMessaging gcm;
	private String regId;
	private ProgressDialog dialog;
	private RequestParams params;
	/**
	 * Keys inside the "GCM" preferences file: the stored registration id, the app version it was
	 * obtained under, the registered flag and the account email.
	 */
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	public static final String IS_REG = "is_registered";
	public static String REG_EMAIL = "user_email";
	/**
	 * Static so other classes can read it; set true in onStart and false in onStop.
	 */
	public static boolean IS_ACTIVITY_VISIBLE = false;
	/**
	 * Matched in onActivityResult to recognise the account picker's result.
	 */
	private static final int REQUEST_CODE_EMAIL = 11;
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private InterstitialAd mInterstitialAd;
	int app_count = 0, get_app_countt = 0;
	boolean is_app_registered;
	/**
	 * Filled in onCreate from getAppPackageName, which needs mContext set first.
	 */
	private static String APP_PNAME="";
	SharedPreferences sp;
	/**
	 * Application context kept statically; only getAppPackageName reads it.
	 */
	static Context mContext;
	Timer timer;
	TimerTask timerTask;
	/**
	 * Created with the activity on the main thread; the TimerTask in LoadAdfullscreen posts
	 * through it so that ad objects are built on the UI thread rather than the timer thread.
	 */
	Handler handler=new Handler();
	SharedPreferences.Editor edit;
	@Override
	protected void onStart() {
		super.onStart();
		IS_ACTIVITY_VISIBLE = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fb_downloader);
		// This must run before getAppPackageName(), which reads the static mContext and would throw
		// on null if called first.
		mContext=getApplicationContext();
		APP_PNAME=getAppPackageName();
		ImageView settings = (ImageView) findViewById(R.id.settings);
		// The launch count is stored as a string and parsed here. The rate dialog is shown only
		// while the stored count is below 6. Example: stored 5 shows the dialog and saves 6;
		// stored 6 skips it and saves 7.
		int counter=Integer.valueOf(SessionManager.getLaunchCount(getApplicationContext()));
		if(counter<6) {
			counter++;
			SessionManager.setLaunchCount(getApplicationContext(), String.valueOf(counter));
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.layoutrateus, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(FbDownloader.this);
			builder.setView(view);
			final AlertDialog rate_Us_Dialog = builder.create();
			Button rateus= (Button) view.findViewById(R.id.rateus);
			rateus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Restarts the interstitial timer (LoadAdfullscreen cancels any earlier one)
					// before opening the rate dialog.
					LoadAdfullscreen();
					Rate.showRateDialog(FbDownloader.this);
				}
			});
			ImageView close= (ImageView) view.findViewById(R.id.Close);
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					rate_Us_Dialog.cancel();
				}
			});
			rate_Us_Dialog.show();
		}else{
			counter++;
			SessionManager.setLaunchCount(getApplicationContext(), String.valueOf(counter));
		}
		// The download receiver is registered before the grid is first filled, so a broadcast can
		// trigger a rescan from then on.
		registerReceiverToKnowVideoIsDownloaded();
		initializeViews();
		LoadAdfullscreen();
		sp = getSharedPreferences("GCM", Context.MODE_PRIVATE);
		 // Registration is attempted only while IS_REG is false; a successful server reply sets it
		 // to true.
		 is_app_registered = sp.getBoolean(IS_REG, false);
		if (!is_app_registered) {
			if (isNetworkAvailable(getApplicationContext())) {
				int status = GooglePlayServicesUtil
						.isGooglePlayServicesAvailable(getBaseContext());

				if (status == ConnectionResult.SUCCESS) {

					// pick email address to register with gcm
					try {
						// The account chosen here comes back to onActivityResult under
						// REQUEST_CODE_EMAIL as the email to register.
						Intent intent = AccountPicker.newChooseAccountIntent(
								null, null,
								new String[] { "com.google" },
								false, null, null, null, null);
						startActivityForResult(intent, REQUEST_CODE_EMAIL);
					} catch (ActivityNotFoundException anfe) {
						// device has no google as email provider
					}
				} else {

					// Cancelling this dialog sends RESULT_CANCELED for request 10, and
					// onActivityResult finishes the activity for any cancelled request.
					int requestCode = 10;
					// Google Play Services are not available
					Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
							status, FbDownloader.this, requestCode);

					dialog.show();
				}
			} else {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setCancelable(true);
				alert.setTitle("Oops!!!");
				alert.setMessage("You  are not connected to Internet right now! Please check your internet connection");
				alert.show();
			}
		}
		
		settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						PreferenceActivity.class));
			}
		});
		
	}

	/**
	 * True only when an active network exists and reports itself connected; a null active network
	 * gives false.
	 */
	public static boolean isNetworkAvailable(Context c) {
		ConnectivityManager connectivityManager = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Returns true only on SUCCESS. A user-recoverable error shows the Play Services dialog under
	 * request code 9000; any other error is only logged.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getApplicationContext());
		if (resultCode != ConnectionResult.SUCCESS) {

			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {

				Log.i("GCM", "This device is not supported.");
			}
			return false;
		}
		return true;
	}

	/**
	 * The versionCode of this package; a missing package, which cannot occur for the running app,
	 * becomes a RuntimeException.
	 */
	private static int getAppVersion(Context context) {
		try {

			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {

			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Returns "" when no id is stored, or when the id was stored under a different app version.
	 * Example: stored version 3, running version 4 gives "", and IS_REG is reset to false so the
	 * next launch registers again.
	 */
	private String getRegistrationId(Context context) {

		final SharedPreferences prefs = getSharedPreferences("GCM",
				Context.MODE_PRIVATE);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		Log.e("GCM", "Registration ID In DB" + (registrationId.isEmpty() ? "" : " (present)"));
		if (registrationId.isEmpty()) {
			Log.i("GCM", "Registration not found.");
			return "";
		}

		// Integer.MIN_VALUE as the default makes a missing version always differ from the real
		// versionCode.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
				Integer.MIN_VALUE);
		int currentVersion = getAppVersion(getApplicationContext());
		if (registeredVersion != currentVersion) {
			SharedPreferences.Editor ed = prefs.edit();
			ed.putBoolean(IS_REG, false);
			ed.commit();
			ed.clear();
			return "";
		}
		return registrationId;
	}

	private void registerInBackground(final String s_id,
			final boolean is_update) {
		// gcm.register blocks on the network, so it runs on a background thread. Any failure is
		// kept in msg, and onPostExecute then closes the progress dialog and shows the error.
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {

				String msg = "";
				try {
					// The instance is created lazily in case onActivityResult did not set it.
					if (gcm == null) {
						gcm = GoogleCloudMessaging
								.getInstance(getApplicationContext());
					}

					regId = gcm
							.register("YOUR_GCM_SENDER_ID");
					Log.e("GCM REGISTRATION ID", regId.isEmpty() ? "empty" : "received");
					// The server is contacted only when a non-empty id came back.
					if (!regId.isEmpty()) {
						sendRegistrationIdToBackend(s_id, is_update);
					}
				} catch (Exception ex) {
					// A non-empty msg is the failure signal that onPostExecute checks.
					msg = "Error :" + ex.getMessage();

					ex.printStackTrace();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				if (!msg.isEmpty()) {
					showRegistrationError();
				}
			}

		}.execute(null, null, null);
	}

	/**
	 * Saves the id together with the current versionCode so that getRegistrationId can reject it
	 * after an app upgrade.
	 */
	private void storeRegistrationId(Context context, String regId) {
		final SharedPreferences prefs = getSharedPreferences("GCM",
				Context.MODE_PRIVATE);
		int appVersion = getAppVersion(context);
		Log.i("GCM", "Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		editor.commit();
	}

	/**
	 * The registered account email, or "" if registration has not succeeded.
	 */
	public static String getRegistrationEmail(Context c) {
		SharedPreferences prefs = c.getSharedPreferences("GCM",
				Context.MODE_PRIVATE);
		return prefs.getString(REG_EMAIL, "");
	}

	private void sendRegistrationIdToBackend(final String s_id,
			final boolean is_update) {
		// The email, the GCM id and an app-type tag are sent to registerGCM.php.
		params = new RequestParams();
		params.put("email", s_id);
		params.put("gcm_id", regId);
		params.put("app_type", "FACEBOOK_FREE_New");
		Log.e("param", "Sending registration to server");
		Api_web.get("registerGCM.php", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String data) {
				try {
					Log.d("DATA FROM SERVER", data.toString());
					JSONObject jobj = new JSONObject(data);
					String status = jobj.getString("status");
					// Only a status of SUCCESS, in any letter case, marks the device registered
					// and saves the email and id; any other status shows the error alert.
					if (status.equalsIgnoreCase("SUCCESS")) {
						SharedPreferences prefs = getSharedPreferences("GCM",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor ed = prefs.edit();
						ed.putBoolean(IS_REG, true);
						ed.putString(REG_EMAIL, s_id);
						ed.commit();
						ed.clear();
						storeRegistrationId(getApplicationContext(), regId);

						// Dialogs must be touched on the UI thread, so the success alert is posted
						// with runOnUiThread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								dialog.cancel();
								boolean is_cat = false;
								// The use_cat string resource decides whether OK in the success
								// alert opens the notification preferences screen.
								if (getResources().getString(R.string.use_cat)
										.equalsIgnoreCase("true")) {
									is_cat = true;
								}
								showAlert(
										"Congratulation!!!",
										"You are successfully registerd with server. Now please set your default categories for notification.",
										is_cat);
							}
						});
					} else {

						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								showRegistrationError();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showRegistrationError();
					}
				});
			}

			@Override
			public void onFinish() {

				// Runs after both success and failure, so the progress dialog is closed in either
				// case.
				dialog.cancel();
			}
		});
	}

	/**
	 * Closes the progress dialog and tells the user that registering failed.
	 */
	private void showRegistrationError() {
		dialog.cancel();
		showAlert(
				"Error!!!",
				"Sorry, There was some problem registering your device now, Please try later.",
				false);
	}

	/**
	 * Not cancelable, so the user must press OK. With is_preference set, OK also opens
	 * PreferenceActivity.
	 */
	public void showAlert(String title, String msg,
			final boolean is_preference) {

		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								if (is_preference)
									startActivity(new Intent(
											getApplicationContext(),
											PreferenceActivity.class));
								dialog.dismiss();
							}
						}).create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_EMAIL && resultCode == RESULT_OK) {

			// On RESULT_OK the picker's intent carries the chosen account name, which becomes the
			// email sent to the server.
			String accountName = data
					.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
			
			// The dialog stays up until the registration callbacks cancel it.
			dialog = ProgressDialog.show(this, "", "Initilizing", true);
			dialog.setCancelable(false);
			dialog.show();
			if (checkPlayServices()) {
				gcm = GoogleCloudMessaging.getInstance(this);
				regId = getRegistrationId(getApplicationContext());

				// A valid id already stored for this app version skips the network registration.
				if (regId.isEmpty()) {
					registerInBackground(accountName, false);
				}
			}
		} else if (resultCode == RESULT_CANCELED) {
			finish();
		}
	}

	/**
	 * Keeps at most one ad timer by cancelling the previous one. The first run is 10,000 ms after
	 * scheduling, then every 300,000 ms (five minutes). Each run builds a fresh interstitial on
	 * the main thread and shows it as soon as it loads.
	 */
	private void LoadAdfullscreen() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						mInterstitialAd=new InterstitialAd(getApplicationContext());
						mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
						AdRequest adRequest = new AdRequest.Builder().build();
						mInterstitialAd.loadAd(adRequest);
						mInterstitialAd.setAdListener(new AdListener() {
							@Override
							public void onAdLoaded() {
								super.onAdLoaded();
								displayAd();
							}
						});

					}
				});
			}
		};
		timer.schedule(timerTask,10000,300000);

	}

	/**
	 * Loads an interstitial with the activity context but attaches no listener; the choice dialog
	 * adds the listener right after calling this.
	 */
	private void initAd() {
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Showing is skipped if no ad exists yet or it has not finished loading.
	 */
	private void displayAd() {
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	private void registerReceiverToKnowVideoIsDownloaded() {

		// Only broadcasts with this action and the default category reach ResponseOnVideoDownload.
		IntentFilter intent_Filter = new IntentFilter(
				"com.zendavex.free.downloadvideoservice.DownloadVideo");
		intent_Filter.addCategory(Intent.CATEGORY_DEFAULT);
		responseOnVideoDownload = new ResponseOnVideoDownload();
		registerReceiver(responseOnVideoDownload, intent_Filter);
	}

	/**
	 * Both TextViews use this activity's onClick, so either one opens the web view screen.
	 */
	private void initializeViews() {

		openFacebook = (TextView) findViewById(R.id.open_FaceBook);
		logIn = (TextView) findViewById(R.id.login);
		openFacebook.setTextColor(Utils.change_Text_Color_OnClick(this,
				R.color.facebook_color_));
		openFacebook.setOnClickListener(this);
		logIn.setOnClickListener(this);
		videos_Detail = (GridView) findViewById(R.id.videos_Detail);
		videos_Detail.setVerticalSpacing(5);
		videos_Detail.setHorizontalSpacing(5);
		videos_Detail.setOnItemClickListener(this);
		videos_Detail.setOnItemLongClickListener(this);
		mAdView = (AdView) findViewById(R.id.adView_FB_Downloader);
		 AdRequest adRequest = new AdRequest.Builder()
		 			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.build();
		 // The grid is filled before the banner request is sent.
		 list_Of_Files();
		 mAdView.loadAd(adRequest);
		title_image = (ImageView) findViewById(R.id.imageView1);
		title_image.setBackgroundResource(R.drawable.title_animation);
		title_animation = (AnimationDrawable) title_image.getBackground();
		title_animation.start();

	}

	/**
	 * The clicked view is ignored; both buttons lead to FbWebview when a connection exists.
	 */
	@Override
	public void onClick(View arg0) {


		if (Utils.detectInternetConnection(FbDownloader.this)) {
			Intent go_To_Fb_WebView = new Intent(this, FbWebview.class);
			startActivity(go_To_Fb_WebView);
		} else {
			Toast.makeText(getApplicationContext(), "No Internet Connection",
										Toast.LENGTH_SHORT).show();
				}
	}

	/**
	 * Scans the FBVideosfree folder at the external storage root instead of the app's Movies
	 * folder, and shows a toast if that folder does not exist.
	 */
	public void list_Of_Files2() {

		fileDatas = new ArrayList<FileData>();
		if (fileDatas != null && fileDatas.size() > 0) {
			fileDatas.clear();
		}
		File file1 = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "FBVideosfree");

		if (file1.exists()) {

			Log.e("Files", "Path: " + file1.toString());
			File[] file = file1.listFiles();
			for (int i = 0; i < file.length; i++) {
				FileData fileData = new FileData();
				Log.e("Files", "--------------------------------------");
				Log.e("Files", "FileName:" + file[i].getName());
				fileData.setFile_Name(file[i].getName());
				String full_File_path = file1.toString() + File.separator
						+ file[i].getName();
				fileData.setFull_File_path(full_File_path);
				Bitmap thumbnail = ThumbnailUtils
						.createVideoThumbnail(full_File_path,
												MediaStore.Images.Thumbnails.MINI_KIND);
				Drawable image_Drawable = new BitmapDrawable(thumbnail);
				fileData.setVideo_Thumbnail(image_Drawable);
				// Each entry gets its name, full path, mini thumbnail, readable size and m:s
				// duration.
				fileData.setVideo_Size(get_Video_Size(file[i].length()));
				int duration = read_Duration(file[i]);
				Log.e("", "duration : " + duration);
				fileData.setVideo_Duration(get_Video_Duration(duration));
				fileDatas.add(fileData);

			}
			if (videoAdapter != null) {
				videoAdapter = null;
			}
			videoAdapter = new VideoAdapter(this, R.layout.video_data_view,
					fileDatas);
			videos_Detail.setAdapter(videoAdapter);
		} else {
			Toast.makeText(this, "No Video Found", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Lists the app-specific Movies directory and rebuilds the adapter from scratch. Any exception
	 * abandons the whole scan silently and leaves the grid showing the previous list. A file that
	 * MediaPlayer cannot open is still listed, with the duration 0:0.
	 */
	public void list_Of_Files() {
try {

	fileDatas = new ArrayList<FileData>();
	if (fileDatas != null && fileDatas.size() > 0) {
		fileDatas.clear();
	}
	String path = getExternalFilesDir(Environment.DIRECTORY_MOVIES).getPath();
	Log.e("Files", "Path: " + path);
	File f = new File(path);
	File[] file = f.listFiles();
	for (int i = 0; i < file.length; i++) {
		FileData fileData = new FileData();
		Log.e("Files", "--------------------------------------");
		Log.e("Files", "FileName:" + file[i].getName());
		fileData.setFile_Name(file[i].getName());
		String full_File_path = path + File.separator + file[i].getName();
		fileData.setFull_File_path(full_File_path);
		Bitmap thumbnail = ThumbnailUtils
				.createVideoThumbnail(full_File_path,
						MediaStore.Images.Thumbnails.MINI_KIND);
		Drawable image_Drawable = new BitmapDrawable(thumbnail);
		fileData.setVideo_Thumbnail(image_Drawable);
		fileData.setVideo_Size(get_Video_Size(file[i].length()));
		int duration = read_Duration(file[i]);
		Log.e("", "duration : " + duration);
		fileData.setVideo_Duration(get_Video_Duration(duration));
		fileDatas.add(fileData);

	}
	// Each scan replaces the adapter with a new one backed by the fresh fileDatas list.
	if (videoAdapter != null) {
		videoAdapter = null;
	}
	videoAdapter = new VideoAdapter(this, R.layout.video_data_view,
			fileDatas);
	videos_Detail.setAdapter(videoAdapter);
}catch(Exception e){

}
	}

	/**
	 * The duration in ms as MediaPlayer reads it, or -1 for a file it cannot open. The player is
	 * released once the duration is read.
	 */
	private int read_Duration(File file) {
		MediaPlayer mediaPlayer = MediaPlayer.create(this, Uri.fromFile(file));
		if (mediaPlayer == null) {
			return -1;
		}
		int duration = mediaPlayer.getDuration();
		mediaPlayer.release();
		return duration;
	}

	/**
	 * Uses the largest unit whose value is at least 1, with one decimal. Example: 1,572,864 bytes
	 * gives 1536 KB and 1.5 MB, so "1.5 MB"; 500 bytes gives "0.5 KB"; 0 bytes gives "0.0 KB".
	 */
	private String get_Video_Size(long bytes) {
		double kb = bytes / 1024.0;
		double mb = ((bytes / 1024.0) / 1024.0);
		double gb = (((bytes / 1024.0) / 1024.0) / 1024.0);

		DecimalFormat dec = new DecimalFormat("0.0");

		String hrSize = "0";

		if (gb >= 1) {
			hrSize = (dec.format(gb).concat(" GB"));
		} else if (mb >= 1) {
			hrSize = (dec.format(mb).concat(" MB"));
		} else {
			hrSize = (dec.format(kb).concat(" KB"));
		}
		return hrSize;
	}

	/**
	 * Minutes and leftover seconds, neither zero-padded. Example: 125,000 ms gives 2 minutes and
	 * 125 − 120 = 5 seconds, so "2:5"; the -1 from read_Duration gives "0:0".
	 */
	@SuppressLint("DefaultLocale")
	private String get_Video_Duration(long milliseconds) {
		return String.format(
				"%d:%d",
				TimeUnit.MILLISECONDS.toMinutes(milliseconds),
				TimeUnit.MILLISECONDS.toSeconds(milliseconds)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes(milliseconds)));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		show_Choice_Dialog(position);
	}

	/**
	 * The file is deleted only after Ok, and the deletion runs in DeleteFile off the UI thread.
	 */
	private void show_Alert_To_User(final String file_Path) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Delete Notice");
		builder.setMessage("Do you want to delete this video?");
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DeleteFile deleteFile = new DeleteFile();
						deleteFile.execute(file_Path);
					}
				});
		builder.setNegativeButton("cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	/**
	 * Shows a non-cancelable HUD while the file is deleted. On success it rescans the folder and
	 * scrolls to the last entry, and in both cases it reports the result in a toast.
	 */
	private class DeleteFile extends AsyncTask<String, String, Boolean> {

		ProgressHUD mProgressHUD;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressHUD = ProgressHUD.show(FbDownloader.this, "", true, false);
			mProgressHUD.setCancelable(false);
		}

		@Override
		protected Boolean doInBackground(String... file_path) {

			String file_Path = file_path[0];
			File file = new File(file_Path);
			return file.delete();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (result) {
				list_Of_Files();
				videos_Detail.setSelection(fileDatas.size() - 1);
			}
			mProgressHUD.dismiss();
			Toast.makeText(FbDownloader.this, result ? "File Deleted." : "File not deleted.", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {

		show_Choice_Dialog(position);
		return false;
	}

	/**
	 * The item index chosen in the dialog follows charSequences: 0 Play, 1 Share, 2 Delete. The
	 * grid position indexes fileDatas, which is the list backing the current adapter.
	 */
	private void show_Choice_Dialog(final int position_Of_File_Selected) {

		final CharSequence[] charSequences = { "Play", "Share", "Delete" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Choose");
		builder.setItems(charSequences, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int position) {

				switch (position) {
				case 0:

					// The player receives the file's absolute path under the extra "video_Url".
					Intent intent = new Intent(FbDownloader.this,
							VideoPlayer.class);
					intent.putExtra("video_Url", fileDatas.get(
							position_Of_File_Selected).getFull_File_path());
					startActivity(intent);
					try {

						// The interstitial is requested after the player starts and is shown once
						// it loads; any failure while setting it up is ignored.
						initAd();
						mInterstitialAd.setAdListener(new AdListener() {
							@Override
							public void onAdLoaded() {
								displayAd();
							}
						});
					} catch (Exception e) {

					}

					break;

				case 1:
					try {
						initAd();
						mInterstitialAd.setAdListener(new AdListener() {
							@Override
							public void onAdLoaded() {
								displayAd();
							}
						});
					} catch (Exception e) {
					}
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);

					// The type is video/mp4 whatever the file's extension is.
					sendIntent.setType("video/mp4");

					// The stream is the file:// Uri of the absolute path.
					sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(fileDatas.get(position_Of_File_Selected).getFull_File_path())));
					startActivity(Intent.createChooser(sendIntent, "Send video via:"));

					break;

				case 2:
					show_Alert_To_User(fileDatas.get(position_Of_File_Selected)
							.getFull_File_path());
					break;

				default:
					break;
				}
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Reacts only when the broadcast's "videoDownloaded" extra is true. It sets the selection from
	 * the current list size and then rescans.
	 */
	public class ResponseOnVideoDownload extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent intent) {

			boolean is_Video_Downloaded = intent.getBooleanExtra(
					"videoDownloaded", false);
			if (is_Video_Downloaded) {
				videos_Detail.setSelection(fileDatas.size() - 1);
				list_Of_Files();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void createInstagramIntent(String type, String mediaPath,
			String caption) {
		int index = 0;
		// Create the new Intent using the 'Send' action.
		Intent share = new Intent(Intent.ACTION_SEND);

		// Strip everything up to the first '/'
		if (mediaPath.indexOf('/') != -1) {
			index = mediaPath.indexOf('/');
			String extension = mediaPath.substring(index + 1);
			mediaPath = extension;
		}
		// Set the MIME type
		share.setType(type);

		// Create the URI from the media
		File media = new File(mediaPath);
		Uri uri = Uri.parse("file://" + media);

		// Add the URI to the Intent.
		share.putExtra(Intent.EXTRA_STREAM, uri);

		// Show the share chooser.
		startActivity(Intent.createChooser(share, "Share to"));
	}

	/**
	 * Shares the file name as text through a chooser, not the file itself.
	 */
	private void shareVideo(String fileName) {

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("video/mp4");
		sendIntent.putExtra(Intent.EXTRA_TEXT, "" + fileName);
		startActivity(Intent.createChooser(sendIntent, "Share via:"));
	}

	/**
	 * Sends the file name as plain text straight to the given package. If that package has no
	 * matching activity, the exception is only printed.
	 */
	private void shareVideo(String packageName, String fileName) {
		try {
			Intent intent2 = new Intent();
			intent2.setAction(Intent.ACTION_SEND);
			intent2.setPackage(packageName);
			intent2.setType("text/plain");
			intent2.putExtra(Intent.EXTRA_TEXT, "" + fileName);
			startActivity(intent2);
		} catch (ActivityNotFoundException e) {

			e.printStackTrace();
		}

	}

	/**
	 * The receiver is unregistered here only when isOrderedBroadcast() reports true; otherwise it
	 * stays registered until onDestroy.
	 */
	@Override
	protected void onPause() {

		if (responseOnVideoDownload.isOrderedBroadcast()) {
			unregisterReceiver(responseOnVideoDownload);
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		IS_ACTIVITY_VISIBLE = false;
	}

	/**
	 * Stored in its own "count" preferences file; 0 before the first save.
	 */
	public int get_Count() {
		return getSharedPreferences("count", Context.MODE_PRIVATE).getInt("count", 0);
	}

	public void save_Count(int count_Value) {
		SharedPreferences.Editor editor = getSharedPreferences("count", Context.MODE_PRIVATE)
				.edit();
		editor.putInt("count", count_Value);
		editor.commit();
	}

	/**
	 * Stored in a separate "app_count" file under the key "app_count"; 0 before the first save.
	 */
	public int get_app_Count() {
		return getSharedPreferences("app_count", Context.MODE_PRIVATE).getInt("app_count", 0);
	}

	public void app_save_Count(int count_Value) {
		SharedPreferences.Editor editor = getSharedPreferences("app_count", Context.MODE_PRIVATE)
				.edit();
		editor.putInt("app_count", count_Value);
		editor.commit();
	}
	/**
	 * Back opens the rate dialog and returns true, so the default back handling does not run from
	 * this key press.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					Rate.showRateDialog(FbDownloader.this);
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Reads the static mContext, so it only works after onCreate has set it.
	 */
	public static String getAppPackageName(){
		return mContext.getPackageName();
	}
	/**
	 * Stops the ad timer and unregisters the download receiver. An exception such as unregistering
	 * a receiver that is no longer registered is only printed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			if (timer!=null){
				timer.cancel();
			}
			unregisterReceiver(responseOnVideoDownload);
		}catch (Exception  e){
			e.printStackTrace();
		}
	}
}
