/*
 * Renders a light-rain scene on a Canvas: three drop drawables slide down and to the right under
 * translate animations and jump to new pseudo-random spots on each repeat, while a rain-line layer
 * fades in and out and flickers between two images. start() starts every animated drawable, sets
 * bRunning and records mStartTime, which the time checks in draw() rely on. draw() is called per
 * frame and draws the drops, then the line layers while inside the time window. Once
 * mTotalAnimateTime has passed, draw() calls stop(), which clears bRunning and broadcasts the stop
 * action. The two Random generators and pos_x/pos_y are shared by the constructor and all three
 * drop listeners.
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

public class LightRainy extends Weather{
    private Context mContext;
    
    private WeatherAnimateDrawable mRainDropDrawable1;
    private WeatherAnimateDrawable mRainDropDrawable2;
    private WeatherAnimateDrawable mRainDropDrawable3;
    private WeatherAnimateDrawable mRainDropDrawable4;
    private WeatherAnimateDrawable mRainDropDrawable5;

    
    private WeatherAnimateDrawable mRainLine1;
    private WeatherAnimateDrawable mRainLine2;
    private WeatherAnimateDrawable mCloudDrawable;
    private WeatherAnimateDrawable mRainLineBg;
    
    private Drawable drop1;
    private Drawable drop2;
    private Drawable drop3;
    private Random random_x;
    private Random random_y;
    private int pos_x;
    private int pos_y;
    private int rain = 0;
    private long currentTime = 0;

    public LightRainy(Context ctx){
        mContext = ctx;
        // Total scene length in ms, used by draw() both to hide the rain lines and to trigger
        // stop().
        mTotalAnimateTime = 7200;

        //create rainLine animation
        AnimationSet anset_rainline = new AnimationSet(true);
        Animation an_rainline_in;
        Animation an_rainline_out;
        Drawable rainline1;
        Drawable rainline2;
        Drawable rainlineBg;
        
        drop1 = ctx.getResources().getDrawable(R.drawable.drop);
        drop2 = ctx.getResources().getDrawable(R.drawable.drop);
        drop3 = ctx.getResources().getDrawable(R.drawable.drop);
        
        // fixed seeds: the drops follow the same sequence of positions on every run
        random_x = new Random(1080);
        random_y = new Random(100);
         
        
        // Each drop starts at x in [0, 1080) and y in [0, 100), sized to its intrinsic width and
        // height at that offset.
        pos_x = random_x.nextInt(1080);
        pos_y = random_y.nextInt(100);	     			
         
	    drop1.setBounds(pos_x, pos_y,pos_x+drop1.getIntrinsicWidth(),pos_y+drop1.getIntrinsicHeight());
        
        pos_x = random_x.nextInt(1080);
        pos_y = random_y.nextInt(100);	     			
         
	    drop2.setBounds(pos_x, pos_y,pos_x+drop2.getIntrinsicWidth(),pos_y+drop2.getIntrinsicHeight());
	     
        pos_x = random_x.nextInt(1080);
        pos_y = random_y.nextInt(100);	     			
         
	    drop3.setBounds(pos_x, pos_y,pos_x+drop3.getIntrinsicWidth(),pos_y+drop3.getIntrinsicHeight());

	    // Moves 30 px right and 200 px down over 2000 ms; a repeat count of 3 gives 4 runs, or
	    // 8000 ms in all.
	    Animation an_drop1 = new TranslateAnimation(0,30,0,200);
        an_drop1.setDuration(2000);//ms
        an_drop1.setRepeatCount(3);
        // The sizes passed here do not change the deltas, because this TranslateAnimation uses
        // absolute pixel values.
        an_drop1.initialize(10, 10, 10, 10);
        an_drop1.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationEnd(Animation animation) {
				// Zero-size bounds leave nothing visible once the last run ends.
				drop1.setBounds(0, 0, 0, 0);
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// Draws from the same generators as the other drops, so the order in which the
				// drops repeat decides which positions each one gets.
				pos_x = random_x.nextInt(1080);
			    pos_y = random_y.nextInt(100);	     			
				drop1.setBounds(pos_x, pos_y,pos_x+drop1.getIntrinsicWidth(),pos_y+drop1.getIntrinsicHeight());
				
			}

			@Override
			public void onAnimationStart(Animation animation) {
				
			}
        	
        			
        });

        // 75 px down over 1500 ms; 5 runs give 7500 ms.
        Animation an_drop2 = new TranslateAnimation(0,30,0,75);
        an_drop2.setDuration(1500);//ms
        an_drop2.setRepeatCount(4);
        an_drop2.initialize(10, 10, 10, 10);
        an_drop2.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationEnd(Animation animation) {
                drop2.setBounds(0, 0, 0, 0);
                
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                pos_x = random_x.nextInt(1080);
                pos_y = random_y.nextInt(100);              
                drop2.setBounds(pos_x, pos_y,pos_x+drop2.getIntrinsicWidth(),pos_y+drop2.getIntrinsicHeight());
                
            }

            @Override
            public void onAnimationStart(Animation animation) {
                
            }
            
                        
        });

        // 100 px down over 1800 ms; 5 runs give 9000 ms.
        Animation an_drop3 = new TranslateAnimation(0,30,0,100);
        an_drop3.setDuration(1800);//ms
        an_drop3.setRepeatCount(4);
        an_drop3.initialize(10, 10, 10, 10);
        an_drop3.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationEnd(Animation animation) {
                drop3.setBounds(0, 0, 0, 0);
                
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                pos_x = random_x.nextInt(1080);
                pos_y = random_y.nextInt(100);              
                drop3.setBounds(pos_x, pos_y,pos_x+drop3.getIntrinsicWidth(),pos_y+drop3.getIntrinsicHeight());
                
            }

            @Override
            public void onAnimationStart(Animation animation) {
                
            }
            
                        
        });

        mRainDropDrawable1 = new WeatherAnimateDrawable(drop1,an_drop1);
        mRainDropDrawable2 = new WeatherAnimateDrawable(drop2,an_drop2);
        mRainDropDrawable3 = new WeatherAnimateDrawable(drop3,an_drop3);
        
        // Fades from alpha 0 to 0.5 over the first 2000 ms; fillAfter keeps 0.5 after it ends.
        an_rainline_in = new AlphaAnimation(0, 0.5f);
        an_rainline_in.setDuration(2000);//ms
        an_rainline_in.setFillAfter(true);
        an_rainline_in.initialize(10, 10, 10, 10);
		
        an_rainline_out = new AlphaAnimation(0.5f, 0);
        an_rainline_out.setDuration(2000);//ms
		an_rainline_out.initialize(10, 10, 10, 10);
        // The fade back to 0 begins at 5000 ms and ends at 7000 ms.
        an_rainline_out.setStartOffset(5000);
		
        rainline1 = ctx.getResources().getDrawable(R.drawable.rainline1);
        // Shifted 200 px left and spanning y 81 to 468; all three line layers use the same bounds
        // so they overlap exactly.
        rainline1.setBounds(-200, 81,rainline1.getIntrinsicWidth()-200,468);
		
        rainlineBg = ctx.getResources().getDrawable(R.drawable.rainline_bg);
        rainlineBg.setBounds(-200, 81,rainlineBg.getIntrinsicWidth()-200,468);
		
        rainline2 = ctx.getResources().getDrawable(R.drawable.rainline2);
        rainline2.setBounds(-200, 81,rainline2.getIntrinsicWidth()-200,468);

        
        anset_rainline.addAnimation(an_rainline_in);
		anset_rainline.addAnimation(an_rainline_out);		
		
  		// All three layers are given the same AnimationSet object, so they follow one shared fade.
  		mRainLine1 = new WeatherAnimateDrawable(rainline1, anset_rainline,false);
		
  		mRainLine2 = new WeatherAnimateDrawable(rainline2, anset_rainline,false);
		
  		mRainLineBg = new WeatherAnimateDrawable(rainlineBg, anset_rainline,false);

    }
    
    public void draw(Canvas cv){
        mRainDropDrawable1.draw(cv);
        mRainDropDrawable2.draw(cv);
        mRainDropDrawable3.draw(cv);

        // Lines are drawn only up to 200 ms before the end, e.g. up to 7000 ms of 7200; after
        // that, only the drops are drawn.
        if(bRunning&& System.currentTimeMillis()-mStartTime<mTotalAnimateTime-200){

             mRainLineBg.draw(cv);

             // alternate between the two rain line images every 100 ms
             long time =System.currentTimeMillis() ;
             // Zero means no toggle time has been recorded yet, so the first frame only seeds it.
             if(currentTime == 0){
         		currentTime = time;
             }
             
             // The switch happens only when a frame is drawn, so the real interval is more than
             // 100 ms plus whatever gap there is between frames.
             if(time-currentTime >100){
         		rain = (rain+1)%2;
         		currentTime = time;
         	 }
           
          // rain only takes the values 0 and 1 because of the modulo above.
          if(rain > 0){
           	 mRainLine2.draw(cv);
              }
          else mRainLine1.draw(cv);
 
        }
        
         // Checked only while running: stop() clears bRunning, so the stop broadcast is sent once.
         if(bRunning && System.currentTimeMillis()-mStartTime>mTotalAnimateTime){
            stop();
        }
    	
    }


    /**
     * Every drawable is started before mStartTime is taken, so draw()'s elapsed-time checks are
     * measured from this call.
     */
    public void start(){
        mRainDropDrawable1.start();
        mRainDropDrawable2.start();
        mRainDropDrawable3.start();
        mRainLineBg.start();
        mRainLine1.start();
        mRainLine2.start();
        
        bRunning = true;
        mStartTime = System.currentTimeMillis();
    }

    public void stop(){
        bRunning = false;
        // Other components learn through this broadcast that the scene has ended.
        mContext.sendBroadcast(new Intent(ACTION_WEATHER_ANIMATE_STOP));
    }
    
    public void reset(){
        
    }
    
    public boolean isRunning(){
        return bRunning;
    }

    public void recycle(){
    }
}
