/*
 * Shows a short weather animation as a window laid over the screen, placed relative to a widget
 * cell, and removes it when the animation ends or a stop request arrives. A start intent carries a
 * vertical offset and an image name. The name is switched to its day or night form by the current
 * hour, then looked up in STRING_SWEATHERMAP to get an animation type. A known type builds a
 * WeatherView and adds it through WindowManager. Stopping removes that view, clears the playing
 * flag, stops the service and ends the process. The instance start method and the static stop
 * method share the static view and flag.
 */
package com.lenovo.leos.weatheranimation;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;

import com.lenovo.leos.weatheranimation.impl.Weather;
import com.lenovo.leos.weatheranimation.view.WeatherView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

public class WeatherAnimService extends Service {
	
	/**
	 * The one overlay on screen. startWeatherAnimation sets it and stopWeatherAnimation clears it,
	 * so the static stop path can remove the view without a service instance.
	 */
	public static WeatherView  mWeatherView = null;
	/**
	 * Blocks a second overlay: true from the start of startWeatherAnimation until a stop runs or
	 * the lookup finds no animation.
	 */
	private static boolean isAnimationPlaying = false ;
	/**
	 * Actions handled in onStartCommand. START reads the extras "celly" (int) and "image_src"
	 * (String).
	 */
	public static final String ACTION_WEATHER_SCREEN_ANIMATE_START = "com.lenovo.leos.widgets.weather.animation.start" ;
	public static final String ACTION_WEATHER_SCREEN_ANIMATE_STOP = "com.lenovo.leos.widgets.weather.animation.stop" ;
	/**
	 * Name of a Settings.System long that isWeatherOutOfDate24 reads as a time in milliseconds.
	 */
	public static final String WEATHER_UPDATETIME ="weather_updatetime";
	private BroadcastReceiver mAnimationIntentReceiver = null;
	
	// key: image name, value: animation type; an image without a key gets no animation.
	public static HashMap<String, Integer> STRING_SWEATHERMAP = new HashMap<String, Integer>();
	static{

		//---------------day----------------
		STRING_SWEATHERMAP.put("weather_d0", WeatherIds.chita_weather_sunny_day);
		STRING_SWEATHERMAP.put("weather_d1", WeatherIds.chita_weather_cloudy_day);//多云
		STRING_SWEATHERMAP.put("weather_d2", WeatherIds.chita_weather_yin);//阴
		STRING_SWEATHERMAP.put("weather_d3", WeatherIds.chita_weather_rainy);//阵雨
		STRING_SWEATHERMAP.put("weather_d4", WeatherIds.chita_weather_thunder_rainy);//雷阵雨
		STRING_SWEATHERMAP.put("weather_d5", WeatherIds.chita_weather_thunder_rainy);//雷阵雨伴有冰雹
		STRING_SWEATHERMAP.put("weather_d6", WeatherIds.chita_weather_rain_snowy);//雨夹雪			
		STRING_SWEATHERMAP.put("weather_d7", WeatherIds.chita_weather_rainy);//小雨
		STRING_SWEATHERMAP.put("weather_d8", WeatherIds.chita_weather_rainy);//中雨
		STRING_SWEATHERMAP.put("weather_d9", WeatherIds.chita_weather_rainy);//大雨
		STRING_SWEATHERMAP.put("weather_d10", WeatherIds.chita_weather_rainy);//暴雨
		STRING_SWEATHERMAP.put("weather_d11", WeatherIds.chita_weather_rainy);//	大暴雨
		STRING_SWEATHERMAP.put("weather_d12", WeatherIds.chita_weather_rainy);//特大暴雨
		STRING_SWEATHERMAP.put("weather_d13", WeatherIds.chita_weather_snow);//阵雪
		STRING_SWEATHERMAP.put("weather_d14", WeatherIds.chita_weather_snow);//小雪
		STRING_SWEATHERMAP.put("weather_d15", WeatherIds.chita_weather_snow);//	中雪
		STRING_SWEATHERMAP.put("weather_d16", WeatherIds.chita_weather_snow);//大雪
		STRING_SWEATHERMAP.put("weather_d17", WeatherIds.chita_weather_snow);//暴雪
		STRING_SWEATHERMAP.put("weather_d18", WeatherIds.chita_weather_foggy);//雾
		STRING_SWEATHERMAP.put("weather_d19", WeatherIds.chita_weather_rainy);//冻雨
		STRING_SWEATHERMAP.put("weather_d20", WeatherIds.chita_weather_dusty);//沙尘暴
		STRING_SWEATHERMAP.put("weather_d21", WeatherIds.chita_weather_rainy);//小到中雨
		STRING_SWEATHERMAP.put("weather_d22", WeatherIds.chita_weather_rainy);//中到大雨
		STRING_SWEATHERMAP.put("weather_d23", WeatherIds.chita_weather_rainy);//大到暴雨
		STRING_SWEATHERMAP.put("weather_d24", WeatherIds.chita_weather_rainy);//	暴雨到大暴雨
		STRING_SWEATHERMAP.put("weather_d25", WeatherIds.chita_weather_rainy);//大暴雨到特大暴雨
		STRING_SWEATHERMAP.put("weather_d26", WeatherIds.chita_weather_snow);//小到中雪
		STRING_SWEATHERMAP.put("weather_d27", WeatherIds.chita_weather_snow);//中到大雪
		STRING_SWEATHERMAP.put("weather_d28", WeatherIds.chita_weather_snow);//大到暴雪
		STRING_SWEATHERMAP.put("weather_d29", WeatherIds.chita_weather_dusty);//浮尘
		STRING_SWEATHERMAP.put("weather_d30", WeatherIds.chita_weather_dusty);//扬沙
		STRING_SWEATHERMAP.put("weather_d31", WeatherIds.chita_weather_dusty);//强沙尘暴
		
		//-------------------night-------------
		STRING_SWEATHERMAP.put("weather_n0", WeatherIds.chita_weather_sunny_night);// --星星动画
		// Day and night tables differ only at code 0, which maps to the star scene. Night cloudy
		// reuses the day cloudy type.
		STRING_SWEATHERMAP.put("weather_n1", WeatherIds.chita_weather_cloudy_day);//多云
		STRING_SWEATHERMAP.put("weather_n2", WeatherIds.chita_weather_yin);//阴
		STRING_SWEATHERMAP.put("weather_n3", WeatherIds.chita_weather_rainy);//	阵雨
		STRING_SWEATHERMAP.put("weather_n4", WeatherIds.chita_weather_thunder_rainy);//雷阵雨
		STRING_SWEATHERMAP.put("weather_n5", WeatherIds.chita_weather_thunder_rainy);//雷阵雨伴有冰雹
		STRING_SWEATHERMAP.put("weather_n6", WeatherIds.chita_weather_rain_snowy);//	雨夹雪				
		STRING_SWEATHERMAP.put("weather_n7", WeatherIds.chita_weather_rainy);//小雨
		STRING_SWEATHERMAP.put("weather_n8", WeatherIds.chita_weather_rainy);//中雨
		STRING_SWEATHERMAP.put("weather_n9", WeatherIds.chita_weather_rainy);//大雨
		STRING_SWEATHERMAP.put("weather_n10", WeatherIds.chita_weather_rainy);//暴雨
		STRING_SWEATHERMAP.put("weather_n11", WeatherIds.chita_weather_rainy);//大暴雨
		STRING_SWEATHERMAP.put("weather_n12", WeatherIds.chita_weather_rainy);//特大暴雨
		STRING_SWEATHERMAP.put("weather_n13", WeatherIds.chita_weather_snow);//阵雪
		STRING_SWEATHERMAP.put("weather_n14", WeatherIds.chita_weather_snow);//小雪
		STRING_SWEATHERMAP.put("weather_n15", WeatherIds.chita_weather_snow);//	中雪
		STRING_SWEATHERMAP.put("weather_n16", WeatherIds.chita_weather_snow);//大雪
		STRING_SWEATHERMAP.put("weather_n17", WeatherIds.chita_weather_snow);//暴雪
		STRING_SWEATHERMAP.put("weather_n18", WeatherIds.chita_weather_foggy);//雾
		STRING_SWEATHERMAP.put("weather_n19", WeatherIds.chita_weather_rainy);//冻雨
		STRING_SWEATHERMAP.put("weather_n20", WeatherIds.chita_weather_dusty);//沙尘暴
		STRING_SWEATHERMAP.put("weather_n21", WeatherIds.chita_weather_rainy);//	小到中雨
		STRING_SWEATHERMAP.put("weather_n22", WeatherIds.chita_weather_rainy);//	中到大雨
		STRING_SWEATHERMAP.put("weather_n23", WeatherIds.chita_weather_rainy);//	大到暴雨
		STRING_SWEATHERMAP.put("weather_n24", WeatherIds.chita_weather_rainy);//	暴雨到大暴雨
		STRING_SWEATHERMAP.put("weather_n25", WeatherIds.chita_weather_rainy);//	大暴雨到特大暴雨
		STRING_SWEATHERMAP.put("weather_n26", WeatherIds.chita_weather_snow);//小到中雪
		STRING_SWEATHERMAP.put("weather_n27", WeatherIds.chita_weather_snow);//中到大雪
		STRING_SWEATHERMAP.put("weather_n28", WeatherIds.chita_weather_snow);//大到暴雪
		STRING_SWEATHERMAP.put("weather_n29", WeatherIds.chita_weather_dusty);//浮尘
		STRING_SWEATHERMAP.put("weather_n30", WeatherIds.chita_weather_dusty);//扬沙
		STRING_SWEATHERMAP.put("weather_n31", WeatherIds.chita_weather_dusty);//强沙尘暴
		
	}
	
	/**
	 * Type codes passed to WeatherView.setAnimTypeByImageId. -1 means the image has no animation
	 * and no overlay is added.
	 */
	public class WeatherIds{
		
		public static final int chita_weather_sunny_day = 0 ;
		public static final int chita_weather_sunny_night = 1 ;
		public static final int chita_weather_cloudy_day = 2 ;
		public static final int chita_weather_yin = 3 ;
		public static final int chita_weather_rainy = 4 ;
		public static final int chita_weather_thunder_rainy = 5 ;
		public static final int chita_weather_snow = 6 ;
		public static final int chita_weather_foggy = 7 ;
		public static final int chita_weather_rain_snowy = 8 ;
		public static final int chita_weather_dusty = 9 ;
		public static final int chita_weatherno_weather = -1 ;
		
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Resets the statics when the service is created, because statics can outlive a service
		// instance in the same process.
		isAnimationPlaying = false;
		mWeatherView = null;
	}

	@Override
	public int onStartCommand(final Intent intent,int flags,int startId) {
		// A sticky restart can deliver a null intent. Action handling is then skipped, but the
		// receiver below is still registered.
		if(intent != null){
			 final  String action = intent.getAction();
			 Log.d("kw", "action=" + action);
			 if(action.equals(ACTION_WEATHER_SCREEN_ANIMATE_START)){
				 // celly falls back to -1 when the extra is missing. A missing image gives no
				 // animation, and the flag is cleared again.
				 startWeatherAnimation(WeatherAnimService.this,
						 intent.getIntExtra("celly", -1),
						 intent.getStringExtra("image_src"));		 
			 } else if (action.equals(ACTION_WEATHER_SCREEN_ANIMATE_STOP)) {
				 stopWeatherAnimation(WeatherAnimService.this);
			 } else if (action.equals(Weather.ACTION_WEATHER_ANIMATE_STOP)) {
				 stopWeatherAnimation(WeatherAnimService.this);
			 }
		 }
		
		// The receiver is registered on the first start command, so the stop broadcast also works
		// while the service is alive, and unregistered in onDestroy.
		if (mAnimationIntentReceiver == null) {
			// Lets a Weather.ACTION_WEATHER_ANIMATE_STOP broadcast stop the overlay, in addition
			// to a start command that carries the same action.
			BroadcastReceiver AnimationIntentReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					  String strAction = intent.getAction();
					 if(strAction.equals(Weather.ACTION_WEATHER_ANIMATE_STOP)){
						 stopWeatherAnimation(WeatherAnimService.this);
					 }
				}
			};
			IntentFilter filter = new IntentFilter(Weather.ACTION_WEATHER_ANIMATE_STOP);
			mAnimationIntentReceiver = AnimationIntentReceiver;
			registerReceiver(AnimationIntentReceiver,filter);
		}
		// Asks the system to recreate the service after it is killed. That restart is the case
		// with a null intent.
		return START_STICKY;
	}
	
    /**
     * Hours 6 through 17 in the default time zone count as day. For example, 17:59 is day and
     * 18:00 is night.
     */
    private static boolean IsDaytime() {
		GregorianCalendar calendar = new GregorianCalendar();
		int nowhour =calendar.get(Calendar.HOUR_OF_DAY);
		if (nowhour >= 6 && nowhour < 18) {
			return true;
		}
	    
	    return false;
	}
    
	public synchronized void startWeatherAnimation(final Context context,int celly,String image) {

		// The flag is set before the lookup. If the image gives no animation, no view is added and
		// the flag is cleared again, so a later start can play.
		if (!isAnimationPlaying) {
			isAnimationPlaying = true;
			Log.d("kw", "image=" + image);
			int animationtype = WeatherIds.chita_weatherno_weather;
			if (image != null && !TextUtils.isEmpty(image)) {
				String string = image;
				// replace swaps every occurrence of the letter, so at 20:00 the image "d3" becomes
				// "n3" and is looked up as "weather_n3". At 09:00, "n3" becomes "d3".
				if (!IsDaytime()) {
					// night
					if (string.contains("d")) {
						string = string.replace("d", "n");
					}
					
				} else {
					if (string.contains("n")) {
						string = string.replace("n", "d");
					}
				}
				StringBuffer bf = new StringBuffer("weather_");
				bf.append(string);
				try{
				// A key not in the map returns null, and unboxing it throws NullPointerException.
				// The catch then leaves animationtype at -1. For example, "weather_d32" shows no
				// overlay.
				animationtype = STRING_SWEATHERMAP.get(bf.toString());
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if(animationtype != WeatherIds.chita_weatherno_weather){
					
				// Only the end callback acts. A finished animation tears the overlay down through
				// the same path as an explicit stop.
				Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
															
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						stopWeatherAnimation(context);
					}
				};
				mWeatherView = new WeatherView(context);
				mWeatherView.setAnimationListener(mAnimationListener);
				mWeatherView.setAnimTypeByImageId(animationtype);			
			
				
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 
				WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();  
				// The system overlay type draws over other windows. The flags make it neither
				// focusable nor touchable, so input reaches whatever lies below.
				// FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges.
				wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;                                     
				wmParams.format = PixelFormat.RGBA_8888;  
				wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE  
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
						;
				wmParams.gravity = Gravity.LEFT | Gravity.TOP;   
			
				// The strip keeps the same inset on both sides. For example, a 720 px screen with
				// a 20 px inset gives x = 20 and width = 680. y is celly plus a fixed offset from
				// the top.
				int hwidth = context.getResources().getDisplayMetrics().widthPixels;
				wmParams.x = context.getResources().getDimensionPixelOffset(R.dimen.widget_cell_x);
				wmParams.y = celly + context.getResources().getDimensionPixelOffset(R.dimen.widget_cell_y);									
				
				int height = context.getResources().getDimensionPixelOffset(R.dimen.widget_cell_height);
				wmParams.width = hwidth - wmParams.x*2;

				// The clear-night scene gets only half the cell height.
				if(animationtype == WeatherIds.chita_weather_sunny_night)
					height = height / 2;
				// Integer division floors an odd height: a 301 px cell becomes 150 px on a clear
				// night.
				wmParams.height = height;
				wm.addView(mWeatherView, wmParams);
				
			} else {
				isAnimationPlaying = false;
			}
		
		}
			
	}
	
    /**
     * Static, so the animation listener and the receiver can call it. It stops the view's
     * animation, removes the window, drops the reference, clears the flag, stops the service and
     * exits. A failure while removing is caught, so the later steps still run.
     */
    public static synchronized void stopWeatherAnimation(Context context) {
    	try {
    		if (mWeatherView != null) {
    			mWeatherView.stop();
    			WindowManager mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    			mWindowManager.removeViewImmediate(mWeatherView);
    			mWeatherView = null;		    		
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	// Cleared even when no view was on screen, so the next start is never blocked.
    	isAnimationPlaying = false;
    	Intent i = new Intent();
    	context.stopService(i.setClass(context, WeatherAnimService.class));
    	// Ends the whole process right after the stop request, so every static field starts fresh
    	// on the next launch.
    	System.exit(0);
    }
		
    @Override
	public void onDestroy() {
		// Guarded because the receiver exists only after at least one onStartCommand.
		if (mAnimationIntentReceiver != null) {
			unregisterReceiver(mAnimationIntentReceiver);
		}
		super.onDestroy();
	}

    @Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered. The service is driven only by started intents.
		return null;
	}

    /**
     * Returns true when the stored update time and now are 24 or more whole hours apart, in either
     * direction. For example, 100 and 77 hours give 23, which is false. If the setting is missing,
     * the old value stays 0, so the gap is all hours since the epoch and the result is true.
     */
    public boolean isWeatherOutOfDate24(){
    	Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
    	// Truncates milliseconds to whole hours: 5,399,999 ms gives 1 and 7,200,000 ms gives 2.
    	// Hours since the epoch fit in an int.
    	int currenttime = (int) (calendar.getTimeInMillis() /(60*1000*60));
    	int oldcurrenttime = 0;
    	try {
    		oldcurrenttime = (int) (Settings.System.getLong(getContentResolver(), WEATHER_UPDATETIME) /(60*1000*60));
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
    	return (Math.abs(oldcurrenttime - currenttime) >= 24) ? true : false ;
    }
    
}
