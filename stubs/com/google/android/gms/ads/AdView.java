/*
 * Stand-in for the ad library's banner view (the real library is not served): an empty frame that
 * layouts inflate; a(b_2) loads as b_2 describes, a() destroys it, cancelling a pending load.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdListener listener;
	private boolean destroyed;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void a(b_2 request) {
		// A successful load draws nothing here; the real banner shows the ad.
		b_2.load(getContext(), () -> { }, () -> destroyed ? null : listener);
	}

	public void a() {
		destroyed = true;
	}

	public void b() {
	}

	public void c() {
	}
}
