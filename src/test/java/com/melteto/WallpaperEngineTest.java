/*
 * Tests WallpaperEngine through a real WallpaperActivity on a 200x300 surface. Frames are drawn by
 * calling draw on bitmaps, while frame scheduling is read from the main looper.
 */
package com.melteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperEngineTest {
	/**
	 * A new service and engine are built for each test, and the constructor sizes the surface
	 * before any test runs.
	 */
	final WallpaperActivity service = Robolectric.setupService(WallpaperActivity.class);
	final WallpaperEngine engine = (WallpaperEngine)service.onCreateEngine();

	public WallpaperEngineTest() {
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 200, 300);
	}

	/**
	 * Draws into a fresh bitmap directly, bypassing perform and the surface.
	 */
	Bitmap frame() {
		Bitmap frame = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
		engine.draw(new Canvas(frame));
		return frame;
	}

	int backgroundColor(int drawable) {
		// The top-left pixel of the source drawable is compared with the frame's centre pixel.
		return BitmapFactory.decodeResource(service.getResources(), drawable).getPixel(0, 0);
	}

	@Test
	public void framesShowTheBackgroundChosenInTheSettings() {
		// Hiding the sprites leaves only the background in the frame; their animation still runs.
		for (SpriteState sprite : engine.sprites) {
			sprite.setVisible(false);
		}
		engine.onVisibilityChanged(true);
		assertEquals(backgroundColor(R.drawable.lbg1), frame().getPixel(100, 150));

		service.getSharedPreferences(WallpaperActivity.prefsName, 0).edit().putString("optionOne", "lbg7").commit();
		// Hiding and showing again makes onVisibilityChanged reload, picking up "lbg7".
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		assertEquals(backgroundColor(R.drawable.lbg7), frame().getPixel(100, 150));
	}

	@Test
	public void spritesMoveFadeAndTurnBetweenFrames() {
		SpriteState sprite = engine.sprites[0];
		float x = sprite.startX, y = sprite.startY;
		// Thirty frames let each sprite's movement, fade, turn and tint change from their starting
		// values.
		for (int i = 0; i < 30; i++) {
			frame();
		}
		assertNotEquals(x + "," + y, sprite.startX + "," + sprite.startY);
		assertNotEquals(0, sprite.alpha, 0);
		assertNotEquals(0, sprite.phase);
		assertNotEquals(255, sprite.tint);
	}

	@Test
	public void framesArePostedWhileVisibleOnly() {
		engine.onVisibilityChanged(true);
		// A frame should be queued 40 ms after showing; the looper reports ZERO once nothing is
		// queued after hiding.
		assertEquals(Duration.ofMillis(40), shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().minusMillis(SystemClock.uptimeMillis()));
		engine.onVisibilityChanged(false);
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}
}
