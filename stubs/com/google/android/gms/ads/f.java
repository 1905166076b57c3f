/*
 * Stand-in for the ad library's interstitial (the real library is not served): a(b_2) loads as b_2
 * describes, a() tells whether one is ready, b() shows a ready one, after which it is used up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class f {
	private final Context context;
	private String adUnitId;
	private AdListener listener;
	private boolean ready;

	public f(Context context) {
		this.context = context;
	}

	public void a(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void a(AdListener listener) {
		this.listener = listener;
	}

	public void a(b_2 request) {
		b_2.load(context, () -> ready = true, () -> listener);
	}

	public boolean a() {
		return ready;
	}

	public void b() {
		// Nothing is displayed and no listener event fires, unlike the real interstitial.
		ready = false;
	}
}
