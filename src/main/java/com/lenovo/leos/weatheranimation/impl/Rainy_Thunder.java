/*
 * Draws a rain-with-thunder scene on a Canvas. Five drop images fall and fade from random points,
 * two rain-line images take turns over a background, and two lightning images flash in fixed time
 * windows. The constructor loads the resources, sets each drawable's bounds and wraps it with its
 * animation set in a WeatherAnimateDrawable. start() starts these and records mStartTime. Each
 * later draw() call compares the clock with mStartTime to choose what to show, and calls stop()
 * once more than mTotalAnimateTime (7000 ms) has passed. The constructor and the drop listeners
 * share pos_x, pos_y and the two Random instances.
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

public class Rainy_Thunder  extends Weather{
	
	private WeatherAnimateDrawable mCloudDrawable,mRainDropDrawable1,mRainDropDrawable2,mRainDropDrawable3,mRainDropDrawable4,mRainDropDrawable5;
	private WeatherAnimateDrawable mRainLine2,mRainLine1,mRainLineBg,mThundera1,mThunderc2;
	private Context mContext;
	/**
	 * Either 0 or 1. It picks which rain-line image draw() shows, and draw() flips it after more
	 * than 100 ms have passed.
	 */
	private int rain=0;
	/**
	 * Time of the last rain-line flip. A value of 0 means not yet set since start(), so the next
	 * running draw() seeds it with the current time.
	 */
	private long currentTime=0;
	
	private Drawable drop1,drop2,drop3,drop4,drop5;
	private int hwidth;
	/**
	 * Both generators have fixed seeds (screen width and the rainy_drop_y integer), so a device
	 * with the same values gets the same sequence of drop positions every time.
	 */
	private Random random_x,random_y;
	/**
	 * Scratch coordinates shared by the constructor and all five repeat listeners. Each writer
	 * sets both and uses them at once, so they hold no lasting meaning.
	 */
	private int pos_x,pos_y;
	
	
	public Rainy_Thunder(final Context context){
		mContext=context;
		mTotalAnimateTime=7000;

    	
    	// Pixel offsets from dimension resources, used below to place the rain lines and the
    	// lightning images.
    	final Integer rainy_snom_bottom_diff=context.getResources().getDimensionPixelOffset(R.dimen.rainy_snom_bottom_diff);
    	final Integer rainy_snom_left_diff1=context.getResources().getDimensionPixelOffset(R.dimen.rainy_snom_left_diff1);
    	final Integer rainy_snom_left_diff2=context.getResources().getDimensionPixelOffset(R.dimen.rainy_snom_left_diff2);
    	final Integer rainy_snom_top_diff=context.getResources().getDimensionPixelOffset(R.dimen.rainy_snom_top_diff);
    	final Integer rainy_thunder_diff1=context.getResources().getDimensionPixelOffset(R.dimen.rainy_thunder_diff1);
    	final Integer rainy_thunder_diff61=context.getResources().getDimensionPixelOffset(R.dimen.rainy_thunder_diff61);
    	final Integer rainy_thunder_diff62=context.getResources().getDimensionPixelOffset(R.dimen.rainy_thunder_diff62);

    	//rainy_drop_y
    	final Integer rainy_drop_y=context.getResources().getInteger(R.integer.rainy_drop_y);
    	
    	drop1=context.getResources().getDrawable(R.drawable.drop);
    	drop2=context.getResources().getDrawable(R.drawable.drop);
    	drop3=context.getResources().getDrawable(R.drawable.drop);
    	drop4=context.getResources().getDrawable(R.drawable.drop);
    	drop5=context.getResources().getDrawable(R.drawable.drop);
    	
    	// Screen width in pixels. It is the bound for the horizontal drop position, so it must be
    	// positive or nextInt throws.
    	hwidth=context.getResources().getDisplayMetrics().widthPixels;
    	
    	random_x=new Random(hwidth);
    	random_y=new Random(rainy_drop_y);
    	
    	
    	// nextInt(hwidth) returns 0..hwidth-1, so a drop's left edge is always on screen, but its
    	// right side can run past the edge by up to its intrinsic width. rainy_drop_y must also be
    	// positive.
    	pos_x=random_x.nextInt(hwidth);
    	pos_y=random_y.nextInt(rainy_drop_y);
    	// Bounds take the drop's intrinsic size at the random point. For example, pos 120,40 with
    	// a 10x20 image gives 120,40,130,60.
    	drop1.setBounds(pos_x,pos_y, pos_x+drop1.getIntrinsicWidth(), pos_y+drop1.getIntrinsicHeight());
    	
    	pos_x=random_x.nextInt(hwidth);
    	pos_y=random_y.nextInt(rainy_drop_y);
    	drop2.setBounds(pos_x,pos_y, pos_x+drop2.getIntrinsicWidth(), pos_y+drop2.getIntrinsicHeight());
    	
    	
    	pos_x=random_x.nextInt(hwidth);
    	pos_y=random_y.nextInt(rainy_drop_y);
    	drop3.setBounds(pos_x,pos_y, pos_x+drop3.getIntrinsicWidth(), pos_y+drop3.getIntrinsicHeight());
    	
    	pos_x=random_x.nextInt(hwidth);
    	pos_y=random_y.nextInt(rainy_drop_y);
    	drop4.setBounds(pos_x,pos_y, pos_x+drop4.getIntrinsicWidth(), pos_y+drop4.getIntrinsicHeight());
    	
    	pos_x=random_x.nextInt(hwidth);
    	pos_y=random_y.nextInt(rainy_drop_y);
    	drop5.setBounds(pos_x,pos_y, pos_x+drop5.getIntrinsicWidth(), pos_y+drop5.getIntrinsicHeight());
    	
    	//alpha anim
    	Animation an_alpha1=new AlphaAnimation(1.0f, 0.0f);
    	    	
    	// Fades drop1 from opaque to clear over 1000 ms, starting 1400 ms into each cycle, for 12
    	// repeats.
    	an_alpha1.setDuration(1000);
    	an_alpha1.setStartOffset(1400);
    	an_alpha1.setRepeatCount(12);
    	// The sizes passed here do not change the translate distances below, because the
    	// four-float TranslateAnimation constructor uses absolute pixel values.
    	an_alpha1.initialize(10, 10, 10, 10);
    	
    	//translate
    	Animation an_drop1=new TranslateAnimation(0, 30, 0, 400);
    	    	
    	an_drop1.setDuration(2400);
    	an_drop1.setRepeatCount(12);
    	an_drop1.initialize(10, 10, 10, 10);
    	
    	// On each repeat, drop1 moves to a fresh random point, so each cycle shows a new drop
    	// instead of the same one again.
    	an_drop1.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				pos_x=random_x.nextInt(hwidth);
		    	pos_y=random_y.nextInt(rainy_drop_y);
		    	drop1.setBounds(pos_x,pos_y, pos_x+drop1.getIntrinsicWidth(), pos_y+drop1.getIntrinsicHeight());
		    	
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Zero-size bounds make drop1 draw nothing after its last repeat.
				drop1.setBounds(0,0,0,0);
			}
		});
    	
    	
    	// Drop 2 runs slower and for fewer rounds than drop 1: 3200 ms cycles with 8 repeats, a
    	// 150 px fall, and its fade starting at 2200 ms.
    	Animation an_alpha2=new AlphaAnimation(1.0f, 0.0f);
    	    	
    	an_alpha2.setDuration(1000);
    	an_alpha2.setStartOffset(2200);
    	an_alpha2.setRepeatCount(8);
    	an_alpha2.initialize(10, 10, 10, 10);
    	
    	//translate
    	Animation an_drop2=new TranslateAnimation(0, 30, 0, 150);
    	    	
    	an_drop2.setDuration(3200);
    	an_drop2.setRepeatCount(8);
    	an_drop2.initialize(10, 10, 10, 10);
    	
    	an_drop2.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				pos_x=random_x.nextInt(hwidth);
		    	pos_y=random_y.nextInt(rainy_drop_y);
		    	drop2.setBounds(pos_x,pos_y, pos_x+drop2.getIntrinsicWidth(), pos_y+drop2.getIntrinsicHeight());
		    	
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				drop2.setBounds(0,0,0,0);
			}
		});
    	
    	
    	// Drop 3 uses drop 1's timing (2400 ms cycles, 12 repeats, fade at 1400 ms) but falls only
    	// 200 px.
    	Animation an_alpha3=new AlphaAnimation(1.0f, 0.0f);
    	    	
    	an_alpha3.setDuration(1000);
    	an_alpha3.setStartOffset(1400);
    	an_alpha3.setRepeatCount(12);
    	an_alpha3.initialize(10, 10, 10, 10);
    	
    	//translate
    	Animation an_drop3=new TranslateAnimation(0, 30, 0, 200);
    	    	
    	an_drop3.setDuration(2400);
    	an_drop3.setRepeatCount(12);
    	an_drop3.initialize(10, 10, 10, 10);
    	
    	an_drop3.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				pos_x=random_x.nextInt(hwidth);
		    	pos_y=random_y.nextInt(rainy_drop_y);
		    	drop3.setBounds(pos_x,pos_y, pos_x+drop3.getIntrinsicWidth(), pos_y+drop3.getIntrinsicHeight());
		    	
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				drop3.setBounds(0,0,0,0);
			}
		});
    	
    	
    	
    	// Drop 4 uses 3600 ms cycles with 8 repeats, a 240 px fall, and its fade starting at 2600
    	// ms.
    	Animation an_alpha4=new AlphaAnimation(1.0f, 0.0f);
    	    	
    	an_alpha4.setDuration(1000);
    	an_alpha4.setStartOffset(2600);
    	an_alpha4.setRepeatCount(8);
    	an_alpha4.initialize(10, 10, 10, 10);
    	
    	//translate
    	Animation an_drop4=new TranslateAnimation(0, 30, 0, 240);
    	    	
    	an_drop4.setDuration(3600);
    	an_drop4.setRepeatCount(8);
    	an_drop4.initialize(10, 10, 10, 10);
    	
    	an_drop4.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				pos_x=random_x.nextInt(hwidth);
		    	pos_y=random_y.nextInt(rainy_drop_y);
		    	drop4.setBounds(pos_x,pos_y, pos_x+drop4.getIntrinsicWidth(), pos_y+drop4.getIntrinsicHeight());
		    	
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				drop4.setBounds(0,0,0,0);
			}
		});
    	
    	// Drop 5 is the slowest: 4800 ms cycles with 6 repeats, a 360 px fall, and its fade
    	// starting at 3800 ms.
    	Animation an_alpha5=new AlphaAnimation(1.0f, 0.0f);
    	    	
    	an_alpha5.setDuration(1000);
    	an_alpha5.setStartOffset(3800);
    	an_alpha5.setRepeatCount(6);
    	an_alpha5.initialize(10, 10, 10, 10);
    	
    	//translate
    	Animation an_drop5=new TranslateAnimation(0, 30, 0, 360);
    	    	
    	an_drop5.setDuration(4800);
    	an_drop5.setRepeatCount(6);
    	an_drop5.initialize(10, 10, 10, 10);
    	
    	an_drop5.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				pos_x=random_x.nextInt(hwidth);
		    	pos_y=random_y.nextInt(rainy_drop_y);
		    	drop5.setBounds(pos_x,pos_y, pos_x+drop5.getIntrinsicWidth(), pos_y+drop5.getIntrinsicHeight());
		    	
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				drop5.setBounds(0,0,0,0);
			}
		});
    	
    	// Each set pairs a drop's movement with its fade so the two run together. The true
    	// argument makes the child animations share the set's interpolator.
    	AnimationSet anset1=new AnimationSet(true);
    	anset1.addAnimation(an_drop1);
    	anset1.addAnimation(an_alpha1);
    	
    	AnimationSet anset2=new AnimationSet(true);
    	anset2.addAnimation(an_drop2);
    	anset2.addAnimation(an_alpha2);
    	
    	AnimationSet anset3=new AnimationSet(true);
    	anset3.addAnimation(an_drop3);
    	anset3.addAnimation(an_alpha3);
    	
    	AnimationSet anset4=new AnimationSet(true);
    	anset4.addAnimation(an_drop4);
    	anset4.addAnimation(an_alpha4);
    	
    	AnimationSet anset5=new AnimationSet(true);
    	anset5.addAnimation(an_drop5);
    	anset5.addAnimation(an_alpha5);
    	
        mRainDropDrawable1=new WeatherAnimateDrawable(drop1,anset1);
        mRainDropDrawable2=new WeatherAnimateDrawable(drop2,anset2);
        mRainDropDrawable3=new WeatherAnimateDrawable(drop3,anset3);
        mRainDropDrawable4=new WeatherAnimateDrawable(drop4,anset4);
        mRainDropDrawable5=new WeatherAnimateDrawable(drop5,anset5);
        
        
        // Rain lines fade in over the first 2000 ms. fillAfter keeps them opaque after that, and
        // they fade out from 5000 to 7000 ms, ending at mTotalAnimateTime.
        AnimationSet anset_rainline=new AnimationSet(true);
        
    	Animation an_rainline_in=new AlphaAnimation(0.0f, 1.0f);
    	    	
    	an_rainline_in.setDuration(2000);
    	an_rainline_in.setFillAfter(true);
    	an_rainline_in.initialize(10, 10, 10, 10);
    	
    	Animation an_rainline_out=new AlphaAnimation(1.0f, 0.0f);
    	    	
    	an_rainline_out.setDuration(2000);
    	an_rainline_out.initialize(10, 10, 10, 10);
    	an_rainline_out.setStartOffset(5000);
    	
    	anset_rainline.addAnimation(an_rainline_in);
    	anset_rainline.addAnimation(an_rainline_out);
       
        
        final Integer thunder_diff=context.getResources().getDimensionPixelOffset(R.dimen.thunder_diff);
        
        Drawable rainline1 =context.getResources().getDrawable(R.drawable.rainline1);
        // The rain line reaches from the top offset to the bottom offset, at its intrinsic width.
        rainline1.setBounds(rainy_snom_left_diff1, rainy_snom_top_diff,
        		rainy_snom_left_diff1+rainline1.getIntrinsicWidth(), rainy_snom_bottom_diff);
        // This set object is handed to all three rain-line wrappers, so they fade in and out
        // together.
        mRainLine1=new WeatherAnimateDrawable(rainline1,anset_rainline);
        
        Drawable rainline2 =context.getResources().getDrawable(R.drawable.rainline2);
        rainline2.setBounds(rainy_snom_left_diff2, rainy_snom_top_diff,
        		rainy_snom_left_diff2+rainline2.getIntrinsicWidth(), rainy_snom_bottom_diff);
        mRainLine2=new WeatherAnimateDrawable(rainline2,anset_rainline);
        
        Drawable rainline_bg =context.getResources().getDrawable(R.drawable.rainline_bg);
        rainline_bg.setBounds(rainy_snom_left_diff1, rainy_snom_top_diff,
        		rainy_snom_left_diff1+rainline_bg.getIntrinsicWidth(), rainy_snom_bottom_diff);
        mRainLineBg=new WeatherAnimateDrawable(rainline_bg,anset_rainline);
        
        
        //Thunder
        
        Drawable t1 =context.getResources().getDrawable(R.drawable.thunder_01);
        // The lightning image's height is cut by thunder_diff from its intrinsic height.
        t1.setBounds(rainy_thunder_diff1, rainy_snom_top_diff,
        		rainy_thunder_diff1+t1.getIntrinsicWidth(), rainy_snom_top_diff+t1.getIntrinsicHeight()-thunder_diff);
        // With no animation, this image always draws as is. Whether it shows depends only on the
        // time windows in drawThunder.
        mThundera1=new WeatherAnimateDrawable(t1,null);
        
        Drawable t6 =context.getResources().getDrawable(R.drawable.thunder_06);
        t6.setBounds(rainy_thunder_diff61, rainy_thunder_diff62,
        		rainy_thunder_diff61+t6.getIntrinsicWidth(), rainy_thunder_diff62+t6.getIntrinsicHeight()
        		);
        mThunderc2=new WeatherAnimateDrawable(t6,null);
        
        

    	
	}
	@Override
	public void draw(Canvas cv) {
		
		// Drops are drawn on every call, even when not running. After their last repeat their end
		// listeners have set zero-size bounds.
		mRainDropDrawable1.draw(cv);
		mRainDropDrawable2.draw(cv);
		mRainDropDrawable3.draw(cv);
		mRainDropDrawable4.draw(cv);
		mRainDropDrawable5.draw(cv);
		
		
		long time=System.currentTimeMillis();
		// Rain lines and lightning draw only while running and before 6800 ms (total minus 200).
		// The window uses a second clock reading, not time.
		if(bRunning&&((System.currentTimeMillis()-mStartTime) < (mTotalAnimateTime-200))){
		
			mRainLineBg.draw(cv);
			if(currentTime==0){
				currentTime=time;
			}
			// alternate between the two rain line images every 100 ms
			if((time-currentTime)>100){
		    	// Flips 0 to 1 and back, so the two rain-line images take turns about every 100 ms
		    	// at the frame rate.
		    	rain=(rain+1)%2;
		    	currentTime=time;
		    }
			if(rain>0){
				mRainLine2.draw(cv);
			} else {
				mRainLine1.draw(cv);
			}
			
			drawThunder(cv);
		}
		// Once past 7000 ms, stop() is called. Between 6800 and 7000 ms only the drops are drawn.
		if(bRunning && time-mStartTime>mTotalAnimateTime){
			stop();
		}
	}
    
		 
	// shows the lightning images only within fixed time windows after start
	public void drawThunder(Canvas cv){
		// Milliseconds since start(). The windows have open ends. For example, 2500 draws
		// mThundera1, 2020 draws nothing, and 3360 draws mThunderc2.
		long diff=System.currentTimeMillis()-mStartTime;
		// Time 2000 to 2050 ms is a gap where no lightning is drawn, before the first flash at
		// 2100 ms.
		if((diff>2000) && (diff<2050)) {
			//Do nothing
		} else if((diff>2100) && (diff<2150)){
			mThundera1.draw(cv);
		} else if((diff>2350) && (diff<2750)){
			mThundera1.draw(cv);
		} else if((diff>3350) && (diff<3370)){
			mThunderc2.draw(cv);
		} else if((diff>4000) && (diff<4050)){
			mThunderc2.draw(cv);
		} else if((diff>4150) && (diff<4350)){
			mThunderc2.draw(cv);
		}
		
	}

	@Override
	public void start() {
		// The drawables start first. mStartTime is set last and is then the reference for every
		// time check in draw() and drawThunder().
		mRainDropDrawable1.start();
		mRainDropDrawable2.start();
		mRainDropDrawable3.start();
		mRainDropDrawable4.start();
		mRainDropDrawable5.start();
		mRainLineBg.start();
		mRainLine1.start();
		mRainLine2.start();
		bRunning=true;
		mStartTime=System.currentTimeMillis();
		// Clearing this makes the rain-line flip timing restart from the first draw after this
		// start.
		currentTime=0;
	}
	@Override
	public void stop() {
		bRunning=false;
		// With bRunning false, draw() shows only the drops. It skips the time-based branches and
		// the stop check.
		mStartTime=0;
		// Tells receivers the animation has ended. This broadcast is sent on each stop() call,
		// including the one made by draw().
		mContext.sendBroadcast(new Intent(ACTION_WEATHER_ANIMATE_STOP));
	}
	@Override
	public boolean isRunning() {
		return bRunning;
	}
	@Override
	public void recycle() {
		
	}
	
	@Override
	public void reset() {
		
	}
}
