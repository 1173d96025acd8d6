/*
 * Checks AlarmReceiver and Util's alarm scheduling on the fixed clock: a received morning or
 * evening alarm posts a notification titled with the app name, with a text set by the alarm type
 * and, for the morning, the mode, opening SplashActivity, and schedules that reminder again; an
 * intent with no type posts and schedules nothing. Alarm times are read back from the shadow
 * AlarmManager and notifications from the shadow NotificationManager.
 */
package com.ixnetra;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixnetra.activities.MainActivity;
import com.ixnetra.activities.SplashActivity;
import com.ixnetra.config.Constants;
import com.ixnetra.receiver.AlarmReceiver;
import com.ixnetra.utils.Util;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reminders at 7:00 and 20:00. */
public class ReminderTest extends AppTestCase {

    private List<Long> alarmTimes() {
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            times.add(alarm.getTriggerAtMs());
        }
        return times;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private void receive(String type) {
        Intent intent = new Intent(app, AlarmReceiver.class);
        // A null type leaves the extra off entirely.
        if (type != null) intent.putExtra("type", type);
        new AlarmReceiver().onReceive(app, intent);
    }

    @Test
    public void eachAlarmPostsItsTextAndIsSetAgain() {
        new Util(app).setUserMode(Constants.MODE_ONE);
        receive("morning");
        // At 10:00 the day's 7:00 has passed, so the next morning alarm is 7:00 the following day.
        assertEquals(List.of(new DateTime(2026, 3, 11, 7, 0).getMillis()), alarmTimes());
        Notification morning = notifications().get(0);
        assertEquals(app.getString(R.string.app_name), morning.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.message_pn), morning.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(morning.contentIntent).getSavedIntent();
        // The notification opens SplashActivity, which with a saved mode goes straight on to
        // MainActivity.
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, opens).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        receive("evening");
        // At 10:00, 20:00 is still ahead, so the evening alarm is the same day; contains is used
        // since the list may also hold the morning alarm.
        assertTrue(alarmTimes().contains(new DateTime(2026, 3, 10, 20, 0).getMillis()));
        assertEquals(app.getString(R.string.message_pn_evening), notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void theMorningTextFollowsTheModeAndAnIntentWithNoTypePostsNothing() {
        // No type: nothing is posted and nothing scheduled.
        receive(null);
        assertEquals(0, notifications().size());
        assertEquals(0, alarmTimes().size());

        // In mode two the morning text asks the user to pick a task.
        new Util(app).setUserMode(Constants.MODE_TWO);
        receive("morning");
        assertEquals(app.getString(R.string.message_pick_task), notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void beforeSevenTheMorningAlarmIsTheSameDay() {
        // At 6:30 the day's 7:00 is still ahead, so the alarm is not moved to the next day.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 3, 10, 6, 30).getMillis());
        new Util(app).setMorningAlarm();
        assertEquals(List.of(new DateTime(2026, 3, 10, 7, 0).getMillis()), alarmTimes());
    }
}
