/*
 * Shows a site in a WebView and finds an mp4 video in its markup so the user can download it. A
 * touch on a spot that is not a link or image, a click or a long click makes injected JavaScript
 * pass the page HTML to LoadListener.processHTML. That starts a GetVideo task, which pulls one
 * video src into url_OF_File_To_BeDownloaded; its onPostExecute copies a new URL into
 * last_Video_Url and shows the animated download button. Tapping the button asks for a file name,
 * onActivityResult enqueues a DownloadManager request, and the completion receiver posts a
 * notification that opens VideoPlayer.
 */
package com.zendavex.free.underground;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendavex.free.dialog.YesNoDialogActivity;
import com.zendavex.free.pushnotifications.PreferenceActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint({"JavascriptInterface","ClickableViewAccessibility"})
public class FbWebview extends Activity implements View.OnClickListener,View.OnTouchListener,Handler.Callback{
	private WebView webview;
	private ProgressBar web_Progress;
	// Result of the latest HTML scan, written by GetVideo on its worker thread and read in
	// onPostExecute; empty means no video was found. It is cleared before a tap-started scan and
	// when a download is enqueued.
	private String url_OF_File_To_BeDownloaded="";
	private String page_Url="";
	int UNIQUE_INT_PER_CALL = 0;
	private String video_Name="";
	AnimationDrawable animate;
	// Request code for the file-name dialog, matched in onActivityResult.
	private final static int VIDEO_NAME=1;
	@SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility", "NewApi"})
	private DownloadManager downloadManager;
    public static boolean IS_WEBVIEW_OPEN=false;
	private BroadcastReceiver receiverDownloadComplete;
	// Id returned by the latest enqueue; the completion receiver ignores broadcasts for any other
	// id.
	private long myDownloadReference;
	private BroadcastReceiver receiverDownloadClicked;
	// Last progress reported by the chrome client, reapplied to the bar when a page starts
	// loading.
	private int start_Progress;
	// Message codes for handler: CLICK_ON_URL cancels a pending CLICK_ON_WEBVIEW.
	private final static int CLICK_ON_URL=2;
	private final static int CLICK_ON_WEBVIEW=1;
	// Hit test result taken on touch-down, read by handleMessage and then set back to null.
	WebView.HitTestResult hr;
    private final Handler handler = new Handler(this);
    Bundle bundle;
    // Last distinct video URL found; the download button checks it and onActivityResult downloads
    // it.
    private String last_Video_Url="";
    ImageView download;
    int con;
    int processed_Html_Count = 0;
    Handler Adhandler = new Handler();
    int id=0;
    GetVideo getVideo;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IS_WEBVIEW_OPEN=true;
		url_OF_File_To_BeDownloaded = "";
		setContentView(R.layout.fb_webview);
		bundle =savedInstanceState;
		download =(ImageView) findViewById(R.id.download);
		ImageView action_settings = (ImageView) findViewById(R.id.settings);
		webview = (WebView) findViewById(R.id.webView1);   
		// onTouch returns false, so the WebView still gets every touch for scrolling and links.
		webview.setOnTouchListener(this);
		webview.setWebChromeClient(new MyWebChromeClient());
		WebSettings settings = webview.getSettings();   
		settings.setJavaScriptEnabled(true);   
		settings.setAllowUniversalAccessFromFileURLs(false);
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowContentAccess(true);
		// An initial scale of 1 percent with a wide viewport opens the page zoomed out to its full
		// width.
		webview.setInitialScale(1);
		webview.getSettings().setUseWideViewPort(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(false); 
		settings.setBuiltInZoomControls(true);
		settings.setDomStorageEnabled(true);
		// Exposes LoadListener to page scripts as window.HTMLOUT; every injected javascript: URL
		// in this class calls HTMLOUT.processHTML.
		webview.addJavascriptInterface(new LoadListener(), "HTMLOUT");
		// Returning false lets the WebView load the link itself, while the CLICK_ON_URL message
		// stops a scan from starting for a tap that was really on a link. Progress handling comes
		// from ChildBrowserClient.
		client = new ChildBrowserClient() {
						@Override
					   public boolean shouldOverrideUrlLoading(WebView view, String url) {
						    handler.sendEmptyMessage(CLICK_ON_URL);
						    return false;
					   }
			   };
		webview.setWebViewClient(client);  
		webview.setVerticalScrollBarEnabled(false);

		// The launching intent's data URL; when it is null or empty the default mobile site is
		// loaded.
		page_Url = getIntent().getDataString();
		if(page_Url==null)
			page_Url="";
		if(page_Url.equals(""))
		{
			page_Url = "https://m.facebook.com";
			webview.loadUrl(page_Url);
		}
		else {
			 webview.loadUrl(page_Url);
		}
		downloadManager = (DownloadManager)this.getSystemService(DOWNLOAD_SERVICE);
		web_Progress = (ProgressBar)findViewById(R.id.progressBar_WebView);
		web_Progress.setMax(100);
		web_Progress.setProgress(0);
		webview.setClickable(true);
		download.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				
				if(!last_Video_Url.equals("")&&last_Video_Url.contains(".mp4"))
				{
				if(!last_Video_Url.contains("yes it contains SDSE"))
				{
				id++;
				Intent getValue =new Intent(FbWebview.this, YesNoDialogActivity.class);
				getValue.putExtra("value", "");
				startActivityForResult(getValue, VIDEO_NAME);
				}
				else 
				{
					Toast.makeText(FbWebview.this, "Try again", Toast.LENGTH_SHORT).show();
					url_OF_File_To_BeDownloaded = "";
				}
				}
				else
					Toast.makeText(FbWebview.this, "No Video Url Found", Toast.LENGTH_SHORT).show();
			}
		});
		webview.setLongClickable(true);
		webview.setOnLongClickListener(new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View arg0) {
                  
	                  Toast.makeText(getApplicationContext(), "Long Clicked", Toast.LENGTH_SHORT).show();
	                  
	                  // Sends '<html>' + the root element's innerHTML + '</html>' to processHTML,
	                  // which starts a scan. Returning true consumes the long press.
	                  webview.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
				return true;
			}
			
		});
		webview.setClickable(true);
		webview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	  Toast.makeText(getApplicationContext(), "Clicked", Toast.LENGTH_SHORT).show();           
           webview.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
            	Log.i("ACTION", "webview clicked");
          } 
        });
		
		action_settings.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(getApplicationContext(), PreferenceActivity.class));
			}
		});
     custom_Toast();
	}
 
	WebViewClient client; 

	// Receives the page HTML from the injected JavaScript and scans it for a video
	public class LoadListener {
			/**
			 * The WebView calls this on its JavaScript bridge thread. Every call starts a new
			 * GetVideo, and the getVideo field keeps only the latest one.
			 */
			@JavascriptInterface
	        @SuppressLint("NewApi")
	        public void processHTML(final String html)
						{
			processed_Html_Count++;
			Log.i("processed_Html_Count", Integer.toString(processed_Html_Count));
			getVideo = new GetVideo("FB","FB.txt", html);
			getVideo.execute();
						}        
			    }

	// Inflates the custom toast layout with the text "Tap To Download Video" and places it at the
	// bottom centre, 30 px up. show() is called six times on the same Toast instance.
	public void custom_Toast()
	{
		LayoutInflater inflater  = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custome_toast, (ViewGroup) findViewById(R.id.toast_layout_root));
		TextView custome_Toast_Text = (TextView) layout.findViewById(R.id.custome_Toast_Text);
		custome_Toast_Text.setText("Tap To Download Video");
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 30);
		toast.setDuration(300000);
		toast.setView(layout);
		for (int i = 0; i < 6; i++) {
			toast.show();
		}
	}
	
	// webview progress bar
	@SuppressLint("DefaultLocale")
	public class ChildBrowserClient extends WebViewClient
	{	
		
         @Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	 return super.shouldOverrideUrlLoading(view, url);
		}
         
		/**
		 * Hides the bar and sets it to 100 once the page finishes.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			web_Progress.setVisibility(View.GONE);
			web_Progress.setProgress(100);
			super.onPageFinished(view, url);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Shows the bar again at the last reported progress when a new page starts.
				web_Progress.setVisibility(View.VISIBLE);
				web_Progress.setProgress(start_Progress);
			super.onPageStarted(view, url, favicon);
		}
		 	
	}
	
	// Receives 0 to 100 from onProgressChanged, matching the bar's maximum of 100.
	public void setValue(int progress) {
	    start_Progress=progress;	    
	    web_Progress.setProgress(progress);
	}

	@Override
	public void onClick(View arg0) {
		
		// Same checks and outcomes as the download button's click handler in onCreate.
		if(!last_Video_Url.equals("")&&last_Video_Url.contains(".mp4"))
		{
		if(!last_Video_Url.contains("yes it contains SDSE"))
		{
		id++;
		Intent getValue =new Intent(FbWebview.this, YesNoDialogActivity.class);
		getValue.putExtra("value", "");
		startActivityForResult(getValue, VIDEO_NAME);
		}
		else 
		{
			Toast.makeText(FbWebview.this, "Try again", Toast.LENGTH_SHORT).show();
			url_OF_File_To_BeDownloaded = "";
		}
		}
		else
			Toast.makeText(FbWebview.this, "No Video Url Found", Toast.LENGTH_SHORT).show();
	}

	@SuppressLint({"ServiceCast", "NewApi"})
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on RESULT_OK for the name dialog. The "value" extra becomes the file name:
		// "clip" gives the title "clip.mp4", saved as Movies/clip.mp4 under the app's external
		// files directory, over mobile or Wi-Fi.
		if(resultCode==Activity.RESULT_OK&&requestCode==VIDEO_NAME)
		{
		video_Name=data.getStringExtra("value");
		download.setVisibility(ImageView.GONE);
		// Hides the button and clears the pending URL before enqueuing, so the next scan starts
		// fresh.
		url_OF_File_To_BeDownloaded = "";
		Uri uri = Uri.parse(last_Video_Url);
		try {
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setTitle(video_Name+".mp4");
		request.setDescription(video_Name+".mp4");
		request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_MOVIES, video_Name+".mp4");
		request.setVisibleInDownloadsUi(true);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE|DownloadManager.Request.NETWORK_WIFI);
    	myDownloadReference = downloadManager.enqueue(request);
		} catch (IllegalArgumentException e) {
			// DownloadManager takes only http and https; a relative or other src can't be fetched
			Toast.makeText(FbWebview.this, "No Video Url Found", Toast.LENGTH_SHORT).show();
			return;
		}
		// the receivers are registered once and serve every later download
		if (receiverDownloadComplete == null) {
    	clickReceiver();
		downloadCompleteRec();
		}
		}
	}
	
	// back button: go back in the webview history, otherwise close
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes one step back in the WebView history and only closes the activity at its
		// start; true consumes the key.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (webview.canGoBack()) {
					webview.goBack();
				} else {
					finish();
				}
				return true;

			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	    // Passes the pause to the WebView so its page processing and JavaScript pause with the
	    // activity.
	    this.webview.onPause();
	}
  	
	@Override
	public void onResume()
	{
		super.onResume();
	    this.webview.onResume();   
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the WebView history in the bundle so onRestoreInstanceState can rebuild it.
		webview.saveState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		webview.restoreState(savedInstanceState);
	}
	
	public class GetVideo extends AsyncTask<Void, Void, String>{
		
		String folder_Name;
		String file_Name;
		String html;
	
		public GetVideo(String folder_Name,String file_Name,String html)
		{
			this.file_Name=file_Name;
			this.folder_Name=folder_Name;
			this.html=html;
		}
        @Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected String doInBackground(Void... params) {
			
			try{
			String start = "<video";
			String end = ">";
			if(html.contains("mp4"))
				Log.i("mp4","contain mp4 video in whole jave code");
				
			writeToFile("FB.txt", html);
			Pattern p = Pattern.compile(Pattern.quote(start) + "(.*?)" + Pattern.quote(end));
			Matcher m =p.matcher(html);
			String temporary_url="";
			String url="";
			while (m.find()) {
				boolean does_Contain_Preload=false;
				temporary_url=m.group(1);
				if(temporary_url.contains("src=\"\""))
					continue;
				else if(temporary_url.contains("preload="))
				{
					if(temporary_url.contains("preload=\"\""))
				        url=m.group(1);
					does_Contain_Preload=true;
				}
				
				if(!does_Contain_Preload)
				  url=m.group(1);
			}
			String start_Src = "src=\"";
			String end_Src = "\"";
			if(url.contains("mp4"))
				Log.i("url mp4","contain mp4 video in src");
			Pattern p1 = Pattern.compile(Pattern.quote(start_Src) +"(.*?)" + Pattern.quote(end_Src));
			Matcher m1 =p1.matcher(url);
			// Reset here, so a scan with no qualifying tag stores an empty string.
			url="";
			while (m1.find()) {
			    url=m1.group(1);
			}
			if(url.contains("amp;"))
           	 url=url.replace("amp;", "");
			
			url_OF_File_To_BeDownloaded=url;
			
			Log.i("final url-1","final url is : "+url_OF_File_To_BeDownloaded);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return url_OF_File_To_BeDownloaded;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// Runs on the UI thread. A URL equal to last_Video_Url shows nothing and clears the
			// field, so scanning the same page twice announces the video once.
			if(!url_OF_File_To_BeDownloaded.equals(""))
			{
				if(!last_Video_Url.equals(url_OF_File_To_BeDownloaded))
				{
				Toast.makeText(getApplicationContext(), "Video Found", Toast.LENGTH_LONG).show();
				last_Video_Url=url_OF_File_To_BeDownloaded;	
				Log.i("final url-2", "final url is : "+last_Video_Url);
				download.setVisibility(ImageView.VISIBLE);
				download
				.setBackgroundResource(R.drawable.dwn_title_animation);
				animate = (AnimationDrawable) download
						.getBackground();
				animate.start();
				}
				else 
					url_OF_File_To_BeDownloaded="";
			}
		}
	}

	public void writeToFile(String fileName, String body) {
		File myFile;
		try {
			// File.delete removes a directory only when it is empty. FileOutputStream truncates
			// the file, so FB.txt holds only the latest page, encoded in the platform default
			// charset. IOException is logged and swallowed.
			File dir = new File(getFilesDir().getAbsolutePath()
					+ "/FB/");
			if (dir.exists())
				dir.delete();
			if (!dir.exists()) 
				dir.mkdirs();
			myFile = new File(dir, fileName);
			if (!myFile.exists())
				myFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(myFile);
			try {
				fos.write(body.getBytes());
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	// Shows a notification that opens the downloaded video in the player
    private void notify_Video_Downloaded(String file_Path) {
    	int notifyID=1;
		UNIQUE_INT_PER_CALL=1;
		NotificationManager mnotify = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this).setContentTitle("Download")
				.setContentText("Download in Progress")
				.setSmallIcon(R.drawable.ic_launcher);

		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = "Video Downloaded";
		long when = System.currentTimeMillis();
		// Notification id 1 and PendingIntent request code 0 with FLAG_UPDATE_CURRENT are fixed.
		// Each new download replaces the previous notification, and tapping it opens VideoPlayer
		// with the newest path.
		Notification notification = new Notification(icon, tickerText, when);
		Intent notificationIntent =new Intent(FbWebview.this, VideoPlayer.class);
		notificationIntent.putExtra("video_Url", file_Path);
		PendingIntent contentIntent = PendingIntent.getActivity(this,
				0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		Context context = getApplicationContext();
		CharSequence notification_Title = "Video Downloaded";
		CharSequence notificationText = "Click to see the downloaded video";
		notification.setLatestEventInfo(context, notification_Title,
				notificationText, contentIntent);
		// Auto-cancel removes the notification when it is tapped; it plays the default sound.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		mnotify.notify(notifyID, notification);
		
	}
    
    @Override
	public boolean onTouch(View v, MotionEvent event) {
		
     // On touch-down over the WebView it schedules CLICK_ON_WEBVIEW 500 ms later. If a link load
     // starts within that time, CLICK_ON_URL removes it. Returning false leaves the touch to the
     // WebView.
     if (v.getId() == R.id.webView1 && event.getAction() == MotionEvent.ACTION_DOWN )
    {
		hr = ((WebView) v).getHitTestResult();
		handler.sendEmptyMessageDelayed(CLICK_ON_WEBVIEW, 500);
	}
		return false;
		
	}
    
	TimerTask timerTask;
	@Override
	public boolean handleMessage(Message msg) {

		boolean consumed = false;
		// Returns true for both message codes and false for any other.
		if (msg.what == CLICK_ON_URL) {
			
			
			handler.removeMessages(CLICK_ON_WEBVIEW);
			
			consumed = true;
		} else if (msg.what == CLICK_ON_WEBVIEW) {
			// an unknown hit test type is a target that is not a link or image
			if (hr != null && hr.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
				// While is_busy is true, taps start no scan.
				if (!is_busy) {
					Log.i("ACTION", "ACTION_DOWN");
					url_OF_File_To_BeDownloaded = "";
					webview.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
					// This local Handler hides the field of the same name and posts to the main
					// thread. The page is scanned at once and again 12 s later, as it stands then.
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
							public void run() {
								webview.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");						
						}
					}, 12000);
					}
				// Cleared so a later message can't reuse this hit.
				hr = null;
			}
			
			consumed = true;
		}
		return consumed;
	}
	boolean is_busy=false;
	
	private class MyWebChromeClient extends WebChromeClient {
		   @Override
		   public void onProgressChanged(WebView view, int newProgress)
		   {
		    // Passes each progress step to the bar through setValue.
		    setValue(newProgress);
		   super.onProgressChanged(view, newProgress);
		   

		   }

		}

	// download notification click receiver
		private void clickReceiver() {
			IntentFilter filter = new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED);
		    this.receiverDownloadClicked = new BroadcastReceiver() {
		        @Override
		        public void onReceive(Context context, Intent intent) {
		            long[] references = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
		            for (long reference : references)
		            {
		            }
		        }
		    };

		    // Registered on the activity's context, so onDestroy unregisters it.
		    registerReceiver(this.receiverDownloadClicked, filter);
		}

	// download complete receiver
		private void downloadCompleteRec() {
			
			IntentFilter _dFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			receiverDownloadComplete = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					// A broadcast without the id extra gives -1, which matches no enqueued
					// download.
					long dwnldId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
					if (myDownloadReference == dwnldId) {
						DownloadManager.Query _Query = new DownloadManager.Query();
						_Query.setFilterById(dwnldId);
						Cursor _Cur = downloadManager.query(_Query);
						// a download cancelled from its notification has no row left
						if (!_Cur.moveToFirst()) {
							_Cur.close();
							return;
						}
						// Status, local file name and reason are read before the cursor closes;
						// only STATUS_SUCCESSFUL acts. It posts the notification and broadcasts
						// the download action with videoDownloaded=true.
						int dwnldStatus = _Cur.getInt(_Cur.getColumnIndex(DownloadManager.COLUMN_STATUS));
						String containingFileName = _Cur.getString(_Cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
						int rsCode = _Cur.getInt(_Cur.getColumnIndex(DownloadManager.COLUMN_REASON));
						_Cur.close();
						
						switch (dwnldStatus) {
						
						case DownloadManager.STATUS_FAILED:
							break;
						case DownloadManager.STATUS_PAUSED:
							break;
						case DownloadManager.STATUS_PENDING:
							break;
						case DownloadManager.STATUS_RUNNING:
							break;
						case DownloadManager.STATUS_SUCCESSFUL:
							notify_Video_Downloaded(containingFileName);
							sendBroadcast(new Intent("com.zendavex.free.downloadvideoservice.DownloadVideo").putExtra("videoDownloaded", true));
							break;
						}
					}
				}
			};

			this.registerReceiver(receiverDownloadComplete, _dFilter);
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Before any download is enqueued both receivers are null and unregistering throws;
			// the empty catch absorbs it.
			try{
			this.unregisterReceiver(receiverDownloadClicked);
			this.unregisterReceiver(receiverDownloadComplete);
			}
			catch(Exception e)
			{}
		}
}
