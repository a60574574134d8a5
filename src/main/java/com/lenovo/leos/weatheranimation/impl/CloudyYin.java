/*
 * Builds a seven-second overcast animation from four cloud layers, with the yin1 image used twice.
 * Each layer has a fade-in, a horizontal slide and a final fade-out. Offsets come from dimension
 * resources and one integer resource. start() starts all four layers and records mStartTime.
 * draw(Canvas) paints them while bRunning is set and calls stop() after mTotalAnimateTime, which
 * clears the flag and sends ACTION_WEATHER_ANIMATE_STOP.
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

public class CloudyYin extends Weather
{
    /**
     * Animation Drawables corresponding Cloudy animation
     */
    private WeatherAnimateDrawable mCloudyDrawable;
    private WeatherAnimateDrawable mBg2;
    private WeatherAnimateDrawable mBg1;
    private WeatherAnimateDrawable mBg3;
    private WeatherAnimateDrawable mBgCenter;

    Drawable star1;
    Drawable star2;

    private Context mContext;

    private Random random_x;
    private Random random_y;
    private int pos_x;
    private int pos_y;

    public CloudyYin(Context cxt)
    {
        mContext = cxt;
        mTotalAnimateTime = 7 * 1000;

        Integer cloudy_yin_left_diff1 = cxt.getResources().getDimensionPixelOffset(R.dimen.cloudy_yin_left_diff1);
        Integer cloudy_yin_left_diff2 = cxt.getResources().getDimensionPixelOffset(R.dimen.cloudy_yin_left_diff2);
        Integer cloudy_yin_top_diff1 = cxt.getResources().getDimensionPixelOffset(R.dimen.cloudy_yin_top_diff1);
        Integer cloudy_yin_top_diff2 = cxt.getResources().getDimensionPixelOffset(R.dimen.cloudy_yin_top_diff2);
        // Read with getInteger rather than as a dimension, so this offset is used as raw pixels
        // without density scaling; it is the starting x of the right cloud's slide.
        Integer cloudy_yin_tran_diff = cxt.getResources().getInteger(R.integer.cloudy_yin_tran_diff);

        /**
         * Cloud Weather Cloud Icons animation
         */
        /**
         * top left yin animation
         */
        AnimationSet anset_leftCloud = new AnimationSet(true);
        // All four layers use this timing: a 2 s fade-in, a 7 s slide, and a 2 s fade-out starting
        // at 5000 ms. They all reach full transparency at 7 s, when draw() stops.
        Animation an_left_in = new AlphaAnimation(0,1);
        an_left_in.setDuration(2000);
        an_left_in.initialize(10, 10, 10, 10);
        // Positive x targets move these clouds right: this one by 100 px and the center one by 120
        // px.
        Animation an_left_tran = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 100.0f, Animation.ABSOLUTE,
                0.0f, Animation.ABSOLUTE, 0.0f);
        an_left_tran.setDuration(7000);
        an_left_tran.initialize(10, 10, 10, 10);
        Animation an_left_alpha = new AlphaAnimation(1,0);
        an_left_alpha.setDuration(2000);
        an_left_alpha.setStartOffset(5000);
        an_left_alpha.initialize(10, 10, 10, 10);

        anset_leftCloud.addAnimation(an_left_in);
        anset_leftCloud.addAnimation(an_left_tran);
        anset_leftCloud.addAnimation(an_left_alpha);

        Drawable bg1 = cxt.getResources().getDrawable(R.drawable.yin1);
        // Sits at x 0, lowered by cloudy_yin_top_diff1, with the same offset added to the
        // intrinsic height for the bottom edge.
        bg1.setBounds(0, cloudy_yin_top_diff1, bg1.getIntrinsicWidth(),
                bg1.getIntrinsicHeight() + cloudy_yin_top_diff1);
        mBg1 = new WeatherAnimateDrawable(bg1, anset_leftCloud);

        /**
         * center top yin animation
         */
        AnimationSet anset_centerCloud = new AnimationSet(true);
        Animation an_center_in = new AlphaAnimation(0,1);
        an_center_in.setDuration(2000);
        an_center_in.initialize(10, 10, 10, 10);
        Animation an_center_tran = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 120.0f, Animation.ABSOLUTE,
                0.0f, Animation.ABSOLUTE, 0.0f);
        an_center_tran.setDuration(7000);
        an_center_tran.initialize(10, 10, 10, 10);
        Animation an_center_alpha = new AlphaAnimation(1,0);
        an_center_alpha.setDuration(2000);
        an_center_alpha.setStartOffset(5000);
        an_center_alpha.initialize(10, 10, 10, 10);

        anset_centerCloud.addAnimation(an_center_in);
        anset_centerCloud.addAnimation(an_center_tran);
        anset_centerCloud.addAnimation(an_center_alpha);

        Drawable bgcenter = cxt.getResources().getDrawable(R.drawable.yin3);
        bgcenter.setBounds(cloudy_yin_left_diff2, 0, bgcenter.getIntrinsicWidth() + cloudy_yin_left_diff2,
                bgcenter.getIntrinsicHeight());
        mBgCenter = new WeatherAnimateDrawable(bgcenter, anset_centerCloud);

        /**
         * Right yin Animation
         */
        AnimationSet anset_rightCloud = new AnimationSet(true);
        Animation an_right_in = new AlphaAnimation(0,1);
        an_right_in.setDuration(2000);
        an_right_in.initialize(10, 10, 10, 10);
        // A reversed slide: the layer starts cloudy_yin_tran_diff pixels from its bounds and
        // settles at 0, so a value of 100 makes it move 100 px left into place.
        Animation an_right_tran = new TranslateAnimation(Animation.ABSOLUTE, cloudy_yin_tran_diff, Animation.ABSOLUTE,
                0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
        an_right_tran.setDuration(7000);
        an_right_tran.initialize(10, 10, 10, 10);
        Animation an_right_alpha = new AlphaAnimation(1,0);
        an_right_alpha.setDuration(2000);
        an_right_alpha.setStartOffset(5000);
        an_right_alpha.initialize(10, 10, 10, 10);

        anset_rightCloud.addAnimation(an_right_in);
        anset_rightCloud.addAnimation(an_right_tran);
        anset_rightCloud.addAnimation(an_right_alpha);

        Drawable bg2 = cxt.getResources().getDrawable(R.drawable.yin2);
        bg2.setBounds(cloudy_yin_left_diff1, cloudy_yin_top_diff2,
                cloudy_yin_left_diff1 + bg2.getIntrinsicWidth(),
                bg2.getIntrinsicHeight() + cloudy_yin_top_diff2);
        mBg2 = new WeatherAnimateDrawable(bg2, anset_rightCloud);

        /**
         * Second yin Animation
         */
        AnimationSet anset_rightCloud2 = new AnimationSet(true);
        Animation an_right_in2 = new AlphaAnimation(0,1);
        an_right_in2.setDuration(2000);
        an_right_in2.initialize(10, 10, 10, 10);
        Animation an_right_tran2 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 100.0f, Animation.ABSOLUTE,
                0.0f, Animation.ABSOLUTE, 0.0f);
        an_right_tran2.setDuration(7000);
        an_right_tran2.initialize(10, 10, 10, 10);
        Animation an_right_alpha2 = new AlphaAnimation(1,0);
        an_right_alpha2.setDuration(2000);
        an_right_alpha2.setStartOffset(5000);
        an_right_alpha2.initialize(10, 10, 10, 10);

        anset_rightCloud2.addAnimation(an_right_in2);
        anset_rightCloud2.addAnimation(an_right_tran2);
        anset_rightCloud2.addAnimation(an_right_alpha2);

        // This is a second yin1 instance from its own getDrawable call, so its bounds are separate
        // from mBg1's; it shares mBgCenter's origin and slides 100 px right.
        Drawable bg3 = cxt.getResources().getDrawable(R.drawable.yin1);
        bg3.setBounds(cloudy_yin_left_diff2, 0,
                bg3.getIntrinsicWidth() + cloudy_yin_left_diff2,
                bg3.getIntrinsicHeight());
        mBg3 = new WeatherAnimateDrawable(bg3, anset_rightCloud2);
    }

    @Override
    public void draw (Canvas cv)
    {
        if (bRunning) {
            // Stacking order: mBg1 at the bottom, then mBg2 and the center layer, with mBg3 drawn
            // last on top.
            mBg1.draw(cv);
            mBg2.draw(cv);
            mBgCenter.draw(cv);
            mBg3.draw(cv);
        }

        // Checked only while running: stop() clears bRunning, so the stop broadcast is sent once.
        if (bRunning && (System.currentTimeMillis() - this.mStartTime) > mTotalAnimateTime) {
            stop();
        }
    }

    @Override
    public void start()
    {
        mBg1.start();
        mBgCenter.start();
        mBg2.start();
        mBg3.start();

        // Set only after all four layers are started; draw() measures the 7000 ms limit from this
        // timestamp.
        bRunning = true;
        this.mStartTime = System.currentTimeMillis();
    }

    @Override
    public void stop()
    {
        bRunning = false;
        // draw() reads mStartTime only while bRunning is true, and start() sets both again.
        mStartTime = 0;
        mContext.sendBroadcast(new Intent(ACTION_WEATHER_ANIMATE_STOP));
    }

    @Override
    public void recycle()
	{
	}


    @Override
    public boolean isRunning()
    {
        return bRunning;
    }

    @Override
    public void reset() {
    }

}
