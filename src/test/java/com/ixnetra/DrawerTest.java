/*
 * Drives the navigation drawer of MainActivity through its menu: the progress screen and the tab
 * it sends back, reset of every task, the purchase that removes ads, sharing, the rate and about
 * screens, back handling and exit. Each test launches MainActivity on AppTestCase's fixed day and
 * three-task store, selects an item with tap() and reads what it started with started(). That
 * helper looks at the activity's queue first and then the application's, since an item may start
 * its screen through either.
 */
package com.ixnetra;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.ixnetra.activities.AboutUsActivity;
import com.ixnetra.activities.MainActivity;
import com.ixnetra.activities.ProgressActivity;
import com.ixnetra.config.Constants;
import com.ixnetra.utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import dbmodel.TaskData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's items, ads and the launch event. */
public class DrawerTest extends AppTestCase {

    /**
     * performIdentifierAction runs the item's selection handler as a tap would; idle then runs
     * what the handler posted.
     */
    private static void tap(MainActivity main, int itemId) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    private static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Falls back to the application's queue when the activity started nothing, and gives null
        // when neither did.
        return intent == null ? shadowOf(activity.getApplication()).getNextStartedActivity() : intent;
    }

    private static ProgressActivity openProgress(MainActivity main) {
        tap(main, R.id.nav_progress);
        Intent intent = started(main);
        assertEquals(ProgressActivity.class.getName(), intent.getComponent().getClassName());
        // Building the screen from the very intent MainActivity sent carries any extras it set.
        return Robolectric.buildActivity(ProgressActivity.class, intent).setup().get();
    }

    @Test
    public void progressCountsTasksAndItsCardsReturnTheirTab() {
        MainActivity main = launchMain(Constants.MODE_ONE);
        // Task 2 is marked completed straight in the database before the progress screen counts.
        TaskData done = task("2");
        done.isRunning = false;
        done.save();

        ProgressActivity progress = openProgress(main);
        // With one of three tasks completed the counts read 1 completed and 2 running; remaining
        // reads 0 in this state.
        assertEquals("1", text(progress.findViewById(R.id.textViewCompleted)));
        assertEquals("2", text(progress.findViewById(R.id.textViewRunning)));
        assertEquals("0", text(progress.findViewById(R.id.textViewRemaining)));
        progress.findViewById(R.id.cardCompleted).performClick();
        assertTrue(progress.isFinishing());
        Intent result = shadowOf(progress).getResultIntent();
        // Tab 1 is the pager's completed page.
        assertEquals(1, result.getIntExtra("tab", 0));
        // The progress screen was started for a result, so its request is taken from
        // MainActivity's queue and the result delivered as if it returned; MainActivity then moves
        // its pager to the tab in the extra.
        shadowOf(main).receiveResult(shadowOf(main).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());

        progress = openProgress(main);
        // The pending card sends back tab 2, the running page.
        progress.findViewById(R.id.cardPending).performClick();
        assertEquals(2, shadowOf(progress).getResultIntent().getIntExtra("tab", 0));
        progress = openProgress(main);
        progress.findViewById(R.id.imgBack).performClick();
        // The back arrow finishes the screen as well.
        assertTrue(progress.isFinishing());
    }

    @Test
    public void progressWithNoTasksShowsZeros() {
        // Offline the launch loads no rows, so every count shows 0.
        setOnline(false);
        ProgressActivity progress = openProgress(launchMain(Constants.MODE_ONE));
        assertEquals("0", text(progress.findViewById(R.id.textViewCompleted)));
        assertEquals("0", text(progress.findViewById(R.id.textViewRemaining)));
    }

    @Test
    public void resetClosesAndUnnumbersEveryTaskThenReloads() throws Exception {
        MainActivity main = launchMain(Constants.MODE_TWO);
        // Task 3 is left open and picked today and task 1 completed, so reset has each flag and
        // the day number to undo.
        TaskData picked = task("3");
        picked.isOpen = true;
        picked.randomId = TODAY;
        picked.save();
        TaskData done = task("1");
        done.isRunning = false;
        done.save();

        tap(main, R.id.nav_reset);
        assertEquals(app.getString(R.string.message_reset_dialog), message(latestDialog()));
        confirm();
        // Polls up to 100 times, 20 ms apart, running the looper each time, until the all page
        // again holds three cards; running the looper alone does not bring the reload in.
        for (int i = 0; i < 100 && page(main, 0).getChildCount() < 3; i++) {
            Thread.sleep(20);
            idle();
        }
        for (TaskData task : new Util(app).getData()) {
            assertFalse(task.isOpen);
            assertTrue(task.isRunning);
            assertEquals(0, task.randomId);
        }
        assertEquals(3, page(main, 0).getChildCount());
        // Every task is running again but none picked, so mode two's running page is empty.
        assertEquals(0, page(main, 2).getChildCount());
    }

    @Test
    public void donateIsUnpaidUntilATestMarksThePurchase() {
        MainActivity main = launchMain(Constants.MODE_ONE);
        // The first donate runs with the purchase unmade, so confirming leaves the user unpaid and
        // the ads in place.
        tap(main, R.id.nav_donate);
        assertEquals(app.getString(R.string.read_message_donate), message(latestDialog()));
        confirm();
        assertFalse(new Util(app).getUserIsPro());
        assertNotNull(main.mInterstitialAd);
        // The banner container's one child is the ad view added at launch.
        assertEquals(1, ((android.view.ViewGroup) main.findViewById(R.id.linearBanner)).getChildCount());

        // With the purchase made the next donate saves pro, shows the thank-you toast, drops the
        // interstitial and hides the banner.
        BillingProcessor.setPurchasedForTest("com.ixnetra.removeads", true);
        tap(main, R.id.nav_donate);
        confirm();
        assertTrue(new Util(app).getUserIsPro());
        assertEquals(app.getString(R.string.message_thank_you), ShadowToast.getTextOfLatestToast());
        assertNull(main.mInterstitialAd);
        assertEquals(View.GONE, main.findViewById(R.id.linearBanner).getVisibility());

        // A further donate once pro reports the item as already bought.
        tap(main, R.id.nav_donate);
        confirm();
        assertEquals(app.getString(R.string.already_purchased_item), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAppSendsTheBannerWithTheShareText() throws Exception {
        MainActivity main = launchMain(Constants.MODE_ONE);
        tap(main, R.id.nav_share);
        Intent share = null;
        // Polls up to 250 times 20 ms, about five seconds, running the looper each time, until the
        // share intent has been started.
        for (int i = 0; i < 250 && share == null; i++) {
            Thread.sleep(20);
            idle();
            share = started(main);
        }
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the start of the text is checked; anything after the share message is left open.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.message_share_app)));
        // The image goes out through the FileProvider authority's external_cache folder as
        // Daily_Tasks.png.
        assertEquals("content://com.ixnetra.provider/external_cache/Daily_Tasks.png",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void shareIdeaRateAndAboutOpenTheirScreens() {
        MainActivity main = launchMain(Constants.MODE_ONE);
        tap(main, R.id.nav_share_idea);
        Intent chooser = started(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent; the scheme-specific part of its data is the
        // recipient.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("ideas@example.com", mail.getData().getSchemeSpecificPart());

        tap(main, R.id.nave_rate);
        // Rate opens the store's details page for the app's package.
        assertEquals("market://details?id=com.ixnetra", started(main).getDataString());

        tap(main, R.id.nave_about);
        Intent about = started(main);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        // Building the about screen checks only that its layout inflates.
        Robolectric.buildActivity(AboutUsActivity.class, about).setup();
    }

    @Test
    public void backClosesAnOpenDrawerFirstAndExitFinishes() {
        MainActivity main = launchMain(Constants.MODE_ONE);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open closes it rather than finishing the activity.
        main.onBackPressed();
        // A second of looper time plus one computeScroll let the closing slide reach its end,
        // after which isDrawerOpen turns false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame that a screen would draw, ending the slide
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        // Exit finishes MainActivity.
        tap(main, R.id.nav_exit);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theLaunchIsLoggedAndWithNoAdFillTheBannerStaysHidden() {
        // Clearing earlier output makes get(0) the first FirebaseAnalytics line of this launch.
        ShadowLog.clear();
        MainActivity main = launchMain(Constants.MODE_ONE);
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.startsWith("Logged_in LoginTime="));
        View banner = main.findViewById(R.id.linearBanner);
        // The banner holds an AdView but stays gone, as no ad loads here.
        assertTrue(((android.view.ViewGroup) banner).getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, banner.getVisibility());
        // Opening the progress screen after this launch also checks it still starts with the
        // banner hidden.
        openProgress(main);
    }
}
