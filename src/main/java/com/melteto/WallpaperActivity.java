/*
 * Hosts the live wallpaper. onCreate prepares state once per service: a Random, bitmap decode
 * options, the display size and a pixel scale. Each engine the system asks for is a
 * WallpaperEngine given this service.
 */
package com.melteto;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;

import java.util.Random;

public class WallpaperActivity extends WallpaperService {
	Bitmap background;

	//Static strings
	public static String prefsName = "MeltetoPrefs";

	//Ads
	public static boolean adsEnabled = false;

	//Orientation and size
	int cachedWidth;
	int cachedHeight;

	final Handler handler = new Handler();
	double offset = 0.0;
	boolean paused = false;
	public float scale;

	Random random;
	BitmapFactory.Options bitmapOptions;

	int screenWidth;
	int screenHeight;
	
	SharedPreferences prefs;

	boolean visibleFlag = false;


	@Override
	public void onCreate() {
		super.onCreate();
		random = new Random();

		bitmapOptions = new BitmapFactory.Options();
		// ARGB_4444 halves memory per pixel compared with ARGB_8888, and purgeable,
		// input-shareable bitmaps let the system reclaim their pixels under memory pressure.
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
		bitmapOptions.inPurgeable = true;
		bitmapOptions.inInputShareable = true;

		scale = getResources().getDisplayMetrics().density;

		screenHeight = this.getResources().getDisplayMetrics().heightPixels;
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;

		DisplayMetrics metrics = this.getBaseContext().getResources().getDisplayMetrics();

		//Screen diagonal in pixels
		double diagonalPixels =Math.sqrt(metrics.widthPixels*metrics.widthPixels + metrics.heightPixels*metrics.heightPixels);

		//Physical screen size in inches
		double screenInches =  diagonalPixels/(metrics.densityDpi);

		//Double the scale on screens larger than 9 inches
		if (screenInches > 9) {
			// Example: 2560 x 1600 at 320 dpi is about 9.43 inches, so a density of 2.0 becomes a
			// scale of 4.0.
			scale = scale * 2;
		}
	}

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
