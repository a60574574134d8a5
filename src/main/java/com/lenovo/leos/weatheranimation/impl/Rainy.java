/*
 * Builds and paints a rain scene: five drops that fall and fade from random screen positions, and
 * a rain-line background with two frames that alternate. The constructor gives each drawable its
 * AnimationSet. start() launches them all and records mStartTime. draw() is then called repeatedly
 * to paint the drops, flip the rain-line frames and end the run once mTotalAnimateTime has passed.
 * Ending goes through stop(), which clears bRunning and broadcasts ACTION_WEATHER_ANIMATE_STOP
 * through the stored Context.
 */
package com.lenovo.leos.weatheranimation.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.lenovo.leos.weatheranimation.R;

import java.util.Random;

public class Rainy extends Weather {
    private WeatherAnimateDrawable mCloudDrawable;
    private WeatherAnimateDrawable mRainDropDrawable1;
    private WeatherAnimateDrawable mRainDropDrawable2;
    private WeatherAnimateDrawable mRainDropDrawable3;
    private WeatherAnimateDrawable mRainDropDrawable4;
    private WeatherAnimateDrawable mRainDropDrawable5;
    private WeatherAnimateDrawable mRainLineBg;
    private WeatherAnimateDrawable mRainLine1;
    private WeatherAnimateDrawable mRainLine2;
    /**
     * Used only by stop() to send the broadcast.
     */
    private Context mContext;
    /**
     * Raw drawables for the five drops; the listeners move them by rewriting their bounds, and the
     * mRainDropDrawable wrappers draw them.
     */
    private Drawable drop1;
    private Drawable drop2;
    private Drawable drop3;
    private Drawable drop4;
    private Drawable drop5;
    /**
     * Separate generators for x and y, shared by the constructor and all five repeat listeners.
     */
    private Random random_x;
    private Random random_y;
    /**
     * Scratch values overwritten by every placement; they carry no state between drops.
     */
    private int pos_x;
    private int pos_y;
    /**
     * Screen width in pixels, the exclusive bound for a drop's x.
     */
    private int hwidth;
	
	public Rainy(Context context) {
		mContext = context;
		mTotalAnimateTime = 7200;
		final Integer rainy_snom_bottom_diff = context.getResources().getDimensionPixelOffset(R.dimen.rainy_snom_bottom_diff);
		final Integer rainy_snom_left_diff1 = context.getResources().getDimensionPixelOffset(R.dimen.rainy_snom_left_diff1);
		final Integer rainy_snom_top_diff = context.getResources().getDimensionPixelOffset(R.dimen.rainy_snom_top_diff);
		// Exclusive bound for a drop's random y; it and hwidth must be positive, because
		// Random.nextInt rejects a bound of zero or less.
		final Integer rainy_drop_y = context.getResources().getInteger(R.integer.rainy_drop_y);
		drop1 = context.getResources().getDrawable(R.drawable.drop);
		drop2 = context.getResources().getDrawable(R.drawable.drop);
		drop3 = context.getResources().getDrawable(R.drawable.drop);
		drop4 = context.getResources().getDrawable(R.drawable.drop);
		drop5 = context.getResources().getDrawable(R.drawable.drop);
		hwidth = context.getResources().getDisplayMetrics().widthPixels;
		// Each generator is seeded with its own bound, so the same screen width and rainy_drop_y
		// give the same drop positions on every construction.
		random_x = new Random(hwidth); 
		random_y = new Random(rainy_drop_y);
		// The top-left corner lands in [0, hwidth) by [0, rainy_drop_y) and the drop keeps its
		// intrinsic size; on a 480 px wide screen x runs from 0 to 479, so a drop can reach past
		// the right edge.
		pos_x = random_x.nextInt(hwidth);
		pos_y = random_y.nextInt(rainy_drop_y);
		drop1.setBounds(pos_x,pos_y,pos_x+drop1.getIntrinsicWidth(),pos_y+drop1.getIntrinsicHeight());
		pos_x = random_x.nextInt(hwidth);
		pos_y = random_y.nextInt(rainy_drop_y);
		drop2.setBounds(pos_x,pos_y,pos_x+drop2.getIntrinsicWidth(),pos_y+drop2.getIntrinsicHeight());
		pos_x = random_x.nextInt(hwidth);
		pos_y = random_y.nextInt(rainy_drop_y);
		drop3.setBounds(pos_x,pos_y,pos_x+drop3.getIntrinsicWidth(),pos_y+drop3.getIntrinsicHeight());
		pos_x = random_x.nextInt(hwidth);
		pos_y = random_y.nextInt(rainy_drop_y);
		drop4.setBounds(pos_x,pos_y,pos_x+drop4.getIntrinsicWidth(),pos_y+drop4.getIntrinsicHeight());
		pos_x = random_x.nextInt(hwidth);
		pos_y = random_y.nextInt(rainy_drop_y);
		drop5.setBounds(pos_x,pos_y,pos_x+drop5.getIntrinsicWidth(),pos_y+drop5.getIntrinsicHeight());
		// The fade and fall of each drop line up: the fade starts at its offset and lasts 1000 ms,
		// so 800 + 1000 = 1800 ms equals an_drop1's duration, and the drop is fully transparent
		// when it lands.
		Animation an_alpha1 = new AlphaAnimation(1f, 0.0f);
		an_alpha1.setDuration(1000);
		an_alpha1.setStartOffset(800);
		an_alpha1.setRepeatCount(9);
		// Animations applied outside a View need initialize() before use; the 10 px sizes matter
		// only for relative values, and these values are absolute pixels.
		an_alpha1.initialize(10,10,10,10);
		
		// Falls 300 px while drifting 30 px right, for 10 passes in all (one run plus 9 repeats).
		Animation an_drop1 = new TranslateAnimation(0f, 30f, 0f, 300f);
		an_drop1.setDuration(1800);
		an_drop1. setRepeatCount(9);
		an_drop1.initialize(10,10,10,10);
		an_drop1.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation a) {
				// Zero-size bounds make the drop draw nothing after its last pass.
				drop1.setBounds(0, 0, 0, 0);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// Moves the drop to a fresh random spot before each repeated pass, so each new
				// fall starts somewhere else.
				pos_x = random_x.nextInt(hwidth);
				pos_y = random_y.nextInt(rainy_drop_y);
				drop1.setBounds(pos_x,pos_y,pos_x+drop1.getIntrinsicWidth(),pos_y+drop1.getIntrinsicHeight());
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
			
		});
		
		// Same pattern with longer timing: 1400 + 1000 = 2400 ms matches an_drop2, over 7 passes.
		Animation an_alpha2 = new AlphaAnimation(1f, 0.0f);
		an_alpha2.setDuration(1000);
		an_alpha2.setStartOffset(1400);
		an_alpha2.setRepeatCount(6);
		an_alpha2.initialize(10,10,10,10);
		
		Animation an_drop2 = new TranslateAnimation(0f, 30f, 0f, 120f);
		an_drop2.setDuration(2400);
		an_drop2.setRepeatCount(6);
		an_drop2.initialize(10,10,10,10);
		an_drop2.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation a) {
				drop2.setBounds(0, 0, 0, 0);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				pos_x = random_x.nextInt(hwidth);
				pos_y = random_y.nextInt(rainy_drop_y);
				drop2.setBounds(pos_x,pos_y,pos_x+drop2.getIntrinsicWidth(),pos_y+drop2.getIntrinsicHeight());
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
			
		});
		
		Animation an_alpha3 = new AlphaAnimation(1f, 0.0f);
		an_alpha3.setDuration(1000);
		an_alpha3.setStartOffset(800);
		an_alpha3.setRepeatCount(9);
		an_alpha3.initialize(10,10,10,10);
		
		Animation an_drop3 = new TranslateAnimation(0f, 30f, 0f, 150f);
		an_drop3.setDuration(1800);
		an_drop3.setRepeatCount(9);
		an_drop3.initialize(10,10,10,10);
		an_drop3.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation a) {
				drop3.setBounds(0, 0, 0, 0);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				pos_x = random_x.nextInt(hwidth);
				pos_y = random_y.nextInt(rainy_drop_y);
				drop3.setBounds(pos_x,pos_y,pos_x+drop3.getIntrinsicWidth(),pos_y+drop3.getIntrinsicHeight());
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
			
		});
		
		// Again the fade ends with the fall: 1700 + 1000 = 2700 ms here, and 2600 + 1000 = 3600 ms
		// for drop 5.
		Animation an_alpha4 = new AlphaAnimation(1f, 0.0f);
		an_alpha4.setDuration(1000);
		an_alpha4.setStartOffset(1700);
		an_alpha4.setRepeatCount(6);
		an_alpha4.initialize(10,10,10,10);
		
		Animation an_drop4 = new TranslateAnimation(0f, 30f, 0f, 180f);
		an_drop4.setDuration(2700);
		an_drop4.setRepeatCount(6);
		an_drop4.initialize(10,10,10,10);
		an_drop4.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation a) {
				drop4.setBounds(0, 0, 0, 0);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				pos_x = random_x.nextInt(hwidth);
				pos_y = random_y.nextInt(rainy_drop_y);
				drop4.setBounds(pos_x,pos_y,pos_x+drop4.getIntrinsicWidth(),pos_y+drop4.getIntrinsicHeight());
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
			
		});
		
		Animation an_alpha5 = new AlphaAnimation(1f, 0.0f);
		an_alpha5.setDuration(1000);
		an_alpha5.setStartOffset(2600);
		an_alpha5.setRepeatCount(5);
		an_alpha5.initialize(10,10,10,10);
		
		Animation an_drop5 = new TranslateAnimation(0f, 30f, 0f, 270f);
		an_drop5.setDuration(3600);
		an_drop5.setRepeatCount(5);
		an_drop5.initialize(10,10,10,10);
		an_drop5.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation a) {
				drop5.setBounds(0, 0, 0, 0);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				pos_x = random_x.nextInt(hwidth);
				pos_y = random_y.nextInt(rainy_drop_y);
				drop5.setBounds(pos_x,pos_y,pos_x+drop5.getIntrinsicWidth(),pos_y+drop5.getIntrinsicHeight());
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
			
		});
		
		// Passing true makes the children share the set's interpolator, so a drop's fall and fade
		// move in step.
		AnimationSet anset1 = new AnimationSet(true);
		anset1.addAnimation(an_drop1);
		anset1.addAnimation(an_alpha1);
		
		AnimationSet anset2 = new AnimationSet(true);
		anset2.addAnimation(an_drop2);
		anset2.addAnimation(an_alpha2);
		
		AnimationSet anset3 = new AnimationSet(true);
		anset3.addAnimation(an_drop3);
		anset3.addAnimation(an_alpha3);
		
		AnimationSet anset4 = new AnimationSet(true);
		anset4.addAnimation(an_drop4);
		anset4.addAnimation(an_alpha4);
		
		AnimationSet anset5 = new AnimationSet(true);
		anset5.addAnimation(an_drop5);
		anset5.addAnimation(an_alpha5);
		
		mRainDropDrawable1 = new WeatherAnimateDrawable(drop1, anset1);
		mRainDropDrawable2 = new WeatherAnimateDrawable(drop2, anset2);
		mRainDropDrawable3 = new WeatherAnimateDrawable(drop3, anset3);
		mRainDropDrawable4 = new WeatherAnimateDrawable(drop4, anset4);
		mRainDropDrawable5 = new WeatherAnimateDrawable(drop5, anset5);
		// All three rain-line drawables use this one set: fade in over 0–2000 ms, hold at full
		// opacity (fillAfter), then fade out from 5000 to 7000 ms.
		AnimationSet anset_rainline = new AnimationSet(true);
		
		Animation an_rainline_in = new AlphaAnimation(0.0f, 1f);
		an_rainline_in.setDuration(2000);
		an_rainline_in.setFillAfter(true);
		an_rainline_in.initialize(10,10,10,10);
		Animation an_rainline_out = new AlphaAnimation(1f, 0.0f);
		an_rainline_out.setDuration(2000);
		an_rainline_out.initialize(10,10,10,10);
		an_rainline_out.setStartOffset(5000);
		
		anset_rainline.addAnimation(an_rainline_in);
		anset_rainline.addAnimation(an_rainline_out);
		Drawable rainline = context.getResources().getDrawable(R.drawable.rainline1);
		// Left and top come from the offsets, and right is left plus the intrinsic width;
		// bottom_diff is used directly as the bottom coordinate, not as a height.
		rainline.setBounds(rainy_snom_left_diff1,rainy_snom_top_diff,rainline.getIntrinsicWidth()+rainy_snom_left_diff1,rainy_snom_bottom_diff);
		mRainLine1 = new WeatherAnimateDrawable(rainline, anset_rainline, false);
		Drawable rainline1 = context.getResources().getDrawable(R.drawable.rainline2);
		rainline1.setBounds(rainy_snom_left_diff1,rainy_snom_top_diff,rainline1.getIntrinsicWidth()+rainy_snom_left_diff1,rainy_snom_bottom_diff);
		mRainLine2 = new WeatherAnimateDrawable(rainline1, anset_rainline, false);
		Drawable rainlineBg = context.getResources().getDrawable(R.drawable.rainline_bg);
		rainlineBg.setBounds(rainy_snom_left_diff1,rainy_snom_top_diff,rainlineBg.getIntrinsicWidth()+rainy_snom_left_diff1,rainy_snom_bottom_diff);
		mRainLineBg = new WeatherAnimateDrawable(rainlineBg, anset_rainline, false);
	}

	/**
	 * Drops are painted on every call whether or not the run is going. The rain lines are painted
	 * only while running and under 7000 ms elapsed, with the background drawn under the current
	 * frame.
	 */
	@Override
	public void draw(Canvas cv) {
		mRainDropDrawable1.draw(cv);
		mRainDropDrawable2.draw(cv);
		mRainDropDrawable3.draw(cv);
		mRainDropDrawable4.draw(cv);
		mRainDropDrawable5.draw(cv);
		if(bRunning  && System.currentTimeMillis() - mStartTime < mTotalAnimateTime -200) {
			mRainLineBg.draw(cv);
			long time = System.currentTimeMillis();
			// A currentTime of 0 means no frame switch has been timed yet, so the first painted
			// frame starts the 100 ms clock.
			if(currentTime == 0){
				currentTime = time;
			}
			// alternate the two rain line frames every 100 ms
			if(time - currentTime > 100){
				// rain flips between 0 and 1; 1 selects mRainLine2 and 0 selects mRainLine1.
				rain = (rain+1)%2;
				currentTime = time;
			}
            if(rain > 0) {
				mRainLine2.draw(cv);
			} else {
				mRainLine1.draw(cv);
			}
        }
		// Checked only while running: stop() clears bRunning, so the stop broadcast is sent once.
		if(bRunning && System.currentTimeMillis() - mStartTime > mTotalAnimateTime){
			stop();
		}
        
	}
	
	/**
	 * Index of the current rain-line frame, 0 or 1.
	 */
	private int rain = 0;
	/**
	 * Time in ms of the last frame switch; 0 until draw() first paints the rain lines.
	 */
	private long currentTime = 0;

	/**
	 * Starts every animated drawable, then sets bRunning and stamps mStartTime, the time draw()
	 * measures elapsed time against.
	 */
	@Override
	public void start() {
		mRainDropDrawable1.start();
		mRainDropDrawable2.start();
		mRainDropDrawable3.start();
		mRainDropDrawable4.start();
		mRainDropDrawable5.start();
		mRainLineBg.start();
		mRainLine1.start();
		mRainLine2.start();
		bRunning = true;
		mStartTime = System.currentTimeMillis();
	}
	
	/**
	 * Only clears the flag and broadcasts; the drop drawables are not stopped here, and draw()
	 * keeps painting them.
	 */
	@Override
	public void stop(){
		bRunning = false;
		mContext.sendBroadcast(new Intent(ACTION_WEATHER_ANIMATE_STOP));
	}

	@Override
    public boolean isRunning() {
        return bRunning;
    }

	/**
	 * Releases nothing; the drawables stay referenced until this object is discarded.
	 */
	@Override
	public void recycle() {
		
	}

	/**
	 * Leaves all state as it is; a new run relies on start() setting bRunning and mStartTime
	 * again, and drop positions continue the current random sequence.
	 */
	@Override
	public void reset() {
		
	}

}
