/*
 * Drives the real WeatherAnimService through Robolectric's service controller with the widget's
 * start intent. The overlay is checked through Harness.windows() and Harness.frame, and teardown
 * through the Harness.Exit that the trapped System.exit throws out of whichever startCommand or
 * advance call triggered it. setUp installs that trap and saves the default time zone; tearDown
 * undoes both, since localTime changes the zone for the whole JVM.
 */
package com.lenovo.leos.weatheranimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.lenovo.leos.weatheranimation.view.WeatherView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherAnimServiceTest {
    private static final long HOUR = 60 * 60 * 1000L;
    private Application app;
    private Resources res;
    private TimeZone zone;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        res = app.getResources();
        zone = TimeZone.getDefault();
        Harness.trapExit();
    }

    @After
    public void tearDown() {
        Harness.releaseExit();
        TimeZone.setDefault(zone);
    }

    /**
     * Always uses celly 120 and start id 1.
     */
    private ServiceController<WeatherAnimService> start(String image) {
        return Robolectric.buildService(WeatherAnimService.class, Harness.startIntent(image, 120))
                .create().startCommand(0, 1);
    }

    private WindowManager.LayoutParams params(View view) {
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    /**
     * Expects exit status 0, no window left, and the service recorded as stopped;
     * getNextStoppedService takes that record off the queue.
     */
    private void assertTornDown(Harness.Exit exit) {
        assertEquals(0, exit.status);
        assertTrue(Harness.windows().isEmpty());
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(WeatherAnimService.class.getName(), stopped.getComponent().getClassName());
    }

    /** Delivers what is still queued, such as the stop broadcast that stop() sent again. */
    private void drain() {
        // Each Exit means one more queued item ran, so the call repeats until an advance finishes
        // without one.
        try {
            Harness.advance(10);
        } catch (Harness.Exit e) {
            drain();
        }
    }

    /** Sets the default time zone so that the local time of day is hh:mm:ss now. */
    private void localTime(int hh, int mm, int ss) {
        // Gives milliseconds into the current UTC day. The zone's raw offset is the target time
        // minus that. For example, at 10:00 UTC, asking for 05:59:30 gives an offset of -4 h 0 m
        // 30 s. The 30 s margin in the cases below leaves room for the clock to move before the
        // service reads it.
        long now = System.currentTimeMillis() % (24 * HOUR);
        long wanted = hh * HOUR + mm * 60000L + ss * 1000L;
        TimeZone.setDefault(new SimpleTimeZone((int) (wanted - now), "test"));
    }

    @Test
    public void startIntentAddsOverlayWindowThatDrawsTheScene() {
        start("d1");

        List<View> windows = Harness.windows();
        assertEquals(1, windows.size());
        View view = windows.get(0);
        assertTrue(view instanceof WeatherView);
        WindowManager.LayoutParams lp = params(view);
        // The window sits widget_cell_x in from each side, celly plus widget_cell_y down, and is
        // one widget cell high.
        int x = res.getDimensionPixelOffset(R.dimen.widget_cell_x);
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, lp.type);
        assertEquals(x, lp.x);
        assertEquals(120 + res.getDimensionPixelOffset(R.dimen.widget_cell_y), lp.y);
        assertEquals(res.getDisplayMetrics().widthPixels - 2 * x, lp.width);
        assertEquals(res.getDimensionPixelOffset(R.dimen.widget_cell_height), lp.height);
        // A second on Robolectric's clock lets the scene start drawing before the frame is
        // counted.
        Harness.advance(1000);
        assertTrue(Harness.painted(Harness.frame(view)) > 0);
    }

    @Test
    public void eachStopActionRemovesTheOverlayStopsTheServiceAndExits() {
        String[] actions = {WeatherAnimService.ACTION_WEATHER_SCREEN_ANIMATE_STOP,
                "com.lenovo.leos.weatheranimation.stop"};
        for (String action : actions) {
            ServiceController<WeatherAnimService> service = start("d3");
            assertEquals(1, Harness.windows().size());

            Harness.Exit exit = assertThrows(Harness.Exit.class,
                    () -> service.withIntent(new Intent(action)).startCommand(0, 2));

            assertTornDown(exit);
            assertTrue(WeatherAnimService.mWeatherView == null);
            // Clears the stop broadcast left over from this round so that it does not reach the
            // service that the next round starts.
            drain();
        }
    }

    @Test
    public void sceneThatRunsOutTearsTheOverlayDownThroughItsStopBroadcast() {
        start("d1");
        View view = Harness.windows().get(0);

        long start = SystemClock.uptimeMillis();
        Harness.Exit exit = null;
        // Draws a frame every 100 ms, as a phone redraws after invalidate(). The 20 s cap ends the
        // loop even if no exit comes, and then assertNotNull fails.
        while (exit == null && SystemClock.uptimeMillis() - start < 20000) {
            Harness.frame(view);
            try {
                Harness.advance(100);
            } catch (Harness.Exit e) {
                exit = e;
            }
        }
        long played = SystemClock.uptimeMillis() - start;

        assertNotNull(exit);
        // The d1 scene must end between 7 and 8 s after the start.
        assertTrue("ended after " + played + " ms", played > 7000 && played < 8000);
        assertTornDown(exit);
    }

    @Test
    public void imageNameFollowsTheTimeOfDayAndClearNightGetsHalfTheCell() {
        int cell = res.getDimensionPixelOffset(R.dimen.widget_cell_height);
        // "d0" at night plays n0, the clear night; "n0" by day plays d0, the sun.
        Object[][] cases = {
                {"d0", 5, 59, 30, cell / 2},
                {"d0", 6, 0, 0, cell},
                {"n0", 17, 59, 30, cell},
                {"n0", 18, 0, 0, cell / 2},
        };
        for (Object[] c : cases) {
            localTime((Integer) c[1], (Integer) c[2], (Integer) c[3]);
            start((String) c[0]);
            List<View> windows = Harness.windows();
            // Reads the last window in the list, the one most recently added.
            View view = windows.get(windows.size() - 1);
            assertEquals(c[0] + " at " + c[1] + ":" + c[2], c[4], params(view).height);
        }
    }

    @Test
    public void imagesWithoutAnimationAndSecondStartsAddNoWindow() {
        start("");
        assertTrue(Harness.windows().isEmpty());
        // The controller is kept so that later intents reach the same service instance.
        ServiceController<WeatherAnimService> playing = start("d99");
        assertTrue(Harness.windows().isEmpty());

        // A start after an image without animation plays; one more while it plays adds nothing.
        playing.withIntent(Harness.startIntent("d1", 120)).startCommand(0, 2);
        View first = Harness.windows().get(0);
        playing.withIntent(Harness.startIntent("d2", 120)).startCommand(0, 3);
        assertEquals(1, Harness.windows().size());
        // Compares by identity: the window that is still shown must be the one that d1 added.
        assertTrue(Harness.windows().get(0) == first);
    }

    @Test
    public void weatherIsOutOfDateFromTwentyFourWholeHoursEitherWay() {
        WeatherAnimService service = Robolectric.buildService(WeatherAnimService.class).create().get();
        long now = System.currentTimeMillis();
        // Before any update time is stored, the weather already counts as out of date.
        assertTrue(service.isWeatherOutOfDate24());

        long[] offsets = {-23 * HOUR, -24 * HOUR, 24 * HOUR};
        boolean[] outOfDate = {false, true, true};
        for (int i = 0; i < offsets.length; i++) {
            // Whole hours: put the stored time on the same minute of the hour as now.
            long stored = now - now % HOUR + offsets[i];
            Settings.System.putLong(app.getContentResolver(), WeatherAnimService.WEATHER_UPDATETIME, stored);
            assertEquals("offset " + offsets[i] / HOUR + " h", outOfDate[i], service.isWeatherOutOfDate24());
        }
    }
}
