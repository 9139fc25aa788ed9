/*
 * Target of the reminder alarm. It posts a reminder notification that opens LoadingActivity, but
 * only when the database reports at least one pending item.
 */
package br.ssrc.encomendas.scheduled;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.ssrc.encomendas.activity.LoadingActivity;
import br.ssrc.encomendas.database.DatabaseHelper;
import br.ssrc.encomendas.util.NotificationHelper;

public class DaysNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            // countPending returns an Integer. If it were null, unboxing in the comparison would
            // throw and the catch would suppress the notification.
            Integer count = databaseHelper.countPending();
            if (count > 0) {
                // The notification id 1859 and the "time" arguments are passed through unchanged
                // to NotificationHelper.
                NotificationHelper.showNotification(context, "Ansioso para receber sua encomenda?",
                        "Verifique o prazo estimado pelo app \uD83D\uDCE6\uD83D\uDE9A",
                        1859, "time", "time", new Intent(context, LoadingActivity.class));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
