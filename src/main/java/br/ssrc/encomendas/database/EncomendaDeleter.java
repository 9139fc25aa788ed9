package br.ssrc.encomendas.database;

import android.content.Context;

import r1.DataDeleter;

/**
 * The native screens' name for DataDeleter.
 */
public class EncomendaDeleter extends DataDeleter {

    public EncomendaDeleter(Context context) {
        super(context);
    }
}
