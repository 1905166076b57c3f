/*
 * Touch handler for the Google Plus label: a press paints it in the highlight colour, and a
 * release makes the background transparent and opens the community page whose id comes from the
 * googlePlusId string resource. Unlike the Facebook handler, there is no app-specific link; the
 * https URL is always used, and any failure to start it becomes a toast.
 */
package com.melteto;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Toast;

class GooglePlusClickListener implements OnTouchListener {
	final MainActivity activity;

	GooglePlusClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.googleLabel.setBackgroundColor(Color.parseColor("#febd25"));
			return true;
		case MotionEvent.ACTION_UP:
			activity.googleLabel.setBackgroundColor(Color.parseColor("#00000000"));
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/communities/" + activity.getString(R.string.googlePlusId))));
			} catch (Exception e) {
				Toast.makeText(activity.getApplicationContext(), "Error while starting Google Plus, please try again later!", Toast.LENGTH_SHORT).show();
			}
			return true;
		default:
			return false;

		}
	}
}
