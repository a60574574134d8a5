/*
 * Wraps a drawable and, on each draw, applies the current transformation of either a single
 * Animation or an AnimationSet. It concatenates that transformation's matrix onto the canvas and,
 * when alpha is below one, draws through a translucent layer. start() starts whichever animation
 * is present and stamps mInitTime, from which the optional draw window (mDrawStartTime,
 * mDrawEndTime) is measured. Wherever both animations are set, the single animation takes
 * precedence over the set.
 */
package com.lenovo.leos.weatheranimation.impl;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

public class WeatherAnimateDrawable extends WeatherProxyDrawable {
    private Transformation mTransformation = new Transformation();
    private boolean bDisplayWhenNotAnimating = true;
    private boolean bForceStopped = false;
    /**
     * Wall-clock time of the last start(), or of the last restart of a repeating draw window.
     */
    private long mInitTime = 0;
    /**
     * Millisecond offsets from mInitTime; zero means that side of the window has no limit.
     */
    private int mDrawStartTime = 0;
    private int mDrawEndTime = 0;
    private boolean bRepeat  =  false;

    private Animation mAnimation;
    private AnimationSet mAnimSet;
    
    public WeatherAnimateDrawable(Drawable target) {
     super(target);
    }
    
    public WeatherAnimateDrawable(Drawable target, int start, int end, boolean repeat) {
        super(target);
        // Values of zero or below leave that side of the window disabled.
        if(start > 0) {
            mDrawStartTime = start; 
        }
        if(end > 0) {
            mDrawEndTime = end; 
        }
        bRepeat = repeat;
    }
    
    public WeatherAnimateDrawable(Drawable target, Animation animation) {
     super(target);
     mAnimation = animation;
    }
    
    public WeatherAnimateDrawable(Drawable target, Animation animation, boolean displayWhenNotRunning) {
        super(target);
        mAnimation = animation;
        bDisplayWhenNotAnimating = displayWhenNotRunning;
    }
    
    public WeatherAnimateDrawable(Drawable target, AnimationSet animSet, boolean displayWhenNotRunning) {
        super(target);
        mAnimSet = animSet;
        bDisplayWhenNotAnimating = displayWhenNotRunning;
    }
    
    public void setDrawTime(int mSec) {
        mDrawStartTime = mSec;
    }
    
    public void setDrawEndTime(int mSec) {
        mDrawEndTime = mSec;
    }
    
    /**
     * The single animation, or else the set.
     */
    public Animation getAnimation() {
     return mAnimation != null ? mAnimation : mAnimSet;
    }
    
    public void setAnimation(Animation anim) {
        mAnimation = anim;
    }
    
    public void start() {
        if(mAnimation != null) { 
            mAnimation.startNow();
        } else if(mAnimSet != null) {
           mAnimSet.startNow(); 
        }
        bForceStopped = false;
        mInitTime = System.currentTimeMillis();
    }
    
    public void forceStop() {
        bForceStopped = true;
    }
    
    /**
     * Only the single animation is consulted, so with just a set this reports false and hasEnded
     * reports true.
     */
    public boolean hasStarted() {
        if(mAnimation != null) {
            return mAnimation.hasStarted();
        }
        
        return false;
    }
    
    public boolean hasEnded() {
        if(mAnimation != null) {
            // forceStop affects only this result; draw() keeps painting.
            return mAnimation.hasEnded() || bForceStopped;
        }
        
        return true;
    }
    
    @Override
    public void draw(Canvas canvas) {
        long curTime = System.currentTimeMillis();
        // With a start time of 1000, nothing is painted during the first second after start().
        if(mDrawStartTime > 0 && curTime - mInitTime < mDrawStartTime) {
            return;
        }
        
        if(mDrawEndTime > 0 && curTime - mInitTime > mDrawEndTime) {
            // With bRepeat set, the window restarts from this frame. A window of 1000 to 3000 ms
            // shows the drawable from 1000 to 3000 ms, hides it, and shows it again 1000 ms after
            // this frame.
            if(bRepeat) {
                mInitTime = curTime;
            }
            return;
        }
        Drawable dr = getProxy();
        if (dr != null) {
            int sc = canvas.save();
            Animation anim = mAnimation;
            AnimationSet set = mAnimSet;
            
            // The alpha layer spans at least the whole canvas and at least the drawable's
            // intrinsic size.
            int width = canvas.getWidth() > getIntrinsicWidth() ? canvas.getWidth() : getIntrinsicWidth();
            int height = canvas.getHeight() > getIntrinsicHeight() ? canvas.getHeight() : getIntrinsicHeight();
            int startx = 0;
            // Negative bounds move the layer origin, so a drawable placed above or left of the
            // canvas stays inside the layer.
            if(getBounds().left < 0 ) startx = getBounds().left;
            int starty = 0;
            if(getBounds().top < 0) starty = getBounds().top;
            if (anim != null) {
                // If the animation has ended and the flag is false, no transformation is applied,
                // and the drawable is still drawn below at its plain bounds.
                if(!anim.hasEnded() || bDisplayWhenNotAnimating) {
                    anim.getTransformation(AnimationUtils
                            .currentAnimationTimeMillis(), mTransformation);
                    canvas.concat(mTransformation.getMatrix());
                    float a = mTransformation.getAlpha();
                    if (a < 1.0f) {
                        // An alpha of 0.5 gives a layer alpha of 127; the layer is popped by
                        // restoreToCount below.
                        canvas.saveLayerAlpha(startx, starty, width, height, (int) (255.0f * a), 
                                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                    }
                }
            } else if (set != null) {
                // The set branch applies the transformation without checking
                // bDisplayWhenNotAnimating.
                set.getTransformation(AnimationUtils
                        .currentAnimationTimeMillis(), mTransformation);
                canvas.concat(mTransformation.getMatrix());
                float a = mTransformation.getAlpha();
                if (a < 1.0f) {
                    canvas.saveLayerAlpha(startx, starty, width, height, (int) (255.0f * a), 
                            Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                }
            }

            dr.draw(canvas);

            // Undoes the matrix concat and any alpha layer, leaving the canvas as it was before
            // this draw.
            canvas.restoreToCount(sc);
        }
    }
}
