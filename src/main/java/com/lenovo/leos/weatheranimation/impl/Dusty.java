/*
 * Plays a seven-second dust storm built from four animated layers: two dust images share one
 * fade-and-slide set, and two sand images each slide sideways while bobbing vertically. The
 * constructor builds every drawable and animation once. start() launches all four layers and
 * records the start time. draw() paints them while running, and once seven seconds have passed it
 * calls stop(), which clears the running flag and broadcasts the stop action.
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

public class Dusty extends Weather {
	
	private Context mContext;
	
	private WeatherAnimateDrawable mBg;
	private WeatherAnimateDrawable mBg1;
	private WeatherAnimateDrawable mBg2;
	private WeatherAnimateDrawable mBg3;
	private WeatherAnimateDrawable mCloudyDrawable;
	private int pos_x;
	private int pos_y;
	private Random random_x;
	private Random random_y;
	
	Drawable star1;
	Drawable star2;

	public Dusty(Context ctxt){
		mContext = ctxt;
        // Run length in milliseconds: draw() compares it with System.currentTimeMillis() minus
        // mStartTime, so 7000 ends the scene about 7 s after start().
        mTotalAnimateTime = 7 * 1000;
        Integer dusty_top_diff = ctxt.getResources().getDimensionPixelOffset(R.dimen.dusty_top_diff);
        Integer dusty_bottom_diff = ctxt.getResources().getDimensionPixelOffset(R.dimen.dusty_bottom_diff);
        Integer dusty_scrl_diff = ctxt.getResources().getDimensionPixelOffset(R.dimen.dusty_scrl_diff);

        Integer widget_cell_height = ctxt.getResources().getDimensionPixelOffset(R.dimen.widget_cell_height);
        // Passing true makes the children share the set's interpolator. Together the children fade
        // the layer in over 0–2 s, hold it, and fade it out over 5–7 s, while it slides right by
        // dusty_scrl_diff pixels across the full 7 s.
        AnimationSet anset_dust1=new AnimationSet(true);
        //Animation to move whole dust at one go
        Animation an_dust1_tran = new TranslateAnimation(0,dusty_scrl_diff, 0, 0);
        an_dust1_tran.setDuration(7000);
        // The translation is given in absolute pixels, so the sizes passed to initialize do not
        // change how far it moves.
        an_dust1_tran.initialize(10, 10, 10, 10); 
        //Fade in
        Animation an_dust1_in = new AlphaAnimation(0f, 1f);
        an_dust1_in.setDuration(2000);
        an_dust1_in.initialize(10, 10, 10, 10); 
        //Fade out after 5 seconds
        Animation an_dust1_out = new AlphaAnimation(1f, 0f);
        an_dust1_out.setDuration(2000);
        an_dust1_out.initialize(10, 10, 10, 10); 
        an_dust1_out.setStartOffset(5000);
        anset_dust1.addAnimation(an_dust1_in);
        anset_dust1.addAnimation(an_dust1_out);
        anset_dust1.addAnimation(an_dust1_tran);
        
        Drawable bg = ctxt.getResources().getDrawable(R.drawable.dust);
    	// The bounds stretch the image vertically, with the top at dusty_top_diff and the bottom
    	// at intrinsic height plus dusty_bottom_diff. For example, height 100, top 10 and bottom
    	// 20 give a box from y=10 to y=120, 110 pixels tall.
    	bg.setBounds(0,dusty_top_diff, bg.getIntrinsicWidth(), bg.getIntrinsicHeight() + dusty_bottom_diff);
    	mBg = new WeatherAnimateDrawable(bg, anset_dust1);
        
        Animation an_dust2 = new TranslateAnimation(0,dusty_scrl_diff, 0, 0);
        an_dust2.setDuration(5000);
	    an_dust2.setRepeatCount(Animation.INFINITE); //Animates infinitely
        an_dust2.initialize(10, 10, 10, 10);
        Drawable bg1 = ctxt.getResources().getDrawable(R.drawable.dust2);
        bg1.setBounds(0,dusty_top_diff, bg1.getIntrinsicWidth(), bg1.getIntrinsicHeight() + dusty_bottom_diff);
        // mBg1 is given the same AnimationSet object as mBg, so both dust layers are driven by one
        // set of fade and slide timings.
        mBg1 = new WeatherAnimateDrawable(bg1, anset_dust1);
        
        AnimationSet anset_dust3=new AnimationSet(true);  
        // Runs from dusty_scrl_diff back to 0, the opposite direction to the dust layers.
        Animation an_dust3_tran = new TranslateAnimation(dusty_scrl_diff, 0,  0, 0);
        an_dust3_tran.setDuration(7000);
        an_dust3_tran.initialize(10, 10, 10, 10); 
        Animation an_dust3_in = new AlphaAnimation(0f, 1f);
        an_dust3_in.setDuration(2000);
        an_dust3_in.initialize(10, 10, 10, 10); 
        Animation an_dust3_out = new AlphaAnimation(1f, 0f);
        an_dust3_out.setDuration(2000);
        an_dust3_out.initialize(10, 10, 10, 10); 
        an_dust3_out.setStartOffset(5000);
        // Bobs 10 px upward. With 3 repeats in REVERSE mode it plays four 2 s passes (up, back,
        // up, back) lasting 8 s, so the last pass is still under way when the 7 s timer stops
        // drawing.
        Animation an_dust3_flow = new TranslateAnimation(0,0, 0, -10);
        an_dust3_flow.setDuration(2000);
        an_dust3_flow.initialize(10, 10, 10, 10);
        an_dust3_flow.setRepeatCount(3);	//Moves 3 time up and down to show shifting sand
        an_dust3_flow.setRepeatMode(Animation.REVERSE);
        anset_dust3.addAnimation(an_dust3_in);
        anset_dust3.addAnimation(an_dust3_out);
        anset_dust3.addAnimation(an_dust3_tran);
        anset_dust3.addAnimation(an_dust3_flow);
        
        Drawable bg2 = ctxt.getResources().getDrawable(R.drawable.sand);
    	bg2.setBounds(0,dusty_top_diff, bg2.getIntrinsicWidth(), bg2.getIntrinsicHeight() + dusty_bottom_diff);
    	mBg2 = new WeatherAnimateDrawable(bg2, anset_dust3);
    	
    	AnimationSet anset_dust4=new AnimationSet(true);
        Animation an_dust4_tran = new TranslateAnimation(0,dusty_scrl_diff, 0, 0);
        an_dust4_tran.setDuration(7000);
        an_dust4_tran.initialize(10, 10, 10, 10); 
        Animation an_dust4_in = new AlphaAnimation(0f, 1f);
        an_dust4_in.setDuration(2000);
        an_dust4_in.initialize(10, 10, 10, 10); 
        Animation an_dust4_out = new AlphaAnimation(1f, 0f);
        an_dust4_out.setDuration(2000);
        an_dust4_out.initialize(10, 10, 10, 10); 
        an_dust4_out.setStartOffset(5000);
        // Same pattern as the first sand layer, but it bobs 20 px downward and slides in the same
        // direction as the dust.
        Animation an_dust4_flow = new TranslateAnimation(0,0, 0, 20);
        an_dust4_flow.setDuration(2000);
        an_dust4_flow.initialize(10, 10, 10, 10);
        an_dust4_flow.setRepeatCount(3);	//Moves 3 time up and down to show shifting sand
        an_dust4_flow.setRepeatMode(Animation.REVERSE);
        anset_dust4.addAnimation(an_dust4_in);
        anset_dust4.addAnimation(an_dust4_out);
        anset_dust4.addAnimation(an_dust4_tran);
        anset_dust4.addAnimation(an_dust4_flow);
        
        //Second sand layer, bounded to half the cell height
        Drawable bg3 = ctxt.getResources().getDrawable(R.drawable.sand);
    	// Unlike the other layers, the bottom edge here is an absolute half of widget_cell_height,
    	// not intrinsic height plus an offset.
    	bg3.setBounds(0,dusty_top_diff, bg2.getIntrinsicWidth(), (widget_cell_height/2));
    	mBg3 = new WeatherAnimateDrawable(bg3, anset_dust4);    	   
       
	}
	
	@Override
    public void draw(Canvas cv) {
		if(bRunning){
			// Painted in this order, so each later layer covers the earlier ones.
			mBg.draw(cv);
			mBg1.draw(cv);
			mBg2.draw(cv);
			mBg3.draw(cv);	
		}
		
		// Checked only while running: stop() clears bRunning, so the stop broadcast is sent once.
		if(bRunning && System.currentTimeMillis() - mStartTime > mTotalAnimateTime){
        	stop();
        }
    }
	
	    @Override
        public void start() {
		    // Layers are started before bRunning is set and the clock is stamped, so calling
		    // start() again restarts the 7 s window from that moment.
		    mBg.start();
	    	mBg1.start();
	    	mBg2.start();
	    	mBg3.start();
			bRunning = true;
            mStartTime = System.currentTimeMillis();

	    }
        
		@Override
	    public void stop() {
			// Once bRunning is false, draw() paints nothing and stops checking the timer. Each
			// call sends one broadcast, so an outside call after the timer has fired sends a
			// second one.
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
