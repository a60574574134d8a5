/*
 * Builds a seven-second cloudy-sky animation from four image layers. Each layer is a Drawable
 * placed by pixel offsets from dimension resources and paired with an AnimationSet of fades and a
 * horizontal slide. The constructor does all the setup. start() starts every layer and records
 * mStartTime; draw(Canvas), called repeatedly by the canvas owner, paints the layers in a fixed
 * order and calls stop() once more than mTotalAnimateTime has passed. stop() clears bRunning and
 * sends an ACTION_WEATHER_ANIMATE_STOP broadcast through the stored Context.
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

public class Cloudy extends Weather
{
    /**
     * Animation Drawables corresponding Cloudy animation
     */
    private WeatherAnimateDrawable mLeftCloud;
    private WeatherAnimateDrawable mCloudyDrawable;
    private WeatherAnimateDrawable mRightCloud;
    private WeatherAnimateDrawable mCenterCloud;

    private Context mContext;

    public Cloudy(Context cxt)
    {
        mContext = cxt;
        // 7000 ms matches the longest child animation below (2000 ms fade-in plus 5000 ms
        // fade-out, and the 7000 ms slides), so draw() stops just after the last frame of motion.
        mTotalAnimateTime = 7 * 1000;

        // These are dimension resources resolved to pixels, so the cloud positions scale with
        // screen density; the top and left values set where each cloud's bounds begin.
        Integer cloud_bottom_diff = cxt.getResources().getDimensionPixelOffset(R.dimen.cloud_bottom_diff);
        Integer cloud_bottom_tran_diff = cxt.getResources().getDimensionPixelOffset(R.dimen.cloud_bottom_tran_diff);
        Integer cloudy_top_diff1 = cxt.getResources().getDimensionPixelOffset(R.dimen.cloudy_top_diff1);
        Integer cloudy_top_diff2 = cxt.getResources().getDimensionPixelOffset(R.dimen.cloudy_top_diff2);
        Integer cloudy_top_diff3 = cxt.getResources().getDimensionPixelOffset(R.dimen.cloudy_top_diff3);
        Integer cloudy_left_diff1 = cxt.getResources().getDimensionPixelOffset(R.dimen.cloudy_left_diff1);
        Integer cloudy_left_diff2 = cxt.getResources().getDimensionPixelOffset(R.dimen.cloudy_left_diff2);
        Integer cloudy_left_diff3 = cxt.getResources().getDimensionPixelOffset(R.dimen.cloudy_left_diff3);
        /**
         * Animation Clouds Bottom Background
         */
        AnimationSet anset_cloudbg = new AnimationSet(true);
        // The out-fade below waits 2000 ms, so opacity rises until 2 s and falls back to zero by 7
        // s.
        Animation an_cloudbg_in = new AlphaAnimation(0,1);
        an_cloudbg_in.setDuration(2000);
        // The 10 px sizes given to initialize() don't change the result, because alpha ignores
        // size and every translation here uses ABSOLUTE pixel values.
        an_cloudbg_in.initialize(10, 10, 10, 10);
        Animation an_cloudbg_out = new AlphaAnimation(1,0);
        an_cloudbg_out.setStartOffset(2000);
        an_cloudbg_out.setDuration(5000);
        an_cloudbg_out.initialize(10, 10, 10, 10);
        // The band slides from x 0 to x cloud_bottom_tran_diff over the full 7 s with no vertical
        // motion; a negative resource value moves it left.
        Animation mCloudyAnim = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
                cloud_bottom_tran_diff, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
        mCloudyAnim.setDuration(7000);
        mCloudyAnim.initialize(10, 10, 10, 10);

        // The set shares one interpolator, so the fades and the slide all run from the set's
        // start, each with its own duration and offset.
        anset_cloudbg.addAnimation(an_cloudbg_in);
        anset_cloudbg.addAnimation(an_cloudbg_out);
        anset_cloudbg.addAnimation(mCloudyAnim);
        Drawable dr = cxt.getResources().getDrawable(R.drawable.clouds_bottom);
        // Shifts the image down by cloud_bottom_diff at its intrinsic size; for example, an offset
        // of 20 px and a 100 px tall image give top 20 and bottom 120.
        dr.setBounds(0, cloud_bottom_diff, dr.getIntrinsicWidth() , dr.getIntrinsicHeight() + cloud_bottom_diff);
        mCloudyDrawable = new WeatherAnimateDrawable(dr, anset_cloudbg);

        /**
         * Left Cloud Animation
         */
        AnimationSet anset_leftCloud = new AnimationSet(true);
        // The left cloud fades in more slowly (3 s), drifts 150 px left over 7 s, and fades out
        // during its last 2 s (5000 ms offset plus 2000 ms).
        Animation an_left_in = new AlphaAnimation(0,1);
        an_left_in.setDuration(3000);
        an_left_in.initialize(10, 10, 10, 10);
        Animation an_left_tran = new TranslateAnimation(Animation.ABSOLUTE,
                0.0f, Animation.ABSOLUTE, -150.0f, Animation.ABSOLUTE,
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

        Drawable leftcloud = cxt.getResources().getDrawable(R.drawable.clouds_left);
        leftcloud.setBounds(cloudy_left_diff2, cloudy_top_diff1, leftcloud.getIntrinsicWidth() + cloudy_left_diff2,
                leftcloud.getIntrinsicHeight() + cloudy_top_diff1);
        mLeftCloud = new WeatherAnimateDrawable(leftcloud, anset_leftCloud, false);

        /**
         * Center Cloud Animation
         */
        AnimationSet anset_centerCloud = new AnimationSet(true);
        // The center cloud fades in over 2 s and drifts only 100 px, a shorter path than the 150
        // px side clouds.
        Animation an_center_in = new AlphaAnimation(0,1);
        an_center_in.setDuration(2000);
        an_center_in.initialize(10, 10, 10, 10);
        Animation an_center_tran = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -100.0f, Animation.ABSOLUTE,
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

        Drawable centercloud = cxt.getResources().getDrawable(R.drawable.clouds_center);
        centercloud.setBounds(cloudy_left_diff3, cloudy_top_diff2, cloudy_left_diff3 + centercloud.getIntrinsicWidth(),
                centercloud.getIntrinsicHeight() + cloudy_top_diff2);
        mCenterCloud = new WeatherAnimateDrawable(centercloud, anset_centerCloud, false);

        /**
         * Right Cloud Animation
         */
        AnimationSet anset_rightCloud = new AnimationSet(true);
        Animation an_right_in = new AlphaAnimation(0,1);
        an_right_in.setDuration(3000);
        an_right_in.initialize(10, 10, 10, 10);
        Animation an_right_tran = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -150.0f, Animation.ABSOLUTE,
                0.0f, Animation.ABSOLUTE, 0.0f);
        an_right_tran.setDuration(7000);
        an_right_tran.initialize(10, 10, 10, 10);
        Animation an_right_alpha = new AlphaAnimation(1,0);
        an_right_alpha.setDuration(2000);
        an_right_alpha.setStartOffset(5000);
        an_right_alpha.initialize(10, 10, 10, 10);

        anset_rightCloud.addAnimation(an_right_in);
        anset_rightCloud.addAnimation(an_right_tran);
        anset_rightCloud.addAnimation(an_right_alpha);

        Drawable rightcloud = cxt.getResources().getDrawable(R.drawable.clouds_right);
        rightcloud.setBounds(cloudy_left_diff1, cloudy_top_diff3,
                cloudy_left_diff1 + rightcloud.getIntrinsicWidth(),
                cloudy_top_diff3 + rightcloud.getIntrinsicHeight());
        mRightCloud = new WeatherAnimateDrawable(rightcloud, anset_rightCloud, false);
    }

    @Override
    public void draw (Canvas cv)
    {
        if (bRunning) {
            // Paint order sets the stacking: the bottom band first, then the center, right and
            // left clouds, each drawn over the ones before it.
            mCloudyDrawable.draw(cv);
            mCenterCloud.draw(cv);
            mRightCloud.draw(cv);
            mLeftCloud.draw(cv);
        }

        // Checked only while running: stop() clears bRunning, so the stop broadcast is sent once.
        if (bRunning && (System.currentTimeMillis() - this.mStartTime) > mTotalAnimateTime) {
            stop();
        }
    }

    @Override
    public void start()
    {
        mCloudyDrawable.start();
        mCenterCloud.start();
        mRightCloud.start();
        mLeftCloud.start();

        // The layers are marked running only after all of them start, and this timestamp is what
        // draw() compares against the 7000 ms limit.
        bRunning = true;
        this.mStartTime = System.currentTimeMillis();
    }

    @Override
    public void stop()
    {
        bRunning = false;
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
    public void reset()
    {
    }

}
