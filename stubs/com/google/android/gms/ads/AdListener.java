/*
 * Stand-in for the ad library's listener (the real library is not served): a() when an ad has
 * loaded, onAdFailedToLoad(int) when it could not; the other events do nothing by default.
 */
package com.google.android.gms.ads;

public class AdListener {
	public void a() {
	}

	public void b() {
	}

	public void c() {
	}

	public void d() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
