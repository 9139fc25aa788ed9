/*
 * Target of the repeating sync alarm. Each firing starts one non-UI update check. On Android O and
 * later, SyncScheduler.checkUpdates runs on an AsyncTask background thread inside this process. On
 * older versions, RastroIntentService is started to run the same check.
 */
package br.ssrc.encomendas.scheduled;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.Keep;
import android.util.Log;

@Keep
public class DispararAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        Intent intentService = new Intent(context, RastroOreoIntentService.class);

        try {

            // Starting background services is restricted from O onward, so the check runs
            // in-process rather than through startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The false argument selects the non-UI mode; UIRastroIntentService passes
                        // true for the manual variant.
                        SyncScheduler syncScheduler = new SyncScheduler(context, false);
                        syncScheduler.checkUpdates();
                    }
                });
            } else {
                Log.i("SSRC-->", "startService()");
                context.startService(new Intent(context, RastroIntentService.class));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
