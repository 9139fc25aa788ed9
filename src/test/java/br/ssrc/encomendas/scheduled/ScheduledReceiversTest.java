package br.ssrc.encomendas.scheduled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import br.com.melrelio.model.LastEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import s1.DataWriter;

@RunWith(RobolectricTestRunner.class)
public class ScheduledReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootSetsTheSyncAlarmAndTheReminderOnce() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        new BootCompletedIntentReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        new BootCompletedIntentReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(DispararAlarmReceiver.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void reminderShowsOnlyWhileAParcelIsPending() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        new DaysNotificationReceiver().onReceive(app, new Intent());
        assertEquals(0, shadowOf(notifications).size());

        LastEvent pending = new LastEvent();
        pending.setCodEncomenda("AA123456789BR");
        pending.setDescricaoEvento("Objeto postado");
        new DataWriter(app).saveEvent(pending);
        new DaysNotificationReceiver().onReceive(app, new Intent());

        assertNotNull(shadowOf(notifications).getNotification(1859));
    }
}
