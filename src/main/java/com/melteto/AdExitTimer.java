/*
 * A countdown that ends the activity when time runs out; the intermediate ticks do nothing.
 */
package com.melteto;

import android.os.CountDownTimer;

class AdExitTimer extends CountDownTimer {
	final MainActivity activity;
	
	AdExitTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		
	}
	
	@Override
	public void onFinish() {
		// Both the null check and a() must pass before b() runs, but the activity is finished
		// either way.
		if (activity.interstitialAd != null && activity.interstitialAd.a()) {
			activity.interstitialAd.b();
		}
		activity.finish();
		}
}
