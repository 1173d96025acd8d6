/*
 * Runs the app end to end rather than checking it: it builds whatever activity the launch intent
 * names and follows each activity the current one starts, ending once ten rounds of 100 ms pass
 * with no new start. It then walks the last window's views, prints the visible texts and draws the
 * window into a PNG. Unlike AppTestCase it fixes no clock and writes no store of its own.
 */
package com.ixnetra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (mvn -q test -Dtest=StartApp): launches the manifest's launcher activity as a phone
 * would, against stubs/sample-db.json, starts each activity that the app starts, lets the main
 * looper run until the app settles, then prints the screen's texts and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A store path given as a system property on the command line is kept; only without one is
        // the sample file used.
        if (System.getProperty(FirebaseDatabase.STORE_PROPERTY) == null) {
            System.setProperty(FirebaseDatabase.STORE_PROPERTY, "stubs/sample-db.json");
        }
        Context app = RuntimeEnvironment.getApplication();
        Activity screen = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // quiet counts rounds with no new activity and goes back to 0 on each start, so the loop
        // ends after ten quiet rounds, at least one second.
        for (int quiet = 0; quiet < 10; quiet++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            // Only the current screen's queue is read, so a start made through the application
            // would be missed.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = start(next);
                quiet = 0;
            }
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(root);
        // The bitmap takes the decor view's size from the layout that setup performed.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name a component; getComponent is null for one that does not.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are walked in order, so texts print in view-tree order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
