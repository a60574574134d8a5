/*
 * Builds and runs a timed 8000 ms scene of snow and rain over a row of buildings. The constructor
 * loads drawables and dimensions from resources and pairs each drawable with a prepared
 * AnimationSet inside a WeatherAnimateDrawable. start() starts every wrapper and records the start
 * time. Each draw() then paints snowflakes, then rain, then buildings. Once more than
 * mTotalAnimateTime has passed, draw() calls stop(), which clears the running flag and broadcasts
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
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.lenovo.leos.weatheranimation.R;

import java.util.Random;

/**
 * Rain and snow animation: falling snowflakes, flickering rain lines and
 * buildings at the bottom.
 */
public class Rain_Snow extends Weather {

    private WeatherAnimateDrawable mSnowBg;// snow background
    private WeatherAnimateDrawable mRainLine1;// rain, first frame
    private WeatherAnimateDrawable mRainLine2;// rain, second frame
    private WeatherAnimateDrawable mBottom;// buildings
    private WeatherAnimateDrawable mRainLineBg;// rain background
    private Context mContext;
    private Random random_animate;
    /**
     * Seeded in the constructor and read again by WeatherAnimationListener, so repositioning on
     * repeat continues the same random sequence.
     */
    private Random random_x;
    private Random random_y;
    /**
     * Index i here pairs with mSnowDrawable[i]; both arrays are filled for all 60 slots by the
     * constructor loop.
     */
    private WeatherAnimateDrawable[] mSnowAnimateDrawable = new WeatherAnimateDrawable[60];// animated snowflakes
    private Drawable[] mSnowDrawable = new Drawable[60];// snowflakes
    /**
     * Screen width in pixels, used as the exclusive upper bound for random flake x positions.
     */
    private int hwidth;
    /**
     * Either 0 or 1: picks which rain frame draw() paints.
     */
    private int rain = 0;
    /**
     * Time of the last rain frame flip; 0 means draw() has not yet recorded one.
     */
    private long currentTime = 0;
    /**
     * Scratch position for the constructor loop, overwritten for every flake.
     */
    private int pos_x;
    private int pos_y;

    public Rain_Snow(Context context) {
        mContext = context;
        // The literal 8000 and 6000 used in the repeat counts and fade offsets below line up with
        // this total, so changing it alone desynchronises the fades.
        mTotalAnimateTime = 8000;

        Integer snow_bottom_diff = context.getResources()
                .getDimensionPixelOffset(R.dimen.snow_bottom_diff);
        Integer rainy_snom_top_diff = context.getResources()
                .getDimensionPixelOffset(R.dimen.rainy_snom_top_diff);
        Integer rainy_snom_bottom_diff = context.getResources()
                .getDimensionPixelOffset(R.dimen.rainy_snom_bottom_diff);
        Integer rainy_snom_left_diff1 = context.getResources()
                .getDimensionPixelOffset(R.dimen.rainy_snom_left_diff1);
        Integer rainy_snom_left_diff2 = context.getResources()
                .getDimensionPixelOffset(R.dimen.rainy_snom_left_diff2);
        Integer snow_drop_time = context.getResources().getInteger(
                R.integer.snow_drop_time);
        Integer snow_drop_y = context.getResources().getInteger(R.integer.snow_drop_y);

        // buildings
        Drawable bottom = context.getResources().getDrawable(R.drawable.snow_bottom);
        // The buildings keep their intrinsic size but are pushed down by snow_bottom_diff pixels.
        bottom.setBounds(0, snow_bottom_diff, bottom.getIntrinsicWidth(),
                bottom.getIntrinsicHeight() + snow_bottom_diff);
        // Fade in over 0–2000 ms and fade out over 6000–8000 ms, ending exactly at the scene's
        // total time.
        AnimationSet anset_top = new AnimationSet(true);
        Animation an_top_in = new AlphaAnimation(0f, 1f);
        an_top_in.setDuration(2000);
        an_top_in.initialize(10, 10, 10, 10);

        Animation an_top_out = new AlphaAnimation(1f, 0f);
        an_top_out.setDuration(2000);
        an_top_out.setStartOffset(6000);
        an_top_out.initialize(10, 10, 10, 10);

        anset_top.addAnimation(an_top_in);
        anset_top.addAnimation(an_top_out);
        mBottom = new WeatherAnimateDrawable(bottom, anset_top, false);

        // snowflakes
        hwidth = context.getResources().getDisplayMetrics().widthPixels;
        // A fixed seed gives the same flake layout every time on a screen of the same width; y
        // uses the constant seed 100.
        random_x = new Random(hwidth);
        random_y = new Random(100);
        for (int i = 0; i < 60; i++) {
            mSnowDrawable[i] = context.getResources().getDrawable(R.drawable.snowflake);
            // x position randomly
            pos_x = random_x.nextInt(hwidth);
            // y position randomly, above the top edge
            pos_y = random_y.nextInt(200) * (-1) - 20;

            AnimationSet anset = new AnimationSet(true);
            // Even flakes grow and follow the curve path with a repositioning listener; odd flakes
            // grow, shake sideways and drop straight down.
            if (i % 2 == 0) {
                // Zoom
                ScaleAnimation anim_scale = new ScaleAnimation(0.2f, 1.3f, 0.2f, 1.3f,
                        0.5f, 0.5f);
                anim_scale.initialize(10, 10, 10, 10);
                anim_scale.setDuration(3000 + i * 50);
                anim_scale.setStartOffset(i * 50);
                // Repeats as many full cycles as fit in the remaining time, e.g. i=0 gives
                // 8000/3000 = 2, while i=58 gives 5100/5900 = 0 repeats.
                anim_scale.setRepeatCount((8000 - i * 50) / (3000 + i * 50));

                // normal speed
                CurveTranslateAnimation an_curve = new CurveTranslateAnimation(0, 280, 0,
                        200, 25);
                an_curve.initialize(10, 10, 10, 10);
                // Only the even flakes get this listener, so only they jump to a new spot when the
                // curve repeats; odd flakes keep their start position.
                an_curve.setAnimationListener(new WeatherAnimationListener(
                        mSnowDrawable[i]));
                an_curve.setDuration(snow_drop_time + i * 50);
                an_curve.setStartOffset(i * 50);
                an_curve.setRepeatCount((8000 - i * 50) / (3000 + i * 50));

                // fade out unless the screen is 1080 pixels wide
                int screen_width = context.getResources().getDisplayMetrics().widthPixels;
                if (screen_width != 1080) {
                    Animation anim_alpha = new AlphaAnimation(1f, 0f);
                    anim_alpha.setDuration(1000);
                    // Starts the one-second fade so it ends as the drop would; e.g. with
                    // snow_drop_time 3000 and i=50 the offset is 7000, already at the cap.
                    int offsetTime = snow_drop_time + i * 100 - 1000;
                    // Capping at total minus 1000 keeps every fade finishing by 8000 ms.
                    if (offsetTime > mTotalAnimateTime - 1000) {
                        offsetTime = mTotalAnimateTime - 1000;
                    }
                    anim_alpha.setStartOffset(offsetTime);
                    anim_alpha.initialize(10, 10, 10, 10);
                    anset.addAnimation(anim_alpha);
                }

                anset.addAnimation(anim_scale);
                anset.addAnimation(an_curve);

            } else {
                // zoom
                ScaleAnimation anim_scale = new ScaleAnimation(0.2f, 1.3f, 0.2f, 1.3f,
                        0.5f, 0.5f);
                anim_scale.initialize(10, 10, 10, 10);
                anim_scale.setDuration(snow_drop_time + i * 50);
                anim_scale.setStartOffset(i * 50);
                // Odd flakes divide by 2000 + i*50, so i=1 gives 7950/2050 = 3 repeats.
                anim_scale.setRepeatCount((8000 - i * 50) / (2000 + i * 50));

                // shake
                TranslateAnimation anim_shake = new TranslateAnimation(0, 10, 0, 0);
                anim_shake.setRepeatCount(Animation.INFINITE);
                // REVERSE makes each repeat swing the flake 10 px right and then back.
                anim_shake.setRepeatMode(Animation.REVERSE);
                anim_shake.initialize(10, 10, 10, 10);
                anim_shake.setDuration(snow_drop_time + i * 50);
                anim_shake.setStartOffset(i * 50);
                // This later call replaces the INFINITE count set above, so the shake stops
                // repeating with the scale and drop.
                anim_shake.setRepeatCount((8000 - i * 50) / (2000 + i * 50));

                // drop
                TranslateAnimation anim_tran = new TranslateAnimation(0, 20, 0,
                        snow_drop_y);
                // Drifts 20 px right while falling snow_drop_y pixels, timed with the scale so
                // both repeat together.
                anim_tran.setDuration(snow_drop_time + i * 50);
                anim_tran.initialize(10, 10, 10, 10);
                anim_tran.setStartOffset(i * 50);
                anim_tran.setRepeatCount((8000 - i * 50) / (2000 + i * 50));

                // fade out unless the screen is 1080 pixels wide
                int screen_width = context.getResources().getDisplayMetrics().widthPixels;
                if (screen_width != 1080) {

                    Animation anim_alpha = new AlphaAnimation(1f, 0f);
                    anim_alpha.setDuration(1000);
                    int offsetTime = snow_drop_time + i * 100 - 1000;
                    if (offsetTime > mTotalAnimateTime - 1000) {
                        offsetTime = mTotalAnimateTime - 1000;
                    }
                    anim_alpha.setStartOffset(offsetTime);
                    anim_alpha.initialize(10, 10, 10, 10);
                    anset.addAnimation(anim_alpha);

                }
                anset.addAnimation(anim_scale);
                anset.addAnimation(anim_shake);
                anset.addAnimation(anim_tran);

            }
            // Each flake is a 20×20 box; pos_y lies from −20 to −219, so every flake starts above
            // the visible top edge.
            mSnowDrawable[i].setBounds(pos_x, pos_y, pos_x + 20, pos_y + 20);
            mSnowAnimateDrawable[i] = new WeatherAnimateDrawable(mSnowDrawable[i],
                    anset, false);
        }// for

        // rain
        AnimationSet anset_rainline = new AnimationSet(true);
        // fillAfter keeps the rain fully opaque after the fade-in ends, until the fade-out starts
        // at 6000 ms.
        Animation an_rainline_in = new AlphaAnimation(0f, 1f);
        an_rainline_in.setDuration(2000);
        an_rainline_in.setFillAfter(true);
        an_rainline_in.initialize(10, 10, 10, 10);

        Animation an_rainline_out = new AlphaAnimation(1f, 0f);
        an_rainline_out.setDuration(2000);
        an_rainline_out.initialize(10, 10, 10, 10);
        an_rainline_out.setStartOffset(6000);
        anset_rainline.addAnimation(an_rainline_in);
        anset_rainline.addAnimation(an_rainline_out);

        Drawable rainline = context.getResources().getDrawable(R.drawable.rainline1);
        // Horizontally placed by the left offset at intrinsic width; vertically stretched between
        // the top and bottom resource offsets rather than intrinsic height.
        rainline.setBounds(rainy_snom_left_diff1, rainy_snom_top_diff,
                rainline.getIntrinsicWidth() + rainy_snom_left_diff1, rainy_snom_bottom_diff);
        // The same anset_rainline object is passed to all three rain drawables, so they fade in
        // and out on one timeline.
        mRainLine1 = new WeatherAnimateDrawable(rainline, anset_rainline, false);

        Drawable rainline1 = context.getResources().getDrawable(R.drawable.rainline2);
        rainline1.setBounds(rainy_snom_left_diff2, rainy_snom_top_diff,
                rainline1.getIntrinsicWidth() + rainy_snom_left_diff2, rainy_snom_bottom_diff);
        mRainLine2 = new WeatherAnimateDrawable(rainline1, anset_rainline, false);

        Drawable rainlineBg = context.getResources().getDrawable(R.drawable.rainline_bg);
        rainlineBg.setBounds(rainy_snom_left_diff1, rainy_snom_top_diff,
                rainlineBg.getIntrinsicWidth() + rainy_snom_left_diff1, rainy_snom_bottom_diff);
        mRainLineBg = new WeatherAnimateDrawable(rainlineBg, anset_rainline, false);
    }

    @Override
    public void draw(Canvas cv) {
        // When not running, nothing is painted.
        if (bRunning) {
            // snow flakes
            for (int i = 0; i < 60; i++) {
                mSnowAnimateDrawable[i].draw(cv);
            }
            // rain, alternating between two frames every 100 ms
            if (System.currentTimeMillis() - mStartTime < mTotalAnimateTime - 200) {
                // The background layer is drawn under whichever rain frame is current, and rain
                // stops 200 ms before the scene ends.
                mRainLineBg.draw(cv);
                long t = System.currentTimeMillis();
                if (currentTime == 0)
                    currentTime = t;
                // A frame flips only after more than 100 ms since the last flip, e.g. at 16 ms per
                // frame it changes about every seventh draw.
                if (t - currentTime > 100) {
                    rain++;
                    rain %= 2;
                    currentTime = t;
                }
                // rain == 1 paints frame two, rain == 0 paints frame one, giving the flicker.
                if (rain > 0) {
                    mRainLine2.draw(cv);
                } else {
                    mRainLine1.draw(cv);
                }
            }

            // buildings
            mBottom.draw(cv);
        }

        // Checked only while running: stop() clears bRunning, so the stop broadcast is sent once.
        if (bRunning && System.currentTimeMillis() - mStartTime > mTotalAnimateTime) {
            stop();// stop
        }
    }

    @Override
    public void start() {
        // Every flake, rain layer and the buildings start in the same call, so their offsets share
        // one origin.
        for (int i = 0; i < 60; i++) {
            mSnowAnimateDrawable[i].start();
        }

        mRainLineBg.start();
        mRainLine1.start();
        mRainLine2.start();
        mBottom.start();
        bRunning = true;
        // Set after the drawables start; draw() measures both the rain cut-off and the stop time
        // from here.
        mStartTime = System.currentTimeMillis();

    }

    /**
     * snow flake listener, moves the flake to a new random position on each repeat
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
        public void onAnimationStart(Animation animation) {
        }

        /**
         * Fires on each repeat of an even flake's curve animation, moving its drawable before the
         * next fall.
         */
        @Override
        public void onAnimationRepeat(Animation animation) {
            // x-pos
            int pos_x = random_x.nextInt(hwidth);
            // y-pos
            int pos_y = random_y.nextInt(200) * (-1);

            // Mutates the shared drawable directly; the paired WeatherAnimateDrawable uses these
            // bounds from then on.
            getDrawable().setBounds(pos_x, pos_y, pos_x + 20, pos_y + 20);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }
    }

    @Override
    public void stop() {
        bRunning = false;
        // Resets the start time; a new run needs start() to set it again.
        mStartTime = 0;
        // Tells receivers through the stored context that the scene has ended; draw() reaches this
        // only once per run because bRunning is cleared first.
        mContext.sendBroadcast(new Intent(ACTION_WEATHER_ANIMATE_STOP));
    }

    @Override
    public boolean isRunning() {
        return bRunning;
    }

    @Override
    public void reset() {

    }

    @Override
    public void recycle() {
    }
}
