package com.lenovo.leos.weatheranimation.impl;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Drawable that stands in for a target drawable: it draws the target and reports the target's
 * size and placement. The scenes set bounds on the target only, so this wrapper takes its bounds
 * from the target each time the target is fetched.
 */
public class WeatherProxyDrawable extends Drawable {
    private Drawable mProxy;

    public WeatherProxyDrawable(Drawable target) {
        mProxy = target;
    }

    /**
     * Returns the target, after copying its current bounds to this wrapper, since the animation
     * listeners move the target while a scene runs.
     */
    public Drawable getProxy() {
        if (mProxy != null) {
            // Without this copy the wrapper keeps its own bounds, which the scenes never set.
            setBounds(mProxy.getBounds());
        }
        return mProxy;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mProxy != null) {
            mProxy.draw(canvas);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 is the Drawable value for "no intrinsic size", used here when there is no target.
        return mProxy != null ? mProxy.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return mProxy != null ? mProxy.getIntrinsicHeight() : -1;
    }

    @Override
    public int getOpacity() {
        // With no target nothing is drawn, so report fully transparent.
        return mProxy != null ? mProxy.getOpacity() : PixelFormat.TRANSPARENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the colour filter live on the target only; with no target they are dropped.
        if (mProxy != null) {
            mProxy.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (mProxy != null) {
            mProxy.setColorFilter(colorFilter);
        }
    }
}
