package com.lenovo.leos.weatheranimation;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.security.Permission;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * What the tests and the play command share: the widget's start intent, the overlay windows, the
 * frames that a phone would draw, and a trap that turns the app's System.exit into an exception.
 */
final class Harness {
    private Harness() {
    }

    /** The intent that the home-screen widget sends. */
    static Intent startIntent(String image, int celly) {
        // celly is the widget's row offset; the window's y is celly plus the cell_y dimen.
        return new Intent(WeatherAnimService.ACTION_WEATHER_SCREEN_ANIMATE_START)
                .putExtra("celly", celly)
                .putExtra("image_src", image);
    }

    static List<View> windows() {
        Context app = RuntimeEnvironment.getApplication();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) shadowOf(wm)).getViews();
    }

    /** Moves Robolectric's clock on and runs what became due, such as broadcasts. */
    static void advance(long ms) {
        // Tasks run on the calling thread, so an Exit thrown by one of them comes out of this
        // call.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Draws the view once, as the phone does on each frame after invalidate(). */
    static Bitmap frame(View view) {
        // The view must be laid out first: createBitmap throws for a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static int painted(Bitmap bitmap) {
        int count = 0;
        // Every second pixel in each direction is sampled, so the count is about a quarter of the
        // painted area. Only zero against non-zero is meant to matter.
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                // >>> 24 leaves the alpha byte, so any pixel that is not fully transparent counts,
                // whatever its colour.
                if (bitmap.getPixel(x, y) >>> 24 != 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Thrown instead of ending the JVM when the app calls System.exit. */
    static final class Exit extends SecurityException {
        final int status;

        Exit(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    static void trapExit() {
        // From Java 18 on, this throws UnsupportedOperationException unless the JVM runs with
        // -Djava.security.manager=allow.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // This leaves the JVM running; the exception travels out of the System.exit call
                // instead.
                throw new Exit(status);
            }
        });
    }

    static void releaseExit() {
        // Must follow every trapExit, or later code that calls System.exit would throw too.
        System.setSecurityManager(null);
    }
}
