/*
 * Handles alarm broadcasts by reading the "type" extra, picking a message, setting the matching
 * alarm again and posting a notification titled with the app name. "morning" gets a mode-dependent
 * message and the morning alarm. Any other non-null type takes the evening message and alarm.
 */
package com.ixnetra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnetra.R;
import com.ixnetra.utils.Util;

import static com.ixnetra.config.Constants.MODE_ONE;

/**
 * Receiver to fire push notifications
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Util util = new Util(context);
        if (intent != null) {
            String alarmType = intent.getStringExtra("type");
            try {
                String message = "";
                // A missing "type" extra leaves alarmType null, so this call throws and the catch
                // below ends the method without a notification.
                if (alarmType.equals("morning")) {
                    // This is always true here, since the same extra was non-null for the equals
                    // call above.
                    if (intent.getStringExtra("type") != null) {
                        if (util.getSelectedMode().equalsIgnoreCase(MODE_ONE))
                            message = context.getString(R.string.message_pn);
                        else
                            message = context.getString(R.string.message_pick_task);
                    }
                    // Each morning broadcast sets the morning alarm again through util, just as
                    // the evening branch does for its own alarm.
                    util.setMorningAlarm();
                } else {
                    message = context.getString(R.string.message_pn_evening);
                    util.setEveningAlarm();
                }
                util.createNotification(context, context.getString(R.string.app_name), message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
