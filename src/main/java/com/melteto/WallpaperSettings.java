/*
 * Shows the wallpaper settings from wp_settings, stored in the MeltetoPrefs file. onCreate reads
 * the "Brojac" counter that AlarmReceiver advances and gives the "optionOne" list as many entries
 * as that counter allows. It also advances the "Reklama" counter, which decides on every third
 * opening whether the interstitial branch runs. Banner and interstitial are requested only when
 * the status check returns 0; otherwise the banner view is taken out of its layout.
 */
package com.melteto;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.DisplayMetrics;
import android.view.ViewManager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;

@SuppressWarnings("deprecation")
public class WallpaperSettings extends PreferenceActivity  implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	Preference freeAppsPref;
	public boolean selected;
	/**
	 * Copy of "Brojac" read only in onCreate, so it is not refreshed if AlarmReceiver changes the
	 * value while the screen is open.
	 */
	int counter;
	SharedPreferences prefs;
	AdView bannerAd;
	com.google.android.gms.ads.f interstitialAd;
	/**
	 * Static, so it is shared by every instance and outlives the activity; its stored copy under
	 * "Reklama" carries it across process restarts.
	 */
	public static int adCounter;

	void initInterstitialAd() {
		interstitialAd = new com.google.android.gms.ads.f(this);
		interstitialAd.a(getString(R.string.interstitialNum));
		b_2 adRequest = new d_2().a();
		interstitialAd.a(adRequest);

		interstitialAd.a(new AdSaveListener(this));
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) { }

	@Override
	public void onBackPressed() {
		super.onBackPressed();		
		selected = getSharedPreferences(WallpaperActivity.prefsName, Context.MODE_PRIVATE).getBoolean("Selektovano", false);   		
		getPreferenceManager().getSharedPreferences().edit().apply();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		DisplayMetrics metrics = this.getBaseContext().getResources().getDisplayMetrics();

		//Screen diagonal in pixels
		double diagonalPixels =Math.sqrt(metrics.widthPixels*metrics.widthPixels + metrics.heightPixels*metrics.heightPixels);

		//Physical screen size in inches
		double screenInches =  diagonalPixels/(metrics.densityDpi);

		//If the screen diagonal is < 6 inches, lock SettingsActivity to Portrait
		if (screenInches < 6) {
			// Same 6-inch rule as MainActivity: a 5-inch phone is held in portrait, while a 7-inch
			// tablet may rotate.
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}	
		
		setContentView(R.layout.main);
		prefs = getSharedPreferences(WallpaperActivity.prefsName, Context.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);

		// Defaults matter on a fresh install: no "Brojac" yet means 5, the smallest list, and no
		// "Reklama" means 1.
		selected = prefs.getBoolean("Selektovano", false);

		counter = prefs.getInt("Brojac", 5);
		adCounter = prefs.getInt("Reklama", 1);

		// The file name must be set before addPreferencesFromResource, so that preference values
		// are read from and written to MeltetoPrefs, the file the other classes use.
		getPreferenceManager().setSharedPreferencesName(WallpaperActivity.prefsName);
		addPreferencesFromResource(R.xml.wp_settings);

		// This registers on the preference manager's file, the same MeltetoPrefs name as prefs,
		// and it is the registration that onDestroy removes.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
				
		bannerAd = (AdView)findViewById(R.id.adView);

		int availabilityStatus = com.google.android.gms.common.g.a(getApplicationContext());

		// Status 0 is the only case that requests ads and attaches AdViewRemover; in any other
		// case the banner gets a() and is detached from its parent through ViewManager, so the
		// layout holds no banner.
		if (availabilityStatus == 0) {
			initInterstitialAd();
			bannerAd.a(new d_2().a());
			bannerAd.setAdListener(new AdViewRemover(this));
		} else {
			if (bannerAd != null) {
				bannerAd.a();
				if (bannerAd.getParent() != null) {
					((ViewManager)bannerAd.getParent()).removeView(bannerAd);
				}
			}	
		}

		// "freeApps" must exist in wp_settings, because findPreference returns null for an unknown
		// key and the next line would then throw.
		freeAppsPref =findPreference("freeApps");
		freeAppsPref.setOnPreferenceClickListener(new AdPreferenceClickListener(this));

		// The list grows by one entry per alarm: counter 5 shows the first 5 names and values, 6
		// shows 6, and so on up to 9; entry i pairs with value i, so both arrays must be kept in
		// the same order.
		if (counter == 5) {
			String optionEntries[] = this.getResources().getStringArray(R.array.optionOne_names);
			String optionEntryValues[] = this.getResources().getStringArray(R.array.optionOne_values);

			CharSequence[] entries = new CharSequence[]{
					optionEntries[0], 
					optionEntries[1], 
					optionEntries[2], 
					optionEntries[3], 
					optionEntries[4], 
			};

			CharSequence[] entryValues = new CharSequence[]{ 
					optionEntryValues[0],  
					optionEntryValues[1],
					optionEntryValues[2],
					optionEntryValues[3],
					optionEntryValues[4],
			};		

			ListPreference  lp1  = (ListPreference)findPreference("optionOne");
			lp1.setEntries(entries);
			lp1.setEntryValues(entryValues);
			lp1.setTitle(this.getResources().getString(R.string.optionOneTitle));
			lp1.setDialogTitle(this.getResources().getString(R.string.optionOneTitleAddBg));
		} else if (counter == 6) {
			String optionEntries[] = this.getResources().getStringArray(R.array.optionOne_names);
			String optionEntryValues[] = this.getResources().getStringArray(R.array.optionOne_values);

			CharSequence[] entries = new CharSequence[]{
					optionEntries[0], 
					optionEntries[1], 
					optionEntries[2], 
					optionEntries[3], 
					optionEntries[4],
					optionEntries[5],
			};

			CharSequence[] entryValues = new CharSequence[]{ 
					optionEntryValues[0],  
					optionEntryValues[1],
					optionEntryValues[2],
					optionEntryValues[3],
					optionEntryValues[4],
					optionEntryValues[5],
			};		

			ListPreference  lp1  = (ListPreference)findPreference("optionOne");
			lp1.setEntries(entries);
			lp1.setEntryValues(entryValues);
			lp1.setTitle(this.getResources().getString(R.string.optionOneTitle));
			lp1.setDialogTitle(this.getResources().getString(R.string.optionOneTitleAddBg));
		} else if (counter == 7) {
			String optionEntries[] = this.getResources().getStringArray(R.array.optionOne_names);
			String optionEntryValues[] = this.getResources().getStringArray(R.array.optionOne_values);

			CharSequence[] entries = new CharSequence[]{
					optionEntries[0], 
					optionEntries[1], 
					optionEntries[2], 
					optionEntries[3], 
					optionEntries[4],
					optionEntries[5],
					optionEntries[6],
			};

			CharSequence[] entryValues = new CharSequence[]{ 
					optionEntryValues[0],  
					optionEntryValues[1],
					optionEntryValues[2],
					optionEntryValues[3],
					optionEntryValues[4],
					optionEntryValues[5],
					optionEntryValues[6],
			};		

			ListPreference  lp1  = (ListPreference)findPreference("optionOne");
			lp1.setEntries(entries);
			lp1.setEntryValues(entryValues);
			lp1.setTitle(this.getResources().getString(R.string.optionOneTitle));
			lp1.setDialogTitle(this.getResources().getString(R.string.optionOneTitleAddBg));
		} else if (counter == 8) {
			String optionEntries[] = this.getResources().getStringArray(R.array.optionOne_names);
			String optionEntryValues[] = this.getResources().getStringArray(R.array.optionOne_values);

			CharSequence[] entries = new CharSequence[]{
					optionEntries[0], 
					optionEntries[1], 
					optionEntries[2], 
					optionEntries[3], 
					optionEntries[4],
					optionEntries[5],
					optionEntries[6],
					optionEntries[7],
			};

			CharSequence[] entryValues = new CharSequence[]{ 
					optionEntryValues[0],  
					optionEntryValues[1],
					optionEntryValues[2],
					optionEntryValues[3],
					optionEntryValues[4],
					optionEntryValues[5],
					optionEntryValues[6],
					optionEntryValues[7],
			};		

			ListPreference  lp1  = (ListPreference)findPreference("optionOne");
			lp1.setEntries(entries);
			lp1.setEntryValues(entryValues);
			lp1.setTitle(this.getResources().getString(R.string.optionOneTitle));
			lp1.setDialogTitle(this.getResources().getString(R.string.optionOneTitleAddBg));
		} else if (counter == 9) {
			String optionEntries[] = this.getResources().getStringArray(R.array.optionOne_names);
			String optionEntryValues[] = this.getResources().getStringArray(R.array.optionOne_values);

			CharSequence[] entries = new CharSequence[]{
					optionEntries[0], 
					optionEntries[1], 
					optionEntries[2], 
					optionEntries[3], 
					optionEntries[4],
					optionEntries[5],
					optionEntries[6],
					optionEntries[7],
					optionEntries[8],
			};

			CharSequence[] entryValues = new CharSequence[]{ 
					optionEntryValues[0],  
					optionEntryValues[1],
					optionEntryValues[2],
					optionEntryValues[3],
					optionEntryValues[4],
					optionEntryValues[5],
					optionEntryValues[6],
					optionEntryValues[7],
					optionEntryValues[8],
			};		

			ListPreference  lp1  = (ListPreference)findPreference("optionOne");
			lp1.setEntries(entries);
			lp1.setEntryValues(entryValues);
			lp1.setTitle(this.getResources().getString(R.string.optionOneTitle));
			lp1.setDialogTitle(this.getResources().getString(R.string.optionOneTitleAddBg));
		}else if (counter <= 10) {
			String optionEntries[] = this.getResources().getStringArray(R.array.optionOne_names);
			String optionEntryValues[] = this.getResources().getStringArray(R.array.optionOne_values);

			CharSequence[] entries = new CharSequence[]{
					optionEntries[0], 
					optionEntries[1], 
					optionEntries[2], 
					optionEntries[3], 
					optionEntries[4],
					optionEntries[5],
					optionEntries[6],
					optionEntries[7],
					optionEntries[8],
					optionEntries[9],
			};

			CharSequence[] entryValues = new CharSequence[]{ 
					optionEntryValues[0],  
					optionEntryValues[1],
					optionEntryValues[2],
					optionEntryValues[3],
					optionEntryValues[4],
					optionEntryValues[5],
					optionEntryValues[6],
					optionEntryValues[7],
					optionEntryValues[8],
					optionEntryValues[9],
			};		

			ListPreference  lp1  = (ListPreference)findPreference("optionOne");
			lp1.setEntries(entries);
			lp1.setEntryValues(entryValues);
			lp1.setTitle(this.getResources().getString(R.string.optionOneTitle));
			// Unlike the five branches above, the dialog title here is optionOneTitle rather than
			// optionOneTitleAddBg.
			lp1.setDialogTitle(this.getResources().getString(R.string.optionOneTitle));
		}
				
		// Trace from a fresh install: 1 becomes 2, then 3, and the third opening resets it to 1.
		// Only on that opening, and only while adsEnabled is false, is the interstitial's a()
		// checked and b() called.
		if (adCounter < 3) {
			adCounter++;
		} else {
			if (WallpaperActivity.adsEnabled == true) {
				adCounter = 1;
			} else {
				adCounter = 1;

				if (interstitialAd != null) {
					if (interstitialAd.a()) {
						interstitialAd.b();
					}
				}
			}
		}
		
		// The new value is stored on every opening so the three-step cycle continues across
		// launches.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("Reklama", adCounter);
		editor.commit();
		editor.apply();  	
	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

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
	protected void onResume() {
		super.onResume();
		if (bannerAd != null) {
			bannerAd.c();
		}

		// When a() returns false a new request is made on each resume; interstitialAd stays null
		// unless the status check in onCreate returned 0.
		if (interstitialAd != null) {
			if (!interstitialAd.a()) {
				b_2 adRequest = new d_2().a();
				interstitialAd.a(adRequest);
			}
		}
	}  
}
