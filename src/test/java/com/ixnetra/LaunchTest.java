/*
 * Checks SplashActivity on AppTestCase's fixed day and store: with no saved mode it shows both
 * mode buttons, saves the one tapped and starts MainActivity before finishing; with a mode saved
 * it starts MainActivity at once and leaves the saved mode as it was.
 */
package com.ixnetra;

import android.content.Intent;
import android.widget.Button;

import com.ixnetra.activities.MainActivity;
import com.ixnetra.activities.SplashActivity;
import com.ixnetra.config.Constants;
import com.ixnetra.utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher asks for the mode once. */
public class LaunchTest extends AppTestCase {

    @Test
    public void withNoModeTheSplashOffersBothAndSavesTheChoice() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("A new task unlocks each day", ((Button) splash.findViewById(R.id.buttonModeOne)).getText().toString());
        // One click both saves mode two and hands over to MainActivity.
        splash.findViewById(R.id.buttonModeTwo).performClick();

        assertEquals(Constants.MODE_TWO, new Util(app).getSelectedMode());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // MainActivity is built from the splash's own intent to check that the hand-over loads all
        // three tasks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        assertEquals(3, page(main, 0).getChildCount());
    }

    @Test
    public void withAModeSavedMainOpensAtOnce() {
        new Util(app).setUserMode(Constants.MODE_ONE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The mode saved before the splash is read back unchanged.
        assertEquals(Constants.MODE_ONE, new Util(app).getSelectedMode());
    }
}
