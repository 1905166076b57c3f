/*
 * Ad listener whose a() callback may call b() on the interstitial, then stores the shared static
 * WallpaperSettings.adCounter in preferences under the key "Reklama"; the other callbacks are
 * empty.
 */
package com.melteto;

import android.content.SharedPreferences;

import com.google.android.gms.ads.AdListener;

class AdSaveListener extends AdListener {
	final WallpaperSettings settings;
	
	AdSaveListener(WallpaperSettings settings) {
		this.settings = settings;
	}
	
	@Override
	public void a() {
		// The counter is reset to 1 only when it equals 3 and the ad is usable; any other value is
		// saved unchanged.
		if (WallpaperSettings.adCounter == 3 && settings.interstitialAd != null && settings.interstitialAd.a()) {
			WallpaperSettings.adCounter = 1;
			settings.interstitialAd.b();
		}
		SharedPreferences.Editor editor = settings.prefs.edit();
		editor.putInt("Reklama", WallpaperSettings.adCounter);
		editor.commit();
		editor.apply();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
	}

	@Override
	public void b() {
	}

	@Override
	public void c() {
	}

	@Override
	public void d() {
	}
}
