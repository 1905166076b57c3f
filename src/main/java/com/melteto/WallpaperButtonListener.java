/*
 * Touch handler for the set-wallpaper button: a press swaps in the selected drawable, and a
 * release restores it and sends the user to pick this app's live wallpaper. On Jelly Bean and
 * later it opens the system preview for the WallpaperActivity component directly. It also uses a
 * Handler on the current thread to run AdShowRunnable two seconds later. On older versions it
 * shows instructions built from three string resources and opens the general live-wallpaper
 * chooser.
 */
package com.melteto;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Toast;

class WallpaperButtonListener implements OnTouchListener{

final MainActivity activity;
	
	WallpaperButtonListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.setLabel.setBackgroundResource(R.drawable.setsel);
			return true;
		case MotionEvent.ACTION_UP:
			activity.setLabel.setBackgroundResource(R.drawable.set);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// The delayed ad call is posted before the intent is started, so it still fires
				// when the launch fails.
				new Handler().postDelayed(new AdShowRunnable(this), 2000);
				// The component is built from the package name, so the WallpaperActivity class
				// must sit directly in that package.
				ComponentName component = new ComponentName(activity.getPackageName(), activity.getPackageName() + ".WallpaperActivity");
				Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
				intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, component);
				try {
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(activity.getApplicationContext(), "Error while loading live wallpaper, please try again!", Toast.LENGTH_SHORT).show();
				}
			} else {
				// The toast text is message1, then the app name wrapped in single quotes, then
				// message2.
				Toast.makeText(activity, activity.getString(R.string.message1) + "'" + activity.getString(R.string.app_name) + "'" + activity.getString(R.string.message2), Toast.LENGTH_LONG).show();
				Intent directIntent = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
				try {
				    activity.startActivity(directIntent);
				} catch (ActivityNotFoundException ex) {	    
				    Toast.makeText(activity.getApplicationContext(), "Error while loading live wallpaper, please try again!", Toast.LENGTH_SHORT).show();
				}
			}
			return true;
		default:
			return false;

		}
	}
}
