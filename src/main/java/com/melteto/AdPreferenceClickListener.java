/*
 * Preference click handler that calls b() on the settings screen's interstitial ad, but only when
 * the ad exists and its a() returns true.
 */
package com.melteto;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

class AdPreferenceClickListener implements OnPreferenceClickListener {
	final WallpaperSettings settings;
	
	AdPreferenceClickListener(WallpaperSettings settings) {
		this.settings = settings;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (settings.interstitialAd != null && settings.interstitialAd.a()) {
			settings.interstitialAd.b();
		}
		// Returning false leaves the click unhandled, so the preference's default click behaviour
		// still runs.
		return false;
	}
}
