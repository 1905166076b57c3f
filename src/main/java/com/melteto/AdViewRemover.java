/*
 * Ad listener that, when loading fails, calls a() on the settings screen's banner view and
 * detaches the banner from its parent layout.
 */
package com.melteto;

import android.view.ViewManager;

import com.google.android.gms.ads.AdListener;

class AdViewRemover extends AdListener {
	final WallpaperSettings settings;
	
	AdViewRemover(WallpaperSettings settings) {
		this.settings = settings;
	}
	
	@Override
	public void onAdFailedToLoad(int errorCode) {
		if (settings.bannerAd != null) {
			settings.bannerAd.a();
			// A banner that was never attached has no parent and is left where it is.
			if (settings.bannerAd.getParent() != null) {
				((ViewManager)settings.bannerAd.getParent()).removeView(settings.bannerAd);
			}
		}
	}
}
