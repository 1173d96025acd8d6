/*
 * Tests how MainActivity fills the Sugar tables from the JSON store: the first load with its day
 * numbers, mode two's unnumbered rows, the version kept in the versionPref preferences and when it
 * causes a refetch, the offline panel with its retry, and the ten-second limit on a store that
 * never answers. A test rewrites the store with writeStore before launchMain when it needs other
 * data, and reads rows back through Util and task().
 */
package com.ixnetra;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.ixnetra.activities.MainActivity;
import com.ixnetra.config.Constants;
import com.ixnetra.utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dbmodel.TaskData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Loading the tasks from the database, the version check, and offline. */
public class LoadTest extends AppTestCase {

    /**
     * The version saved by the last load; null means none has been saved.
     */
    private String storedVersion() {
        return app.getSharedPreferences("versionPref", Context.MODE_PRIVATE).getString("versionName", null);
    }

    @Test
    public void firstLoadSavesNumbersAndShowsTheTasks() throws Exception {
        // Key x is not a number and entry 4 has no title; the asserts below show that neither
        // becomes a row.
        writeStore("1", "{\"1\":{\"title\":\"Task one\"},\"2\":{\"title\":\"Task two\"},\"3\":{\"title\":\"Task three\"},"
                + "\"x\":{\"title\":\"No number\"},\"4\":{\"name\":\"No title\"}}");
        MainActivity main = launchMain(Constants.MODE_ONE);
        Util util = new Util(app);

        Set<String> ids = new HashSet<>();
        Set<Integer> days = new HashSet<>();
        for (TaskData task : util.getData()) {
            ids.add(task.firebaseId);
            days.add(task.randomId);
            // Each row gets a day number 1 to 3 and a matching January date, e.g. randomId 2 gives
            // 02/01/2026; the fixed leading 0 holds only for numbers below 10.
            assertEquals("0" + task.randomId + "/01/2026", task.date);
            assertTrue(task.isRunning);
        }
        assertEquals(Set.of("1", "2", "3"), ids);
        assertEquals(Set.of(1, 2, 3), days);
        assertEquals("1", storedVersion());

        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("All", tabs.getTabAt(0).getText().toString());
        assertEquals("Completed", tabs.getTabAt(1).getText().toString());
        assertEquals("Running", tabs.getTabAt(2).getText().toString());
        assertEquals(3, page(main, 0).getChildCount());
        // The first load shows the seven-day plan dialog.
        assertEquals(app.getString(R.string.message_7_days_plan), message(latestDialog()));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Two alarms, the morning and evening reminders that ReminderTest covers.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void aTabPageWhoseViewIsRebuiltStillListsItsTasks() {
        MainActivity main = launchMain(Constants.MODE_ONE);
        FragmentManager fragments = main.getSupportFragmentManager();
        // Detaching and attaching destroys and rebuilds a page's view, so the list has to be
        // filled again from the rows; checked for pages 0 and 2.
        for (int position : new int[]{0, 2}) {
            Fragment page = main.adapter.getItem(position);
            fragments.beginTransaction().detach(page).commitNow();
            fragments.beginTransaction().attach(page).commitNow();
            assertEquals(3, page(main, position).getChildCount());
        }
    }

    @Test
    public void modeTwoLeavesTasksUnnumberedUnderTheTasksTab() {
        MainActivity main = launchMain(Constants.MODE_TWO);

        // Mode two names the first tab Tasks and gives rows neither a day number nor a date.
        assertEquals("Tasks", ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(0).getText().toString());
        for (TaskData task : new Util(app).getData()) {
            assertEquals(0, task.randomId);
            assertNull(task.date);
        }
        assertEquals(3, page(main, 0).getChildCount());
    }

    @Test
    public void sameVersionKeepsTheRowsAndAChangedOneRefetches() throws Exception {
        launchMain(Constants.MODE_ONE);
        TaskData done = task("1");
        done.isRunning = false;
        done.save();

        // Same version 1 with other tasks: the rows stay, including task 1's completed flag and
        // its number, and task nine is not added.
        writeStore("1", "{\"9\":{\"title\":\"Task nine\"}}");
        launchMain(Constants.MODE_ONE);
        assertEquals(3, new Util(app).getData().size());
        assertFalse(task("1").isRunning);
        assertEquals(done.randomId, task("1").randomId);

        // A new version drops every old row, loads the store's single task and saves 2.
        writeStore("2", "{\"9\":{\"title\":\"Task nine\"}}");
        launchMain(Constants.MODE_ONE);
        List<TaskData> rows = new Util(app).getData();
        assertEquals(1, rows.size());
        assertEquals("Task nine", rows.get(0).taskName);
        assertEquals("2", storedVersion());
    }

    @Test
    public void versionCheckBranches() throws Exception {
        // The stored version is compared without case.
        launchMain(Constants.MODE_ONE);
        // A and then a count as the same version, so the one-task store is ignored and the three
        // rows stay.
        writeStore("A", THREE_TASKS);
        launchMain(Constants.MODE_ONE);
        writeStore("a", "{\"9\":{\"title\":\"Task nine\"}}");
        launchMain(Constants.MODE_ONE);
        assertEquals(3, new Util(app).getData().size());

        // An empty stored version, left by a timed-out check, refetches.
        app.getSharedPreferences("versionPref", Context.MODE_PRIVATE).edit().putString("versionName", "").apply();
        // The empty stored version makes the launch replace the rows with the store's single task.
        launchMain(Constants.MODE_ONE);
        assertEquals("Task nine", new Util(app).getData().get(0).taskName);

        // The same version with an empty table fetches again.
        new Util(app).deleteRecords();
        writeStore("a", THREE_TASKS);
        launchMain(Constants.MODE_ONE);
        assertEquals(3, new Util(app).getData().size());
    }

    @Test
    public void offlineShowsThePanelAndRetryLoadsOnceOnline() {
        // Offline at launch the panel shows the no-internet text and no rows are loaded.
        setOnline(false);
        MainActivity main = launchMain(Constants.MODE_ONE);
        View panel = main.findViewById(R.id.relativeNoData);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("No internet connection", ((TextView) main.findViewById(R.id.textView)).getText().toString());

        main.findViewById(R.id.buttonRetry).performClick();
        idle();
        // A retry while still offline shows a snackbar and loads nothing.
        assertEquals("No internet connection", ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals(0, new Util(app).getData().size());

        setOnline(true);
        // Back online, retry hides the panel and loads the three tasks.
        main.findViewById(R.id.buttonRetry).performClick();
        idle();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(3, new Util(app).getData().size());
        assertEquals(3, page(main, 0).getChildCount());
    }

    @Test
    public void aStoreThatNeverAnswersShowsThePanelAfterTenSeconds() throws Exception {
        // The store path now names a file that does not exist, so the load never answers.
        System.setProperty("firebase.database.file", store.getPath() + ".missing");
        MainActivity main = launchMain(Constants.MODE_ONE);
        // Right after launch the panel is still hidden; only the timeout shows it.
        assertEquals(View.GONE, main.findViewById(R.id.relativeNoData).getVisibility());

        // Sleeps 10.5 s of real time, then runs the looper so the timeout's posted work is
        // handled.
        Thread.sleep(10_500);
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.relativeNoData).getVisibility());
        // The timeout saves an empty version, which versionCheckBranches shows makes the next
        // launch refetch.
        assertEquals("", storedVersion());
    }

    @Test
    public void leavingBeforeTheTenSecondsKeepsTheLocalTasks() throws Exception {
        launchMain(Constants.MODE_ONE);
        System.setProperty("firebase.database.file", store.getPath() + ".missing");
        // A second MainActivity starts against the missing store and is destroyed before the
        // limit.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();

        Thread.sleep(10_500);
        idle();
        // After the limit the rows and saved version 1 from the first launch are untouched, so the
        // destroyed activity's timeout changed nothing.
        assertEquals(3, new Util(app).getData().size());
        assertEquals("1", storedVersion());
    }
}
