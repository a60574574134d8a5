/*
 * Tests two building blocks on their own under Robolectric with native graphics. One is the show
 * and hide timing of WeatherAnimateDrawable, read by sampling one pixel after moving Robolectric's
 * clock. The other is the path of CurveTranslateAnimation, read back from its transformation
 * matrix at fixed times. Time moves only through Harness.advance or explicit animation times, so
 * each run gives the same result.
 */
package com.lenovo.leos.weatheranimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.lenovo.leos.weatheranimation.impl.CurveTranslateAnimation;
import com.lenovo.leos.weatheranimation.impl.WeatherAnimateDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The timing of WeatherAnimateDrawable and the snowflakes' curve, which the scenes rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimationPartsTest {

    /**
     * Draws onto a fresh, fully transparent 20×20 bitmap and samples (5,5), which lies inside the
     * 10×10 square that startedSquare places at the origin; a drawable that draws nothing leaves
     * that pixel 0.
     */
    private static boolean shows(WeatherAnimateDrawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(5, 5) != 0;
    }

    /**
     * The square's bounds are set before wrapping. Going by the expectations below, 500 and 1000
     * are the ms after start at which the square appears and disappears.
     */
    private static WeatherAnimateDrawable startedSquare(boolean repeat) {
        ColorDrawable square = new ColorDrawable(0xFFFF0000);
        square.setBounds(0, 0, 10, 10);
        WeatherAnimateDrawable drawable = new WeatherAnimateDrawable(square, 500, 1000, repeat);
        drawable.start();
        return drawable;
    }

    @Test
    public void drawableShowsAfterItsStartDelayUntilItsEndTimeAndRepeatsOnlyWhenAsked() {
        WeatherAnimateDrawable once = startedSquare(false);
        WeatherAnimateDrawable again = startedSquare(true);
        boolean[][] expected = {
                // ms after start: 100 hidden (delay), 600 shown, 1100 hidden (end), 1700 repeat
                {false, true, false, false},
                {false, true, false, true},
        };
        long[] at = {100, 600, 1100, 1700};
        long now = 0;
        // Advances by the gap to the next absolute time (100, then 500, 500 and 600 ms), so both
        // drawables, started at the same clock time, are sampled at 100, 600, 1100 and 1700 ms.
        for (int i = 0; i < at.length; i++) {
            Harness.advance(at[i] - now);
            now = at[i];
            assertEquals("once at " + now, expected[0][i], shows(once));
            assertEquals("repeat at " + now, expected[1][i], shows(again));
        }
    }

    @Test
    public void drawableMovedDownFromAboveTheCanvasStaysVisibleWhileFading() {
        ColorDrawable square = new ColorDrawable(0xFFFF0000);
        // The translate moves a fixed 30 px down for the whole run and the alpha stays at half, so
        // nothing depends on how far the run has got.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, 30, 30));
        set.addAnimation(new AlphaAnimation(0.5f, 0.5f));
        set.setDuration(1000);
        // Gives the set a size, as a view would before running it.
        set.initialize(10, 10, 10, 10);
        WeatherAnimateDrawable drawable = new WeatherAnimateDrawable(square, set, false);
        // Placed above the canvas after wrapping, as the listeners do when an animation repeats.
        square.setBounds(0, -25, 10, -15);
        drawable.start();
        // At 100 ms into the 1000 ms set, the square drawn 30 px lower covers y 5 to 15, so pixel
        // (5,5) is half-opaque red rather than 0.
        Harness.advance(100);

        assertTrue(shows(drawable));
    }

    /**
     * Returns only the translation entries of the 3×3 matrix, which are the entries that
     * setTranslate fills.
     */
    private static float[] translation(CurveTranslateAnimation curve, long time) {
        Transformation t = new Transformation();
        curve.getTransformation(time, t);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        return new float[] {values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]};
    }

    @Test
    public void curveRunsBetweenItsEndPointsSwayingSidewaysByItsAmplitude() {
        CurveTranslateAnimation curve = new CurveTranslateAnimation(0, 280.0f, 0, 200.0f, 25.0f);
        curve.initialize(10, 10, 10, 10);
        curve.setDuration(1000);
        // With a linear interpolator and a start time of 0, time i*250 gives interpolatedTime i/4.
        // At 250 ms, sin(π/2) = 1 adds the full 25 px. At 500 ms and 1000 ms, the sine is 0 within
        // the 0.01 tolerance, so the point is back on the straight line.
        curve.setInterpolator(new LinearInterpolator());
        curve.setStartTime(0);

        float[][] expected = {
                {0, 0},
                {70 + 25, 50},     // a quarter of the way: the straight line plus the full sway
                {140, 100},
                {210 - 25, 150},   // three quarters: swung the other way
                {280, 200},
        };
        for (int i = 0; i < expected.length; i++) {
            float[] xy = translation(curve, i * 250);
            assertEquals("x at " + i * 250, expected[i][0], xy[0], 0.01f);
            assertEquals("y at " + i * 250, expected[i][1], xy[1], 0.01f);
        }
    }
}
