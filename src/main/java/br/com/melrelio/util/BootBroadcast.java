package br.com.melrelio.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.work.c0_2;
import androidx.work.d0_2;
import androidx.work.e_2;
import androidx.work.h_2;
import androidx.work.r_2;
import androidx.work.t_2;
import androidx.work.w_2;

import br.com.melrelio.rastro.ScheduleWorker;

import java.util.concurrent.TimeUnit;

/**
 * Acts only on BOOT_COMPLETED, re-enqueueing ScheduleWorker requests after a reboot.
 */
public class BootBroadcast extends BroadcastReceiver {
    public static void onScheduleResult(c0_2 listenableFuture) {
        handleScheduleResult(listenableFuture);
    }

    public static void onSyncResult(c0_2 listenableFuture) {
        handleSyncResult(listenableFuture);
    }

    /**
     * A null future is ignored.
     */
    private static void handleScheduleResult(c0_2 future) {
        if (future != null) {
            future.a().b();
        }
    }

    private static void enqueueSyncWork(Context context, w_2 request) {
        d0_2.f(context).g(request.a()).j(listenableFuture -> {
            BootBroadcast.onScheduleResult((c0_2) listenableFuture);
        });
    }

    private static void handleSyncResult(c0_2 future) {
        if (future != null) {
            future.a().b();
        }
    }

    private static void enqueueScheduleWork(Context context, t_2 request) {
        d0_2.f(context).g(request.a()).j(listenableFuture -> {
            BootBroadcast.onSyncResult((c0_2) listenableFuture);
        });
    }

    private void scheduleConnectedWork(Context context) {
        try {
            e_2 constraints = new e_2.a_2().b(r_2.CONNECTED).a();
            t_2 request = (t_2) ((t_2.a_2) new t_2.a_2(ScheduleWorker.class).i(constraints)).b();
            d0_2.f(context).b(request);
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
                w_2 request = (w_2) ((w_2.a_2) new w_2.a_2(ScheduleWorker.class, new x1.e_2().b(), TimeUnit.MINUTES, 5L, TimeUnit.MINUTES).i(new e_2.a_2().b(r_2.CONNECTED).a())).b();
                // The fixed name SRO_UPDATE_WORK with REPLACE means each boot swaps out the entry
                // under that name rather than adding one.
                d0_2.f(context).d("SRO_UPDATE_WORK", h_2.REPLACE, request);
                new Handler(Looper.getMainLooper()).post(() -> enqueueSyncWork(context, request));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
