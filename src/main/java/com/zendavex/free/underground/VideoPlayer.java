/*
 * Plays the video whose path arrives in the intent's "video_Url" extra, which the download
 * notification fills with the local file path. It plays in a VideoView with playback controls and
 * requests a banner ad for the layout's AdView. onCreate reads the extra before initializeViews,
 * which starts playback from it.
 */
package com.zendavex.free.underground;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class VideoPlayer extends Activity {

	MediaController media_Controller;
	private VideoView videoView;
	private String video_Url;
	private AdView mAdView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player);
		
		video_Url=getIntent().getStringExtra("video_Url");
		  
		initializeViews();
	}

	private void initializeViews() {
		Log.e("", "video url is : "+video_Url);
		videoView = (VideoView) findViewById(R.id.video_player);
		media_Controller = new MediaController(this);
		MediaController mediaController= new MediaController(this);
        mediaController.setAnchorView(videoView);        
        videoView.setMediaController(mediaController);
        // start() can come before the file is prepared; VideoView begins playback once preparation
        // ends.
        videoView.setVideoPath(video_Url); 
        videoView.requestFocus(); 
        videoView.start(); 	
        mAdView = (AdView) findViewById(R.id.adView_Video_Palyer);
		// The emulator is marked as a test device, so ads served there are test ads.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		mAdView.loadAd(adRequest);
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Swaps the layout's AdView for a new instance, added last in the same RelativeLayout with the
	 * old layout params, then loads a fresh request into it.
	 */
	private void renewAd() {
		AdView ad = (AdView) findViewById(R.id.adView_Video_Palyer);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ad.getLayoutParams();
		RelativeLayout parent = (RelativeLayout) ad.getParent();
		parent.removeView(ad);
		ad = new AdView(this);
		ad.setLayoutParams(lp);
		parent.addView(ad);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		ad.loadAd(adRequest);
	}
}
