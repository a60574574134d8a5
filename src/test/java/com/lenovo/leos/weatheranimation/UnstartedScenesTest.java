/*
 * Runs five scene classes directly on the application, with no service or view, and reset() on two
 * scenes whose layers animate as a set. Each scene is drawn onto a 688×360 bitmap and judged by
 * Harness.painted. Its stop is read from the broadcasts Robolectric records on the application.
 */
package com.lenovo.leos.weatheranimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lenovo.leos.weatheranimation.impl.CloudyNight;
import com.lenovo.leos.weatheranimation.impl.IceRain;
import com.lenovo.leos.weatheranimation.impl.LightRainy;
import com.lenovo.leos.weatheranimation.impl.Rain_Bail;
import com.lenovo.leos.weatheranimation.impl.Rainy_Thunder_Ice;
import com.lenovo.leos.weatheranimation.impl.Snowy;
import com.lenovo.leos.weatheranimation.impl.Weather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The scenes that the service does not map to an image, and reset(), which nothing in the app
 * calls; another caller may still use them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnstartedScenesTest {

    /**
     * Harness.painted samples every second pixel in each direction, so the count is a sample, and
     * the tests only compare it with 0.
     */
    private static int draw(Weather weather) {
        Bitmap bitmap = Bitmap.createBitmap(688, 360, Bitmap.Config.ARGB_8888);
        weather.draw(new Canvas(bitmap));
        return Harness.painted(bitmap);
    }

    @Test
    public void eachSceneDrawsWhileRunningAndStopsOnceWhenItsTimeIsUp() {
        Application app = RuntimeEnvironment.getApplication();
        Weather[] scenes = {new CloudyNight(app), new IceRain(app), new LightRainy(app),
                new Rain_Bail(app), new Rainy_Thunder_Ice(app)};
        for (Weather weather : scenes) {
            String name = weather.getClass().getSimpleName();
            // All the scenes share one application, so the recorded broadcasts are cleared first;
            // get(0) and the count of 1 then refer only to this scene.
            shadowOf(app).clearBroadcastIntents();
            weather.start();
            Harness.advance(1500);
            assertTrue(name, draw(weather) > 0);
            assertTrue(name, weather.isRunning());

            // The clock is already 1500 ms in, so this lands past the scene's total time. The
            // scene is drawn once before the check, as the window would redraw it.
            Harness.advance(weather.mTotalAnimateTime);
            draw(weather);
            assertFalse(name, weather.isRunning());
            assertEquals(name, Weather.ACTION_WEATHER_ANIMATE_STOP,
                    shadowOf(app).getBroadcastIntents().get(0).getAction());
            // A later redraw, such as the window's own, sends no second stop.
            draw(weather);
            assertEquals(name, 1, shadowOf(app).getBroadcastIntents().size());
        }
    }

    @Test
    public void resetOnARunningSceneWhoseLayersAnimateAsASet() {
        Application app = RuntimeEnvironment.getApplication();
        Weather[] scenes = {new Snowy(app), new IceRain(app)};
        for (Weather weather : scenes) {
            weather.start();
            // Three seconds in, the layers are mid-animation when reset() runs, and the scene must
            // still paint right after it.
            Harness.advance(3000);
            weather.reset();
            assertTrue(weather.getClass().getSimpleName(), draw(weather) > 0);
        }
    }
}
