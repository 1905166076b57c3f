/*
 * Stand-in for the Play-services availability check (the real library is not served). It answers
 * 0, success, when the device has the Play-services package installed, else 1, service missing.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public final class g {
	public static int a(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			return 0;
		} catch (PackageManager.NameNotFoundException e) {
			// Only 0 or 1 here; the real check also reports outdated or disabled Play services.
			return 1;
		}
	}
}
