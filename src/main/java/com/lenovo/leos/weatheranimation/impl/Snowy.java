/*
 * Plays an 8000 ms snowfall made of sixty snowflake drawables and one bottom image. Each is
 * wrapped in a WeatherAnimateDrawable with its own AnimationSet, and all of these are built once
 * in the constructor. start() starts every wrapper and records mStartTime; draw() paints the
 * flakes and then the bottom image, and calls stop() once the elapsed time passes
 * mTotalAnimateTime. Even-indexed flakes drift along a CurveTranslateAnimation and are moved to a
 * new random spot each time it repeats; odd-indexed flakes fall in a straight line while shaking
 * sideways.
 */
package com.lenovo.leos.weatheranimation.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.lenovo.leos.weatheranimation.R;

import java.util.Random;

public class Snowy extends Weather {
    
    private int          pos_x;
    private int          pos_y;
    private int          hwidth;
    /**
     * Arrays indexed 0 to 59, matching the hard-coded loop bounds; the wrapper at each index draws
     * the Drawable at the same index.
     */
    private Drawable[] mSnowDrawable = new Drawable[60];
    private WeatherAnimateDrawable[]  mSnowAnimateDrawable = new WeatherAnimateDrawable[60];
    private WeatherAnimateDrawable mBottom;
    private WeatherAnimateDrawable mCloudDrawable;
    private WeatherAnimateDrawable mCloudyDrawable;
    private WeatherAnimateDrawable mSnowBg;
    /**
     * random_x is seeded with the screen width and random_y with 100, so a given screen width
     * always yields the same flake layout.
     */
    private Random        random_x;
    private Random        random_y;
    private Random        random_animate;
    private Context              mContext;
    
    private int rain = 0;
    private long currentTime = 0;
    
    public Snowy(Context context) {
        mContext = context;
        mTotalAnimateTime = 8000;
        Integer snow_bottom_diff = context.getResources().getDimensionPixelOffset(R.dimen.snow_bottom_diff);
        Integer snow_drop_time  = context.getResources().getInteger(R.integer.snow_drop_time);
        Integer snow_drop_y  = context.getResources().getInteger(R.integer.snow_drop_y);
        
        Drawable bottom = context.getResources().getDrawable(R.drawable.snow_bottom);
        // Drawn at its intrinsic size, shifted down by snow_bottom_diff pixels.
        bottom.setBounds(0, snow_bottom_diff, bottom.getIntrinsicWidth(), bottom.getIntrinsicHeight() + snow_bottom_diff); 
        Animation anim_bottom;
        // The bottom image fades in over 0 to 3000 ms and starts fading out at 6000 ms; draw()
        // stops the run at 8000 ms, before that 3000 ms fade-out completes.
        AnimationSet anset_top = new AnimationSet(true);
        anim_bottom = new AlphaAnimation(0, 1);
        anim_bottom.setDuration(3000);
        anim_bottom.initialize(10, 10, 10, 10);
        anset_top.addAnimation(anim_bottom);
        
        anim_bottom = new AlphaAnimation(1, 0);
        anim_bottom.setDuration(3000);
        anim_bottom.setStartOffset(6000);
        anim_bottom.initialize(10, 10, 10, 10);
        anset_top.addAnimation(anim_bottom);
        mBottom = new WeatherAnimateDrawable(bottom, anset_top, false);
        
        hwidth = context.getResources().getDisplayMetrics().widthPixels;
        random_x = new Random(hwidth);
        random_y = new Random(100);
        for (int i = 0; i < 60; i++) {
            mSnowDrawable[i] = context.getResources().getDrawable(R.drawable.snowflake);
            pos_x = random_x.nextInt(hwidth);
            // x falls in [0, width) and y in [-219, -20], so every flake starts above the top
            // edge; for example, nextInt returning 150 gives y = -170.
            pos_y = -1 * random_y.nextInt(200) - 20;
            AnimationSet anset = new AnimationSet(true);
            if(i%2 == 0) {
            Animation anim_scale = new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f, 0.5f, 0.5f);
            anim_scale.initialize(10, 10, 10, 10);
            anim_scale.setDuration(snow_drop_time + i*50);
            // Start offsets step by 50 ms per flake, so flake 59 begins at 2950 ms.
            anim_scale.setStartOffset(i*50);
            int cycle = 2000;
            // Integer division makes the repeat count shrink with the index: i = 0 gives 8000/2000
            // = 4, i = 10 gives 7500/2500 = 3, and i = 59 gives 5050/4950 = 1.
            anim_scale.setRepeatCount((8000-i*50)/(i*50+cycle));
            
            Animation an_curve = new CurveTranslateAnimation(0, 280.0f, 0, 200.0f,25.0f);
            an_curve.initialize(10, 10, 10, 10);
            // Only this animation carries the listener, so only even-indexed flakes are
            // repositioned when they repeat.
            an_curve.setAnimationListener(new WeatherAnimationListener(mSnowDrawable[i]));
            an_curve.setDuration(snow_drop_time + i*50);
            an_curve.setStartOffset(i*50);
            // Duration, offset and repeat count match anim_scale, so the scale and the curve
            // restart together.
            an_curve.setRepeatCount((8000-i*50)/(i*50+2000));

            // fade out, except on screens 1080 pixels wide
            int screen_width = context.getResources().getDisplayMetrics().widthPixels;
            if (screen_width != 1080) {
                Animation anim_alpha = new AlphaAnimation(1.0f, 0.0f);
                anim_alpha.setDuration(1000);
                // The fade starts at snow_drop_time + 100·i − 1000 ms and is capped at 7000 ms so
                // that the one-second fade ends by the 8000 ms stop. If snow_drop_time were 3000,
                // i = 40 would give 6000, and i = 59 would give 7900, capped to 7000.
                int delay = snow_drop_time + i * 100 - 1000;
                if (delay > mTotalAnimateTime - 1000) {
                    delay = mTotalAnimateTime - 1000;
                }
                anim_alpha.setStartOffset(delay); // 显示时间.
                anim_alpha.initialize(10, 10, 10, 10);
                anset.addAnimation(anim_alpha);
            }
            
            
            anset.addAnimation(anim_scale);
            anset.addAnimation(an_curve);
            
            }else{
                
                //Translate shake
                Animation anim_scale = new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f, 0.5f, 0.5f);
                anim_scale.initialize(10, 10, 10, 10);
                anim_scale.setDuration(snow_drop_time + i*50);
                anim_scale.setStartOffset(i*50);
                int cycle = 2000;
                anim_scale.setRepeatCount((8000-i*50)/(i*50+cycle));
                
                // The INFINITE count set next is replaced by the bounded count set below, so the
                // shake repeats as often as the scale and the fall.
                TranslateAnimation anim_shake = new TranslateAnimation(0, 10,0, 0);
                anim_shake.setRepeatCount(Animation.INFINITE);
                anim_shake.setRepeatMode(Animation.REVERSE);
                anim_shake.initialize(10, 10, 10, 10);
                anim_shake.setDuration(snow_drop_time + i*50);
                anim_shake.setStartOffset(i*50);
                anim_shake.setRepeatCount((8000-i*50)/(i*50+2000));
                
                // Falls snow_drop_y pixels while drifting 20 pixels to the right.
                Animation anim_tran = new TranslateAnimation(0,20.0f, 0, snow_drop_y);
                anim_tran.setDuration(snow_drop_time + i*50);
                anim_tran.initialize(10, 10, 10, 10);
                anim_tran.setStartOffset(i*50);
                anim_tran.setRepeatCount((8000-i*50)/(i*50+2000));
                
                // fade out, except on screens 1080 pixels wide
                int screen_width=context.getResources().getDisplayMetrics().widthPixels;
                if (screen_width != 1080) {
                Animation anim_alpha = new AlphaAnimation(1.0f, 0.0f);
                anim_alpha.setDuration(1000);
                int delay = snow_drop_time + i * 100 - 1000;
                if(delay > mTotalAnimateTime - 1000) {
                    delay = mTotalAnimateTime - 1000;
                }
                anim_alpha.setStartOffset(delay); //  显示时间
                anim_alpha.initialize(10, 10, 10, 10);
                anset.addAnimation(anim_alpha);
                }

                
                anset.addAnimation(anim_scale);
                anset.addAnimation(anim_shake);
                anset.addAnimation(anim_tran);
                
            }
            
            // Each flake is a 20 by 20 pixel square placed at its random start point.
            mSnowDrawable[i].setBounds(pos_x, pos_y, pos_x + 20, pos_y + 20);
            mSnowAnimateDrawable[i] = new WeatherAnimateDrawable(mSnowDrawable[i], anset, false);
        }
    }
    
    
    
    
    @Override
    public void draw(Canvas cv) {
        // Flakes are painted first, so the bottom image covers them where the two overlap.
        if(bRunning) {
            for (int i = 0; i < 60; i++) {
                mSnowAnimateDrawable[i].draw(cv);
            }
            mBottom.draw(cv);
        }
        
        // The frame that crosses 8000 ms is still drawn before stop() runs.
        if(bRunning && System.currentTimeMillis() - mStartTime > mTotalAnimateTime) {
            stop();
        }
    }

    @Override
    public void start() {
        // Every wrapper restarts its set from now, so calling start() again replays the whole
        // scene from the beginning.
        for(int i = 0; i < 60; i++) {
            mSnowAnimateDrawable[i].start();
        }
        mBottom.start();
        bRunning = true;
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public void stop() {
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

    /**
     * Resets only the bottom image's set; the flakes keep their animation state until start()
     * restarts them.
     */
    @Override
    public void reset() {
        // Snow has no cloud; the bottom image's fade is its counterpart.
        mBottom.getAnimation().reset();
        
    }
    
    /**
     * Keeps the drawable that its animation moves, so a repeat can change that particular flake's
     * bounds.
     */
    private class WeatherAnimationListener implements Animation.AnimationListener {

        Drawable mDrawable;
        public WeatherAnimationListener(Drawable dr) {
            mDrawable = dr;
        }
        public Drawable getDrawable() {
            return mDrawable;
        }
        @Override
        public void onAnimationEnd(Animation animation) {
            
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // move the flake to a new random spot above the top edge
            int posx = random_x.nextInt(hwidth);
            // The new y falls in [-199, 0]; the shared Random objects keep advancing, so each
            // repeat gives a different spot.
            int posy = -1 * random_y.nextInt(200);
            getDrawable().setBounds(posx, posy, posx + 20, posy + 20);
            
        }

        @Override
        public void onAnimationStart(Animation animation) {
            
        }
        
    }
}
