/*
 * Computes a delay that puts the next "com.melteto" broadcast on the following day and hands it to
 * AlarmManager. schedule stores the PendingIntent and AlarmManager in fields; cancel works on
 * those stored fields and then clears them.
 */
package com.melteto;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.Calendar;

/**
 * Arms a single alarm that broadcasts the "com.melteto" action to AlarmReceiver.
 */
public class AlarmScheduler {
	public Context context;
    public PendingIntent pendingIntent;
    public AlarmManager alarmManager;
    
    public AlarmScheduler(Context context) {
        this.context = context;
    }
    
	public void schedule() {
    	Calendar day = Calendar.getInstance();
    	day.add(Calendar.MINUTE, 1);
    	
    	Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("com.melteto");    	
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
    	
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        
        int hours = 0;
        int time = day.get(Calendar.HOUR_OF_DAY); 

        // The hour is taken one minute ahead, then 34, 24 or 14 hours are added to now, so the
        // alarm lands next day between about 10:00 and 20:00: 09:30 gives 34 h (19:30), 15:00
        // gives 24 h, 21:00 gives 14 h (11:00), and 09:59 reads hour 10 and fires at 09:59.
        if (time < 10) {
        	hours = 34;
        } else if (time < 20) {
        	hours = 24;
        } else {
        	hours = 14;
        }
        	
        alarmManager.set(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + hours * 60 * 60 * 1000,
                pendingIntent
        );
    }
    
    public void cancel() {
    	alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        pendingIntent = null;
        alarmManager = null;
    }            
}
