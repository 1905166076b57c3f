/*
 * Checks AlarmScheduler and the boot broadcast end to end under Robolectric. Alarms are fired by
 * hand, and each test then checks the posted notification, the "Brojac" count in the wallpaper's
 * preferences and whether a next alarm was armed. Arming is observed through ShadowAlarmManager,
 * so each check first cancels what it has already seen.
 */
package com.melteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlarmReceiverTest {
	final Application app = RuntimeEnvironment.getApplication();
	final AlarmManager alarmManager = (AlarmManager)app.getSystemService(Context.ALARM_SERVICE);
	final ShadowAlarmManager alarms = shadowOf(alarmManager);
	final SharedPreferences prefs = app.getSharedPreferences(WallpaperActivity.prefsName, 0);

	/** Delivers the armed alarm as the phone does when it goes off. */
	void fire() throws Exception {
		// The alarm is cancelled before sending, so peekNextScheduledAlarm afterwards shows only
		// what the receiver armed in response, or null.
		PendingIntent operation = alarms.peekNextScheduledAlarm().operation;
		alarmManager.cancel(operation);
		operation.send();
		// The broadcast is delivered on the main looper, so it must be idled before checking
		// results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void assertPictureIs(int drawable) {
		Notification notification = shadowOf((NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1250);
		Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
		// Only the top-left pixel is compared, which is enough to tell the stage pictures apart.
		assertEquals(BitmapFactory.decodeResource(app.getResources(), drawable).getPixel(0, 0), picture.getPixel(0, 0));
	}

	@Test
	public void alarmNotifiesWithTheStagesPictureAdvancesAndRearmsUntilTheLast() throws Exception {
		// From an unset count, a single firing leaves the count at 6, shows lbg6 and arms another
		// alarm.
		new AlarmScheduler(app).schedule();
		fire();
		Notification notification = shadowOf((NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1250);
		assertEquals(app.getString(R.string.notification_from), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(app.getString(R.string.notification_main_text), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(new ComponentName(app, MainActivity.class), shadowOf(notification.contentIntent).getSavedIntent().getComponent());
		assertPictureIs(R.drawable.lbg6);
		assertEquals(6, prefs.getInt("Brojac", 0));
		assertNotNull(alarms.peekNextScheduledAlarm());

		// Jumping to 9 makes the next firing reach stage 10, which shows lbg10 and leaves no alarm
		// armed.
		prefs.edit().putInt("Brojac", 9).commit();
		fire();
		assertPictureIs(R.drawable.lbg10);
		assertEquals(10, prefs.getInt("Brojac", 0));
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void bootRearmsWhileStagesRemain() {
		prefs.edit().putInt("Brojac", 9).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(alarms.peekNextScheduledAlarm());

		// The first boot's alarm is cancelled so the null check sees only what the second boot
		// arms.
		alarmManager.cancel(alarms.peekNextScheduledAlarm().operation);
		prefs.edit().putInt("Brojac", 10).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void schedulerWaitsByTheHourReadOneMinuteAhead() {
		// The default time zone is process-wide, so it is restored in finally to keep other tests
		// unaffected.
		TimeZone saved = TimeZone.getDefault();
		// Local time {hour, minute} and the hours the alarm then waits.
		int[][] cases = {{9, 30, 34}, {9, 59, 24}, {20, 0, 14}};
		try {
			for (int[] c : cases) {
				Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
				// Picks the zone offset in minutes that makes local time read c[0]:c[1] now. With
				// UTC at 14:10 and 9:30 wanted, 570 - 850 = -280, which floorMod makes 1160;
				// folding into -720..720 gives -280, i.e. "GMT-04:40".
				int offset = Math.floorMod(c[0] * 60 + c[1] - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE), 1440);
				offset = offset > 720 ? offset - 1440 : offset;
				TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
				new AlarmScheduler(app).schedule();
				ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
				assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
				// The test clock does not advance between scheduling and this read, so the
				// difference is exactly the wait; 9:59 is one minute before the hour and expects a
				// different wait than 9:30.
				assertEquals(c[2] * 3600000L, alarm.triggerAtTime - SystemClock.elapsedRealtime());
				// The loop calls schedule without cancelling, so a single alarm shows each call
				// replaces the previous one.
				assertTrue(alarms.getScheduledAlarms().size() == 1);
			}
		} finally {
			TimeZone.setDefault(saved);
		}
	}
}
