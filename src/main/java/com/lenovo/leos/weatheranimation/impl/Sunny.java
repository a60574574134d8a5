/*
 * Plays a 5000 ms sun-ray effect on one drawable whose AnimationSet grows it from 70% to full
 * size, turns it 20 degrees and fades it out. start() starts the wrapper and records mStartTime.
 * draw() paints it while bRunning is set and calls stop() once more than mTotalAnimateTime has
 * passed; stop() clears the flag and sends the stop broadcast.
 */
package com.lenovo.leos.weatheranimation.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import com.lenovo.leos.weatheranimation.R;

public class Sunny extends Weather {
   private String TAG = "Sunny";
    private WeatherAnimateDrawable mLightDrawable;
    private Context                mContext;
    public Sunny(Context context) {
        mContext = context;
        mTotalAnimateTime=5000;

        Integer std = context.getResources().getDimensionPixelOffset(R.dimen.sunny_top_diff);
        Integer sld = context.getResources().getDimensionPixelOffset(R.dimen.sunny_left_diff);
        
        Drawable light = context.getResources().getDrawable(R.drawable.sunny_05);
        // Drawn at its intrinsic size, offset by sunny_left_diff pixels horizontally and
        // sunny_top_diff pixels vertically.
        light.setBounds(sld, std, light.getIntrinsicWidth()+sld, light.getIntrinsicHeight()+std); 
        Log.i("DD",sld+"/"+std);
        AnimationSet lightSet = new AnimationSet(true);


        // The pivot is the absolute point (0, 0), so the image grows out from the canvas origin
        // over the first 2500 ms; fill-after keeps the final 1.0 scale applied after that.
        Animation lightScale = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, 0.0f, 0.0f);
        lightScale.setDuration(2500);
        lightScale.initialize(10, 10, 10, 10);
        lightScale.setFillAfter(true);
        lightSet.addAnimation(lightScale);
        
        // Turns from 0 to 20 degrees about the absolute point (0.1, 0.1), running from 1500 ms to
        // 5000 ms.
        Animation lightRot = new RotateAnimation(0f, 20, 0.1f, 0.1f);
        lightRot.setDuration(3500);
        lightRot.setStartOffset(1500);
        lightRot.initialize(10, 10, 10, 10);
        lightSet.addAnimation(lightRot);
        
       

        // Fades out from 2500 ms to 5000 ms, reaching zero just as the run time is used up.
        Animation lightAlpha = new AlphaAnimation(1f, 0.0f);
        lightAlpha.setDuration(2500);
        lightAlpha.setStartOffset(2500);
        lightAlpha.initialize(10, 10, 10, 10);
        lightSet.addAnimation(lightAlpha);
        
        mLightDrawable = new WeatherAnimateDrawable(light, lightSet,false);
    }
    
    @Override
    public void  draw(Canvas cv) {
	if(bRunning) {
            mLightDrawable.draw(cv);
        }
        // Checked only while running: stop() clears bRunning, so the stop broadcast is sent once.
        if(bRunning && System.currentTimeMillis() - mStartTime > mTotalAnimateTime) {
            stop();
        }
    }

    @Override
    public void start() {
        mLightDrawable.start();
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
