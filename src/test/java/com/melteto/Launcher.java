/*
 * Walks the app the way a device would, with each step found from the one before. The launch
 * intent names the main activity, which is rendered to target/launcher.png. Its Set wallpaper
 * press yields the picker intent, whose component names the wallpaper service. That service's
 * engine renders 40 frames, and the service's meta-data names the settings activity, whose
 * background list is printed.
 */
package com.melteto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: plays the phone's part. It opens the launcher activity through the launcher intent,
 * sets the live wallpaper from its Set wallpaper label, shows one of its frames and opens the
 * wallpaper's settings. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PackageManager pm = context.getPackageManager();
		Intent launch = pm.getLaunchIntentForPackage(context.getPackageName());
		// The activity class is resolved from the launch intent's component, so this follows
		// whatever the manifest declares.
		Activity main = Robolectric.buildActivity(activityClass(launch.getComponent()), launch).setup().get();
		View screen = main.getWindow().getDecorView();
		for (int id : new int[]{R.id.rateLabelT, R.id.shareLabelT, R.id.moreLabelT, R.id.faceLabelT, R.id.twitterLabelT, R.id.googleLabelT, R.id.setI}) {
			System.out.println("Label: " + ((TextView)screen.findViewById(id)).getText());
		}
		// The decor view has its size after setup, and that size is reused for the wallpaper
		// frames.
		save(screen.getWidth(), screen.getHeight(), canvas -> screen.draw(canvas), "target/launcher.png");

		// The user presses Set wallpaper; the picker starts the wallpaper it names.
		View set = screen.findViewById(R.id.setI);
		// A full down-up pair at (1,1) is sent, as a real tap would be.
		for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			set.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
		}
		Intent picker = shadowOf(main).getNextStartedActivity();
		ComponentName wallpaper = picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		// The service class comes from the picker's extra rather than being named in the test.
		WallpaperService service = Robolectric.setupService(Class.forName(wallpaper.getClassName()).asSubclass(WallpaperService.class));
		WallpaperEngine engine = (WallpaperEngine)((WallpaperActivity)service).onCreateEngine();
		// The surface size is set first so the first visible frame decodes the background at
		// screen size.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, screen.getWidth(), screen.getHeight());
		engine.onVisibilityChanged(true);
		// Offset 0.5 pans the background to its middle.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		for (int i = 0; i < 40; i++) {
			// Forty frames let the animation advance; a null path draws without saving, so only
			// the last frame is written.
			save(screen.getWidth(), screen.getHeight(), engine::draw, i == 39 ? "target/wallpaper.png" : null);
		}
		System.out.println("Wallpaper: " + wallpaper.getClassName() + " drawing " + engine.chosen);

		// The picker's Settings button opens the activity that the wallpaper's meta-data names.
		ResolveInfo info = pm.resolveService(new Intent(WallpaperService.SERVICE_INTERFACE).setComponent(wallpaper), PackageManager.GET_META_DATA);
		// WallpaperInfo reads the settings activity from the service's wallpaper meta-data, as the
		// picker's Settings button does.
		String settingsName = new WallpaperInfo(context, info).getSettingsActivity();
		PreferenceActivity settings = (PreferenceActivity)Robolectric.buildActivity(activityClass(new ComponentName(context, settingsName))).setup().get();
		ListPreference list = (ListPreference)settings.findPreference("optionOne");
		System.out.println("Settings: " + settingsName + " offers " + Arrays.toString(list.getEntries()));
	}

	static Class<? extends Activity> activityClass(ComponentName component) throws ClassNotFoundException {
		// asSubclass throws ClassCastException if the named class is not an Activity.
		return Class.forName(component.getClassName()).asSubclass(Activity.class);
	}

	/**
	 * Lets save accept both screen.draw and engine::draw.
	 */
	interface Painter {
		void paint(Canvas canvas);
	}

	/**
	 * Each call draws into a fresh ARGB bitmap of the given size.
	 */
	static void save(int width, int height, Painter painter, String path) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		painter.paint(new Canvas(bitmap));
		if (path != null) {
			try (FileOutputStream out = new FileOutputStream(path)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Saved " + path);
		}
	}
}
