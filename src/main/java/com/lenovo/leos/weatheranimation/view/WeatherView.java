/*
 * Shows a weather animation in an image view, chosen by an integer type code. setAnimTypeByImageId
 * stores the code and calls start, which builds a new Weather for that code and starts it. onDraw
 * draws the current Weather and calls invalidate while it reports running, so frames keep coming
 * until it stops. stop, also called when the view is detached from its window, stops the current
 * animation.
 */
package com.lenovo.leos.weatheranimation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lenovo.leos.weatheranimation.impl.Cloudy;
import com.lenovo.leos.weatheranimation.impl.CloudyYin;
import com.lenovo.leos.weatheranimation.impl.Dusty;
import com.lenovo.leos.weatheranimation.impl.Foggy;
import com.lenovo.leos.weatheranimation.impl.Rain_Snow;
import com.lenovo.leos.weatheranimation.impl.Rainy;
import com.lenovo.leos.weatheranimation.impl.Rainy_Thunder;
import com.lenovo.leos.weatheranimation.impl.Snowy;
import com.lenovo.leos.weatheranimation.impl.Sunny;
import com.lenovo.leos.weatheranimation.impl.SunnyNight;
import com.lenovo.leos.weatheranimation.impl.Weather;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class WeatherView extends ImageView{
	public WeatherView(Context context) {
		super(context);
	}
	
	public WeatherView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Type codes 0 to 9 accepted by setAnimTypeByImageId; start maps each one to a Weather class,
	 * and any other value gives no animation.
	 */
	public static final int SUNNY_DAY = 0;
	public static final int SUNNY_NIGHT = 1;
    public static final int CLOUDY_DAY = 2;
    public static final int YIN = 3;
    public static final int RAINY = 4;
    public static final int THUNDER_RAINY = 5;
    public static final int SNOWY = 6;
    public static final int FOG = 7;
    public static final int RAINY_SNOWY = 8;
    public static final int DUSTY = 9;
    private Animation.AnimationListener mAnimationListener = null;
    private int mAnimType;
    /**
     * Current animation; null before the first start or when the type code matched no case.
     */
    private Weather mWeather;

    /**
     * True for hours 6 through 17 on the device clock, so 17:59 counts as daytime and 18:00 does
     * not.
     */
    private static boolean IsDaytime(){
    	int hour =  new GregorianCalendar().get(Calendar.HOUR_OF_DAY);
    	return (hour >=6 && hour < 18);
    }
    
    public void setAnimTypeByImageId(int animationtype){
    	// A value of -1 changes nothing: the earlier type and any running animation are kept.
    	if (animationtype == -1){
    		return ;
    	}
    	mAnimType = animationtype;
    	Log.d("kw", "animationtype="+animationtype);
    	start();
    }
    
    @Override  
    public void onDraw(Canvas canvas) {
        if (mWeather != null) {
            mWeather.draw(canvas);

            // Asking for another draw from inside onDraw schedules the next frame, so drawing
            // repeats until the Weather reports it is no longer running.
            if (mWeather.isRunning())
               invalidate();
        }           
    }
    
    public void start(){
    	// Cleared first so that a code with no matching case leaves no animation rather than the
    	// previous one.
    	mWeather = null;
    	switch (mAnimType) {
        case SUNNY_DAY:
        	mWeather = new Sunny(getContext());
            break;
        case SUNNY_NIGHT:
        	mWeather = new SunnyNight(getContext());
        	break;
        case RAINY:
        	mWeather = new Rainy(getContext());
        	break;
        case CLOUDY_DAY:
        	mWeather = new Cloudy(getContext());
        	break;
        case YIN:
        	mWeather = new CloudyYin(getContext());
        	break;
        case THUNDER_RAINY:
        	mWeather = new Rainy_Thunder(getContext());
        	break;
        case SNOWY:
        	mWeather = new Snowy(getContext());
        	break;
        case FOG:
        	mWeather = new Foggy(getContext());
        	break;
        case RAINY_SNOWY:
        	mWeather = new Rain_Snow(getContext());
        	break;
        case DUSTY:
        	mWeather = new Dusty(getContext());
        	break;
    	}
    	if (mWeather != null){
    		mWeather.start();
    	}
    }
    
    public void stop() {
        // Does nothing if no animation has been created yet.
        if (mWeather != null) {
            mWeather.stop();
        }
    }
    
    public void setAnimationListener(Animation.AnimationListener listener){
    	mAnimationListener = listener;
    }
    
    @Override
    protected void onDetachedFromWindow() {
    	// Stops the animation when the view leaves the window.
    	stop();
    	super.onDetachedFromWindow();
    }
}
