package com.melteto;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Toast;

class FacebookClickListener implements OnTouchListener {
	final MainActivity activity;

	FacebookClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true on DOWN is what makes this view receive the matching UP event.
			activity.faceLabel.setBackgroundColor(Color.parseColor("#febd25"));
			return true;
		case MotionEvent.ACTION_UP:
			// "#00000000" is fully transparent ARGB, which removes the highlight set on DOWN.
			activity.faceLabel.setBackgroundColor(Color.parseColor("#00000000"));
			String facebookUrl = "fb://page/" + activity.getString(R.string.faceID);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(facebookUrl));
			// Fall back to the web page when no app handles the fb:// link
			if (activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() == 0) {
				facebookUrl = "https://www.facebook.com/" + activity.getString(R.string.faceID);
				intent.setData(Uri.parse(facebookUrl));
			}
			try {
				activity.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(activity.getApplicationContext(), "Error while starting Facebook, please try again later!", Toast.LENGTH_SHORT).show();
			}
			return true;
		// Other actions, such as MOVE, are left unconsumed.
		default:
			return false;
		}
	}
}
