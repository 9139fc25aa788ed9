/*
 * Schedules background work once the device finishes booting. onReceive reacts only to the
 * boot-completed action. It then enqueues ScheduleWorker as a one-time request and as unique
 * periodic work, both needing a connected network. Each request's WorkInfo is observed from the
 * main thread, and state changes flow through the public on*Result methods into the private
 * handlers.
 */
package br.com.melrelio.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;

import br.com.melrelio.rastro.ScheduleWorker;

import java.util.concurrent.TimeUnit;

import x1.AppConfig;

public class BootBroadcast extends BroadcastReceiver {
    /**
     * The observer lambdas call these public static entry points on each WorkInfo change, and they
     * forward it to the private handlers unchanged.
     */
    public static void onScheduleResult(WorkInfo workInfo) {
        handleScheduleResult(workInfo);
    }

    public static void onSyncResult(WorkInfo workInfo) {
        handleSyncResult(workInfo);
    }

    /**
     * A null WorkInfo is ignored.
     */
    private static void handleScheduleResult(WorkInfo workInfo) {
        if (workInfo != null) {
            workInfo.getState().isFinished();
        }
    }

    private static void observePeriodicWork(Context context, PeriodicWorkRequest request) {
        WorkManager.getInstance(context).getWorkInfoByIdLiveData(request.getId()).observeForever(workInfo -> {
            BootBroadcast.onScheduleResult(workInfo);
        });
    }

    private static void handleSyncResult(WorkInfo workInfo) {
        if (workInfo != null) {
            workInfo.getState().isFinished();
        }
    }

    private static void observeOneTimeWork(Context context, OneTimeWorkRequest request) {
        WorkManager.getInstance(context).getWorkInfoByIdLiveData(request.getId()).observeForever(workInfo -> {
            BootBroadcast.onSyncResult(workInfo);
        });
    }

    private void scheduleConnectedWork(Context context) {
        try {
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ScheduleWorker.class).setConstraints(constraints).build();
            WorkManager.getInstance(context).enqueue(request);
            // observeForever must be called on the main thread, so registration is posted to the
            // main looper instead of being done directly.
            new Handler(Looper.getMainLooper()).post(() -> observeOneTimeWork(context, request));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checking getAction for null first avoids a NullPointerException on intents that have no
        // action.
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            // Each scheduling step has its own try block, so a failure in the one-time request
            // does not keep the periodic one from being enqueued.
            try {
                scheduleConnectedWork(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The interval in minutes comes from AppConfig, with a 5 minute flex window at the
                // end of each period. WorkManager raises intervals below 15 minutes to that
                // minimum.
                PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(ScheduleWorker.class, new AppConfig().getIntervalMinutes(), TimeUnit.MINUTES, 5L, TimeUnit.MINUTES).setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()).build();
                // REPLACE cancels any periodic work already queued under this name, so each boot
                // leaves one instance.
                WorkManager.getInstance(context).enqueueUniquePeriodicWork("SRO_UPDATE_WORK", ExistingPeriodicWorkPolicy.REPLACE, request);
                new Handler(Looper.getMainLooper()).post(() -> observePeriodicWork(context, request));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
