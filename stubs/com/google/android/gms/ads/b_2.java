/*
 * Stand-in for the ad library's ad request (the real library is not served). No ad network is
 * contacted: a load completes later on the main looper, succeeding when the device has a connected
 * network and failing with the network error code 2 otherwise.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class b_2 {
	static final int ERROR_CODE_NETWORK_ERROR = 2;

	/** Posts the load's outcome: loaded.run() and then the listener's a(), or its failure. */
	static void load(final Context context, final Runnable loaded, final ListenerSource source) {
		new Handler(Looper.getMainLooper()).post(() -> {
			NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			AdListener listener = source.listener();
			if (network != null && network.isConnected()) {
				loaded.run();
				if (listener != null) {
					listener.a();
				}
			} else if (listener != null) {
				// Only the network error is reported here; the real request can also fail with no
				// fill.
				listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
			}
		});
	}

	/** The listener is read when the load completes, so one set after the request still hears it. */
	interface ListenerSource {
		AdListener listener();
	}
}
