/*
 * IntentService that runs one non-UI update check, SyncScheduler with false, on its worker thread
 * for each intent it receives. Any exception is printed and swallowed, so the service still stops
 * normally when its queue is empty.
 */
package br.ssrc.encomendas.scheduled;

import android.app.IntentService;
import android.content.Intent;

public class RastroIntentService extends IntentService {

    public RastroIntentService() {
        super("RastroIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {

            SyncScheduler syncScheduler = new SyncScheduler(getApplicationContext(), false);
            syncScheduler.checkUpdates();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
