/*
 * Main screen of a task app: it keeps a local copy of the task list from the "tasks" node of a
 * Firebase Realtime Database, shows it in a three-tab pager, and runs ads and an in-app purchase
 * that removes them. onCreate starts billing or ads and, when online, calls checkVersion, which
 * compares the "version" node with the version string in SharedPreferences. That check either
 * wipes local records and calls getDataFromFirebase or reuses stored tasks through initData, which
 * builds the pager. Each remote read has a 10-second timer that shows the offline screen through
 * noInternet if no callback has arrived. Billing callbacks decide whether loadAds or disableAds
 * runs, and the drawer menu handles donating, progress, sharing and reset.
 */
package com.ixnetra.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ixnetra.R;
import com.ixnetra.adapters.TaskPagerAdapter;
import com.ixnetra.utils.Util;

import dbmodel.TaskData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import static com.ixnetra.config.Constants.MODE_ONE;
import static com.ixnetra.config.Constants.TASK_TYPE_ALL;
import static com.ixnetra.config.Constants.TASK_TYPE_COMPLETED;
import static com.ixnetra.config.Constants.TASK_TYPE_RUNNING;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, BillingProcessor.IBillingHandler{

    private Util util;
    /**
     * Request code for ProgressActivity; onActivityResult matches it before reading the "tab"
     * extra.
     */
    private final int PROGRESS_RES_CODE = 27834;
    private BillingProcessor bp;
    private ViewPager view_pager;
    private TabLayout tab_layout;
    private DatabaseReference mDatabase;
    private ArrayList<TaskData> taskData = new ArrayList<>();
    private SharedPreferences prefs;
    /**
     * Name of the preferences file that holds the last server version string under VERSION_NAME;
     * null there means no version has ever been stored, and an empty string is written when the
     * version check times out.
     */
    private String VERSION_PREF = "versionPref";
    private String VERSION_NAME = "versionName";
    private RelativeLayout relativeNoData;
    private ImageView imageView;
    private TextView textView;
    private Button buttonRetry;
    /**
     * Read once in onCreate; initData assigns random ids only when it equals MODE_ONE, ignoring
     * case.
     */
    private String selectedMode;
    /**
     * Set true only in onBillingInitialized, so a true value also means bp exists and has
     * initialized; showDonateDialog checks it before purchasing.
     */
    private boolean readyToPurchase = false;
    private static final String PRODUCT_ID = "com.ixnetra.removeads";
    /**
     * Null until loadAds runs and again after disableAds; the progress menu item opens
     * ProgressActivity directly whenever it is null or not loaded.
     */
    public InterstitialAd mInterstitialAd;
    private LinearLayout linearLayout;
    private AdView adView;
    /**
     * Kept in fields so onDestroy, the timeout tasks and a later getDataFromFirebase call can
     * detach them.
     */
    private ValueEventListener valueEventListener;
    private ChildEventListener childEventListener;

    private ValueEventListener versionValueEventListener;
    private DatabaseReference versionDbRef;
    /**
     * Held so onDestroy can cancel a pending version timeout.
     */
    private Timer versionTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        util = new Util(this);

        String timeStamp = String.valueOf(System.currentTimeMillis());

        util.logFirebaseEvent("LoginTime",  timeStamp, "Logged_in");

        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        relativeNoData = findViewById(R.id.relativeNoData);
        imageView = findViewById(R.id.imageView);
        textView = findViewById(R.id.textView);
        buttonRetry = findViewById(R.id.buttonRetry);
        relativeNoData.setVisibility(View.GONE);

       prefs = getSharedPreferences(VERSION_PREF, Context.MODE_PRIVATE);
        // A null version means no version check has ever finished, so the morning and evening
        // alarms are set then; after a timeout the value is an empty string, not null, so they are
        // not set again.
        String versionName = prefs.getString(VERSION_NAME, null);
        if(versionName == null){
            util.setMorningAlarm();
            util.setEveningAlarm();
        }
        // The loading indicator stays up until initData, noInternet or the retry path hides it.
        util.showLoading(getString(R.string.loading));
        this.selectedMode = util.getSelectedMode();
        // initialize the billing processor for accepting in app purchase
        if (BillingProcessor.isIabServiceAvailable(this)) {
            bp= new BillingProcessor(this, getString(R.string.google_in_app_purchase_key), this);
            bp.initialize();
        }
        else{
            loadAds();
        }

        mDatabase = FirebaseDatabase.getInstance().getReference("tasks");
        versionDbRef = FirebaseDatabase.getInstance().getReference("version");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Offline at start goes straight to the no-internet screen without touching Firebase.
        if(util.isConnectingToInternet()){
            checkVersion();
        }
        else{
            noInternet();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // Retry runs the whole version check again; while still offline it only hides the loading
        // indicator and shows a snackbar, leaving the offline screen in place.
        buttonRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                util.showLoading(getString(R.string.loading));
                if(util.isConnectingToInternet()){
                    checkVersion();
                }
                else{
                    util.hideLoading();
                    util.snackBar(findViewById(android.R.id.content), getString(R.string.no_internet));
                }
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        util.getUserIsPro();

        if (id == R.id.nav_donate) {
            showDonateDialog();
        }
        else if (id == R.id.nave_rate) {
            util.showRateDialog();
        }
        else if (id == R.id.nav_exit) {
            this.finish();
        }
        else if (id == R.id.nav_share) {
            util.shareApp(this);
        }
        else if (id == R.id.nav_progress) {
            // The listener set here replaces the one from requestNewInterstitial, so its close
            // handler must request the next ad itself before opening ProgressActivity.
            if(this.mInterstitialAd != null && this.mInterstitialAd.isLoaded()){
                this.mInterstitialAd.show();
                this.mInterstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        super.onAdClosed();
                        requestNewInterstitial();
                        Intent inProgress = new Intent(MainActivity.this, ProgressActivity.class);
                        startActivityForResult(inProgress, PROGRESS_RES_CODE);
                    }
                });
            }
            else{
                Intent inProgress = new Intent(this, ProgressActivity.class);
                startActivityForResult(inProgress, PROGRESS_RES_CODE);
            }
        }
        else if (id == R.id.nav_share_idea) {
            util.shareIdea();
        }
        else if (id == R.id.nave_about) {
            Intent inAbout = new Intent(this, AboutUsActivity.class);
            startActivity(inAbout);
        }
        else if (id == R.id.nav_reset) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.attention));
            builder.setMessage(R.string.message_reset_dialog);
            builder.setCancelable(true);
            builder.setNegativeButton(getString(R.string.no), (dialog, which) -> {
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ignored) {
                    }
                }
            });
            builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                dialog.dismiss();
                resetAllTasks();
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        // The drawer closes after any item, and returning true marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ProgressActivity may return a "tab" extra naming the page to show; a missing extra
        // selects page 0.
        if(requestCode == PROGRESS_RES_CODE && resultCode == Activity.RESULT_OK && data != null){
            view_pager.setCurrentItem(data.getIntExtra("tab",0));
        }

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the three lists for the current day of the year, one per task type, and gives them to
     * a new three-page adapter; any exception is swallowed, leaving the pager with whatever
     * adapter it had.
     */
    private void setupViewPager(ViewPager viewPager) {
       try {
            int today = util.getCurrentDayOfYear();
            ArrayList<TaskData> allTaskData = util.getDataByRandomId(today, TASK_TYPE_ALL);
            ArrayList<TaskData> completedTaskData = util.getDataByRandomId(today, TASK_TYPE_COMPLETED);
            ArrayList<TaskData> runningTaskData = util.getDataByRandomId(today, TASK_TYPE_RUNNING);

            adapter = new TaskPagerAdapter(getSupportFragmentManager(), 3, new Bundle(), this);
            adapter.setAllTaskData(allTaskData);
            adapter.setCompletedTaskData(completedTaskData);
            adapter.setRunningTaskData(runningTaskData);
            viewPager.setAdapter(adapter);
           // A limit of 3 keeps all three pages alive, so switching tabs does not rebuild their
           // fragments.
           viewPager.setOffscreenPageLimit(3);
        }
        catch (Exception ignored){}
    }

    public TaskPagerAdapter adapter;
    /**
     * Refreshes one of the adapter's three lists from local data; any type other than
     * TASK_TYPE_ALL or TASK_TYPE_COMPLETED is treated as running. Does nothing before
     * setupViewPager has created the adapter.
     */
    public void setAdapter(int type){
        if(adapter != null){
            ArrayList<TaskData> data = null;
            int today = util.getCurrentDayOfYear();
            if(type == TASK_TYPE_ALL){
                data = util.getDataByRandomId(today, TASK_TYPE_ALL);
                adapter.setAllTaskData(data);
            } else if(type == TASK_TYPE_COMPLETED){
                data = util.getDataByRandomId(today, TASK_TYPE_COMPLETED);
                adapter.setCompletedTaskData(data);
            }
            else {
                data = util.getDataByRandomId(today, TASK_TYPE_RUNNING);
                adapter.setRunningTaskData(data);
            }
        }
    }

    private void checkVersion(){
        // A one-element array so the listener and the timer task, both anonymous classes, can
        // share a flag that they change.
        final boolean[] gotResult = {false};
        versionValueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
               // Detaching and nulling the listener here lets the timer task and onDestroy skip it
               // once a result has arrived.
               if(versionDbRef != null) {
                    if (versionValueEventListener !=  null) {
                        versionDbRef.removeEventListener(versionValueEventListener);
                        versionValueEventListener = null;
                    }
                }
                gotResult[0] = true;

                // A missing "version" value loads nothing, and gotResult still stops the timer
                // from showing the offline screen, so the loading indicator stays up.
                if(dataSnapshot.getValue() != null){
                    String versionPref = prefs.getString(VERSION_NAME, null);
                    // Stored null or empty, or a value that differs ignoring case, wipes local
                    // records and fetches again. For example, stored "3" with server "4"
                    // refetches; stored "3" with server "3" and 40 local tasks goes to initData;
                    // stored "3" with server "3" and no local tasks fetches.
                    if(versionPref == null || versionPref.isEmpty()){
                        try{
                            util.deleteRecords();
                        }
                        catch (Exception ignored){}
                        getDataFromFirebase();
                    }
                    else{
                        if(!versionPref.equalsIgnoreCase(dataSnapshot.getValue().toString())){
                            try{
                                util.deleteRecords();
                            }
                            catch (Exception ignored){}
                            getDataFromFirebase();
                        }
                       else{
                            taskData = util.getData();
                            if(taskData != null && taskData.size() > 0){
                                initData();
                            }
                            else{
                                getDataFromFirebase();
                            }
                        }
                    }

                    // The server value is stored after the branch runs, so the next launch
                    // compares against it.
                    SharedPreferences pref = getSharedPreferences(VERSION_PREF, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString(VERSION_NAME, dataSnapshot.getValue().toString());
                    editor.apply();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A cancelled read counts as a result, so the timer does not show the offline
                // screen; nothing else is loaded.
                gotResult[0] = true;
            }
        };

        versionDbRef.addListenerForSingleValueEvent(versionValueEventListener);

        final Timer timer = new Timer();
        versionTimer = timer;
        // Runs on the timer's own thread after 10000 ms; if no callback has arrived yet, local
        // data is discarded and the offline screen is shown through runOnUiThread. onDestroy
        // cancels it.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // The timer runs once, so it cancels itself; deleteRecords runs on this timer
                // thread, while noInternet posts its view changes to the UI thread.
                timer.cancel();
                if(!gotResult[0]) {
                    if(versionDbRef != null) {
                        if (versionValueEventListener != null) {
                            versionDbRef.removeEventListener(versionValueEventListener);
                            versionValueEventListener = null;
                        }
                    }
                    util.deleteRecords();
                    noInternet();

                    SharedPreferences pref = getSharedPreferences(VERSION_PREF, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    // Writing an empty version forces the next successful check to wipe and
                    // refetch instead of trusting partly loaded data.
                    editor.putString(VERSION_NAME, "");
                    editor.apply();
                }
            }
        }, 10000); // 10 seconds
    }

    /**
     * Public and wrapped in runOnUiThread because the timeout tasks call it from timer threads; it
     * hides the tabs and pager and shows the offline image, text and retry button.
     */
    public void noInternet(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                util.hideLoading();
                tab_layout.setVisibility(View.GONE);
                view_pager.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.ic_no_internet);
                textView.setText(getString(R.string.no_internet));
                buttonRetry.setVisibility(View.VISIBLE);
                relativeNoData.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Two listeners share the "tasks" node: the child listener saves each task locally, and the
     * single-value listener fires once the node has loaded and triggers initData. A 10-second
     * timer falls back to the offline screen if neither single-value callback has arrived.
     */
    private void getDataFromFirebase(){
        final boolean[] gotResult = {false};
        // The child listener of an earlier call is detached before the new one replaces it.
        if (childEventListener != null) {
            mDatabase.removeEventListener(childEventListener);
        }

        valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                gotResult[0] = true;
                // The snapshot itself is ignored; the list shown comes from util.getData, so it
                // holds whatever the child listener has saved by then.
                taskData = util.getData();
                if(taskData != null && taskData.size() > 0){
                    initData();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                gotResult[0] = true;
            }
        };
        mDatabase.addListenerForSingleValueEvent(valueEventListener);

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                timer.cancel();
                // Cleanup happens only when no result has arrived and valueEventListener is still
                // set; it detaches both listeners, wipes local records and shows the offline
                // screen.
                if(!gotResult[0]) {
                    if(mDatabase != null) {
                        if (valueEventListener != null) {
                            mDatabase.removeEventListener(valueEventListener);
                            valueEventListener = null;
                            if(childEventListener != null) {
                                mDatabase.removeEventListener(childEventListener);
                                childEventListener = null;
                            }
                            util.deleteRecords();
                            noInternet();
                        }
                    }
                }
            }
        }, 10000); // 10 seconds

        // Unlike the single-value read, this listener stays attached, so children added on the
        // server later are also saved until it is removed here on the next call, on timeout or in
        // onDestroy.
        childEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, String s) {
                try{
                    if(dataSnapshot.getValue() != null) {
                        String title = Objects.requireNonNull(dataSnapshot.child("title").getValue()).toString();
                        // The child key must parse as an int and "title" must be present;
                        // otherwise the exception is swallowed and that child is skipped.
                        int id = Integer.parseInt(Objects.requireNonNull(dataSnapshot.getKey()));
                        TaskData tmpData = util.getDataById(String.valueOf(id));
                        // A record is created only when no local one has this id, so reloading the
                        // same node does not duplicate tasks.
                        if(tmpData == null) {
                            TaskData data = new TaskData(String.valueOf(id), 0, title, null, true, false);
                            try {
                                data.save();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                catch (Exception ignored){

                }
            }

            // Changes, removals and moves on the server are not applied to the local records.
            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };
        mDatabase.addChildEventListener(childEventListener);
    }

    /**
     * In MODE_ONE, tasks without a random id get one before the pager is built, then the pager,
     * tabs and mode dialog are shown; an empty list only hides the loading indicator. Any
     * exception is swallowed.
     */
    private void initData(){
        try {
            if (taskData != null && taskData.size() > 0) {
                if (selectedMode.equalsIgnoreCase(MODE_ONE)) {
                    // The list is shuffled first, and each task still at 0 takes its position plus
                    // one. For example, with five shuffled tasks where positions 1 and 3 already
                    // have ids, positions 0, 2 and 4 get 1, 3 and 5, each with the date
                    // util.getDateByDay gives for that number.
                    Collections.shuffle(taskData); //Randomize the list
                    int index = 0;
                    for (int i = 0; i < taskData.size(); i++) {
                        if (taskData.get(i).randomId == 0) {
                            index = i + 1;
                            taskData.get(i).randomId = index;
                            taskData.get(i).date = util.getDateByDay(String.valueOf(index));
                            taskData.get(i).save();
                        }
                    }
                }

                view_pager.setVisibility(View.VISIBLE);
                tab_layout.setVisibility(View.VISIBLE);
                buttonRetry.setVisibility(View.GONE);
                relativeNoData.setVisibility(View.GONE);

                setupViewPager(view_pager);
                // Clears the tab listener that an earlier load added, so the one below is the only one.
                tab_layout.clearOnTabSelectedListeners();
                tab_layout.setupWithViewPager(view_pager);
                tab_layout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(view_pager) {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        super.onTabSelected(tab);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        super.onTabUnselected(tab);
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                        super.onTabReselected(tab);
                    }
                });

                util.hideLoading();
                // The mode dialog follows every successful load, including reloads after reset or
                // retry.
                util.showModeDialog(getString(R.string.message_7_days_plan), getString(R.string.app_name));
            }
            else{
                util.hideLoading();
            }
        }
        catch (Exception ignored){

        }
    }

    /**
     * Can run more than once, from onCreate, onBillingError and onBillingInitialized, so any
     * earlier banner is torn down first. The banner container is shown only once an ad has loaded.
     */
    private void loadAds(){
        // A banner from an earlier call is destroyed and removed before its replacement is added.
        if (adView != null) {
            adView.destroy();
            linearLayout.removeView(adView);
        }
        this.mInterstitialAd = new InterstitialAd(this);
        this.mInterstitialAd.setAdUnitId(getString(R.string.interstitial_id));

        requestNewInterstitial();

        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.banner_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Looked up here before first use; disableAds and a later loadAds call rely on this
        // assignment.
        linearLayout = findViewById(R.id.linearBanner);

        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                linearLayout.setVisibility(View.VISIBLE);
            }
        });

        linearLayout.addView(adView);
    }

    /**
     * Called after a purchase: dropping the interstitial reference makes the progress item open
     * ProgressActivity directly, and the banner is destroyed and its container hidden.
     */
    private void disableAds(){
        if(mInterstitialAd != null){
            mInterstitialAd = null;
        }

        if(adView != null){
            adView.destroy();
        }

        linearLayout.setVisibility(View.GONE);
    }

    /**
     * Detaches every Firebase listener still attached, releases billing and cancels the version
     * timer. hideLoading sits outside the try, so it runs even if that cleanup throws.
     */
    @Override
    public void onDestroy() {
        try{
            if (adView != null) {
                adView.destroy();
            }

            if (bp != null) {
                bp.release();
            }

            if(mDatabase != null) {
                if (valueEventListener != null) {
                    mDatabase.removeEventListener(valueEventListener);
                }
                if(childEventListener != null) {
                    mDatabase.removeEventListener(childEventListener);
                }
                mDatabase = null;
            }

            if(versionDbRef != null) {
                if (versionValueEventListener != null) {
                    versionDbRef.removeEventListener(versionValueEventListener);
                }
                versionDbRef = null;
            }

            if (versionTimer != null) {
                versionTimer.cancel();
            }
        }
        catch (Exception ignored){}

        util.hideLoading();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the loading indicator whenever the screen leaves the foreground; only a later
        // load, retry or reset shows it again.
        util.hideLoading();
    }

    private void requestNewInterstitial() {
        // A request is made only while there is an interstitial that has not loaded yet. The
        // listener set here requests a new ad each time one is closed, so one is kept ready for
        // the progress item.
        if(this.mInterstitialAd != null && !this.mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("474A86D084F480AD4C8D6AEB94A43ADB")
                    .addTestDevice("AFFEEE345BF1E0DA1FC11CFD69C378DF")
                    .addTestDevice("3802D9FBAC4A1C6D367C51CC188FDE03")
                    .build();

            this.mInterstitialAd.loadAd(adRequest);
            this.mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    requestNewInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            });
        }
    }

    private void showDonateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.read_message_donate));
        builder.setCancelable(true);
        builder.setNegativeButton(getString(R.string.no_thanks), (dialog, which) -> {
            if(dialog != null){
                try {
                    dialog.dismiss();
                } catch (Exception ignored) {
                }
            }
        });

        // The purchase runs only when the user is not already pro, billing is available and the
        // processor has initialized; each other case shows a toast instead.
        builder.setPositiveButton(getString(R.string.say_thanks), (dialog, which) -> {
            dialog.dismiss();
            boolean userIsPro = util.getUserIsPro();
            if(userIsPro){
                util.toast(getString(R.string.already_purchased_item));
            }
            else {
                if(checkBillingEnable()){
                    if(!readyToPurchase){
                        util.toast(getString(R.string.billing_not_initialized));
                    }
                    else{
                        bp.purchase(MainActivity.this, PRODUCT_ID);
                    }
                }
                else{
                    util.toast(getString(R.string.billing_not_initialized));
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onProductPurchased(String s, TransactionDetails transactionDetails) {
        try{
            // Ownership is read back from the billing processor instead of the callback arguments,
            // then stored with the current mode before ads are removed. Any failure shows an error
            // toast.
            boolean isPro = bp.isPurchased(PRODUCT_ID);
            util.setUserProValue(isPro, util.getSelectedMode());
            util.toast(getString(R.string.message_thank_you));
            disableAds();
        }
        catch (Exception e){
            util.toast(getString(R.string.something_went_wrong));
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int i, Throwable throwable) {
        // A billing error reads the stored purchase state and loads ads whatever that state is.
        boolean isPro = bp.isPurchased(PRODUCT_ID);
        util.setUserProValue(isPro, util.getSelectedMode());
        loadAds();
    }

    @Override
    public void onBillingInitialized() {
        // Ads load unless the product is already owned; the pro flag is saved first so other
        // screens can read it.
        readyToPurchase = true;
        boolean isPro = bp.isPurchased(PRODUCT_ID);
        util.setUserProValue(isPro, util.getSelectedMode());
        if(bp != null && bp.isInitialized()) {
            if(!bp.isPurchased(PRODUCT_ID)) {
                loadAds();
            }
        }
        else{
            loadAds();
        }
    }

    /**
     * Reports false when the availability check throws, so the donate flow shows the
     * not-initialized toast.
     */
    private boolean checkBillingEnable(){
        try{
            return BillingProcessor.isIabServiceAvailable(this);
        }
        catch (Exception e){
            return false;
        }
    }

    /**
     * Resets each task in taskData on a background AsyncTask: isOpen false, isRunning true and
     * randomId 0, saving each. With randomId back at 0, the next initData in MODE_ONE assigns
     * fresh ids and dates. Only tasks in the list held in memory are reset.
     */
    private void resetAllTasks(){
        try{
            new AsyncTask<String, String, String>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    util.showLoading(getString(R.string.loading));
                }

                @Override
                protected String doInBackground(String... strings) {
                    try {
                        if(taskData != null && taskData.size() > 0){
                            for(int i = 0; i < taskData.size(); i++){
                                taskData.get(i).isOpen = false;
                                taskData.get(i).isRunning = true;
                                taskData.get(i).randomId = 0;
                                taskData.get(i).save();
                            }
                        }
                    }
                    catch (Exception ignored){
                        util.hideLoading();
                        util.toast(getString(R.string.task_not_reset));
                    }

                    return "Done";
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // After the reset, the version check runs again; with an unchanged version it
                    // rereads local data and rebuilds the pager through initData.
                    if(util.isConnectingToInternet()){
                        checkVersion();
                    }
                    else{
                        noInternet();
                    }
                }
            }.execute();

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
