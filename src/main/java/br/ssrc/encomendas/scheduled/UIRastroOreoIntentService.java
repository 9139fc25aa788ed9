/*
 * Foreground service variant of the UI-mode update check. onCreate creates a minimum-importance
 * channel on Android O and later and calls startForeground. onStartCommand starts a separate
 * thread that runs SyncScheduler.checkUpdates with true and leaves the intent to the empty
 * onHandleIntent. Its worker name is "RastroOreoIntentService", the same as the non-UI service.
 */
package br.ssrc.encomendas.scheduled;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.Objects;

public class UIRastroOreoIntentService extends IntentService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {

            // A fresh thread is started for each start command, so repeated starts can run
            // overlapping checks.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    SyncScheduler syncScheduler = new SyncScheduler(getApplicationContext(), true);
                    syncScheduler.checkUpdates();
                }
            });

            thread.start();

            // super queues the intent for the empty onHandleIntent, so the returned value affects
            // only restart behaviour.
            return super.onStartCommand(intent, START_FLAG_REDELIVERY, startId);

        } catch (Exception e) {
            // An exception here is neither logged nor rethrown; the incoming flags value is
            // returned as the start result.
            return flags;
        }
    }

    public UIRastroOreoIntentService() {
        super("RastroOreoIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A separate channel id from the non-UI service, created with IMPORTANCE_MIN so the
            // required foreground notification stays as unobtrusive as the platform allows.
            String CHANNEL_ID = "PESQUISA_MANUAL";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "ATUALIZAÇÃO_MANUAL",
                    NotificationManager.IMPORTANCE_MIN);
            // requireNonNull turns a missing notification manager into a NullPointerException
            // here, which is not caught in onCreate.
            NotificationManager manager = (NotificationManager) Objects.requireNonNull(getSystemService(Context.NOTIFICATION_SERVICE));
            manager.createNotificationChannel(channel);

            NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                    .setContentTitle("Encomendas")
                    .setContentText("SSRC");
            // Uses the same notification id 1337 as RastroOreoIntentService, but posts on the
            // PESQUISA_MANUAL channel.
            startForeground(1337, notification.build());
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }

}
