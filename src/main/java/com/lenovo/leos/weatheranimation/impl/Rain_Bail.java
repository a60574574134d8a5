/*
 * Draws a rain-and-hail scene on a Canvas: a cloud that slides left while fading in and out, five
 * raindrops and three hailstones that fall on a slant from random points, and a rain-line overlay
 * that flickers between two frames. The constructor builds every drawable and its Android
 * animation up front. start() launches them all and records the start time. Each draw() call
 * paints the current frame and checks the elapsed time, and once mTotalAnimateTime has passed it
 * calls stop(), which clears the running flag and broadcasts the stop intent.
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

public class Rain_Bail extends Weather {
    private WeatherAnimateDrawable mCloudDrawable;
    private Context mContext;

    private Drawable drop1, drop2, drop3, drop4, drop5;
    private WeatherAnimateDrawable mRainDropDrawable1, mRainDropDrawable2, mRainDropDrawable3, mRainDropDrawable4, mRainDropDrawable5;
    private WeatherAnimateDrawable mCloudyDrawable;
    private Drawable bailDrop1, bailDrop2, bailDrop3;
    private WeatherAnimateDrawable mBailDrop1,mBailDrop2,mBailDrop3;
    private WeatherAnimateDrawable mRainLine1,mRainLine2, mRainLineBg;

    /**
     * Index of the rain-line frame to paint: 0 selects mRainLine1 and 1 selects mRainLine2; only
     * draw() flips it.
     */
    private int rain = 0;
    /**
     * Wall-clock time in ms of the last frame flip; 0 means unset, so the first qualifying draw()
     * seeds it instead of flipping.
     */
    private long currentTime = 0;

    /**
     * Scratch coordinates shared by the constructor and every repeat listener; each user
     * overwrites both before reading them.
     */
    private int pos_x,pos_y;
    private Random random_x,random_y;

    public Rain_Bail(final Context context) {
        mContext = context;
        // 7200 ms total: draw() hides the rain lines after 7000 ms and calls stop() after 7200 ms.
        mTotalAnimateTime = 7200;
        // Cloud timeline: it fades in over 0–2000 ms, slides 100 px left over 0–7000 ms and fades
        // out over 5000–7000 ms; passing true makes the children share one interpolator.
        AnimationSet anset_cloud = new AnimationSet(true);
        Animation mCloudyAnim = new TranslateAnimation(0f, -100f, 0f, 0f);
        mCloudyAnim.setDuration(7000);
        // initialize() readies the animation without a view; these constructors take absolute
        // pixel values, so the 10s passed here do not change the offsets or alphas.
        mCloudyAnim.initialize(10, 10, 10, 10);
        
        Animation an_cloud_in = new AlphaAnimation(0f, 1f);
        an_cloud_in.setDuration(2000);
        an_cloud_in.initialize(10, 10, 10, 10);
        
        Animation an_cloud_out = new AlphaAnimation(1f, 0f);
        an_cloud_out.setDuration(2000);
        an_cloud_out.initialize(10, 10, 10, 10);
        an_cloud_out.setStartOffset(5000);

        anset_cloud.addAnimation(an_cloud_in);
        anset_cloud.addAnimation(an_cloud_out);
        anset_cloud.addAnimation(mCloudyAnim);

        Drawable dr = context.getResources().getDrawable(R.drawable.night_longer_cloud);
        // The drawable sits at the origin, so only its animation transform moves it.
        dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
        mCloudyDrawable = new WeatherAnimateDrawable(dr, anset_cloud);
       
        drop1 = context.getResources().getDrawable(R.drawable.drop);
        drop2 = context.getResources().getDrawable(R.drawable.drop);
        drop3 = context.getResources().getDrawable(R.drawable.drop);
        drop4 = context.getResources().getDrawable(R.drawable.drop);
        drop5 = context.getResources().getDrawable(R.drawable.drop);

        // Fixed seeds give every instance the same position sequence, with x in [0,480) and y in
        // [0,100); each nextInt call takes the next value, so adding or reordering a drop shifts
        // every later position.
        random_x = new Random(480);
        random_y = new Random(100);
        pos_x = random_x.nextInt(480);
        pos_y = random_y.nextInt(100);
        drop1.setBounds(pos_x,pos_y,pos_x + drop1.getIntrinsicWidth(),pos_y + drop1.getIntrinsicHeight());
        pos_x = random_x.nextInt(480);
        pos_y = random_y.nextInt(100);
        drop2.setBounds(pos_x,pos_y,pos_x + drop2.getIntrinsicWidth(),pos_y + drop2.getIntrinsicHeight());
        pos_x = random_x.nextInt(480);
        pos_y = random_y.nextInt(100);
        drop3.setBounds(pos_x,pos_y,pos_x + drop3.getIntrinsicWidth(),pos_y + drop3.getIntrinsicHeight());
        pos_x = random_x.nextInt(480);
        pos_y = random_y.nextInt(100);
        drop4.setBounds(pos_x,pos_y,pos_x + drop4.getIntrinsicWidth(),pos_y + drop4.getIntrinsicHeight());
        pos_x = random_x.nextInt(480);
        pos_y = random_y.nextInt(100);
        drop5.setBounds(pos_x,pos_y,pos_x + drop5.getIntrinsicWidth(),pos_y + drop5.getIntrinsicHeight());

        // Drop 1 moves 30 px right and 200 px down per cycle; 1200 ms with 6 repeats gives 7
        // cycles, which is 8400 ms, longer than the 7200 ms run.
        Animation an_drop1 = new TranslateAnimation(0f, 30f, 0f, 200f);
        an_drop1.setDuration(1200);
        an_drop1.setRepeatCount(6);
        an_drop1.initialize(10, 10, 10, 10);
        an_drop1.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				// Each repeat restarts the drop from a fresh random point, so no two cycles fall
				// along the same path.
				pos_x = random_x.nextInt(480);
		        pos_y = random_y.nextInt(100);
				drop1.setBounds(pos_x,pos_y,pos_x+drop1.getIntrinsicWidth(),pos_y+drop1.getIntrinsicHeight());
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Zero-size bounds make the finished drop paint nothing, because draw() keeps
				// drawing drops whether or not the scene is running.
				drop1.setBounds(0,0,0,0);
			}
		});
        
        // 75 px fall, 1600 ms × 5 cycles = 8000 ms.
        Animation an_drop2 = new TranslateAnimation(0f, 30f, 0f, 75f);
        an_drop2.setDuration(1600);
        an_drop2.setRepeatCount(4);
        an_drop2.initialize(10, 10, 10, 10);
        an_drop2.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				pos_x = random_x.nextInt(480);
		        pos_y = random_y.nextInt(100);
				drop2.setBounds(pos_x,pos_y,pos_x+drop2.getIntrinsicWidth(),pos_y+drop2.getIntrinsicHeight());
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				drop2.setBounds(0,0,0,0);
			}
		});
        
        // 100 px fall, 1200 ms × 7 cycles = 8400 ms.
        Animation an_drop3 = new TranslateAnimation(0f, 30f, 0f, 100f);
        an_drop3.setDuration(1200);
        an_drop3.setRepeatCount(6);
        an_drop3.initialize(10, 10, 10, 10);
        an_drop3.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				pos_x = random_x.nextInt(480);
		        pos_y = random_y.nextInt(100);
				drop3.setBounds(pos_x,pos_y,pos_x+drop3.getIntrinsicWidth(),pos_y+drop3.getIntrinsicHeight());
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				drop3.setBounds(0,0,0,0);
			}
		});
        
        // 120 px fall, 1800 ms × 5 cycles = 9000 ms.
        Animation an_drop4 = new TranslateAnimation(0f, 30f, 0f, 120f);
        an_drop4.setDuration(1800);
        an_drop4.setRepeatCount(4);
        an_drop4.initialize(10, 10, 10, 10);
        an_drop4.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				pos_x = random_x.nextInt(480);
		        pos_y = random_y.nextInt(100);
				drop4.setBounds(pos_x,pos_y,pos_x+drop4.getIntrinsicWidth(),pos_y+drop4.getIntrinsicHeight());
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				drop4.setBounds(0,0,0,0);
			}
		});
        
        // 180 px fall, 2400 ms × 4 cycles = 9600 ms.
        Animation an_drop5 = new TranslateAnimation(0f, 30f, 0f, 180f);
        an_drop5.setDuration(2400);
        an_drop5.setRepeatCount(3);
        an_drop5.initialize(10, 10, 10, 10);
        an_drop5.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				pos_x = random_x.nextInt(480);
		        pos_y = random_y.nextInt(100);
				drop5.setBounds(pos_x,pos_y,pos_x+drop5.getIntrinsicWidth(),pos_y+drop5.getIntrinsicHeight());
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				drop5.setBounds(0,0,0,0);
			}
		});
        
        mRainDropDrawable1 = new WeatherAnimateDrawable(drop1, an_drop1);
        mRainDropDrawable2 = new WeatherAnimateDrawable(drop2, an_drop2);
        mRainDropDrawable3 = new WeatherAnimateDrawable(drop3, an_drop3);
        mRainDropDrawable4 = new WeatherAnimateDrawable(drop4, an_drop4);
        mRainDropDrawable5 = new WeatherAnimateDrawable(drop5, an_drop5);
        
        bailDrop1 = context.getResources().getDrawable(R.drawable.bail);
        bailDrop2 = context.getResources().getDrawable(R.drawable.bail);
        bailDrop3 = context.getResources().getDrawable(R.drawable.bail);

        // Hail start points continue the same two random sequences after the five raindrops.
        pos_x = random_x.nextInt(480);
        pos_y = random_y.nextInt(100);
        bailDrop1.setBounds(pos_x,pos_y,pos_x + bailDrop1.getIntrinsicWidth(),pos_y + bailDrop1.getIntrinsicHeight());
        pos_x = random_x.nextInt(480);
        pos_y = random_y.nextInt(100);
        bailDrop2.setBounds(pos_x,pos_y,pos_x + bailDrop2.getIntrinsicWidth(),pos_y + bailDrop2.getIntrinsicHeight());
        pos_x = random_x.nextInt(480);
        pos_y = random_y.nextInt(100);
        bailDrop3.setBounds(pos_x,pos_y,pos_x + bailDrop3.getIntrinsicWidth(),pos_y + bailDrop3.getIntrinsicHeight());
        
        // 2400 ms × 3 cycles = 7200 ms, which equals mTotalAnimateTime.
        Animation an_baildrop1 = new TranslateAnimation(0f, 30f, 0f, 180f);
        an_baildrop1.setDuration(2400);
        an_baildrop1.setRepeatCount(2);
        an_baildrop1.initialize(10, 10, 10, 10);
        an_baildrop1.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				pos_x = random_x.nextInt(480);
		        pos_y = random_y.nextInt(100);
		        bailDrop1.setBounds(pos_x,pos_y,pos_x+bailDrop1.getIntrinsicWidth(),pos_y+bailDrop1.getIntrinsicHeight());
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				bailDrop1.setBounds(0,0,0,0);
			}
		});
        
        mBailDrop1 = new WeatherAnimateDrawable(bailDrop1, an_baildrop1);
        
        // 1800 ms × 4 cycles = 7200 ms, which equals mTotalAnimateTime.
        Animation an_baildrop2 = new TranslateAnimation(0f, 30f, 0f, 120f);
        an_baildrop2.setDuration(1800);
        an_baildrop2.setRepeatCount(3);
        an_baildrop2.initialize(10, 10, 10, 10);
        an_baildrop2.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				pos_x = random_x.nextInt(480);
		        pos_y = random_y.nextInt(100);
		        bailDrop2.setBounds(pos_x,pos_y,pos_x+bailDrop2.getIntrinsicWidth(),pos_y+bailDrop2.getIntrinsicHeight());
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				bailDrop2.setBounds(0,0,0,0);
			}
		});
        
        mBailDrop2 = new WeatherAnimateDrawable(bailDrop2, an_baildrop2);
        
        // 150 px fall; 1800 ms × 4 cycles = 7200 ms.
        Animation an_baildrop3 = new TranslateAnimation(0f, 30f, 0f, 150f);
        an_baildrop3.setDuration(1800);
        an_baildrop3.setRepeatCount(3);
        an_baildrop3.initialize(10, 10, 10, 10);
        an_baildrop3.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				pos_x = random_x.nextInt(480);
		        pos_y = random_y.nextInt(100);
		        bailDrop3.setBounds(pos_x,pos_y,pos_x+bailDrop3.getIntrinsicWidth(),pos_y+bailDrop3.getIntrinsicHeight());
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				bailDrop3.setBounds(0,0,0,0);
			}
		});
        
        mBailDrop3 = new WeatherAnimateDrawable(bailDrop3, an_baildrop3);
      
        // The three rain-line drawables share this one set, so they fade together: they fade in
        // over 2000 ms, fillAfter holds full alpha, and they fade out over 5000–7000 ms.
        AnimationSet anset_rainline = new AnimationSet(true);
       
        Animation an_rainline_in = new AlphaAnimation(0f, 1f);
        an_rainline_in.setDuration(2000);
        an_rainline_in.setFillAfter(true);
        an_rainline_in.initialize(10, 10, 10, 10);
        
        Animation an_rainline_out = new AlphaAnimation(1f, 0f);
        an_rainline_out.setDuration(2000);
        an_rainline_out.initialize(10, 10, 10, 10);
        an_rainline_out.setStartOffset(5000);

        anset_rainline.addAnimation(an_rainline_in);
        anset_rainline.addAnimation(an_rainline_out);
        Drawable rainline = context.getResources().getDrawable(R.drawable.rainline1);
        // The box is shifted 300 px left and cut 15 px short at the bottom; the other two layers
        // use the same offsets so all three line up.
        rainline.setBounds(-300, 0, rainline.getIntrinsicWidth()-300, rainline.getIntrinsicHeight()-15);
        mRainLine1 = new WeatherAnimateDrawable(rainline,anset_rainline,false);   
        
        Drawable rainline1 = context.getResources().getDrawable(R.drawable.rainline2);
        rainline1.setBounds(-300, 0, rainline1.getIntrinsicWidth()-300, rainline1.getIntrinsicHeight()-15);
        mRainLine2 = new WeatherAnimateDrawable(rainline1,anset_rainline,false);   
      
        Drawable rainlineBg = context.getResources().getDrawable(R.drawable.rainline_bg);
        rainlineBg.setBounds(-300, 0, rainlineBg.getIntrinsicWidth()-300, rainlineBg.getIntrinsicHeight()-15);
        mRainLineBg = new WeatherAnimateDrawable(rainlineBg,anset_rainline,false);
    }

    @Override
    public void draw(Canvas cv) {
        // Drops and hail are painted first, beneath the cloud and rain lines, on every call
        // regardless of bRunning.
        mRainDropDrawable1.draw(cv);
        mRainDropDrawable2.draw(cv);
        mRainDropDrawable3.draw(cv);
        mRainDropDrawable4.draw(cv);
        mRainDropDrawable5.draw(cv);

        mBailDrop1.draw(cv);
        mBailDrop2.draw(cv);
        mBailDrop3.draw(cv);
        if(bRunning) {
            mCloudyDrawable.draw(cv);

            // Rain lines stop being painted once more than 7000 ms (7200 − 200) have elapsed, when
            // their shared fade-out has also finished.
            if(System.currentTimeMillis() - mStartTime < (mTotalAnimateTime - 200)) {
                mRainLineBg.draw(cv);
                // alternate between the two rain line frames every 100 ms
                long time = System.currentTimeMillis();
                if(currentTime == 0)
                    currentTime = time;
                // Example: with a new frame every 16 ms, the first frame past 100 ms comes at 112
                // ms, so the frames alternate roughly every 112 ms.
                if(time - currentTime > 100) {
                    rain = (rain+1)%2;
                    currentTime = time;
                }
                if(rain >0)
                    mRainLine2.draw(cv);
                else
                    mRainLine1.draw(cv);
            }
        }
        // Checked only while running: stop() clears bRunning, so the stop broadcast is sent once.
        if(bRunning && System.currentTimeMillis() - mStartTime > mTotalAnimateTime) {
            this.stop();
        }
    }

    @Override
    public void recycle() {
    }

    @Override
    public void reset() {
        // Only the cloud's animation state is rewound here; the drops, hail and rain lines are
        // left as they are.
        mCloudyDrawable.getAnimation().reset();
    }

    @Override
    public void start() {
        // Every animation is started before mStartTime is taken, and draw() measures its 7000 ms
        // and 7200 ms thresholds from that timestamp.
        mRainDropDrawable1.start();
        mRainDropDrawable2.start();
        mRainDropDrawable3.start();
        mRainDropDrawable4.start();
        mRainDropDrawable5.start();

        mBailDrop1.start();
        mBailDrop2.start();
        mBailDrop3.start();
        
        mCloudyDrawable.start();
        mRainLineBg.start();
        mRainLine1.start();
        mRainLine2.start();
        bRunning = true;
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public void stop() {
        // The flag is cleared first, so later draw() calls skip the cloud, the rain lines and the
        // stop check.
        bRunning = false;
        // The intent action is inherited from Weather; any receiver learns that this scene has
        // finished.
        mContext.sendBroadcast(new Intent(ACTION_WEATHER_ANIMATE_STOP));
    }

    @Override
    public boolean isRunning() {
        // Becomes true in start() and false in stop(), including the automatic stop that draw()
        // triggers.
        return bRunning;
    }
}
