/*
 * Draws the live wallpaper frame by frame and keeps its state on the owning WallpaperActivity,
 * which holds the preferences, surface size, pan offset, cached background, handler and visibility
 * flags. Each frame is drawn by perform, which locks the surface and calls draw. draw reloads the
 * background only when needed, pans it, and then advances and paints each sprite. Surface, offset
 * and visibility callbacks update the shared fields and call perform directly. perform then
 * re-posts itself through the handler, so frames keep coming only while the wallpaper is visible
 * and not paused.
 */
package com.melteto;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Draws the background chosen under "optionOne", panned by the home-screen offset, with animated
 * sprites over it; it redraws about 25 times a second while visible.
 */
class WallpaperEngine extends WallpaperService.Engine implements DeferredTarget {
	/**
	 * Shared state lives on the service rather than the engine, so loadBackground, draw and the
	 * callbacks all read the same screen size, offset and cached background.
	 */
	final WallpaperActivity service;
	/**
	 * Posted to service.handler as the repeating frame callback; every removeCallbacks call below
	 * relies on this single instance.
	 */
	final DeferredInvoker invoker = new DeferredInvoker(this);
	/**
	 * All five sprites share one scaled bitmap decoded in the constructor.
	 */
	final SpriteState[] sprites = new SpriteState[5];
	/**
	 * Bitmap filtering smooths the scaled and rotated sprites; alpha and colour filter are reset
	 * per sprite in draw, so reusing one Paint is fine.
	 */
	final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	//The optionOne value the current background was decoded from
	String chosen;

	WallpaperEngine(WallpaperActivity service) {
		// The engine is declared outside WallpaperService, so its enclosing service instance must
		// be bound explicitly with a qualified super call.
		service.super();
		this.service = service;
		// Set here so loadBackground can read service.prefs on the first frame.
		service.prefs = service.getSharedPreferences(WallpaperActivity.prefsName, Context.MODE_PRIVATE);

		Bitmap bitmap = BitmapFactory.decodeResource(service.getResources(), R.drawable.sprite, service.bitmapOptions);
		// Sprite size follows service.scale; a 40-pixel sprite at scale 1.5 becomes 60 pixels.
		bitmap = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth() * service.scale), (int)(bitmap.getHeight() * service.scale), true);
		for (int i = 0; i < sprites.length; i++) {
			SpriteState sprite = new SpriteState(bitmap);
			// Each sprite gets its own random values so they do not move in step; the third
			// argument stays at least 1, e.g. 1 at scale 0.4 and 3 at scale 1.5.
			sprite.setMotion(true, service.random.nextInt(25), Math.max(1, (int)(2 * service.scale)), randomX(), randomY(), true);
			sprite.setFade(true, 36 + service.random.nextInt(72), 0, true);
			sprite.setRotation(true, 5 + service.random.nextInt(10), 0.5f + service.random.nextFloat(), 0);
			sprite.setTint(true, 500 + service.random.nextInt(1000), 255, 0);
			sprite.setVisible(true);
			sprites[i] = sprite;
		}
	}

	float randomX() {
		// The bound is kept at least 1 because nextInt throws on 0, which the width still is
		// before onSurfaceChanged.
		return service.random.nextInt(Math.max(1, service.screenWidth));
	}

	float randomY() {
		return service.random.nextInt(Math.max(1, service.screenHeight));
	}

	/**
	 * Decodes the chosen background fitted to the surface's height, only when the choice or the
	 * surface size has changed since the last decode.
	 */
	void loadBackground() {
		Resources res = service.getResources();
		// Falls back to the first entry of optionOne_values when nothing has been chosen yet.
		String option = service.prefs.getString("optionOne", res.getStringArray(R.array.optionOne_values)[0]);
		// Decoding is skipped unless the option or the surface size differs from the cached
		// values, so calling this every frame is cheap.
		if (option.equals(chosen) && service.cachedWidth == service.screenWidth && service.cachedHeight == service.screenHeight) {
			return;
		}
		// The cache keys are updated before decoding, so a failing decode is not retried on every
		// frame.
		chosen = option;
		service.cachedWidth = service.screenWidth;
		service.cachedHeight = service.screenHeight;
		// The option string is looked up as a drawable name, e.g. "lbg7" resolves to
		// R.drawable.lbg7.
		Bitmap bitmap = BitmapFactory.decodeResource(res, res.getIdentifier(option, "drawable", service.getPackageName()), service.bitmapOptions);
		// Keeps the aspect ratio at surface height but never narrower than the surface: 1000x800
		// on 200x300 gives 375 wide; 400x1200 would give 100, raised to 200.
		int width = Math.max(service.screenWidth, bitmap.getWidth() * service.screenHeight / bitmap.getHeight());
		service.background = Bitmap.createScaledBitmap(bitmap, width, service.screenHeight, true);
	}

	/**
	 * Advances one sprite by a frame: after its delay it moves toward its target, fades, turns and
	 * steps its tint.
	 */
	void animate(SpriteState sprite) {
		// While delayed, a sprite neither moves, fades, turns nor changes tint.
		if (sprite.delay > 0) {
			sprite.delay--;
			return;
		}
		if (sprite.enabled) {
			float dx = sprite.targetX - sprite.startX;
			float dy = sprite.targetY - sprite.startY;
			float distance = (float)Math.sqrt(dx * dx + dy * dy);
			// Snapping when within one step avoids overshooting, and because it also catches zero
			// distance, the division below never divides by zero.
			if (distance <= sprite.speed) {
				sprite.startX = sprite.targetX;
				sprite.startY = sprite.targetY;
				// Without loop the sprite stays parked on its target.
				if (sprite.loop) {
					sprite.targetX = randomX();
					sprite.targetY = randomY();
				}
			} else {
				// Moves by speed along the unit vector: dx 30, dy 40 gives distance 50, so speed 2
				// moves by (1.2, 1.6).
				sprite.startX += dx / distance * sprite.speed;
				sprite.startY += dy / distance * sprite.speed;
			}
		}

		// Alpha moves between alphaStart and 255 in fadeDuration frames; a duration of 51 gives
		// steps of 5.
		float fadeStep = 255.0f / sprite.fadeDuration;
		if (sprite.fadeIn) {
			sprite.alpha = Math.min(255, sprite.alpha + fadeStep);
			// The exact comparison works because Math.min clamps alpha to exactly 255; without
			// fadeOut the sprite stays opaque.
			if (sprite.alpha == 255 && sprite.fadeOut) {
				sprite.fadeIn = false;
			}
		} else if (sprite.fadeOut) {
			sprite.alpha = Math.max(sprite.alphaStart, sprite.alpha - fadeStep);
			if (sprite.alpha == sprite.alphaStart) {
				sprite.fadeIn = true;
			}
		}

		if (sprite.rotate) {
			sprite.phase++;
		}

		// With flip the tint bounces: tint 3 and speed 5 give -2, then speed becomes -5 and tint
		// 0. Without flip it jumps back to tintAlpha.
		sprite.tint -= sprite.tintSpeed;
		if (sprite.tint < 0 || sprite.tint > 255) {
			if (sprite.flip) {
				sprite.tintSpeed = -sprite.tintSpeed;
				sprite.tint = Math.max(0, Math.min(255, sprite.tint));
			} else {
				sprite.tint = sprite.tintAlpha;
			}
		}
	}

	void draw(Canvas canvas) {
		loadBackground();
		// Pans across the extra width by offset 0..1: a 375-wide background on a 200-wide screen
		// at offset 0.5 is drawn at x = -87.5.
		canvas.drawBitmap(service.background, -(float)(service.offset * (service.background.getWidth() - service.screenWidth)), 0, null);

		for (SpriteState sprite : sprites) {
			// Animation runs before the visibility check, so hidden sprites keep advancing.
			animate(sprite);
			if (!sprite.visible) {
				continue;
			}
			paint.setAlpha((int)sprite.alpha);
			// Red is kept while green and blue are scaled by tint/255, so a lower tint shifts the
			// sprite toward red.
			paint.setColorFilter(new LightingColorFilter(Color.rgb(255, sprite.tint, sprite.tint), 0));
			// save and restore confine the translate, rotate and scale to this sprite; the bitmap
			// is drawn centred on its position.
			canvas.save();
			canvas.translate(sprite.startX, sprite.startY);
			canvas.rotate(sprite.phase * sprite.rotateSpeed);
			canvas.scale(sprite.scaleX, sprite.scaleY);
			canvas.drawBitmap(sprite.bitmap, -sprite.bitmap.getWidth() / 2, -sprite.bitmap.getHeight() / 2, paint);
			canvas.restore();
		}
	}

	/**
	 * Draws one frame when the surface gives a canvas, then posts the next while visible.
	 */
	@Override
	public void perform() {
		SurfaceHolder holder = getSurfaceHolder();
		Canvas canvas = null;
		try {
			// lockCanvas can return null while the surface is not ready, and the canvas is
			// unlocked only when one was obtained.
			canvas = holder.lockCanvas();
			if (canvas != null) {
				draw(canvas);
			}
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
		// Direct calls from callbacks also land here, so clearing first keeps at most one pending
		// frame.
		service.handler.removeCallbacks(invoker);
		if (service.visibleFlag && !service.paused) {
			service.handler.postDelayed(invoker, 40);
		}
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		// perform reads this flag to decide whether to post the next frame.
		service.visibleFlag = visible;
		if (visible) {
			// Picks up a background chosen in the settings while the wallpaper was hidden.
			loadBackground();
			// Restarts the frame chain that hiding stopped.
			perform();
		} else {
			service.handler.removeCallbacks(invoker);
		}
	}

	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
		// Stored for draw's pan; a new frame is drawn at once so the pan follows the swipe.
		service.offset = xOffset;
		perform();
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.onSurfaceChanged(holder, format, width, height);
		// The new size invalidates the cached background through loadBackground's size check.
		service.screenWidth = width;
		service.screenHeight = height;
		perform();
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		super.onSurfaceDestroyed(holder);
		// Clearing the flag stops a frame that is already running from posting another.
		service.visibleFlag = false;
		service.handler.removeCallbacks(invoker);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		service.handler.removeCallbacks(invoker);
	}
}
