/*
 * Animates a 7 s ice-rain scene with five kinds of layer: a cloud that slides and fades, three
 * hail drops that fall diagonally and jump to new random spots on each repeat, rain streaks that
 * flicker between two images over a background, and a cloud bottom that fades in and out. The
 * constructor builds every layer. start() starts all eight animated drawables and records the
 * time. draw() paints them in a fixed order while running, stops the rain 200 ms before the end,
 * and after 7 s calls stop(), which clears the running flag and broadcasts the stop action.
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

public class IceRain extends Weather {
	
	
	private Context mContext;
	private WeatherAnimateDrawable mCloudDrawable;
	private WeatherAnimateDrawable mSnowBg;
	private WeatherAnimateDrawable mBottom;
	private WeatherAnimateDrawable mCloudyDrawable;
	private Random random_x;
	private Random random_y;
	
	private Drawable bailDrop1;
	private WeatherAnimateDrawable mBailDrop1;
	private Drawable bailDrop2;
	private WeatherAnimateDrawable mBailDrop2;
	private Drawable bailDrop3;
	private WeatherAnimateDrawable mBailDrop3;
	private int pos_x;
	private int pos_y;
	private Random random_animate;
	/**
	 * Selects the rain-line image that draw() shows: 0 for mRainLine1, 1 for mRainLine2.
	 */
	private int rain = 0;
	/**
	 * Time of the last rain-line flip, where 0 means no flip has been timed yet. start() clears
	 * neither this nor rain, so a restart carries over the previous phase, and its first frame
	 * flips at once because the gap already exceeds 100 ms.
	 */
	private long currentTime = 0;
	private WeatherAnimateDrawable mRainLine1;
	private WeatherAnimateDrawable mRainLine2;
    private WeatherAnimateDrawable mRainLineBg;

	public IceRain(Context ctxt){
		mContext = ctxt;
        mTotalAnimateTime = 7 * 1000;
        
        Integer snow_bottom_diff = ctxt.getResources().getDimensionPixelOffset(R.dimen.snow_bottom_diff);
        Integer rainline_diff = ctxt.getResources().getDimensionPixelOffset(R.dimen.rainline_diff);
        
        
        //Gray cloud bottom
        Drawable bottom = ctxt.getResources().getDrawable(R.drawable.snow_bottom);
        // The bottom is shifted down by snow_bottom_diff pixels and keeps its intrinsic height.
        bottom.setBounds(0, snow_bottom_diff,  bottom.getIntrinsicWidth(),  bottom.getIntrinsicHeight() + snow_bottom_diff);
             
        // Fades only, with no movement: opaque from 2 s to 5 s, and transparent again at 7 s.
        AnimationSet anset_top=new AnimationSet(true);        
        Animation an_top_in = new AlphaAnimation(0f, 1f);
        an_top_in.setDuration(2000);
        an_top_in.initialize(10, 10, 10, 10); 
        
        Animation an_top_out = new AlphaAnimation(1f, 0f);
        an_top_out.setDuration(2000);
        an_top_out.initialize(10, 10, 10, 10);
        an_top_out.setStartOffset(5000);
        
        anset_top.addAnimation(an_top_in);
        anset_top.addAnimation(an_top_out);
               
        mBottom = new WeatherAnimateDrawable(bottom, anset_top, false);
        
        AnimationSet anset_cloud=new AnimationSet(true);
        //Animation for the cloud
        Animation mCloudyAnim = new TranslateAnimation(0, -100, 0, 0);
        mCloudyAnim.setDuration(8000); 
        mCloudyAnim.initialize(10, 10, 10, 10); 
        
        Animation an_cloud_in = new AlphaAnimation(0f, 1f);
        an_cloud_in.setDuration(2000);
        an_cloud_in.initialize(10, 10, 10, 10); 
        
        Animation an_cloud_out = new AlphaAnimation(1f, 0f);
        an_cloud_out.setDuration(2000);
        an_cloud_out.initialize(10, 10, 10, 10); 
        an_cloud_out.setStartOffset(5000);
        
        anset_cloud.addAnimation(an_cloud_in);
        anset_cloud.addAnimation(an_cloud_out);
        anset_cloud.addAnimation(mCloudyAnim);
                    
        Drawable dr = ctxt.getResources().getDrawable(R.drawable.night_longer_cloud);
        dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
        mCloudyDrawable = new WeatherAnimateDrawable(dr, anset_cloud, false);
            

        // Fixed seeds make the sequence of hail positions identical for every new IceRain. The
        // repeat listeners keep drawing from these same two generators.
        random_x = new Random(680L);
    	random_y = new Random(100L);
    	
    	    	
    	//ADD 3 RAIN LINE BG
    	AnimationSet anset_rainline=new AnimationSet(true);      
    	//Animate to show spot but dont move
        Animation an_rainline_in = new AlphaAnimation(0f, 1f);
        an_rainline_in.setDuration(2000);
        // fillAfter keeps the fade-in's final opacity after it ends. The fade-out then runs from 6
        // s to 8 s, but draw() stops painting rain lines at 6.8 s.
        an_rainline_in.setFillAfter(true);
        an_rainline_in.initialize(10, 10, 10, 10); 
        
        Animation an_rainline_out = new AlphaAnimation(1f, 0f);
        an_rainline_out.setDuration(2000);
        an_rainline_out.initialize(10, 10, 10, 10);
        an_rainline_out.setStartOffset(6000);
        
        anset_rainline.addAnimation(an_rainline_in);
        anset_rainline.addAnimation(an_rainline_out);
                    
        Drawable rainline = ctxt.getResources().getDrawable(R.drawable.rainline1);
        // Shifted 300 px left and shortened by rainline_diff, so the box spans x=-300 to intrinsic
        // width minus 300.
        rainline.setBounds(-300, 0, (rainline.getIntrinsicWidth() - 300), (rainline.getIntrinsicHeight() - rainline_diff));
        mRainLine1 = new WeatherAnimateDrawable(rainline, anset_rainline, false);
        
        Drawable rainline1 = ctxt.getResources().getDrawable(R.drawable.rainline2);
        rainline1.setBounds(-300, 0, (rainline1.getIntrinsicWidth() - 300), (rainline1.getIntrinsicHeight() - rainline_diff));
        // All three rain-line layers share the one anset_rainline object.
        mRainLine2 = new WeatherAnimateDrawable(rainline1, anset_rainline, false);
        
        Drawable rainlineBg = ctxt.getResources().getDrawable(R.drawable.rainline_bg);
        rainlineBg.setBounds(-300, 0, (rainlineBg.getIntrinsicWidth() - 300), (rainlineBg.getIntrinsicHeight() - rainline_diff));
        mRainLineBg = new WeatherAnimateDrawable(rainlineBg, anset_rainline, false);

                
        //Add three weather animate drawable
        bailDrop1 = ctxt.getResources().getDrawable(R.drawable.bail);
        bailDrop2 = ctxt.getResources().getDrawable(R.drawable.bail);
        bailDrop3 = ctxt.getResources().getDrawable(R.drawable.bail);
        // x falls in 0..479 and y in 0..99. pos_x and pos_y are reused as scratch for each drop
        // and again inside the repeat listeners.
        pos_x = random_x.nextInt(480);
    	pos_y = random_y.nextInt(100);
    	bailDrop1.setBounds(pos_x, pos_y, (pos_x + bailDrop1.getIntrinsicWidth()), (pos_y + bailDrop1.getIntrinsicHeight()));
    	pos_x = random_x.nextInt(480);
    	pos_y = random_y.nextInt(100);
    	bailDrop2.setBounds(pos_x, pos_y, (pos_x + bailDrop2.getIntrinsicWidth()), (pos_y + bailDrop2.getIntrinsicHeight()));
    	pos_x = random_x.nextInt(480);
    	pos_y = random_y.nextInt(100);
    	bailDrop3.setBounds(pos_x, pos_y, (pos_x + bailDrop3.getIntrinsicWidth()), (pos_y + bailDrop3.getIntrinsicHeight()));
    	
    	// Each pass slides the drop 30 px right and 180 px down in 2.4 s. Two repeats give three
    	// passes, 7.2 s in total.
    	Animation an_baildrop1 = new TranslateAnimation(0, 30, 0, 180);
        an_baildrop1.setDuration(2400);
    	an_baildrop1.setRepeatCount(2);
    	an_baildrop1.initialize(10, 10, 10, 10); 
    	// At every repeat the listener moves the drop to a fresh random spot, so each pass starts
    	// somewhere new. At the end it shrinks the bounds to an empty 0x0 box so the drop no
    	// longer shows.
    	an_baildrop1.setAnimationListener(new WeatherAnimationListener(bailDrop1){
			@Override
    		public void onAnimationEnd(Animation animation) {
    			Drawable dr = getDrawable();
    			dr.setBounds(0, 0, 0, 0);
    		}
    	
    		@Override
			public void onAnimationRepeat(Animation animation) {
    			pos_x = random_x.nextInt(480);
    			pos_y = random_y.nextInt(100);
    			Drawable dr = getDrawable();
    			dr.setBounds(pos_x, pos_y, (pos_x + bailDrop1.getIntrinsicWidth()), (pos_y + bailDrop1.getIntrinsicHeight()));
    		
    		}
    	});
        mBailDrop1 = new WeatherAnimateDrawable(bailDrop1, an_baildrop1);
    	
    	// The fastest drop falls 150 px in 1.2 s. Three repeats make four passes, 4.8 s in total,
    	// after which the end handler empties its bounds while the scene is still running.
    	Animation an_baildrop2 = new TranslateAnimation(0, 30, 0, 150);
    	an_baildrop2.setDuration(1200);
    	an_baildrop2.setRepeatCount(3);
    	an_baildrop2.initialize(10, 10, 10, 10); 
    	an_baildrop2.setAnimationListener(new WeatherAnimationListener(bailDrop2){
			@Override
    		public void onAnimationEnd(Animation animation) {
    			Drawable dr = getDrawable();
    			dr.setBounds(0, 0, 0, 0);
    		}
    	
    		@Override
			public void onAnimationRepeat(Animation animation) {
    			pos_x = random_x.nextInt(480);
    			pos_y = random_y.nextInt(100);
    			Drawable dr = getDrawable();
    			dr.setBounds(pos_x, pos_y, (pos_x + bailDrop2.getIntrinsicWidth()), (pos_y + bailDrop2.getIntrinsicHeight()));
    		
    		}
    	});
        
        mBailDrop2 = new WeatherAnimateDrawable(bailDrop2, an_baildrop2);
    	
    	// Runs 1.8 s per pass over four passes, 7.2 s in total, the same length as the first drop
    	// but with one more repeat.
    	Animation an_baildrop3 = new TranslateAnimation(0, 30, 0, 180);
    	an_baildrop3.setDuration(1800);
    	an_baildrop3.setRepeatCount(3);
    	an_baildrop3.initialize(10, 10, 10, 10); 
    	an_baildrop3.setAnimationListener( new WeatherAnimationListener(bailDrop3){
			@Override
    		public void onAnimationEnd(Animation animation) {
    			Drawable dr = getDrawable();
    			dr.setBounds(0, 0, 0, 0);
    		}
    	
    		@Override
			public void onAnimationRepeat(Animation animation) {
    			pos_x = random_x.nextInt(480);
    			pos_y = random_y.nextInt(100);
    			Drawable dr = getDrawable();
    			dr.setBounds(pos_x, pos_y, (pos_x + (bailDrop3.getIntrinsicWidth())), (pos_y + bailDrop3.getIntrinsicHeight()));
     		
    		}
    	});
    	
        mBailDrop3 = new WeatherAnimateDrawable(bailDrop3, an_baildrop3);

   

	}
	
	 /**
	  * Holds the drawable whose bounds the hooks change. The three drops subclass it with their
	  * own end and repeat handlers.
	  */
	 private class WeatherAnimationListener implements Animation.AnimationListener {
	    	Drawable mDrawable;
	    	public WeatherAnimationListener(Drawable dr){
	    		mDrawable = dr;
	    	}
	    	public Drawable getDrawable(){ return mDrawable; }
			@Override
			public void onAnimationEnd(Animation animation) {}
		
			@Override
			public void onAnimationRepeat(Animation animation) {
				// The base repeat handler picks x in 0..1079 and y in -199..0 and uses a fixed
				// 20x20 box. Its locals shadow the outer pos_x and pos_y, but the random
				// generators are shared.
				int pos_x = random_x.nextInt(1080);
	        	int pos_y = random_y.nextInt(200) * (-1);
	        	
	        	Drawable dr = getDrawable();
	        	dr.setBounds(pos_x, pos_y, (pos_x + 20), (pos_y + 20));
			}

			@Override
			public void onAnimationStart(Animation animation) { }		
	 }
	
	@Override
    public void draw(Canvas cv) {
		if(bRunning){
				// Painted back to front: drops, cloud, rain background and one rain line. The
				// bottom layer is painted last, so it sits on top.
				mBailDrop1.draw(cv);    
		        mBailDrop2.draw(cv);
		        
		        mBailDrop3.draw(cv);
		        mCloudyDrawable.draw(cv);
		        
		        // Rain shows only during the first 6800 ms, that is 7000 minus 200.
		        if((System.currentTimeMillis() - mStartTime) < (mTotalAnimateTime - 200)){
		        	//Now lets start rain
		        	
		        	mRainLineBg.draw(cv);
		        	
		        	//Keep changing the line index
		        	long time = System.currentTimeMillis();
		        	if(currentTime == 0){
		        		currentTime = time;
		        	}
		        	// Flips once more than 100 ms of wall time have passed since the last flip.
		        	// For example, with frames at 60 ms and 130 ms after a flip, only the 130 ms
		        	// frame flips, and the next flip waits for a frame more than 100 ms after
		        	// that.
		        	if((time - currentTime) > 100){
		        		// Alternates 0, 1, 0, 1, so the two line images take turns and the streaks
		        		// flicker.
		        		rain = (rain + 1) % 2;
		        		currentTime = time;
		        	}
		        	
		        	if(rain > 0)
		        		mRainLine2.draw(cv);
		        	else 
		        		mRainLine1.draw(cv);
		        }
		        mBottom.draw(cv);
		}
        // Checked only while running: stop() clears bRunning, so the stop broadcast is sent once.
        if(bRunning && (System.currentTimeMillis() - mStartTime) > mTotalAnimateTime){
        	stop();
        }
    }
	
	    @Override
        public void start() {
			mBailDrop1.start();       
	        mBailDrop2.start();		   
	        mBailDrop3.start();
	        mCloudyDrawable.start();
	        mRainLineBg.start();	 
	        mRainLine1.start();
	        mRainLine2.start();
	        mBottom.start();
			bRunning = true;
            // Stamped after all layers have started; it is the base for both the 6800 ms rain
            // cut-off and the 7000 ms stop.
            mStartTime = System.currentTimeMillis();

	    }
        
		@Override
	    public void stop() {
			// Once bRunning is false, draw() paints nothing; the broadcast is sent on every call.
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
				// Rewinds only the cloud's animation; the other layers' animations are left as
				// they are.
				mCloudyDrawable.getAnimation().reset();
			}


}
