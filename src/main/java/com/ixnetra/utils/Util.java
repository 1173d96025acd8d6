/*
 * Utility object bound to one Context that backs the app's screens with UI helpers (keyboard,
 * progress dialog, toast, snackbar, dialogs), share and email intents, local-database access and
 * daily reminders. Settings live in the first row of APP_DATA through Sugar ORM, and tasks live in
 * TASK_DATA, filtered by their RANDOM_ID day number and IS_RUNNING flag. Day numbers come from a
 * Joda DateTime captured when the instance is built, so every day-based query, the install day and
 * both alarm times are computed against that moment. The morning and evening alarms broadcast to
 * AlarmReceiver, and createNotification opens SplashActivity when tapped.
 */
package com.ixnetra.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.orm.SugarRecord;
import com.ixnetra.AppApplication;
import com.ixnetra.R;
import com.ixnetra.activities.SplashActivity;
import com.ixnetra.receiver.AlarmReceiver;

import dbmodel.AppData;
import dbmodel.TaskData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import static com.ixnetra.config.Constants.MODE_ONE;
import static com.ixnetra.config.Constants.MODE_TWO;
import static com.ixnetra.config.Constants.TASK_TYPE_ALL;
import static com.ixnetra.config.Constants.TASK_TYPE_COMPLETED;

public class Util {

    /**
     * Builder and manager are reassigned on each createNotification call, never read elsewhere in
     * the class.
     */
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Holds only the most recent dialog from showLoading, so hideLoading can dismiss just that
     * one; an earlier dialog still showing is no longer reachable.
     */
    private ProgressDialog progressDialog;
    public  Context context;
    /**
     * dtf parses day-of-year plus year (DDD/yyyy) and dtfOut prints day/month/year; both are used
     * only by getDateByDay.
     */
    DateTimeFormatter dtf,dtfOut;
    /**
     * Fixed at construction and never refreshed, so a long-lived instance keeps reporting the day
     * and hour it was created on.
     */
    public DateTime jodaTime;
    private DateTime alarmTime;
    /**
     * Distinct request codes keep the morning and evening PendingIntents separate; with the same
     * code and target the second would overwrite the first.
     */
    public static int ALARM_UID = 1001;
    public static int ALARM_EVENING_UID = 1002;
    /**
     * Used both as the channel id on API 26+ and as the builder's channel id, so the two must stay
     * equal for notifications to show.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";

    public Util(Context _context) {
        this.context = _context;
         dtf = DateTimeFormat.forPattern("DDD/yyyy");
         dtfOut = DateTimeFormat.forPattern("dd/MM/yyyy");
         jodaTime = new DateTime();
    }

    public void hideKeyBoard(View view) {
        if (view != null) {
            try {
                // Any failure, including a missing service, is swallowed, so hiding the keyboard
                // is best-effort.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                Objects.requireNonNull(imm).hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (Exception ignored) {
            }
        }
    }

    public void showLoading(String msg) {
        try {
            // Showing a dialog on a destroyed or finishing Activity throws, so an Activity context
            // is checked first; a non-Activity context is tried directly and any exception is
            // ignored.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    progressDialog = ProgressDialog.show(context, "", msg, true);
                }
            } else if (context != null) {
                progressDialog = ProgressDialog.show(context, "", msg, true);
            }
        } catch (Exception ignored) {
        }
    }

    public void hideLoading() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void log(String tag, String message) {
        // ASSERT priority makes the message appear regardless of the log level filter; the string
        // concatenation turns a null tag or message into the text "null" instead of failing.
        Log.println(Log.ASSERT, "" + tag, "" + message);
    }

    public void toast(String msg) {
        Toast.makeText(context, "" + msg, Toast.LENGTH_LONG).show();
    }

    public void snackBar(View mView, String msg) {
        Snackbar snackbar = Snackbar.make(mView, msg, BaseTransientBottomBar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        // Looks up the Material snackbar's own text view to recolor it white against the
        // primary-color background.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    public boolean isConnectingToInternet() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null) {
                    // Returns true only for an active network in the CONNECTED state; no service,
                    // no active network or any exception gives false.
                    return info.getState() == NetworkInfo.State.CONNECTED;
                }
            }
        } catch (Exception ignored) {
        }
        return false;

    }

    public static boolean checkEmptyStrings(String value) {
        // True means the value has content: null and "" both give false, while a blank string such
        // as " " gives true because it is not trimmed.
        return value != null && !value.equalsIgnoreCase("");
    }

    public void logFirebaseEvent(String itemId, String title, String event) {
        Bundle params = new Bundle();
        // The caller's itemId becomes the parameter key and title its value under the given event
        // name.
        params.putString(itemId, title);
        AppApplication.mFirebaseAnalytics.logEvent(event, params);
    }

    public void setUserProValue(boolean value,String selectedMode) {
        try {
            // Settings are kept as a single row, so only the first row is read and updated; when
            // none exists a new row is created with today's day-of-year as the install day.
            List<AppData> list = AppData.findWithQuery(AppData.class, "SELECT * FROM APP_DATA LIMIT 1");
            if (list != null && list.size() > 0) {
                list.get(0).isPro = value;
                list.get(0).save();
            } else {
                int dayOfYear = getCurrentDayOfYear();
                AppData _appData = new AppData(value,selectedMode,dayOfYear);
                _appData.save();
            }
        } catch (Exception ignored) {
        }
    }

    public void setUserMode(String selectedMode) {
        try {
            List<AppData> list = AppData.findWithQuery(AppData.class, "SELECT * FROM APP_DATA LIMIT 1");
            if (list != null && list.size() > 0) {
                list.get(0).selectedMode = selectedMode;
                list.get(0).save();
            } else {
                int dayOfYear = getCurrentDayOfYear();
                // A row created here starts as non-pro with the requested mode.
                AppData _appData = new AppData(false,selectedMode,dayOfYear);
                _appData.save();
            }
        } catch (Exception ignored) {
        }
    }

    public boolean getUserIsPro() {
        boolean isPro = false;
        try {
            List<AppData> list = AppData.findWithQuery(AppData.class, "SELECT * FROM APP_DATA LIMIT 1");
            if (list != null && list.size() > 0) {
                // Stays false when no settings row exists or the query fails.
                isPro = list.get(0).isPro;
            }
        } catch (Exception ignored) {
        }
        return isPro;
    }

    public String getSelectedMode() {
        try {
            List<AppData> list = AppData.findWithQuery(AppData.class, "SELECT * FROM APP_DATA LIMIT 1");
            if (list != null && list.size() > 0) {
                return list.get(0).selectedMode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when no settings row exists, so callers that compare the result must handle null.
        return null;
    }

    public void shareApp(Activity activity) {
        String shareText = activity.getString(R.string.message_share_app) + " \n Download now from playstore \n" + activity.getString(R.string.app_link);
        // Glide loads the banner asynchronously; the file write and share start only once the
        // bitmap is ready in onResourceReady, after this method has returned.
        Glide.with(activity).asBitmap().load(R.drawable.banner).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                try {
                    // The PNG goes to the external cache with slashes and spaces in the app name
                    // replaced by underscores, so each share overwrites the same file.
                    File tempFile = new File(activity.getExternalCacheDir(), activity.getString(R.string.app_name).replace("/", "_").replace(" ", "_") + ".png");
                    try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                        resource.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                    }
                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    // The authority string must match the FileProvider declared for the app, and
                    // the read-grant flag lets the receiving app open the content URI.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.ixnetra.provider", tempFile));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("image/png");
                    activity.startActivity(shareIntent);
                } catch (Exception ignored) {
                }
            }
        });

    }

    public void shareFlash(Activity activity, Bitmap resource) {
        // Same share flow as shareApp but with a caller-supplied bitmap written synchronously; any
        // failure, including a null bitmap, is swallowed.
        String shareText = activity.getString(R.string.message_share_app) + " \n Download now from playstore \n" + activity.getString(R.string.app_link);
        try {
            File tempFile = new File(activity.getExternalCacheDir(), activity.getString(R.string.app_name).replace("/", "_").replace(" ", "_") + ".png");
            try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                resource.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.ixnetra.provider", tempFile));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("image/png");
            activity.startActivity(shareIntent);
        } catch (Exception ignored) {
        }
    }

    public void showModeDialog(String msg,String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert2 = builder.create();
        alert2.show();
    }

    public void deleteRecords() {
        try {
            // Removes every TaskData row; exceptions are printed, not rethrown.
            SugarRecord.deleteAll(TaskData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public  ArrayList<TaskData> getData() {
        ArrayList<TaskData> list_TaskData = null;
        try {
            // Returns rows in id order; an empty table gives an empty list, while a query failure
            // gives null.
            List<TaskData> list = TaskData.findWithQuery(TaskData.class, "SELECT * FROM TASK_DATA ORDER BY id");
            list_TaskData = new ArrayList<>(list);
        } catch (Exception e) {
            return null;
        }
        return list_TaskData;
    }

    public ArrayList<TaskData> getDataByRandomId(int currentDay, int type) {
        ArrayList<TaskData> list_TaskData;
        try {
            List<TaskData> list;
            // With TASK_TYPE_ALL, MODE_ONE lists tasks whose RANDOM_ID is at most currentDay,
            // newest first; any other mode lists only rows with RANDOM_ID 0. Completed means
            // IS_RUNNING 0 up to currentDay, and every other type means running tasks with a
            // non-zero RANDOM_ID, e.g. currentDay 40 returns running tasks numbered 1 to 40 from
            // 40 down.
            if (type == TASK_TYPE_ALL) {
                String mode=getSelectedMode();
                if (mode.equalsIgnoreCase(MODE_ONE)) {
                    list = TaskData.findWithQuery(TaskData.class, "SELECT * FROM TASK_DATA  WHERE RANDOM_ID <= " + currentDay + " ORDER BY RANDOM_ID DESC");
                } else {
                    list = TaskData.findWithQuery(TaskData.class, "SELECT * FROM TASK_DATA  WHERE RANDOM_ID = 0 ORDER BY RANDOM_ID DESC");
                }
            } else if (type == TASK_TYPE_COMPLETED) {
                list = TaskData.findWithQuery(TaskData.class, "SELECT * FROM TASK_DATA  WHERE RANDOM_ID <= " + currentDay + " AND IS_RUNNING = 0 ORDER BY RANDOM_ID DESC");
            } else {
                list = TaskData.findWithQuery(TaskData.class, "SELECT * FROM TASK_DATA  WHERE RANDOM_ID <= " + currentDay + " AND IS_RUNNING = 1  AND RANDOM_ID != 0 ORDER BY RANDOM_ID DESC");
            }
            list_TaskData = new ArrayList<>(list);
        } catch (Exception e) {
            // Any failure, including a missing mode when type is TASK_TYPE_ALL, yields null rather
            // than an empty list.
            return null;
        }
        return list_TaskData;
    }

    public TaskData getDataById(String firebase_id) {
        try {
            // The id is passed as a bound argument instead of being concatenated, and only the
            // first match is returned.
            List<TaskData> list = TaskData.findWithQuery(TaskData.class, "SELECT * FROM TASK_DATA WHERE FIREBASE_ID = ?", firebase_id);
            if (list != null && list.size() > 0) {
                return list.get(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public boolean checkCurrentDayTaskRunning(int randomId) {
        boolean isTaskRunning;
        try {
            List<TaskData> list = TaskData.findWithQuery(TaskData.class, "SELECT * FROM TASK_DATA WHERE RANDOM_ID = " + randomId);
            // True when any row carries this RANDOM_ID, whether or not its IS_RUNNING flag is set.
            isTaskRunning = list != null && list.size() > 0;
        } catch (Exception e) {
            return false;
        }
        return isTaskRunning;
    }

    public int getCurrentDayOfYear() {
        // Day 1 to 366 of the instant captured by the constructor, not of the call time.
        return jodaTime.getDayOfYear();
    }

    public String getDateByDay(String dayOfYear) {
        // Combines the day number with the stored year and reformats it, e.g. "32" parses as day
        // 32, which prints as "01/02/" followed by that year; non-numeric or out-of-range input
        // makes Joda throw.
        DateTime oldTime = dtf.parseDateTime(dayOfYear + "/" + jodaTime.getYear());
        return dtfOut.print(oldTime);
    }

    public int getCompletedTask() {
        int completedTask = 0;
        try {
            // Counts every finished task with no day filter, unlike getRunningTask.
            List<TaskData> list = TaskData.findWithQuery(TaskData.class, "SELECT * FROM TASK_DATA WHERE IS_RUNNING = 0");
            completedTask = list.size();
        } catch (Exception ignored) {
        }
        return completedTask;
    }

    public int getRunningTask() {
        int runningTask = 0;
        try {
            int currentDay = getCurrentDayOfYear();
            // Uses the same filter as the running branch of getDataByRandomId, so the count
            // matches that list for the current day.
            List<TaskData> list = TaskData.findWithQuery(TaskData.class, "SELECT * FROM TASK_DATA WHERE RANDOM_ID <= " + currentDay + " AND IS_RUNNING = 1 AND RANDOM_ID != 0");
            runningTask = list.size();
        } catch (Exception ignored) {
        }
        return runningTask;
    }

    public int getTotalTask() {
        int totalTask = 0;
        try {
            // Counts all rows regardless of state; failure gives 0.
            totalTask = (int) TaskData.count(TaskData.class);
        } catch (Exception e) {
            return 0;
        }
        return totalTask;
    }

    public int getDayOfYearOnInstall() {
        try {
            List<AppData> list = AppData.findWithQuery(AppData.class, "SELECT * FROM APP_DATA LIMIT 1");
            if (list != null && list.size() > 0) {
                return list.get(0).dayOfYearOnInstall;
            }
        } catch (Exception ignored) {
        }
        // Without a settings row the current day is returned, so callers cannot tell a fresh
        // install from a missing row.
        return getCurrentDayOfYear();
    }

    public void createNotification(Context context, String title, String message) {
        Intent notificationIntent = new Intent(context, SplashActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, replacing its extras
        // on each call.
        PendingIntent intent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        mBuilder.setContentTitle(title).setContentText(message)
                .setAutoCancel(true)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(intent);

        mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; recreating an existing channel with the same id is
        // allowed by the platform, so calling this each time is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        // Seconds since the epoch folded into int range serve as the id, so two notifications
        // posted within the same second share an id and the second replaces the first.
        int notificationId = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
        mNotificationManager.notify(notificationId, mBuilder.build());
    }

    public Bitmap createBitmapFromView(View view) {
        // The drawing cache must be enabled and built before it can be read, then torn down
        // afterwards so the view does not keep caching.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        bitmap.recycle();
        return bitmap2;
    }

    private void createAppFolder() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getString(R.string.app_name));
        if (!dir.exists()) {
            // mkdir creates only the last path segment and its result is not checked.
            dir.mkdir();
        }
    }

    public String getAppFolder() {
        // Ensures the folder exists before its path, ending in a slash, is handed out.
        createAppFolder();
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getString(R.string.app_name) + "/";
    }

    public void showRateDialog() {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            // Opens the store app through the market scheme; when no app handles it, the web store
            // page is opened instead.
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    public void shareIdea() {
        try {
            Intent gmail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", context.getString(R.string.share_idea_email), null));
            gmail.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            gmail.putExtra(Intent.EXTRA_TEXT, "");
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> activities = packageManager.queryIntentActivities(gmail, 0);
            ResolveInfo gmailResolveInfo = null;
            // Prefer the Gmail app when it is installed
            for (ResolveInfo info : activities) {
                // Later matches overwrite earlier ones, so the last matching activity in the
                // resolver's list wins; if none match, the intent stays implicit.
                if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                    gmailResolveInfo = info;
            }
            if (gmailResolveInfo != null) {
                gmail.setClassName(gmailResolveInfo.activityInfo.packageName, gmailResolveInfo.activityInfo.name);
            }
            // A chooser is shown even when a mail app was pinned via setClassName; any failure
            // shows the generic error toast.
            context.startActivity(Intent.createChooser(gmail, "Send email..."));

        } catch (Exception e) {
            toast(context.getString(R.string.something_went_wrong));
        }
    }

    public void setMorningAlarm() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("type", "morning");
        // Flags 0 with the fixed request code means a repeat call reuses the matching
        // PendingIntent, so the new alarm replaces the earlier morning alarm.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, Util.ALARM_UID, intent, 0);
        // Next 7:00, tomorrow if that hour has already been reached today
        alarmTime = jodaTime;
        // Tomorrow is chosen whenever the captured hour is 7 or later, e.g. 06:59 gives today
        // 07:00 and 07:30 gives tomorrow 07:00; milliseconds from jodaTime are kept.
        if (alarmTime.getHourOfDay() >= 7) alarmTime = alarmTime.plusDays(1);
        alarmTime = alarmTime.withHourOfDay(7);
        alarmTime = alarmTime.withMinuteOfHour(0);
        alarmTime = alarmTime.withSecondOfMinute(0);
            // From API 23 an alarm-clock alarm is used, from API 21 an exact RTC alarm, and below
            // that an inexact one; RTC does not wake the device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(alarmTime.getMillis(), alarmIntent), alarmIntent);
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                alarmManager.setExact(AlarmManager.RTC, alarmTime.getMillis(), alarmIntent);
            else alarmManager.set(AlarmManager.RTC, alarmTime.getMillis(), alarmIntent);

    }

    public void setEveningAlarm() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("type", "evening");
        // Separate request code from the morning alarm so both stay scheduled together.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, Util.ALARM_EVENING_UID, intent, 0);
        // Next 20:00, tomorrow if that hour has already been reached today
        alarmTime = jodaTime;
        // Same rule as the morning alarm at 20:00, e.g. 19:10 gives today 20:00 and 21:00 gives
        // tomorrow 20:00.
        if (alarmTime.getHourOfDay() >= 20) alarmTime = alarmTime.plusDays(1);
        alarmTime = alarmTime.withHourOfDay(20);
        alarmTime = alarmTime.withMinuteOfHour(0);
        alarmTime = alarmTime.withSecondOfMinute(0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(alarmTime.getMillis(), alarmIntent), alarmIntent);
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                alarmManager.setExact(AlarmManager.RTC, alarmTime.getMillis(), alarmIntent);
            else alarmManager.set(AlarmManager.RTC, alarmTime.getMillis(), alarmIntent);


    }

    public boolean resetTasks() {
        try {
            // Clears the running and open flags on every task; there is no WHERE clause.
            String query = "UPDATE TASK_DATA SET IS_RUNNING = ?,IS_OPEN = ?";

            String[] params = {"0", "0"};
            String selectedMode = getSelectedMode();
            // In MODE_TWO the RANDOM_ID is also zeroed, which puts every task into the RANDOM_ID 0
            // set that the all-tasks query lists outside MODE_ONE; a null mode throws and the
            // method returns false.
            if (selectedMode.equalsIgnoreCase(MODE_TWO)) {
                query = "UPDATE TASK_DATA SET IS_RUNNING = ?,IS_OPEN = ?,RANDOM_ID = ?";
                params = new String[]{"0", "0", "0"};
            }

            TaskData.executeQuery(query, params);
            log("resetTasks", "resetTasks");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
