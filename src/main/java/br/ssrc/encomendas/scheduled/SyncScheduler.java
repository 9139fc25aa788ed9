package br.ssrc.encomendas.scheduled;

import android.content.Context;

import w1.PackageUpdater;

/**
 * The native screens' name for the parcel update, which both halves share.
 */
public class SyncScheduler extends PackageUpdater {

    public SyncScheduler(Context context, boolean ui) {
        super(context, ui);
    }
}
