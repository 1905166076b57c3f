/*
 * Drives MainActivity under Robolectric and checks what it starts, arms and shows. Labels are
 * pressed with synthetic touches, and started intents, toasts and alarms are read back from
 * shadows. Package, resolver and connectivity state is set on the shadows before launch() where a
 * test depends on it. The static helpers are shared with WallpaperSettingsTest.
 */
package com.melteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Registers this package in the shadow package manager; without it, interstitialAd stays null
	 * as the last test asserts.
	 */
	static void installPlayServices() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.google.android.gms";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	static void disconnect() {
		Context context = RuntimeEnvironment.getApplication();
		// A null active network reports the device as offline.
		shadowOf((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	static void touch(View view, int action) {
		// Only the action matters to the labels; time and position are fixed.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	static int color(View view) {
		// The cast fails if the label's background is not a plain colour.
		return ((ColorDrawable)view.getBackground()).getColor();
	}

	MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	AlarmManager alarms() {
		return (AlarmManager)app.getSystemService(Context.ALARM_SERVICE);
	}

	@Test
	public void opensFullScreenWithLabelsAndLocksSmallScreensToPortrait() {
		MainActivity activity = launch();
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertNotNull(activity.findViewById(R.id.adView));
		for (TextView label : new TextView[]{activity.rateLabel, activity.shareLabel, activity.moreLabel, activity.faceLabel, activity.twitterLabel, activity.googleLabel, activity.setLabel}) {
			assertFalse(label.getText().toString().trim().isEmpty());
		}
		// The default test screen is small enough for portrait to be locked.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

		// The qualifier change applies only to activities launched after it.
		RuntimeEnvironment.setQualifiers("w1280dp-h800dp");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, launch().getRequestedOrientation());
	}

	@Test
	public void firstRunAloneArmsTheAlarm() {
		launch();
		assertNotNull(shadowOf(alarms()).peekNextScheduledAlarm());
		// The first launch also clears "PrviPut", so the second launch must not arm anything.
		assertFalse(app.getSharedPreferences(MainActivity.prefsName, 0).getBoolean("PrviPut", true));

		// The first alarm is cancelled so the null check sees only what the second launch arms.
		alarms().cancel(shadowOf(alarms()).peekNextScheduledAlarm().operation);
		launch();
		assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
	}

	@Test
	public void linkLabelsHighlightWhilePressedAndOpenTheirPages() {
		MainActivity activity = launch();
		String store = "market://details?id=com.melteto";
		String more = "market://search?q=pub:" + activity.getString(R.string.moreWallpapersDevelopersName);
		String google = "https://plus.google.com/communities/" + activity.getString(R.string.googlePlusId);
		String facebook = "https://www.facebook.com/" + activity.getString(R.string.faceID);
		String twitter = "twitter://user?screen_name=" + activity.getString(R.string.twitterUserName);
		TextView[] labels = {activity.rateLabel, activity.moreLabel, activity.googleLabel, activity.faceLabel, activity.twitterLabel};
		String[] pages = {store, more, google, facebook, twitter};
		for (int i = 0; i < labels.length; i++) {
			// Each label turns #febd25 while pressed and clears on release, and the release starts
			// its page.
			touch(labels[i], MotionEvent.ACTION_DOWN);
			assertEquals(Color.parseColor("#febd25"), color(labels[i]));
			touch(labels[i], MotionEvent.ACTION_UP);
			assertEquals(Color.TRANSPARENT, color(labels[i]));
			// getNextStartedActivity removes the intent it returns, so each pass sees only its own
			// label's intent.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			assertEquals(pages[i], started.getDataString());
		}

		// Share reacts to ACTION_UP alone and wraps a text/plain send in a chooser.
		touch(activity.shareLabel, MotionEvent.ACTION_UP);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("https://play.google.com/store/apps/details?id=com.melteto", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void eachLinkToastsWhenNothingCanOpenIt() {
		// With activity checks on, starting an intent that nothing resolves fails; the test
		// expects every label to catch this, start nothing and show a toast.
		shadowOf(app).checkActivities(true);
		MainActivity activity = launch();
		for (TextView label : new TextView[]{activity.rateLabel, activity.shareLabel, activity.moreLabel, activity.faceLabel, activity.twitterLabel, activity.googleLabel, activity.setLabel}) {
			// The toast record is reset so each label's own toast is checked.
			ShadowToast.reset();
			touch(label, MotionEvent.ACTION_UP);
			assertNull(shadowOf(activity).getNextStartedActivity());
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error while"));
		}
	}

	@Test
	public void facebookOpensTheAppWhenOneHandlesItsLink() {
		Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + this.app.getString(R.string.faceID)));
		ResolveInfo handler = new ResolveInfo();
		handler.activityInfo = new ActivityInfo();
		handler.activityInfo.packageName = "com.facebook.katana";
		handler.activityInfo.name = "Page";
		shadowOf(this.app.getPackageManager()).addResolveInfoForIntent(app, handler);
		MainActivity activity = launch();
		touch(activity.faceLabel, MotionEvent.ACTION_UP);
		assertEquals(app.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void twitterFallsBackToTheWebProfile() {
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/" + app.getString(R.string.twitterUserName)));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.android.browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
		shadowOf(app).checkActivities(true);
		MainActivity activity = launch();
		touch(activity.twitterLabel, MotionEvent.ACTION_UP);
		assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void setWallpaperOpensThePickerThenShowsTheReadyAd() {
		installPlayServices();
		MainActivity activity = launch();
		touch(activity.setLabel, MotionEvent.ACTION_DOWN);
		// The label swaps to setsel while pressed and back to set on release.
		assertEquals(activity.getDrawable(R.drawable.setsel).getConstantState(), activity.setLabel.getBackground().getConstantState());
		touch(activity.setLabel, MotionEvent.ACTION_UP);
		assertEquals(activity.getDrawable(R.drawable.set).getConstantState(), activity.setLabel.getBackground().getConstantState());
		Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", picker.getAction());
		assertEquals(new ComponentName(activity, WallpaperActivity.class), picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

		// a() still returns true at 1999 ms and false at 2000 ms, so the change comes from work
		// posted two seconds after the press.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
		assertTrue(activity.interstitialAd.a());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertFalse(activity.interstitialAd.a());
	}

	@Test
	public void backShowsAReadyAdOrWaitsASecondForOne() {
		// Without the package there is no ad, and back finishes at once.
		MainActivity withoutAds = launch();
		withoutAds.onBackPressed();
		assertTrue(withoutAds.isFinishing());

		installPlayServices();
		MainActivity ready = launch();
		ready.onBackPressed();
		// With the package and a connection, back changes a() to false and finishes immediately.
		assertFalse(ready.interstitialAd.a());
		assertTrue(ready.isFinishing());

		// Offline, back finishes only after one second has passed.
		disconnect();
		MainActivity notReady = launch();
		notReady.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
		assertFalse(notReady.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(notReady.isFinishing());
	}

	@Test
	public void adsAreRequestedOnlyWithPlayServicesAndRenewedOnResume() {
		assertNull(launch().interstitialAd);

		installPlayServices();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		assertTrue(activity.interstitialAd.a());
		// After b(), a() returns true again only after the pause and resume have run on the
		// looper.
		activity.interstitialAd.b();
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.interstitialAd.a());
	}
}
