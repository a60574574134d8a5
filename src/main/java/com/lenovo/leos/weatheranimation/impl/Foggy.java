/*
 * Shows two fog layers that fade in over 2 s, drift left, and fade out over the last 2 s of a 7 s
 * run. The constructor builds both layers. start() starts them and records the start time. draw()
 * paints them while running, and once 7 s have passed it calls stop(), which clears the running
 * flag and broadcasts the stop action.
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

public class Foggy extends Weather {
	
	private Context mContext;
	
	private WeatherAnimateDrawable mBg1;
	private WeatherAnimateDrawable mBg2;
	

	public Foggy(Context ctxt){
		mContext = ctxt;
        mTotalAnimateTime = 7 * 1000;
        
        Integer fog_diff = ctxt.getResources().getDimensionPixelOffset(R.dimen.fog_diff);
        Integer fog_top_diff = ctxt.getResources().getDimensionPixelOffset(R.dimen.fog_top_diff);
        Integer fog_bottom_diff = ctxt.getResources().getDimensionPixelOffset(R.dimen.fog_bottom_diff);
        
        
        AnimationSet anset_fog2=new AnimationSet(true);        
        Animation an_fog2_in = new AlphaAnimation(0f, 1f);
        an_fog2_in.setDuration(2000);
        an_fog2_in.initialize(10, 10, 10, 10); 
        
        // Slides 100 px left over the full 7 s; the second layer covers 200 px in the same time,
        // so it moves twice as fast and the two drift apart.
        Animation an_fog2_tran = new TranslateAnimation(0, -100, 0, 0);
        an_fog2_tran.initialize(10, 10, 10, 10); 
        an_fog2_tran.setDuration(7000);
        
        Animation an_fog2_out = new AlphaAnimation(1f, 0f);
        an_fog2_out.setDuration(2000);
        // The fade-out waits 5 s and then runs for 2 s, ending exactly at the 7000 ms limit.
        an_fog2_out.setStartOffset(5000);
        an_fog2_out.initialize(10, 10, 10, 10); 
        
        anset_fog2.addAnimation(an_fog2_in);
        anset_fog2.addAnimation(an_fog2_tran);
        anset_fog2.addAnimation(an_fog2_out); 
        
        Drawable bg1 = ctxt.getResources().getDrawable(R.drawable.fog2);
        // The bottom edge is the absolute fog_bottom_diff, not added to the intrinsic height, so
        // the box is fog_bottom_diff minus fog_top_diff pixels tall.
        bg1.setBounds(0,fog_top_diff, bg1.getIntrinsicWidth(),  fog_bottom_diff);
        mBg1 = new WeatherAnimateDrawable(bg1, anset_fog2, false);
        
        AnimationSet anset_fog3=new AnimationSet(true);   
        Animation an_fog3_in = new AlphaAnimation(0f, 1f);
        an_fog3_in.setDuration(2000);
        an_fog3_in.initialize(10, 10, 10, 10); 
        
        Animation an_fog3_tran = new TranslateAnimation(0, -200, 0, 0);
        an_fog3_tran.initialize(10, 10, 10, 10); 
        an_fog3_tran.setDuration(7000);
        
        
        Animation an_fog3_out = new AlphaAnimation(1f, 0f);
        an_fog3_out.setDuration(2000);
        an_fog3_out.setStartOffset(5000);
        an_fog3_out.initialize(10, 10, 10, 10); 
        anset_fog3.addAnimation(an_fog3_in);
        anset_fog3.addAnimation(an_fog3_tran);
        anset_fog3.addAnimation(an_fog3_out);
        
        Drawable bg2 = ctxt.getResources().getDrawable(R.drawable.fog3);
    	bg2.setBounds(0,fog_top_diff, bg2.getIntrinsicWidth(), fog_bottom_diff);
    	mBg2 = new WeatherAnimateDrawable(bg2, anset_fog3, false);
    	
	}
	
	@Override
    public void draw(Canvas cv) {
		if(bRunning){
			// mBg2 is painted after mBg1, so it lies on top.
			mBg1.draw(cv);
			mBg2.draw(cv);
		}
		
		// Checked only while running: stop() clears bRunning, so the stop broadcast is sent once.
		if(bRunning && (System.currentTimeMillis() - mStartTime) > mTotalAnimateTime){
        	stop();
        }
    }
	
	    @Override
        public void start() {
		    	// Each call resets the 7 s window to start from the moment start() runs.
		    	mBg1.start();
		    	mBg2.start();
			bRunning = true;
            mStartTime = System.currentTimeMillis();

	    }
        
		@Override
        public void stop() {
			// After this, draw() paints nothing until start() is called again; the broadcast goes
			// out on every call.
			bRunning = false;
			mStartTime = 0;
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
