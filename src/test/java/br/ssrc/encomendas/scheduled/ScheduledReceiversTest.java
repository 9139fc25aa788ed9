/*
 * Robolectric tests for the app's scheduled parts: the boot receiver, the pending-parcel reminder
 * receiver, the token-refresh service and two sync intent services. Each test calls a component's
 * lifecycle method directly on the test application. It then reads back what that call left in the
 * shadowed AlarmManager, NotificationManager, log or service state. The reminder test relies on
 * storage that DataWriter and DaysNotificationReceiver share, so saving one event between its two
 * receiver calls is what turns the reminder on.
 */
package br.ssrc.encomendas.scheduled;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import br.com.melrelio.model.LastEvent;
import br.ssrc.encomendas.activity.LoadingActivity;
import br.ssrc.encomendas.google.firebase.CustomFirebaseInstanceIdService;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import s1.DataWriter;

@RunWith(RobolectricTestRunner.class)
public class ScheduledReceiversTest {
    /**
     * JUnit makes a new instance for each test, so each test reads Robolectric's application for
     * that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootSetsTheSyncAlarmAndTheReminderOnce() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        // The boot broadcast is delivered twice on purpose, so that the count below can show
        // whether a second boot replaces the alarms or adds to them.
        new BootCompletedIntentReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        new BootCompletedIntentReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        // Two alarms after two boots means each boot sets the same two alarms and the second set
        // replaces the first, rather than leaving four.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        // getNextScheduledAlarm returns the alarm with the earliest trigger time, and its
        // PendingIntent must be aimed at DispararAlarmReceiver.
        assertEquals(DispararAlarmReceiver.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void reminderShowsOnlyWhileAParcelIsPending() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        new DaysNotificationReceiver().onReceive(app, new Intent());
        // With no stored events there is nothing pending, so the receiver posts nothing.
        assertEquals(0, shadowOf(notifications).size());

        LastEvent pending = new LastEvent();
        pending.setCodEncomenda("AA123456789BR");
        pending.setDescricaoEvento("Objeto postado");
        // The event is stored where the receiver looks for it, which makes AA123456789BR count as
        // a pending parcel on the next call.
        new DataWriter(app).saveEvent(pending);
        new DaysNotificationReceiver().onReceive(app, new Intent());

        // The reminder is fetched by the fixed id the receiver posts it under; getNotification
        // gives null for an id that was never posted, and the next line would then fail.
        Notification reminder = shadowOf(notifications).getNotification(1859);
        assertEquals(LoadingActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void tokenServiceStartedWithTheInstanceIdEventLogsTheToken() {
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        // resolveService only finds the service if the manifest declares it for this action inside
        // the app's own package; otherwise service is null and the assertion throws.
        ResolveInfo service = app.getPackageManager().resolveService(event, 0);
        assertEquals(CustomFirebaseInstanceIdService.class.getName(), service.serviceInfo.name);

        // After create, startCommand runs onStartCommand with flags 0 and start id 1, carrying the
        // event intent.
        Robolectric.buildService(CustomFirebaseInstanceIdService.class, event).create().startCommand(0, 1);

        // The expected text is built from whatever token FirebaseInstanceId returns, and the first
        // entry under the TOKEN tag must be the refresh message.
        assertEquals("Refreshed token: " + FirebaseInstanceId.getInstance().getToken(), ShadowLog.getLogsForTag("TOKEN").get(0).msg);
    }

    @Test
    public void syncServicesStopThemselvesOnceStarted() throws InterruptedException {
        for (Class<? extends IntentService> type : List.of(RastroOreoIntentService.class, UIRastroOreoIntentService.class)) {
            // Start id 7 is what stopSelf is expected to echo back, and get() returns the created
            // service instance.
            IntentService service = Robolectric.buildService(type).create().startCommand(0, 7).get();
            // IntentService calls stopSelf with the start id after it handles the intent on its
            // worker thread, so the loop waits up to 100 × 50 ms, about 5 seconds, for it.
            for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
                Thread.sleep(50);
            }
            // The simple name labels the failure, so it shows which of the two service classes
            // failed to stop with id 7.
            assertEquals(type.getSimpleName(), 7, shadowOf(service).getStopSelfId());
        }
    }
}
