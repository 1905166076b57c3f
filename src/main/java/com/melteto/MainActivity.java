/*
 * Runs the main fullscreen screen. It locks small screens to portrait and shows a banner, and it
 * requests an interstitial when the status check returns 0. It arms the first alarm once per
 * install and gives each label a touch listener that holds this activity. The interstitial is
 * re-requested in onResume and consulted in onBackPressed, and the banner gets a call in onPause,
 * onResume and onDestroy.
 */
package com.melteto;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;

public  class MainActivity extends Activity
{
	TextView rateLabel;
	TextView shareLabel;
	TextView moreLabel;
	TextView faceLabel;
	TextView googleLabel;
	TextView twitterLabel;
	TextView setLabel;
	/**
	 * Has the same value as WallpaperActivity.prefsName, which AlarmReceiver and WallpaperSettings
	 * use, so all of them read one preferences file; changing only one of the two values would
	 * split them.
	 */
	public static String prefsName = "MeltetoPrefs";
	LinearLayout mainLayout;
	int orientation;
	public boolean firstRun;
	AdView bannerAd;
	com.google.android.gms.ads.f interstitialAd;

	@Override
	protected void onDestroy() {	
		if (this.bannerAd != null) {
			bannerAd.a();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (bannerAd != null) {
			bannerAd.b();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (bannerAd != null) {
			bannerAd.c();
		}
		
		// Only set when the status check in onCreate returned 0, so it can stay null here.
		if (interstitialAd != null) {
			if (!interstitialAd.a()) {
				b_2 adRequest = new d_2().a();
				interstitialAd.a(adRequest);
			}
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	void initInterstitialAd() {
		interstitialAd = new com.google.android.gms.ads.f(this);
		interstitialAd.a(getString(R.string.interstitialNum));
		b_2 adRequest = new d_2().a();
		interstitialAd.a(adRequest);

	}

	@Override
	public void onBackPressed() {
		// Three exits: with no interstitial the activity finishes at once; when a() is true it
		// calls b() and finishes; otherwise it starts AdExitTimer with 1000L and 500L and does not
		// finish here.
		if (interstitialAd != null) {		
			if (interstitialAd.a()) {
				interstitialAd.b();
				this.finish();
			} else {
				new AdExitTimer(this, 1000L, 500L).start();
			}
		} else {
			this.finish();
		}
	}   

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Both window calls must come before setContentView, since a window feature cannot be
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main_new_tekst);

		DisplayMetrics metrics = this.getBaseContext().getResources().getDisplayMetrics();

		//Screen diagonal in pixels
		double diagonalPixels =Math.sqrt(metrics.widthPixels*metrics.widthPixels + metrics.heightPixels*metrics.heightPixels);

		//Physical screen size in inches
		double screenInches =  diagonalPixels/(metrics.densityDpi);

		//If the screen diagonal is < 6 inches, lock MainActivity to Portrait
		if (screenInches < 6) {
			// Example: 1080 x 1920 at 480 dpi gives a diagonal of about 2203 pixels, or 4.59
			// inches, so the screen is locked to portrait.
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}	

		// A square screen counts as 1, the same as landscape.
		if (metrics.widthPixels < metrics.heightPixels) {
			orientation = 0;
		} else {
			orientation = 1;
		}

		bannerAd = (AdView)findViewById(R.id.adView);
		bannerAd.setVisibility(View.VISIBLE);

		int availabilityStatus = com.google.android.gms.common.g.a(getApplicationContext());

		if (availabilityStatus == 0) {
			initInterstitialAd();
			bannerAd.a(new d_2().a());
		}

		SharedPreferences prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);

		firstRun = prefs.getBoolean("PrviPut", true);

		// Only the first run arms the alarm, and later alarms come from AlarmReceiver re-arming
		// itself; "PrviPut" is stored as false so this never repeats for the same preferences.
		if (firstRun == true)  {            
			AlarmScheduler scheduler = new AlarmScheduler(this);      			
			scheduler.schedule();    	
			firstRun = false;

			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("PrviPut", false);
			editor.commit();
			editor.apply();		
		}

		mainLayout = (LinearLayout)findViewById(R.id.main);
		rateLabel =(TextView)findViewById(R.id.rateLabelT);
		rateLabel.setOnTouchListener( new RateTouchListener(this));
		shareLabel =(TextView)findViewById(R.id.shareLabelT);
		shareLabel.setOnTouchListener( new ShareTouchListener(this));
		moreLabel =(TextView)findViewById(R.id.moreLabelT);
		moreLabel.setOnTouchListener( new MoreAppsTouchListener(this));
		faceLabel =(TextView)findViewById(R.id.faceLabelT);
		faceLabel.setOnTouchListener( new FacebookClickListener(this));
		twitterLabel =(TextView)findViewById(R.id.twitterLabelT);
		twitterLabel.setOnTouchListener( new TwitterClickListener(this));
		googleLabel =(TextView)findViewById(R.id.googleLabelT);
		googleLabel.setOnTouchListener( new GooglePlusClickListener(this));
		setLabel =(TextView)findViewById(R.id.setI);
		setLabel.setOnTouchListener( new WallpaperButtonListener(this));
	}
}
