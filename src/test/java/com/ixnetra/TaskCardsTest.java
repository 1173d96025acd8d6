/*
 * Exercises the task cards on MainActivity's pager: in mode one the card's button reveals a task
 * and then, after a confirm, completes it; in mode two a revealed task is picked for the day, a
 * second pick that day is refused, and the picked task is completed from the running page. It also
 * covers the flash card dialog's share and save and the path where storage permission is refused.
 * openCard reveals a card and then finds its row by the name shown, so tests do not rely on which
 * row a card holds.
 */
package com.ixnetra;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetra.activities.MainActivity;
import com.ixnetra.config.Constants;
import com.ixnetra.utils.Util;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import dbmodel.TaskData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task cards in both modes and the flash card. */
public class TaskCardsTest extends AppTestCase {

    /** The row behind the card at index, by the name it shows once opened. */
    private static TaskData openCard(MainActivity main, RecyclerView list, int index) {
        // The first press on a closed card's button reveals it; the page is fetched again because
        // the list has been rebound.
        card(list, index, R.id.buttonDone).performClick();
        idle();
        String name = text(card(page(main, 0), index, R.id.textViewTask));
        // Rows are matched by name; an AssertionError follows if none carries the shown text.
        for (TaskData task : new Util(main).getData()) if (task.taskName.equals(name)) return task;
        throw new AssertionError("no row named " + name);
    }

    @Test
    public void modeOneViewRevealsTheTaskAndDoneCompletesIt() {
        MainActivity main = launchMain(Constants.MODE_ONE);
        RecyclerView all = page(main, 0);
        // A closed card hides its name, and tapping the card itself only repeats the hint as a
        // toast.
        assertEquals("Tap View to show the task", text(card(all, 0, R.id.textViewTask)));
        card(all, 0, R.id.cardView).performClick();
        assertEquals("Tap View to show the task", ShadowToast.getTextOfLatestToast());

        TaskData opened = openCard(main, all, 0);
        // Revealing sets isOpen on the row, and the button then reads Done.
        assertTrue(task(opened.firebaseId).isOpen);
        assertEquals("Done", text(card(page(main, 0), 0, R.id.buttonDone)));

        // Done asks for a confirm; once confirmed the row stops running and moves to completed,
        // leaving running 2 and completed 1.
        card(page(main, 0), 0, R.id.buttonDone).performClick();
        assertEquals("Have you done this task?", message(latestDialog()));
        confirm();
        assertFalse(task(opened.firebaseId).isRunning);
        assertEquals(1, page(main, 1).getChildCount());
        assertEquals(2, page(main, 2).getChildCount());
    }

    @Test
    public void modeTwoPicksOneTaskADayAndCompletesIt() {
        MainActivity main = launchMain(Constants.MODE_TWO);
        TaskData picked = openCard(main, page(main, 0), 0);
        // In mode two the revealed card's button reads Pick.
        assertEquals("Pick", text(card(page(main, 0), 0, R.id.buttonDone)));
        card(page(main, 0), 0, R.id.buttonDone).performClick();
        assertEquals(app.getString(R.string.message_today_task), message(latestDialog()));
        confirm();
        // The pick stores today's day number, 69, in randomId; the card leaves the Tasks page, 2
        // left, and shows on running.
        assertEquals(TODAY, task(picked.firebaseId).randomId);
        assertEquals(2, page(main, 0).getChildCount());
        assertEquals(1, page(main, 2).getChildCount());

        // A second pick the same day is refused before any dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        openCard(main, page(main, 0), 0);
        card(page(main, 0), 0, R.id.buttonDone).performClick();
        assertEquals(app.getString(R.string.message_new_task_tomorrow), ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(1, page(main, 2).getChildCount());

        // Completing from the running page empties it and adds the task to completed.
        card(page(main, 2), 0, R.id.buttonDone).performClick();
        assertEquals("Have you done this task?", message(latestDialog()));
        confirm();
        assertFalse(task(picked.firebaseId).isRunning);
        assertEquals(0, page(main, 2).getChildCount());
        assertEquals(1, page(main, 1).getChildCount());
    }

    @Test
    public void aTaskPickedYesterdayDoesNotBlockTodaysPick() {
        MainActivity main = launchMain(Constants.MODE_TWO);
        TaskData yesterday = task("1");
        // A pick on day 68 belongs to another day, so it does not block today's.
        yesterday.randomId = TODAY - 1;
        yesterday.save();
        // Rebuilds the pages after the row was changed straight in the database.
        main.setAdapter(1);
        openCard(main, page(main, 0), 0);
        card(page(main, 0), 0, R.id.buttonDone).performClick();
        confirm();
        // Yesterday's pick and today's both show on running.
        assertEquals(2, page(main, 2).getChildCount());
    }

    @Test
    public void theFlashCardSharesAndSavesAnImage() {
        MainActivity main = launchMain(Constants.MODE_ONE);
        TaskData opened = openCard(main, page(main, 0), 0);

        // Tapping an opened card opens the flash card dialog showing its name.
        card(page(main, 0), 0, R.id.cardView).performClick();
        idle();
        Dialog flash = ShadowDialog.getLatestDialog();
        assertEquals(opened.taskName, ((TextView) flash.findViewById(R.id.textView)).getText().toString());
        flash.findViewById(R.id.buttonShare).performClick();
        // Share sends a PNG through the app's FileProvider authority.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        assertEquals("com.ixnetra.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // With both storage permissions granted, save writes the image without asking.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        card(page(main, 0), 0, R.id.cardView).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonSave).performClick();
        idle();

        assertEquals(app.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        // Exactly one non-empty .png lands in the app folder.
        File[] saved = new File(new Util(app).getAppFolder()).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void aPermanentlyDeniedStoragePermissionOffersTheSettings() {
        MainActivity main = launchMain(Constants.MODE_ONE);
        openCard(main, page(main, 0), 0);
        card(page(main, 0), 0, R.id.cardView).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonSave).performClick();
        // Without the permissions, save starts Dexter's permission activity through the
        // application.
        Intent permission = shadowOf(main.getApplication()).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, permission).setup().get();
        idle();
        int code = shadowOf(dexter).getLastRequestedPermission().requestCode;
        // Both permissions are refused in answer to the request Dexter made; the app then shows
        // its storage-permission dialog.
        dexter.onRequestPermissionsResult(code, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();

        assertEquals(app.getString(R.string.app_need_storage_permission), message(latestDialog()));
        confirm();
        // Confirming opens the app details settings for this package.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.ixnetra", settings.getDataString());
    }
}
