package com.lenovo.leos.weatheranimation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: plays the home-screen widget's part under Robolectric. It hands the real
 * WeatherAnimService the widget's start intent (-Dimage_src, -Dcelly), prints the overlay window
 * that the service added, draws the scene frame by frame on Robolectric's clock, saves an early, a
 * middle and a late frame under target/frames, and lets the scene's own stop tear the overlay
 * down. Its name keeps it out of the test command; the README names the command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayWidget {
    private static final int FRAME_MS = 50;
    private static final int BACKDROP = 0xFF7F8C99;

    @Test
    public void play() throws Exception {
        // Defaults: image "d3", celly 120.
        String image = System.getProperty("image_src", "d3");
        int celly = Integer.getInteger("celly", 120);
        Harness.trapExit();
        try {
            Robolectric.buildService(WeatherAnimService.class, Harness.startIntent(image, celly))
                    .create().startCommand(0, 1);
            List<View> windows = Harness.windows();
            // The service adds no window for an image without an animation, such as an empty name
            // or "d99".
            if (windows.isEmpty()) {
                System.out.println("image_src=" + image + ": no window was added");
                return;
            }
            View view = windows.get(0);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
            System.out.println("image_src=" + image + ": window added, type=" + lp.type
                    + (lp.type == WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY ? " (TYPE_SYSTEM_OVERLAY)" : "")
                    + " x=" + lp.x + " y=" + lp.y + " width=" + lp.width + " height=" + lp.height);

            List<Bitmap> frames = new ArrayList<Bitmap>();
            List<Long> times = new ArrayList<Long>();
            long start = SystemClock.uptimeMillis();
            int exitStatus = -1;
            // Stops at the first Exit, which is the scene's own stop reaching System.exit, or
            // after 30 s of Robolectric time, so a scene that never stops cannot hang the run.
            while (exitStatus < 0 && SystemClock.uptimeMillis() - start < 30000) {
                // Drawn before advancing, so the first frame is at 0 ms and the list is never
                // empty.
                frames.add(Harness.frame(view));
                times.add(SystemClock.uptimeMillis() - start);
                try {
                    // The Exit is thrown from the looper task that handled the stop, so the frame
                    // whose step ended the scene is already in the list.
                    Harness.advance(FRAME_MS);
                } catch (Harness.Exit e) {
                    exitStatus = e.status;
                }
            }
            File dir = new File("target/frames");
            // An existing directory is fine; a failure here shows up when the file is written.
            dir.mkdirs();
            String[] names = {"early", "middle", "late"};
            float[] at = {0.15f, 0.5f, 0.85f};
            for (int i = 0; i < names.length; i++) {
                // Index taken from the last index. With 141 frames that gives 21, 70 and 119; with
                // a single frame all three are 0.
                int index = (int) (at[i] * (frames.size() - 1));
                File file = new File(dir, image + "-" + names[i] + ".png");
                save(frames.get(index), file);
                System.out.println("frame at " + times.get(index) + " ms: " + file.getPath());
            }
            // Checked after the exit, so "removed" means the stop path took the window down before
            // calling System.exit.
            System.out.println("scene ended after " + (SystemClock.uptimeMillis() - start) + " ms; window "
                    + (Harness.windows().contains(view) ? "still shown" : "removed")
                    + "; the app called System.exit(" + exitStatus + ")");
        } finally {
            // Released even if the service or a save throws, so the trap does not outlast the run.
            Harness.releaseExit();
        }
    }

    /** Saves the overlay drawn over a plain grey backdrop, as it would sit on a home screen. */
    private static void save(Bitmap overlay, File file) throws Exception {
        Bitmap out = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Transparent overlay pixels would otherwise stay transparent in the PNG; the grey shows
        // what a home screen would show through them.
        canvas.drawColor(BACKDROP);
        canvas.drawBitmap(overlay, 0, 0, null);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless; the quality value 100 has no effect for it.
            out.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
