/*
 * Runs the app start by hand and reports what the first two screens show. The test is skipped
 * unless the system property start is true. Otherwise it builds the application through
 * StartHarness, points it at a StandInBackend, resolves the launcher activity from the package
 * manager, sets it up, and then sets up whatever activity the launcher started. For each screen it
 * prints the visible texts and saves a PNG. The backend is stopped in a finally block whatever
 * happens.
 */
package com.cyrabex.nearmcht.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cyrabex.standin.StandInBackend;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command (mvn test -Dtest=StartScreen -Dstart=true): starts the stand-in backend,
 * points the app at it through the saved server settings, creates the app from its manifest, opens the
 * launcher screen and then the screen it leads to, prints the visible texts of each and writes a PNG of
 * each to target/start/. Skipped in a plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        // Boolean.getBoolean reads a system property, so only -Dstart=true on the command line
        // lets the test run.
        Assume.assumeTrue("run with -Dstart=true", Boolean.getBoolean("start"));
        Application app = StartHarness.startApp();
        // The app is pointed at the backend before any activity is built, so the screens' requests
        // reach it.
        StandInBackend backend = StartHarness.pointAtStandIn(app);
        try {
            System.out.println("stand-in backend at " + backend.url() + ", application "
                    + app.getClass().getName());
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            // Limiting the launcher intent to the app's package makes the resolved activity the
            // app's own launcher.
            ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
            Class<? extends Activity> launcherClass =
                    Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            show(Robolectric.buildActivity(launcherClass, launcher).setup().get(), "launcher");

            // Takes the first activity the launcher started, if any; with none, only the launcher
            // screen is shown.
            Intent next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> nextClass =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(nextClass, next).setup().get();
                // Gives the second screen one second of main-looper work and frames, so its
                // answers from the backend are drawn before the capture.
                StartHarness.waitFor(() -> false, 1000);
                show(activity, "next");
            }
        } finally {
            backend.stop();
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " screen: " + activity.getClass().getName());
        for (String text : StartHarness.visibleTexts(root)) {
            System.out.println("   " + text);
        }
        File png = new File("target/start/" + name + "-" + activity.getClass().getSimpleName() + ".png");
        try {
            png.getParentFile().mkdirs();
            // createBitmap rejects a zero width or height, so an unmeasured root still gets a 1x1
            // picture.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   (picture: " + png.getAbsolutePath() + ")");
        } catch (Throwable e) {
            System.out.println("   (no picture: Robolectric's native graphics could not draw here: " + e + ")");
        }
    }
}
