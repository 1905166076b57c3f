package com.melteto;

import android.graphics.Bitmap;

/**
 * Animation state for one sprite: motion, rotation, fade and tint settings that the wallpaper
 * engine reads while drawing.
 */
public class SpriteState 
{  
	Bitmap bitmap;
	boolean visible;
	boolean enabled = false;
	
	//Offset variables
	int xOffset;
	int yOffset;
	
	//Position variables
	float startX;	//Sprite's starting x position
	float startY;	//Sprite's starting y position
	float targetX;	//Sprite's target x position
	float targetY;  //Sprite's target y position
	
	//Motion variables
	int delay = 45;		//Delay between animations
	int speed = 3;		//Transition speed for sprites
	boolean loop;	//Repeat sprite animation?
	boolean animating;
	boolean locked;	
	boolean done;	
	
	
	//Rotation variables
	boolean rotate;	//Should sprite be rotated?
	float scaleX;	//Sprite X scale
	float scaleY;	//Sprite Y scale
	float rotateSpeed; //Spin speed when animating
	int phase = 0;
	
	//Fade variables
	boolean fadeIn;
	boolean fadeOut;
	float alpha; //current
	float alphaStart; //starting
	float fadeDuration;	//Fade animation duration
	
	//Automatic scrolling variables
	boolean autoScroll;  
	
	//Tint variables
	boolean flip;
	int tintAlpha;
	int tint;
	int frameIndex = 0;
	int tintSpeed;

	public SpriteState(Bitmap bitmap)
	{
	  this.bitmap = bitmap;
	  
	  enabled = false;
	  delay = 0;
	  speed = 0;
	  startX = 0;
	  startY = 0;
	  targetX = 0;
	  targetY = 0;
	  visible = false;
	  loop = true;
	  
	  fadeIn = false;
	  alpha = 0;
	  alphaStart = 0;
	  // In the constructor fadeIn, rotate, flip and done were all just set false, so these
	  // divisions and the reset block never run here.
	  if (fadeDuration != 0 && fadeIn == true) {
	    fadeDuration = 7200.0f/fadeDuration;
	  }
	  
	  fadeOut = true;
	  rotate = false;
	  scaleX = 1.0f;
	  scaleY = 1.0f;
	  
	  if (rotateSpeed != 0 && rotate == true) {
	    rotateSpeed = 20.0f/rotateSpeed;
	  }
	  
	  phase = 0;
	  
	  flip = false;
	  tintAlpha = 255;
	  tint = 255;
	  
	  if (tintSpeed != 0 && flip == true) {
	    tintSpeed = (255*20)/tintSpeed;
	  }
	  
	  frameIndex = 0;
	  done = false;
	  
	  if (done == true) {
	    enabled = false;
	    rotate = false;
	    fadeIn = false;
	    flip = false;
	  }
	  
	  xOffset = 0;
	  yOffset = 0;
	}
	
	public void setVisible(boolean state){
		this.visible = state;
	}
	
	/**
	 * Example: a speed of 72 gives fadeDuration 100; a speed of 0 or an inactive fade leaves the
	 * earlier duration in place.
	 */
	public void setFade(boolean active, float speed, float alpha, boolean autofade) {
	     this.fadeIn = active;
		 this.alpha  = alpha;
		 this.alphaStart = alpha; 
		 
		 if (speed != 0 && this.fadeIn == true) {
			 fadeDuration = 7200.0f/speed;
		 }
		 
		 this.fadeOut = autofade;
			
	}
	
	/**
	 * The scale value is stored as both scaleX and scaleY. With speed 10, rotateSpeed becomes 2.0.
	 */
	public void setRotation(boolean active, int speed, float scale, int phase) {
		 this.rotate = active;
		 this.scaleX = scale;
	     this.scaleY = scale;
		 
	     if (speed !=0 && this.rotate == true) {
	     	rotateSpeed = 20.0f/speed;	 
	     }
	     
		 this.phase =  phase;
	}
	
	/**
	 * Start and target both begin at (x, y); loop and autoScroll share one flag.
	 */
	public void setMotion(boolean enabled, int delay, int speed, float x, float y, boolean autoscroll){
		this.enabled = enabled;
		this.delay = delay;
	    this.speed = speed;
	    this.startX = x;
	    this.startY = y;
	    this.targetX = x;
	    this.targetY = y;
	    this.loop = autoscroll;
	    this.autoScroll = autoscroll;  
	}
	
	/**
	 * Integer division: start 255 with speed 20 gives 255. A result of 0, e.g. start 10 with speed
	 * 300, is raised to 1 so the tint always moves.
	 */
	public void setTint(boolean autoreverse, int tintspeed, int tintStart, int frame) {
		this.flip = autoreverse;
		this.tint =  tintStart;
		this.tintAlpha =  tintStart;
		
		if (tintspeed != 0 && this.flip == true) {
			tintSpeed = (this.tintAlpha*20)/tintspeed;
		}
		
		if (tintSpeed == 0) {
			tintSpeed = 1;
		}
		
		this.frameIndex = frame;
	}
	
}
