package com.melteto;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Toast;

class TwitterClickListener implements OnTouchListener {

	final MainActivity activity;

	TwitterClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Intent intent;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.twitterLabel.setBackgroundColor(Color.parseColor("#febd25"));
			return true;
		case MotionEvent.ACTION_UP:
			activity.twitterLabel.setBackgroundColor(Color.parseColor("#00000000"));
			try {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + activity.getString(R.string.twitterUserName)));
				activity.startActivity(intent);
			} catch (Exception e) {
				// This second attempt is reached only when the app link failed to start.
				try {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/" + activity.getString(R.string.twitterUserName)));
					activity.startActivity(intent);
				} catch (Exception ex) {
					Toast.makeText(activity.getApplicationContext(), "Error while starting Twitter, please try again later", Toast.LENGTH_SHORT).show();
				}
			}
			return true;
		default:
			return false;
		}
	}

}
