/*
 * Starts the app's launcher activity under Robolectric, runs the main looper for about five
 * seconds so images can load, then draws the decor view into a bitmap and saves it as a PNG.
 */
package com.mivorio.dev585582.app1025106;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the launcher activity under Robolectric, lets its thumbnails load and writes
 * what the window shows to target/screen.png. Outside the normal test run; README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGallery {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // If the package has no launcher activity this intent is null and the next line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // decor view gets a size.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Fifty rounds of 100 ms give background loads about five seconds, with no check that any
        // image arrived.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View window = activity.getWindow().getDecorView();
        // A zero width or height makes createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The target folder must already exist, and each run overwrites the file.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
