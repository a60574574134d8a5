/*
 * Builds a seven-second overcast night scene. Three night background images are built with no
 * animation. A long cloud band fades and drifts left, and three smaller clouds fade in, drift and
 * fade out. start() starts all seven layers and records mStartTime. draw(Canvas) paints them back
 * to front while running and calls stop() after mTotalAnimateTime, which clears bRunning and sends
 * ACTION_WEATHER_ANIMATE_STOP.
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

public class CloudyNight extends Weather
{
    private WeatherAnimateDrawable mBg;
    private WeatherAnimateDrawable mBg1;
    private WeatherAnimateDrawable mBg2;


    private WeatherAnimateDrawable mCloudyDrawable;
    private WeatherAnimateDrawable mLeftCloud;
    private WeatherAnimateDrawable mRightCloud;
    private WeatherAnimateDrawable mCenterCloud;
    private Context mContext;

    private Random random_x;
    private Random random_y;
    private int pos_x;
    private int pos_y;


    public CloudyNight(Context cxt)
    {
        mContext = cxt;
        mTotalAnimateTime = 7 * 1000;


        /**
         * Add Night Background
         */
        Drawable bg = cxt.getResources().getDrawable(R.drawable.night_bg);
        bg.setBounds(0, 0 , bg.getIntrinsicWidth() , bg.getIntrinsicHeight());
        // Built with a null animation, as are bg1 and bg2, unlike the cloud layers below.
        mBg = new WeatherAnimateDrawable(bg, null);

        /**
         * Add Night Background1
         */
        Drawable bg1 = cxt.getResources().getDrawable(R.drawable.night_bg1);
        bg1.setBounds(0, 0, bg1.getIntrinsicWidth(), bg1.getIntrinsicHeight());
        mBg1 = new WeatherAnimateDrawable(bg1, null);

        /**
         * Add Night Background2
         */
        Drawable bg2 = cxt.getResources().getDrawable(R.drawable.night_bg2);
        bg2.setBounds(0, 0, bg2.getIntrinsicWidth(), bg2.getIntrinsicHeight());
        mBg2 = new WeatherAnimateDrawable(bg2, null);

        /**
         * Animation Clouds Bottom Background
         */
        AnimationSet anset_cloudbg = new AnimationSet(true);
        Animation an_cloudbg_in = new AlphaAnimation(0,1);
        // The band fades in over 4 s; the out-fade, delayed 4000 ms, takes it to zero over 3 s,
        // ending at 7 s in line with mTotalAnimateTime.
        an_cloudbg_in.setDuration(4000);
        // The sizes given to initialize() don't matter here, because alpha ignores size and all
        // translations use ABSOLUTE values.
        an_cloudbg_in.initialize(10, 10, 10, 10);
        Animation an_cloudbg_out = new AlphaAnimation(1,0);
        an_cloudbg_out.setStartOffset(4000);
        an_cloudbg_out.setDuration(3000);
        an_cloudbg_out.initialize(10, 10, 10, 10);
        // The band starts already shifted 160 px left and ends 300 px left, so it drifts 140 px
        // over the 7 s.
        Animation mCloudyAnim = new TranslateAnimation(Animation.ABSOLUTE, -160.0f, Animation.ABSOLUTE,
                -300.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
        mCloudyAnim.setDuration(7000);
        mCloudyAnim.initialize(10, 10, 10, 10);

        anset_cloudbg.addAnimation(an_cloudbg_in);
        anset_cloudbg.addAnimation(an_cloudbg_out);
        anset_cloudbg.addAnimation(mCloudyAnim);

        Drawable dr = cxt.getResources().getDrawable(R.drawable.night_longer_cloud);
        dr.setBounds(0, 0 , dr.getIntrinsicWidth() , dr.getIntrinsicHeight());
        mCloudyDrawable = new WeatherAnimateDrawable(dr, anset_cloudbg);

        /**
         * Left Cloud Animation
         */
        AnimationSet anset_leftCloud = new AnimationSet(true);
        Animation an_left_in = new AlphaAnimation(0,1);
        an_left_in.setDuration(3000);
        an_left_in.initialize(10, 10, 10, 10);
        Animation an_left_tran = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -150.0f, Animation.ABSOLUTE,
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
        // These bounds use fixed pixel values rather than dimension resources, so this cloud's
        // position does not scale with screen density; the same holds for the center and right
        // clouds.
        leftcloud.setBounds(50, 50, leftcloud.getIntrinsicWidth() + 50, leftcloud.getIntrinsicHeight() + 50);
        mLeftCloud = new WeatherAnimateDrawable(leftcloud, anset_leftCloud, false);

        /**
         * Center Cloud Animation
         */
        AnimationSet anset_centerCloud = new AnimationSet(true);
        Animation an_center_in = new AlphaAnimation(0,1);
        // The center cloud fades in over 3 s and drifts 100 px left; the right cloud below fades
        // in faster, over 2 s, and drifts 150 px.
        an_center_in.setDuration(3000);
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
        centercloud.setBounds(100, 40, centercloud.getIntrinsicWidth() + 100,
                centercloud.getIntrinsicHeight() + 40);
        mCenterCloud = new WeatherAnimateDrawable(centercloud, anset_centerCloud, false);

        /**
         * Right Cloud Animation
         */
        AnimationSet anset_rightCloud = new AnimationSet(true);
        Animation an_right_in = new AlphaAnimation(0,1);
        an_right_in.setDuration(2000);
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
        // The right cloud starts with its left edge at x 300, y 50; after its 150 px drift, that
        // edge ends at x 150.
        rightcloud.setBounds(300, 50, rightcloud.getIntrinsicWidth() + 300,
                rightcloud.getIntrinsicHeight() + 50);
        mRightCloud = new WeatherAnimateDrawable(rightcloud, anset_rightCloud, false);
    }

    @Override
    public void draw (Canvas cv)
    {
        if (bRunning) {

            // The backgrounds are painted first so the clouds appear over them, since each draw
            // covers what came before.
            mBg.draw(cv);
            mBg1.draw(cv);
            mBg2.draw(cv);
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
        mBg.start();
        mBg1.start();
        mBg2.start();
        mCloudyDrawable.start();
        mLeftCloud.start();
        mCenterCloud.start();
        mRightCloud.start();

        // Set only after all seven layers are started; this timestamp is what draw() measures the
        // 7000 ms limit against.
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
    public boolean isRunning()
    {
        return bRunning;
    }

    @Override
    public void recycle()
	{
	}

    @Override
    public void reset() {
        // Rewinds only the cloud band's animation; the three small clouds and the backgrounds are
        // not touched here.
        mCloudyDrawable.getAnimation().reset();
    }
}
