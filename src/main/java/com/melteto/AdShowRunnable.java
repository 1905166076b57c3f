/*
 * Runnable, posted with a delay by WallpaperButtonListener, that calls b() on the activity's
 * interstitial ad if the ad exists and its a() returns true.
 */
package com.melteto;

class AdShowRunnable implements Runnable {
	final WallpaperButtonListener listener;
	
	AdShowRunnable(WallpaperButtonListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		if (listener.activity.interstitialAd != null && listener.activity.interstitialAd.a()) {
			listener.activity.interstitialAd.b();
		}
	}

}
