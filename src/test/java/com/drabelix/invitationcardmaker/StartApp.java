/*
 * Walks the app screen by screen with no assertions. The package's launch Intent seeds a loop in
 * which each Intent becomes an activity set up under Robolectric. The main looper runs until that
 * activity starts another or its time runs out. The screen is drawn to a numbered PNG, and the
 * recorded Intent leads to the next screen.
 */
package com.drabelix.invitationcardmaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host (README): the content server runs, the manifest's launcher activity
 * is launched, and each activity it starts is followed until Home shows; a picture of each screen
 * goes to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Runs first, so the server property is set before any activity asks for content.
        TestServer.start();
        File screens = new File("target/screens");
        screens.mkdirs();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int screen = 1; intent != null; screen++) {
            // Robolectric records started activities but doesn't launch them, so each Intent's
            // class is loaded and built by hand.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            boolean home = type.getSimpleName().equals("HomeActivity");
            // Home is the last screen and starts nothing, so it only gets three seconds to load.
            // Other screens wait up to ten seconds for their next activity.
            long until = System.currentTimeMillis() + (home ? 3000 : 10_000);
            TestServer.waitFor(() -> System.currentTimeMillis() > until
                    || !home && shadowOf(activity).peekNextStartedActivity() != null);
            picture(activity, new File(screens, screen + "-" + type.getSimpleName() + ".png"));
            // getNextStartedActivity takes the Intent off the record. A null, or reaching Home,
            // ends the loop.
            intent = home ? null : shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("Screens written to " + screens.getAbsolutePath());
    }

    private static void picture(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Drawing gives real pixels only under the class's native graphics mode. The bitmap takes
        // the laid-out size of the decor view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
