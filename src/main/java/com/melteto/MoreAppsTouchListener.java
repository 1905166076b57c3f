/*
 * Gives the more-apps label press feedback and, on release, opens a Play Store search for the
 * publisher name held in a string resource.
 */
package com.melteto;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

class MoreAppsTouchListener implements View.OnTouchListener {

	final MainActivity act;

	MoreAppsTouchListener(MainActivity act) {
		this.act = act;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		boolean result = true;

		switch (event.getAction()) {
		case android.view.MotionEvent.ACTION_DOWN: {
			act.moreLabel.setBackgroundColor(Color.parseColor("#febd25"));
			break;
		}
		case android.view.MotionEvent.ACTION_UP: {
			// #00000000 is fully transparent, which removes the highlight set on ACTION_DOWN.
			act.moreLabel.setBackgroundColor(Color.parseColor("#00000000"));
			Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW);
			moreAppsIntent.setData(Uri.parse("market://search?q=pub:"+act.getString(R.string.moreWallpapersDevelopersName)));

			try {
				act.startActivity(moreAppsIntent);

			} catch (ActivityNotFoundException anfe) {
				// ActivityNotFoundException means no app handles market: links, so a toast is
				// shown in place of the search.
				Toast.makeText(act.getApplicationContext(),"Error while starting Google Play Store, please try again later!", Toast.LENGTH_SHORT).show();
			}

			break;
		}
		default:
			// Only DOWN and UP are consumed; returning true for DOWN is what keeps UP arriving.
			result = false;
		}
		return result;
	}

}
