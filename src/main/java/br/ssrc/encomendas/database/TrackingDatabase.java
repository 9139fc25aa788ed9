package br.ssrc.encomendas.database;

import android.content.Context;

import q1.TableManager;

/**
 * The native screens' name for TableManager.
 */
public class TrackingDatabase extends TableManager {

    public TrackingDatabase(Context context) {
        super(context);
    }
}
