/*
 * Foreground service variant of the non-UI update check. onCreate creates a notification channel
 * on Android O and later and promotes the service to the foreground. onStartCommand then starts a
 * separate thread that runs SyncScheduler.checkUpdates with false. onHandleIntent is empty, so all
 * of the work happens on that extra thread.
 */
package br.ssrc.encomendas.scheduled;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class RastroOreoIntentService extends IntentService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {

            // A new thread is started on every start command, so two starts in quick succession
            // run two checks at the same time.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    SyncScheduler syncScheduler = new SyncScheduler(getApplicationContext(), false);
                    syncScheduler.checkUpdates();
                }
            });

            thread.start();

            // super queues the intent for the empty onHandleIntent, so the value returned here
            // controls only restart behaviour, not the update work.
            return super.onStartCommand(intent, START_FLAG_REDELIVERY, startId);

        } catch (Exception e) {
            e.printStackTrace();
            return flags;
        }
    }

    public RastroOreoIntentService() {
        super("RastroOreoIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Android O requires a service launched through startForegroundService to call
        // startForeground promptly, so the promotion happens here, before any intent is processed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "Atualizações";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "Encomendas",
                    NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists makes no new channel, so running this on
            // every onCreate is harmless.
            manager.createNotificationChannel(channel);

            NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                    .setContentTitle("Encomendas")
                    .setContentText("SSRC");
            // Uses foreground notification id 1337, the same id UIRastroOreoIntentService uses.
            startForeground(1337, notification.build());
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }
}
