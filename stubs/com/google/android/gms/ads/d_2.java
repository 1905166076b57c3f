/*
 * Stand-in for the ad library's ad request builder (the real library is not served).
 */
package com.google.android.gms.ads;

public final class d_2 {
	public b_2 a() {
		return new b_2();
	}
}
