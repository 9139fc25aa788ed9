/*
 * Re-arms two alarms whenever this broadcast arrives, but only if each one is absent. The first is
 * a repeating sync alarm to DispararAlarmReceiver (request code 0), with its interval taken from
 * Analytics. The second is a reminder alarm to DaysNotificationReceiver (request code 987) every
 * 48 hours. Each block first probes for its PendingIntent with FLAG_NO_CREATE, so a repeated
 * broadcast does not reschedule. The blocks have separate try/catch, so a failure in one still
 * lets the other run.
 */
package br.ssrc.encomendas.scheduled;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import br.ssrc.encomendas.util.Analytics;

import com.facebook.FacebookSdk;

import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.TimeUnit;

@Keep
public class BootCompletedIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            Intent alarmIntent = new Intent(context, DispararAlarmReceiver.class);
            // With FLAG_NO_CREATE, getBroadcast returns null instead of creating anything when no
            // PendingIntent matches the same request code and an equal intent (same target
            // component; extras are ignored).
            boolean syncAlarmMissing = (PendingIntent.getBroadcast(context, 0, alarmIntent,
                    PendingIntent.FLAG_NO_CREATE) == null);

            if (syncAlarmMissing) {
                // Creation must use the same request code and target as the probe above. Otherwise
                // the next probe would not find this alarm and a duplicate would be scheduled.
                PendingIntent mAlarmIntent = PendingIntent.getBroadcast(context, 0,
                        new Intent(context, DispararAlarmReceiver.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // The first sync fires about 50 seconds from now; setInexactRepeating lets the
                // system shift that time and batch it with other alarms.
                calendar.add(Calendar.SECOND, 50);

                Analytics analytics = new Analytics();
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // The Analytics interval in minutes is turned into milliseconds, for example 30
                // minutes gives 1,800,000 ms.
                long repeatMinutes = TimeUnit.MINUTES.toMillis(analytics.getIntervalMinutes());
                am.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), repeatMinutes, mAlarmIntent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            Intent notificationIntent = new Intent(FacebookSdk.getApplicationContext(), DaysNotificationReceiver.class);
            // Request code 987 keeps this reminder separate from the sync alarm, which uses code
            // 0. The probe and the creation below must both use 987.
            boolean reminderAlarmMissing = (PendingIntent.getBroadcast(context, 987, notificationIntent,
                    PendingIntent.FLAG_NO_CREATE) == null);

            if (reminderAlarmMissing) {
                PendingIntent mAlarmIntent = PendingIntent.getBroadcast(context, 987,
                        new Intent(FacebookSdk.getApplicationContext(), DaysNotificationReceiver.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.add(Calendar.SECOND, 50);

                Random random = new Random();
                // The hour is drawn from 10 to 12 inclusive, and the minute below from 0 to 19.
                // Seconds and milliseconds keep their current values.
                int sorteio = random.nextInt(3) + 10;

                Calendar schedule = Calendar.getInstance();
                schedule.setTimeInMillis(System.currentTimeMillis());
                schedule.set(Calendar.HOUR_OF_DAY, sorteio);
                sorteio = random.nextInt(20) + 0;
                schedule.set(Calendar.MINUTE, sorteio);

                calendar.add(Calendar.DATE, 1);

                Analytics analytics = new Analytics();
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // Example: draws of 11 and 7 give today at 11:07, and adding one day moves the
                // first reminder to tomorrow at 11:07, so it never fires in the past.
                schedule.add(Calendar.DATE, 1);
                // After the first firing the reminder repeats every 48 hours (172,800,000 ms) at
                // RTC_WAKEUP, which wakes the device.
                am.setRepeating(AlarmManager.RTC_WAKEUP, schedule.getTimeInMillis(), TimeUnit.HOURS.toMillis(48), mAlarmIntent);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
