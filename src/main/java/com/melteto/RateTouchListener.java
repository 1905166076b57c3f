/*
 * Highlights the rate label while pressed and, on release, opens this app's own Play Store page,
 * built from the package name.
 */
package com.melteto;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

class RateTouchListener implements View.OnTouchListener {

	final MainActivity act;

	RateTouchListener(MainActivity act) {
		this.act = act;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		boolean result = true;

		switch (event.getAction()) {
		case android.view.MotionEvent.ACTION_DOWN: {
			act.rateLabel.setBackgroundColor(Color.parseColor("#febd25"));
			break;
		}
		case android.view.MotionEvent.ACTION_UP: {
			act.rateLabel.setBackgroundColor(Color.parseColor("#00000000"));
			try {
				// The market: URI needs an installed store; without one, ActivityNotFoundException
				// is caught and a toast is shown instead.
				act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +  act.getPackageName())));

			} catch (ActivityNotFoundException anfe) {
				Toast.makeText(act.getApplicationContext(),"Error while rating app, please try again later!", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		default:
			// Other actions return false, leaving them to the view.
			result = false;
		}
		return result;
	}

}
