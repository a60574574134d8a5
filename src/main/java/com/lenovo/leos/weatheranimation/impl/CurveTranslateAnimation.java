package com.lenovo.leos.weatheranimation.impl;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a drawable from (fromX, fromY) to (toX, toY) along a curve: on the way it sways sideways
 * by up to amplitude pixels, one full swing each run, and ends exactly on the end point.
 */
public class CurveTranslateAnimation extends Animation {
    private float mFromX;
    private float mToX;
    private float mFromY;
    private float mToY;
    private float mAmplitude;

    public CurveTranslateAnimation(float fromX, float toX, float fromY, float toY, float amplitude) {
        mFromX = fromX;
        mToX = toX;
        mFromY = fromY;
        mToY = toY;
        mAmplitude = amplitude;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // sin(2π·t) is 0 at t = 0 and t = 1, so the sway vanishes at both ends. At t = 0.25 it
        // adds the full amplitude, and at t = 0.75 it subtracts it.
        float sway = (float) (mAmplitude * Math.sin(2 * Math.PI * interpolatedTime));
        float dx = mFromX + (mToX - mFromX) * interpolatedTime + sway;
        float dy = mFromY + (mToY - mFromY) * interpolatedTime;
        // setTranslate replaces the whole matrix, so each frame's position is absolute and nothing
        // builds up from earlier frames.
        t.getMatrix().setTranslate(dx, dy);
    }
}
