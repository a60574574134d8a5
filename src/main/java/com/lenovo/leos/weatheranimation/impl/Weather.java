/*
 * Base type for the weather scenes: each subclass sets mTotalAnimateTime, stamps mStartTime and
 * sets bRunning in start(), and ends the run from draw() once the elapsed time exceeds the total.
 */
package com.lenovo.leos.weatheranimation.impl;

import android.graphics.Canvas;

public abstract class Weather {
    public static final String ACTION_WEATHER_ANIMATE_STOP = "com.lenovo.leos.weatheranimation.stop";
    abstract public void draw(Canvas cv);
    abstract public void start();
    abstract public void stop();
    abstract public void recycle();
    abstract public boolean isRunning();
    abstract public void reset();
    
    public int mTotalAnimateTime = 0; 
    public long mStartTime = 0;
    public boolean bRunning = false;
}
