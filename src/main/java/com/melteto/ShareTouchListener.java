/*
 * Highlights the share label while pressed and, on release, offers a plain-text share of this
 * app's Play Store web link through the system chooser.
 */
package com.melteto;

import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

class ShareTouchListener implements View.OnTouchListener {

	final MainActivity act;

	ShareTouchListener(MainActivity act) {
		this.act = act;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		boolean result = true;

		switch (event.getAction()) {
		case android.view.MotionEvent.ACTION_DOWN: {
			act.shareLabel.setBackgroundColor(Color.parseColor("#febd25"));
			break;
		}
		case android.view.MotionEvent.ACTION_UP: {
			act.shareLabel.setBackgroundColor(Color.parseColor("#00000000"));
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=" +  act.getPackageName());
			
			try {
				// A chooser is started in place of the raw intent, so the user picks a target from
				// a list; any Exception from starting it becomes a toast.
				act.startActivity(Intent.createChooser(sendIntent, "Share Text"));
			} catch (Exception e) {
				Toast.makeText(act.getApplicationContext(),"Error while sharing an app, please try again later!", Toast.LENGTH_SHORT).show();
			}

			break;
		}
		default:
			// Other actions are not consumed.
			result = false;
		}
		return result;
	}

}
