package br.ssrc.encomendas.service.rastro;

import android.app.Activity;
import android.view.View;

import br.ssrc.encomendas.util.PreferencesManager;

import w1.SroSyncTask;

/**
 * The native first sync (first access): the signed-in user's parcels, then the list is told to
 * reload.
 */
public class RastroSyncTask extends SroSyncTask {

    public RastroSyncTask(Activity activity, View view, Activity host) {
        super(activity.getApplicationContext(), new PreferencesManager(activity).getUserKey(), true);
    }
}
