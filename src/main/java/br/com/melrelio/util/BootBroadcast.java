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

/**
 * Acts only on BOOT_COMPLETED, re-enqueueing ScheduleWorker requests after a reboot.
 */
public class BootBroadcast extends BroadcastReceiver {
    public static void onScheduleResult(WorkInfo listenableFuture) {
        handleScheduleResult(listenableFuture);
    }

    public static void onSyncResult(WorkInfo listenableFuture) {
        handleSyncResult(listenableFuture);
    }

    /**
     * A null future is ignored.
     */
    private static void handleScheduleResult(WorkInfo future) {
        if (future != null) {
            future.getState().isFinished();
        }
    }

    private static void enqueueSyncWork(Context context, PeriodicWorkRequest request) {
        WorkManager.getInstance(context).getWorkInfoByIdLiveData(request.getId()).observeForever(listenableFuture -> {
            BootBroadcast.onScheduleResult((WorkInfo) listenableFuture);
        });
    }

    private static void handleSyncResult(WorkInfo future) {
        if (future != null) {
            future.getState().isFinished();
        }
    }

    private static void enqueueScheduleWork(Context context, OneTimeWorkRequest request) {
        WorkManager.getInstance(context).getWorkInfoByIdLiveData(request.getId()).observeForever(listenableFuture -> {
            BootBroadcast.onSyncResult((WorkInfo) listenableFuture);
        });
    }

    private void scheduleConnectedWork(Context context) {
        try {
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
            OneTimeWorkRequest request = (OneTimeWorkRequest) ((OneTimeWorkRequest.Builder) new OneTimeWorkRequest.Builder(ScheduleWorker.class).setConstraints(constraints)).build();
            WorkManager.getInstance(context).enqueue(request);
            // onReceive runs on the main thread, so this posted call runs only after onReceive has
            // returned.
            new Handler(Looper.getMainLooper()).post(() -> enqueueScheduleWork(context, request));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is checked for null before equals. Every other action is ignored.
        if (intent.getAction() != null && intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            try {
                scheduleConnectedWork(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Separate try blocks let this request still be enqueued if the first one failed.
            try {
                PeriodicWorkRequest request = (PeriodicWorkRequest) ((PeriodicWorkRequest.Builder) new PeriodicWorkRequest.Builder(ScheduleWorker.class, new AppConfig().getIntervalMinutes(), TimeUnit.MINUTES, 5L, TimeUnit.MINUTES).setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())).build();
                // The fixed name SRO_UPDATE_WORK with REPLACE means each boot swaps out the entry
                // under that name rather than adding one.
                WorkManager.getInstance(context).enqueueUniquePeriodicWork("SRO_UPDATE_WORK", ExistingPeriodicWorkPolicy.REPLACE, request);
                new Handler(Looper.getMainLooper()).post(() -> enqueueSyncWork(context, request));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
