/*
 * Plays a seven-second rain, thunder and hail scene on a Canvas. The constructor builds every
 * drawable and its animation up front. start() launches the animations and records mStartTime.
 * Each draw() call paints the layers whose time window is open at that moment. Once more than
 * mTotalAnimateTime has passed, draw() calls stop(), which clears bRunning and broadcasts
 * ACTION_WEATHER_ANIMATE_STOP. The drop listeners, the hail setup and draw() all share the random
 * generators, the pos_x/pos_y scratch fields and the rain/currentTime toggle state.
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

public class Rainy_Thunder_Ice extends Weather {
    private WeatherAnimateDrawable mCloudyDrawable;
    private WeatherAnimateDrawable mRainDropDrawable1;
    private WeatherAnimateDrawable mRainDropDrawable2;
    private WeatherAnimateDrawable mRainDropDrawable3;
    private WeatherAnimateDrawable mRainDropDrawable4;
    private WeatherAnimateDrawable mRainDropDrawable5; 
    private WeatherAnimateDrawable mCloudDrawable;
    private WeatherAnimateDrawable mRainLine1;
    private WeatherAnimateDrawable mRainLine2;
    private WeatherAnimateDrawable mRainLineBg;
    private WeatherAnimateDrawable mThundera1;
    private WeatherAnimateDrawable mThundera2;
    private WeatherAnimateDrawable mThunderb1;
    private WeatherAnimateDrawable mThunderb2;
    private WeatherAnimateDrawable mThunderc1;
    private WeatherAnimateDrawable mThunderc2;
    /**
     * Thirty hail stones, paired index for index with the raw drawables in ice, so iceDrawables[i]
     * animates ice[i].
     */
    private WeatherAnimateDrawable[] iceDrawables = new WeatherAnimateDrawable[30];
    private Drawable[] ice = new Drawable[30];
    private Drawable drop1,drop2,drop3,drop4,drop5;
    /**
     * Shared by the constructor and every drop listener, so each call advances the same sequences;
     * the order of repeat events decides which position a drop gets.
     */
    private Random random_x,random_y;
    /**
     * Scratch coordinates overwritten before each setBounds call; they hold no lasting state
     * between calls.
     */
    private int pos_x,pos_y;
    /**
     * Selects which rain line image draw() shows: 0 paints mRainLine1 and 1 paints mRainLine2.
     */
    private int rain = 0;
    /**
     * Time of the last rain line swap; 0 means no frame has been drawn since start().
     */
    private long currentTime = 0;
    private Context mContext;
    
    public Rainy_Thunder_Ice(Context context){
        mContext=context;
        
        // mTotalAnimateTime, mStartTime and bRunning are inherited from Weather; draw() and
        // drawThunder() measure every window against these 7000 ms.
        mTotalAnimateTime=7000;
        
        // The cloud slides 100 px left over the full 7000 ms. It fades in during 0–2000 ms and
        // fades out during 5000–7000 ms, the fade-out being delayed by its 5000 ms start offset.
        final AnimationSet anset_cloud = new AnimationSet(true);
        final Animation mCloudyAnim = new TranslateAnimation(0f, -100f, 0f, 0f);
        mCloudyAnim.setDuration(7000);
        mCloudyAnim.initialize(10, 10, 10, 10);
        
        Animation an_cloud_in = new AlphaAnimation(0, 1);
        an_cloud_in.setDuration(2000);
        an_cloud_in.initialize(10, 10, 10, 10);
        Animation an_cloud_out = new AlphaAnimation(1, 0);
        an_cloud_out.setDuration(2000);
        an_cloud_out.initialize(10, 10, 10, 10);
        an_cloud_out.setStartOffset(5000);
        
        anset_cloud.addAnimation(an_cloud_in);
        anset_cloud.addAnimation(an_cloud_out);
        anset_cloud.addAnimation(mCloudyAnim);
        Drawable dr = context.getResources().getDrawable(R.drawable.night_longer_cloud);
        dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
        mCloudyDrawable = new WeatherAnimateDrawable(dr, anset_cloud);

    drop1 = context.getResources().getDrawable(R.drawable.drop);
    drop2 = context.getResources().getDrawable(R.drawable.drop);
    drop3 = context.getResources().getDrawable(R.drawable.drop);
    drop4 = context.getResources().getDrawable(R.drawable.drop);
    drop5 = context.getResources().getDrawable(R.drawable.drop);
    // Fixed seeds make the drop and hail positions repeat identically for every instance; 320 * 3
    // / 2 is 480, so x falls in 0–479 and y in 0–99.
    random_x = new Random(320 * 3 / 2);
    random_y = new Random(100);
    
    pos_x = random_x.nextInt(320 * 3 / 2);
    pos_y = random_y.nextInt(100);
    drop1.setBounds(pos_x, pos_y, pos_x + drop1.getIntrinsicWidth(), pos_y + drop1.getIntrinsicHeight());
    pos_x = random_x.nextInt(320 * 3 / 2);
    pos_y = random_y.nextInt(100);
    drop2.setBounds(pos_x, pos_y, pos_x + drop2.getIntrinsicWidth(), pos_y + drop2.getIntrinsicHeight());
    pos_x = random_x.nextInt(320 * 3 / 2);
    pos_y = random_y.nextInt(100);
    drop3.setBounds(pos_x, pos_y, pos_x + drop3.getIntrinsicWidth(), pos_y + drop3.getIntrinsicHeight());
    pos_x = random_x.nextInt(320 * 3 / 2);
    pos_y = random_y.nextInt(100);
    drop4.setBounds(pos_x, pos_y, pos_x + drop4.getIntrinsicWidth(), pos_y + drop4.getIntrinsicHeight());
    pos_x = random_x.nextInt(320 * 3 / 2);
    pos_y = random_y.nextInt(100);
    drop5.setBounds(pos_x, pos_y, pos_x + drop5.getIntrinsicWidth(), pos_y + drop5.getIntrinsicHeight());
    
        // Each drop falls 30 px right and 200 px down per cycle. With repeat count 6 it plays 7
        // cycles: 7 × 1200 = 8400 ms, longer than the 7000 ms run.
        Animation an_drop1 = new TranslateAnimation(0f, 30f, 0f, 200f);
        an_drop1.setDuration(1200);
        an_drop1.setRepeatCount(6);
        an_drop1.initialize(10, 10, 10, 10);
        an_drop1.setAnimationListener(new Animation.AnimationListener(){
          @Override
          public void onAnimationEnd(Animation arg0)
          {
            // Collapsing the bounds to zero size hides the drop once its last cycle ends, rather
            // than leaving it frozen on screen.
            drop1.setBounds(0, 0, 0, 0);
          }
          @Override
          public void onAnimationRepeat(Animation arg0)
          {
            // Each repeat moves the drop to a fresh random spot, so successive cycles do not trace
            // the same path.
            pos_x = random_x.nextInt(320 * 3 / 2);
            pos_y = random_y.nextInt(100);
            drop1.setBounds(0 + pos_x, 0 + pos_y, pos_x + drop1.getIntrinsicWidth(), pos_y+drop1.getIntrinsicHeight());
          }
          @Override
          public void onAnimationStart(Animation arg0){
          }
        });
        
        // Drop 2 plays 5 cycles of 1600 ms (8000 ms) and falls only 75 px per cycle.
        Animation an_drop2 = new TranslateAnimation(0f, 30f, 0f, 75f);
        an_drop2.setDuration(1600);
        an_drop2.setRepeatCount(4);
        an_drop2.initialize(10, 10, 10, 10);
        an_drop2.setAnimationListener(new Animation.AnimationListener(){
          @Override
          public void onAnimationEnd(Animation arg0)
          {
            drop2.setBounds(0, 0, 0, 0);
          }
          
          @Override
          public void onAnimationRepeat(Animation arg0)
          {
            pos_x = random_x.nextInt(320 * 3 / 2);
            pos_y = random_y.nextInt(100);
            drop2.setBounds(0 + pos_x, 0 + pos_y, pos_x + drop2.getIntrinsicWidth(), pos_y+drop2.getIntrinsicHeight());
          }
          
          @Override
          public void onAnimationStart(Animation arg0)
          {
          }
    });
        
        // The drops are staggered by fall distance, duration and repeat count so they do not move
        // in step. Drop 3 plays 7 × 1200 ms, drop 4 plays 5 × 1800 ms and drop 5 plays 4 × 2400
        // ms.
        Animation an_drop3 = new TranslateAnimation(0f, 30f, 0f, 100f);
        an_drop3.setDuration(1200);
        an_drop3.setRepeatCount(6);
        an_drop3.initialize(10, 10, 10, 10);
        an_drop3.setAnimationListener(new Animation.AnimationListener(){
          @Override
          public void onAnimationEnd(Animation arg0)
          {
            drop3.setBounds(0, 0, 0, 0);
          }
          @Override
          public void onAnimationRepeat(Animation arg0)
          {
            pos_x = random_x.nextInt(320 * 3 / 2);
            pos_y = random_y.nextInt(100);
            drop3.setBounds(0 + pos_x, 0 + pos_y, pos_x + drop3.getIntrinsicWidth(), pos_y+drop3.getIntrinsicHeight());
          }
          @Override
          public void onAnimationStart(Animation arg0){
          }
        });
        
        Animation an_drop4 = new TranslateAnimation(0f, 30f, 0f, 120f);
        an_drop4.setDuration(1800);
        an_drop4.setRepeatCount(4);
        an_drop4.initialize(10, 10, 10, 10);
        an_drop4.setAnimationListener(new Animation.AnimationListener(){

          @Override
          public void onAnimationEnd(Animation arg0)
          {
            drop4.setBounds(0, 0, 0, 0);
          }

          @Override
          public void onAnimationRepeat(Animation arg0)
          {
            pos_x = random_x.nextInt(320 * 3 / 2);
            pos_y = random_y.nextInt(100);
            drop4.setBounds(0 + pos_x, 0 + pos_y, pos_x + drop4.getIntrinsicWidth(), pos_y+drop4.getIntrinsicHeight());
          }

          @Override
          public void onAnimationStart(Animation arg0)
          {
          }
        });
        
        Animation an_drop5 = new TranslateAnimation(0f, 30f, 0f, 180f);
        an_drop5.setDuration(2400);
        an_drop5.setRepeatCount(3);
        an_drop5.initialize(10, 10, 10, 10);
        an_drop5.setAnimationListener(new Animation.AnimationListener(){

          @Override
          public void onAnimationEnd(Animation arg0)
          {
            drop5.setBounds(0, 0, 0, 0);
          }

          @Override
          public void onAnimationRepeat(Animation arg0)
          {
            pos_x = random_x.nextInt(320 * 3 / 2);
            pos_y = random_y.nextInt(100);
            drop5.setBounds(0 + pos_x, 0 + pos_y, pos_x + drop5.getIntrinsicWidth(), pos_y+drop5.getIntrinsicHeight());
          }

          @Override
          public void onAnimationStart(Animation arg0)
          {
          }
        });
        
        mRainDropDrawable1 = new WeatherAnimateDrawable(drop1,an_drop1);
        mRainDropDrawable2 = new WeatherAnimateDrawable(drop2, an_drop2);
        mRainDropDrawable3= new WeatherAnimateDrawable(drop3, an_drop3);
        mRainDropDrawable4 = new WeatherAnimateDrawable(drop4, an_drop4);
        mRainDropDrawable5 = new WeatherAnimateDrawable(drop5, an_drop5);
 
        // One AnimationSet object is handed to all three rain line drawables, so they fade in and
        // out together. Fill-after on the fade-in keeps alpha at 1 from 2000 ms until the fade-out
        // begins at 5000 ms.
        AnimationSet anset_rainline = new AnimationSet(true);
        Animation an_rainline_in = new AlphaAnimation(0, 1);
        an_rainline_in.setDuration(2000);
        an_rainline_in.setFillAfter(true);
        an_rainline_in.initialize(10, 10, 10, 10);
        Animation an_rainline_out = new AlphaAnimation(1, 0);
        an_rainline_out.setDuration(2000);
        an_rainline_out.initialize(10, 10, 10, 10);
        an_rainline_out.setStartOffset(5000);
        
        anset_rainline.addAnimation(an_rainline_in);
        anset_rainline.addAnimation(an_rainline_out);
        // Pixel offsets read from dimension resources; they shorten the rain line and thunder
        // images from the bottom.
        Integer rainline_diff = context.getResources().getDimensionPixelOffset(R.dimen.rainline_diff);
        Integer thunder_diff = context.getResources().getDimensionPixelOffset(R.dimen.thunder_diff);
        // 初始化雷雨状态
        Drawable rainline = context.getResources().getDrawable(R.drawable.rainline1);
        
        // The rain line is shifted 200 px left of the origin, and its bottom edge is raised by
        // rainline_diff.
        rainline.setBounds(-200, 0, rainline.getIntrinsicWidth()-200, rainline.getIntrinsicHeight()-rainline_diff);
        mRainLine1 = new WeatherAnimateDrawable(rainline, anset_rainline);
        
        Drawable rainline1 = context.getResources().getDrawable(R.drawable.rainline2);
        rainline1.setBounds(-200, 0, rainline1.getIntrinsicWidth()-200, rainline1.getIntrinsicHeight()-rainline_diff);
        mRainLine2 = new WeatherAnimateDrawable(rainline1, anset_rainline);
        
        Drawable rainlineBg = context.getResources().getDrawable(R.drawable.rainline_bg);
        rainlineBg.setBounds(0, 0, rainlineBg.getIntrinsicWidth(), rainlineBg.getIntrinsicHeight()-rainline_diff);
        mRainLineBg = new WeatherAnimateDrawable(rainlineBg, anset_rainline);
        
        Drawable t1 = context.getResources().getDrawable(R.drawable.thunder_01);
        t1.setBounds(0, 0, t1.getIntrinsicWidth(), t1.getIntrinsicHeight()-thunder_diff);
        // The thunder frames get a null animation; they are only shown or hidden by the time
        // windows in drawThunder().
        mThundera1 = new WeatherAnimateDrawable(t1, null);
        
        Drawable t2 = context.getResources().getDrawable(R.drawable.thunder_02);
        t2.setBounds(0, 0, t2.getIntrinsicWidth(), t2.getIntrinsicHeight()-thunder_diff);
        mThundera2 = new WeatherAnimateDrawable(t2, null);
        
        Drawable t3 = context.getResources().getDrawable(R.drawable.thunder_03);
        t3.setBounds(0, 0, t3.getIntrinsicWidth(), t3.getIntrinsicHeight()-thunder_diff);
        mThunderb1 = new WeatherAnimateDrawable(t3, null);

        Drawable t4 = context.getResources().getDrawable(R.drawable.thunder_04);
        t4.setBounds(0, 0, t4.getIntrinsicWidth(), t4.getIntrinsicHeight()-thunder_diff);
        mThunderb2 = new WeatherAnimateDrawable(t4, null);

        Drawable t5 = context.getResources().getDrawable(R.drawable.thunder_05);
        t5.setBounds(0, 0, t5.getIntrinsicWidth(), t5.getIntrinsicHeight()-thunder_diff);
        mThunderc1 = new WeatherAnimateDrawable(t5, null);
        
        Drawable t6 = context.getResources().getDrawable(R.drawable.thunder_06);
        t6.setBounds(0, 0, t6.getIntrinsicWidth(), t6.getIntrinsicHeight()-thunder_diff);
        mThunderc2 = new WeatherAnimateDrawable(t6, null);
        
        // Hail x positions continue the random_x sequence after the drops. Every stone starts at y
        // = -20 and falls 280 px and 30 px right in 1500 ms.
        for (int i = 0; i < 30; i++)
        {
          ice[i] = context.getResources().getDrawable(R.drawable.bail);
          pos_x = random_x.nextInt(320 * 3 / 2);
          pos_y = -20;
          ice[i].setBounds(pos_x, pos_y, pos_x+ice[i].getIntrinsicWidth(), pos_y+ice[i].getIntrinsicHeight());
          Animation an_ice = new TranslateAnimation(0f, 30f, 0f, 280f);
          an_ice.setDuration(1500);
          // Stones launch 500 ms apart; for example, stone 4 starts at 2000 ms and finishes
          // falling at 3500 ms.
          an_ice.setStartOffset(i*500);
          an_ice.initialize(10, 10, 10, 10);
          
          iceDrawables[i] = new WeatherAnimateDrawable(ice[i], an_ice, false);
        }
    }
    
    @Override
    public void draw(Canvas cv) {
        // Drops and hail are painted before the cloud, so the cloud covers them where they
        // overlap.
        if (bRunning) {
          mRainDropDrawable1.draw(cv);
          mRainDropDrawable2.draw(cv);
          mRainDropDrawable3.draw(cv);
          mRainDropDrawable4.draw(cv);
          mRainDropDrawable5.draw(cv);
          for (int i = 0; i < 30; i++)
          {
            iceDrawables[i].draw(cv);
          }
          // One timestamp per frame drives the rain line toggle and the final stop check, so both
          // use the same moment.
          long time = System.currentTimeMillis();
          if (bRunning) {
            mCloudyDrawable.draw(cv);
            // Rain lines and thunder stop 200 ms early, at 6800 ms, while the cloud keeps fading
            // until 7000 ms.
            if (System.currentTimeMillis() - mStartTime < mTotalAnimateTime - 200) {
                mRainLineBg.draw(cv);
                // The first frame after start() only records the time; it cannot swap yet because
                // currentTime was 0.
                if (currentTime == 0) {
                    currentTime = time;
                }
                
                // The image swaps once more than 100 ms has passed since the last swap. Frames at
                // 0, 60 and 110 ms, for example, swap only at 110 ms.
                if (time - currentTime > 100) {
                    rain = (rain + 1) % 2;
                    currentTime = time;
                }
                
                if (rain > 0) {
                    mRainLine2.draw(cv);
                } else {
                    mRainLine1.draw(cv);
                }
                drawThunder(cv);
            }
            
          }
          
          // Measured against mStartTime, so the scene ends itself on the first frame drawn after
          // 7000 ms.
          if (time - mStartTime > mTotalAnimateTime) {
              stop();
          }
        }
    }
    
    /**
     * Plays three flashes, at 2000, 3000 and 4000 ms, each with its own image pair. Every flash
     * runs the same pattern: the second image for 50 ms, a 50 ms gap, the first image, the second
     * image for 200 ms, then the first image for 20 ms. The bounds are strict, so exact edges such
     * as diff = 2150 draw nothing; diff = 2200 draws mThundera2. Outside these windows nothing is
     * painted.
     */
    public void drawThunder(Canvas cv) {
        long time = System.currentTimeMillis();
        long diff = time - mStartTime;
        if (diff > 2000 && diff < 2050) {
            mThundera2.draw(cv);
        } else if (diff > 2100 && diff < 2150) {
            mThundera1.draw(cv);
        } else if (diff > 2150 && diff < 2350) {
            mThundera2.draw(cv);
        } else if (diff > 2350 && diff < 2370) {
            mThundera1.draw(cv);
        } else if (diff > 3000 && diff < 3050) {
            mThunderb2.draw(cv);
        } else if (diff > 3100 && diff < 3150) {
            mThunderb1.draw(cv);
        } else if (diff > 3150 && diff < 3350) {
            mThunderb2.draw(cv);
        } else if (diff > 3350 && diff < 3370) {
            mThunderb1.draw(cv);
        } else if (diff > 4000 && diff < 4050) {
            mThunderc2.draw(cv);
        } else if (diff > 4100 && diff < 4150) {
            mThunderc1.draw(cv);
        } else if (diff > 4150 && diff < 4350) {
            mThunderc2.draw(cv);
        } else if (diff > 4350 && diff < 4370) {
            mThunderc1.draw(cv);
        }
        
    }
    
    /**
     * The thunder drawables are not started here because they have no animation. Their display
     * depends only on mStartTime, which is set here.
     */
    @Override
    public void start() {
        mRainDropDrawable1.start();
        mRainDropDrawable2.start();
        mRainDropDrawable3.start();
        mRainDropDrawable4.start();
        mRainDropDrawable5.start();
        for (int i = 0; i < 30; i++)
        {
          iceDrawables[i].start();
        }
        mCloudyDrawable.start();
        mRainLineBg.start();
        mRainLine1.start();
        mRainLine2.start();
        bRunning = true;
        mStartTime = System.currentTimeMillis();
        // Clearing the toggle time makes the first frame of a new run restart the 100 ms rain line
        // timing.
        currentTime = 0;
    }
    
    @Override
    public void stop()
    {
        // Zeroing mStartTime and clearing bRunning makes draw() paint nothing until start() runs
        // again.
        bRunning = false;
        mStartTime = 0;
        // Tells broadcast receivers that the animation has finished, both when draw() ends it
        // after 7000 ms and when stop() is called directly.
        mContext.sendBroadcast(new Intent(ACTION_WEATHER_ANIMATE_STOP));
    }
    
    @Override
    public void recycle()
    {
    }
    
    @Override
    public void reset(){
        // Only the cloud animation is reset here; the drop, hail and rain line animations are
        // restarted through start().
        mCloudyDrawable.getAnimation().reset();
    }
    
    @Override
    public boolean isRunning()
    {
        return bRunning;
    }
}
