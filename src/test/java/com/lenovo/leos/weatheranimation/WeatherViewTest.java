/*
 * Builds a WeatherView directly at 688×360, picks a scene with setAnimTypeByImageId and moves
 * Robolectric's clock before drawing a frame. Frames are compared by Harness.painted and by a hash
 * of every pixel.
 */
package com.lenovo.leos.weatheranimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import com.lenovo.leos.weatheranimation.view.WeatherView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherViewTest {

    /**
     * An exact measure and layout give the view a size; Harness.frame sizes its bitmap from
     * getWidth and getHeight, and Bitmap.createBitmap rejects a width or height of 0.
     */
    private WeatherView view() {
        WeatherView view = new WeatherView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(688, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 688, 360);
        return view;
    }

    /**
     * Equal frames give equal hashes, so a match means the same pixels drawn, with a rare
     * collision as the only exception.
     */
    private static int hash(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return java.util.Arrays.hashCode(pixels);
    }

    @Test
    public void eachTypeStartsAndDrawsItsOwnScene() {
        Set<Integer> scenes = new HashSet<Integer>();
        for (int type = 0; type <= 9; type++) {
            WeatherView view = view();
            view.setAnimTypeByImageId(type);
            Harness.advance(1000);
            Bitmap frame = Harness.frame(view);
            assertTrue("type " + type, Harness.painted(frame) > 0);
            scenes.add(hash(frame));
        }
        // Ten distinct hashes mean that each type from 0 to 9 drew a different frame one second
        // in.
        assertEquals(10, scenes.size());
    }

    @Test
    public void clearNightBackgroundsStillShowMidwayThroughTheirFadeOut() {
        WeatherView view = view();
        view.setAnimTypeByImageId(WeatherView.SUNNY_NIGHT);
        // The fade-out runs from 3500 to 5000 ms.
        Harness.advance(4500);
        // Reads only the top byte of the pixel, its alpha; anything strictly between 0 and 255
        // shows the fade is partway.
        int alpha = Harness.frame(view).getPixel(5, 5) >>> 24;
        assertTrue("alpha " + alpha, alpha > 0 && alpha < 255);
    }

    @Test
    public void minusOneKeepsTheRunningSceneAndAnUnknownTypeDrawsNothing() {
        WeatherView view = view();
        view.setAnimTypeByImageId(WeatherView.YIN);
        Harness.advance(1000);
        Bitmap before = Harness.frame(view);

        view.setAnimTypeByImageId(-1);
        // Drawn with no clock advance after -1, so an unchanged running scene must give the very
        // same pixels.
        Bitmap after = Harness.frame(view);
        assertTrue(Harness.painted(after) > 0);
        assertEquals(hash(before), hash(after));

        // 10 is one past the last type tried above.
        view.setAnimTypeByImageId(10);
        assertEquals(0, Harness.painted(Harness.frame(view)));
    }
}
