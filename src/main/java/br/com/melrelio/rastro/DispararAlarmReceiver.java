/*
 * Handles a broadcast in one of two ways, chosen by API level: on Android O and later it calls
 * checkUpdates on a new w1.PackageUpdater, and on older versions it starts RastroIntentService.
 */
package br.com.melrelio.rastro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;

import br.ssrc.encomendas.scheduled.RastroIntentService;

@Keep
public class DispararAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // AsyncTask.execute runs the call on a background executor, so onReceive returns
                // without waiting, and an exception inside run is not caught by the surrounding
                // try.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        new w1.PackageUpdater(context, false).checkUpdates();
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
