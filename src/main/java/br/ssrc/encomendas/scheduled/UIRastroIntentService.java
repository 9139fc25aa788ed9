/*
 * IntentService that runs one UI-mode update check, SyncScheduler with true, on its worker thread
 * for each received intent, and prints and swallows any exception. Its worker thread is named
 * "RastroIntentService".
 */
package br.ssrc.encomendas.scheduled;

import android.app.IntentService;
import android.content.Intent;

public class UIRastroIntentService extends IntentService {

    public UIRastroIntentService() {
        super("RastroIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {

            SyncScheduler syncScheduler = new SyncScheduler(getApplicationContext(), true);
            syncScheduler.checkUpdates();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
