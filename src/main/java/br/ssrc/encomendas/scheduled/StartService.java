/*
 * Constructing this arms a repeating RTC_WAKEUP alarm that broadcasts the action START_ALARM. The
 * first firing is about 5 seconds from now, and after that it repeats at the Analytics interval.
 * It does nothing if a matching PendingIntent already exists. All of the work happens in the
 * constructor, and any exception is printed and ignored.
 */
package br.ssrc.encomendas.scheduled;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.support.v7.app.AppCompatActivity;

import br.ssrc.encomendas.util.Analytics;

import java.util.Calendar;

@Keep
public class StartService extends AppCompatActivity {

    public StartService(Context context) {

        try {

            Intent alarmIntent = new Intent("START_ALARM");
            // This intent names only an action, so it does not match the component-targeted
            // intents the receivers use with the same request code 0, and it is tracked as a
            // separate alarm.
            boolean alarmMissing = (PendingIntent.getBroadcast(context, 0, alarmIntent,
                    PendingIntent.FLAG_NO_CREATE) == null);

            if (alarmMissing) {
                // Flags 0 are used because this line runs only after the probe found nothing, so
                // there is no existing PendingIntent to update.
                PendingIntent mAlarmIntent = PendingIntent.getBroadcast(context, 0,
                        new Intent("START_ALARM"),
                        0);

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.add(Calendar.SECOND, 5);

                Analytics analytics = new Analytics();
                int minutes = analytics.getIntervalMinutes();

                AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
                // The interval is computed in int milliseconds, for example 30 minutes gives 30 *
                // 60 * 1000 = 1,800,000.
                am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), minutes * 60 * 1000, mAlarmIntent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
