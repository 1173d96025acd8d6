/*
 * Base for the app's Robolectric tests: before each test it fixes the Joda clock, gives the
 * database a new temporary JSON store holding three tasks at version 1, and marks the ad-removal
 * purchase as not made; after each test it puts the system clock back, ends Sugar ORM and empties
 * FileProvider's folder cache. Subclasses launch MainActivity through launchMain, which saves the
 * mode first, and then read the screen through the page, card, text and dialog helpers. Anything a
 * click or a load posts to the main looper shows only after idle() runs it.
 */
package com.ixnetra;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.firebase.database.FirebaseDatabase;
import com.ixnetra.activities.MainActivity;
import com.ixnetra.utils.Util;
import com.orm.SugarContext;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import dbmodel.TaskData;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the host does, against a JSON store of the test's own, on a fixed day:
 * 10 March 2026, 10:00, the 69th day of the year.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Day of the year of the fixed clock set below: 31 + 28 + 10 = 69, as the year is not a leap
     * year; tests compare a row's randomId with it to tell a task picked today.
     */
    protected static final int TODAY = 69;
    /**
     * The keys 1, 2 and 3 become the firebaseId values that task() looks rows up by.
     */
    protected static final String THREE_TASKS = "{\"1\":{\"title\":\"Task one\"},\"2\":{\"title\":\"Task two\"},\"3\":{\"title\":\"Task three\"}}";
    protected final Context app = RuntimeEnvironment.getApplication();
    protected File store;

    @Before
    public void setUpStoreAndDay() throws IOException {
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 3, 10, 10, 0).getMillis());
        // A new file for each test, so what one test writes with writeStore never reaches the
        // next.
        store = File.createTempFile("store", ".json");
        store.deleteOnExit();
        // A system property lasts for the whole run, so each test sets it again here to its own
        // file.
        System.setProperty(FirebaseDatabase.STORE_PROPERTY, store.getPath());
        writeStore("1", THREE_TASKS);
        // Every test starts with the purchase unmade; DrawerTest turns it on to reach the paid
        // path.
        BillingProcessor.setPurchasedForTest("com.ixnetra.removeads", false);
    }

    @After
    public void releaseDayAndDatabase() throws ReflectiveOperationException {
        DateTimeUtils.setCurrentMillisSystem();
        // AppApplication.onCreate initialises Sugar for each test's application, so the context
        // left by this test is ended here.
        SugarContext.terminate();
        // FileProvider keeps each authority's folders for the process; each test has folders of its own.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    protected void writeStore(String version, String tasks) throws IOException {
        // tasks is pasted in raw, so it must itself be a JSON object; the version is what LoadTest
        // later finds saved under versionPref, e.g. version "1" gives
        // {"version":"1","tasks":{...}}.
        String json = "{\"version\":\"" + version + "\",\"tasks\":" + tasks + "}";
        Files.write(store.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    protected static void idle() {
        // Runs only what is already queued on the main looper; work still on other threads is not
        // waited for, which is why some tests poll with sleeps.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline; online reports a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    protected MainActivity launchMain(String mode) {
        // Saved before the build so MainActivity starts in that mode.
        new Util(app).setUserMode(mode);
        // setup() takes the activity through create, start and resume; idle() then runs what the
        // launch posted, such as the load's results.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** The task cards that tab page (0 all, 1 completed, 2 running) shows now. */
    protected static RecyclerView page(MainActivity main, int position) {
        // requireView throws if the page's view has not been created yet.
        Fragment fragment = main.adapter.getItem(position);
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);
        // Without a measure and layout pass the RecyclerView has no child views and getChildCount
        // stays zero; the tall fixed box gives the few cards these tests use room to be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    protected static View card(RecyclerView list, int index, int viewId) {
        // index counts laid-out children, not adapter positions, so it is only good after page()
        // has laid the list out.
        return list.getChildAt(index).findViewById(viewId);
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    protected static void confirm() {
        // Presses the newest dialog's positive button, then runs what the press posted.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static TaskData task(String firebaseId) {
        // A fresh Util reads the row from the database as it stands at the call.
        return new Util(RuntimeEnvironment.getApplication()).getDataById(firebaseId);
    }
}
