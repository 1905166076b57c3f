/*
 * Drives a notification sequence from one counter stored as "Brojac", which defaults to 5. A boot
 * broadcast only re-arms the alarm through AlarmScheduler, and only while the counter is at most
 * 9. The "com.melteto" alarm posts a notification showing the background chosen for the current
 * counter. It then increments the counter, re-arms the alarm while the new value is at most 9, and
 * saves the counter.
 */
package com.melteto;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.ad;
import android.support.v4.app.af;

public class AlarmReceiver extends BroadcastReceiver {

public Bitmap background;	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences prefs = context.getSharedPreferences(WallpaperActivity.prefsName , Context.MODE_PRIVATE);
		int counter = prefs.getInt("Brojac", 5);

		// Counters 5 to 9 map to lbg6 to lbg10, so counter 7 decodes lbg8; for any other value
		// nothing is decoded and background keeps its earlier value.
		if (counter == 5) {
			background = BitmapFactory.decodeResource(context.getResources(), R.drawable.lbg6);
		} else if (counter == 6) {
			background = BitmapFactory.decodeResource(context.getResources(), R.drawable.lbg7);
		} else if (counter == 7) {
			background = BitmapFactory.decodeResource(context.getResources(), R.drawable.lbg8);
		} else if (counter == 8) {
			background = BitmapFactory.decodeResource(context.getResources(), R.drawable.lbg9);
		} else if (counter == 9) {
			background = BitmapFactory.decodeResource(context.getResources(), R.drawable.lbg10);
		}
		
		// A boot broadcast changes no counter; it only re-arms the alarm while steps remain.
		if (intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {
			if (counter <= 9) {
				AlarmScheduler scheduler = new AlarmScheduler(context);
				scheduler.cancel();
				scheduler.schedule();
			}
		} else if (intent.getAction().equalsIgnoreCase("com.melteto")) {
			Intent mainIntent = new Intent(context, MainActivity.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, mainIntent,PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

			af mBuilder;				

			mBuilder = 
					new af(context)
							.a(R.drawable.ic_launcher)
							.a(context.getString(R.string.notification_from))
							.b(context.getString(R.string.notification_main_text))
							.a(true)
							.b(Notification.PRIORITY_LOW)
							.a(new ad().a(background));

			mBuilder.a(contentIntent);
			mBuilder.a(R.drawable.ic_launcher, context.getString(R.string.notification_icon_text), contentIntent);
			// The fixed id 1250 makes each new notification replace the previous one rather than
			// stack.
			manager.notify(1250, mBuilder.a());
			
			AlarmScheduler scheduler = new AlarmScheduler(context);
			// The increment comes after the notification, so the notification shows the picture
			// for the value read on entry; at 9 it shows lbg10, stores 10 and arms nothing more.
			counter++;

			if (counter <= 9) {
				scheduler.cancel();
				scheduler.schedule();   				 
			}
			
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("Brojac", counter);
			editor.commit();
			editor.apply();		   			
		}
	}	  
}
