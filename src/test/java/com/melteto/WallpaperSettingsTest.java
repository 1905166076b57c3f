/*
 * Opens WallpaperSettings under Robolectric and checks the background list, the saved choice and
 * ad handling. The "Brojac" and "Reklama" counts are read from the wallpaper's preferences and
 * persist across opens within one test.
 */
package com.melteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest {
	final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(WallpaperActivity.prefsName, 0);

	WallpaperSettings open() {
		return Robolectric.buildActivity(WallpaperSettings.class).setup().get();
	}

	static ListPreference backgrounds(WallpaperSettings settings) {
		return (ListPreference)settings.findPreference("optionOne");
	}

	@Test
	public void offersOneMoreBackgroundPerStageAndSavesTheChoiceForTheWallpaper() {
		// With no count stored the list offers 5 entries; after that it offers as many as "Brojac"
		// holds.
		assertEquals(5, backgrounds(open()).getEntries().length);
		prefs.edit().putInt("Brojac", 7).commit();
		assertEquals(7, backgrounds(open()).getEntries().length);
		prefs.edit().putInt("Brojac", 10).commit();
		WallpaperSettings settings = open();
		assertEquals(10, backgrounds(settings).getEntries().length);

		// Row 0 opens the background list's dialog; its tenth row saves "lbg10".
		settings.getListView().performItemClick(null, 0, 0);
		AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
		dialog.getListView().performItemClick(null, 9, 9);
		// The list posts its dismissal to the dialog's window, which draws no frames here.
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("lbg10", prefs.getString("optionOne", null));
	}

	@Test
	public void adsStepTheCountShowOnTheThirdAndDropTheBannerWhenUnavailable() {
		// Without the package, successive opens move "Reklama" through 2, 3, 1 and never attach
		// the banner.
		for (int count : new int[]{2, 3, 1}) {
			WallpaperSettings settings = open();
			assertEquals(count, prefs.getInt("Reklama", 0));
			assertNull(settings.bannerAd.getParent());
		}

		MainActivityTest.installPlayServices();
		// The count continues from the loop's final 1, giving 2, and the next open gives 1.
		WallpaperSettings second = open();
		assertTrue(second.interstitialAd.a());
		assertNotNull(second.bannerAd.getParent());
		assertEquals(2, prefs.getInt("Reklama", 0));
		open();
		assertEquals(1, prefs.getInt("Reklama", 0));

		MainActivityTest.disconnect();
		// Offline, the banner stays detached even with the package present.
		assertNull(open().bannerAd.getParent());
	}

	@Test
	public void freeAppsShowsTheReadyAdThenOpensThePublishersApps() {
		MainActivityTest.installPlayServices();
		WallpaperSettings settings = open();
		// Row 1 changes a() to false and starts the market search for the developer's name.
		settings.getListView().performItemClick(null, 1, 1);
		assertFalse(settings.interstitialAd.a());
		Intent started = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://search?q=pub:" + settings.getString(R.string.moreWallpapersDevelopersName), started.getDataString());
	}
}
