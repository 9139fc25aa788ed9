/*
 * Re-arms the repeating sync alarm to DispararAlarmReceiver when this broadcast arrives, but only
 * if no PendingIntent with request code 0 and that target exists yet. The first firing is about 5
 * seconds out, and it then repeats at the Analytics interval with inexact RTC_WAKEUP timing. It
 * shares request code and target with the boot receiver's sync alarm, so whichever receiver runs
 * first creates it and the other finds it and skips.
 */
package br.ssrc.encomendas.scheduled;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import br.ssrc.encomendas.util.Analytics;

import java.util.Calendar;

@Keep
public class StatusSmartphoneReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            // This checks for an existing sync alarm PendingIntent with request code 0 before
            // scheduling.
            Intent alarmIntent = new Intent(context, DispararAlarmReceiver.class);
            boolean syncAlarmMissing = (PendingIntent.getBroadcast(context, 0, alarmIntent,
                    PendingIntent.FLAG_NO_CREATE) == null);

            if (syncAlarmMissing) {
                // Flags 0 are used here while the boot receiver uses FLAG_UPDATE_CURRENT. Creation
                // only happens when nothing exists, so the difference does not affect an existing
                // alarm.
                PendingIntent mAlarmIntent = PendingIntent.getBroadcast(context, 0,
                        new Intent(context, DispararAlarmReceiver.class),
                        0);

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // The first run is 5 seconds from now, far sooner than the boot receiver's
                // 50-second delay.
                calendar.add(Calendar.SECOND, 5);

                Analytics analytics = new Analytics();
                int minutes = analytics.getIntervalMinutes();

                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // If the alarm service is unavailable, nothing is scheduled. Because the
                // PendingIntent was already created above, the next probe will find it and will
                // not retry.
                if (am != null) {
                    // The interval is minutes converted to int milliseconds, for example 15
                    // minutes gives 900,000 ms.
                    am.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), minutes * 60 * 1000, mAlarmIntent);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
