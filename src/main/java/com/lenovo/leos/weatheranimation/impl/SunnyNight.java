/*
 * Plays a 6000 ms night scene: two background images that fade in and out together, and two stars
 * that slide diagonally across the screen one after the other. Both backgrounds share a single
 * AnimationSet, so one timeline drives their fades, and they are also painted when the scene is
 * not running. While running, draw() stops painting the backgrounds in the final second and always
 * paints the stars. After mTotalAnimateTime it calls stop(), which clears bRunning and sends the
 * stop broadcast.
 */
package com.lenovo.leos.weatheranimation.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.lenovo.leos.weatheranimation.R;

import java.util.Random;

public class SunnyNight extends Weather {  
    private WeatherAnimateDrawable[] starDrawables = new WeatherAnimateDrawable[2];  
    private static final int STARNUM = 2;
    private Drawable[] stars = new Drawable[2];  

    private WeatherAnimateDrawable mBg1;
    private WeatherAnimateDrawable mBg2;

    private Context mContext;
    private int pos_x;
    private int pos_y;
    private int hwidth;
    private Random random_x;
    private Random random_y;
    private long currentTime = 0;
    private int star = 0;
    private Transformation mTransformation = new Transformation();
    
    public SunnyNight(Context context) {
        mContext = context;
        mTotalAnimateTime = 6000;
        Integer widget_cell_height = context.getResources().getDimensionPixelOffset(R.dimen.widget_cell_height);
        Integer sunny_night_top_diff = context.getResources().getDimensionPixelOffset(R.dimen.sunny_night_top_diff);
        
        // Timeline: fade in over 0 to 500 ms, then fade out from 3500 ms (6000 − 2500) to 5000 ms.
        AnimationSet lightSet = new AnimationSet(true);

        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.initialize(10,10,10,10);
        lightSet.addAnimation(alphaAnimation);
        
        Animation bgAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        bgAlphaAnimation.setDuration(1500);
        bgAlphaAnimation.setStartOffset(mTotalAnimateTime - 2500);
        bgAlphaAnimation.initialize(10,10,10,10);
        lightSet.addAnimation(bgAlphaAnimation);
        
        Drawable bg1 = context.getResources().getDrawable(R.drawable.night_bg1);
        bg1.setBounds(0, sunny_night_top_diff, bg1.getIntrinsicWidth(), bg1.getIntrinsicHeight() + sunny_night_top_diff); 
        // This constructor stores the set as the single animation, so the
        // display-when-not-animating flag keeps its default of true.
        mBg1 = new WeatherAnimateDrawable(bg1, lightSet);
        
        Drawable bg2 = context.getResources().getDrawable(R.drawable.night_bg2);
        bg2.setBounds(0, sunny_night_top_diff, bg2.getIntrinsicWidth(), bg2.getIntrinsicHeight() + sunny_night_top_diff); 
        mBg2 = new WeatherAnimateDrawable(bg2, lightSet);
        
        hwidth = context.getResources().getDisplayMetrics().widthPixels;
        
        // Seeded with the screen width, so star positions repeat for a given width.
        random_x = new Random(hwidth);
        random_y = new Random(widget_cell_height);
        
        int screen_width=context.getResources().getDisplayMetrics().widthPixels;
	// The travel distance is 1.5 times the screen width, used for both x and y; a 1080-pixel
	// screen gives 1620 pixels.
	screen_width=(int)(screen_width*1.5);

        for(int i = 0; i < 2; i++) {  
            stars[i] = context.getResources().getDrawable(R.drawable.star);  
	    // Star 0 always gets x = 20. Star 1 gets a random x in [-180, 0.4·width − 180); a
	    // 1080-pixel width gives [-180, 251].
	    pos_x = (random_x.nextInt(hwidth*4/10) - 200 ) * i + 20 ;
            pos_y = -350;
      
            // The star's right edge sits at pos_x and its top 350 pixels above the canvas, so it
            // enters from the upper left as it moves.
            stars[i].setBounds(pos_x-stars[i].getIntrinsicWidth(), pos_y,  pos_x, pos_y + stars[i].getIntrinsicHeight()); 
            Animation an_star = new TranslateAnimation(
        	    0,  
        	    screen_width,  
        	    0,  
        	    screen_width);  
            an_star.setDuration(3000);
	    // Star 0 moves from 0 to 3000 ms, and star 1 from 2000 to 5000 ms.
	    an_star.setStartOffset(i*2000);
            an_star.initialize(10, 10, 10, 10); 
	    AnimationSet an_set = new AnimationSet(false);
            an_set.addAnimation(an_star);
            starDrawables[i] = new WeatherAnimateDrawable(stars[i], an_set,false);  
        }  
    }  
    
    @Override  
    public void draw(Canvas cv) {  
        // When not running, only the backgrounds are painted; the stars are not.
        if (!bRunning){
            mBg1.draw(cv);
            mBg2.draw(cv);
        } else { 
            // Backgrounds stop drawing 1000 ms before the 6000 ms run ends, when their fade-out
            // finishes at 5000 ms.
            if ((System.currentTimeMillis() + 1000L - mStartTime) < mTotalAnimateTime) {
                mBg1.draw(cv);  
                mBg2.draw(cv);  
            }
            
            for(int i = 0; i < 2; i++) {  
        	starDrawables[i].draw(cv);  
            }  
        }

        if(bRunning && System.currentTimeMillis() - mStartTime > mTotalAnimateTime) {
            stop();
        }
    }  

    @Override  
    public void start() {  
        // Both wrappers hold the same lightSet, so these two calls restart one shared timeline.
        mBg1.start();
        mBg2.start();
        for(int i = 0; i < 2; i++) {  
            starDrawables[i].start();  
        }  
        
        bRunning = true;
        mStartTime = System.currentTimeMillis();
    }  

    @Override  
    public void stop() {
        bRunning = false;
        mStartTime=0;
        mContext.sendBroadcast(new Intent(ACTION_WEATHER_ANIMATE_STOP));
    }

    @Override
    public void recycle() {
    }

    @Override
    public boolean isRunning() {
        return bRunning;
    }

    @Override
    public void reset() {
    }


}
