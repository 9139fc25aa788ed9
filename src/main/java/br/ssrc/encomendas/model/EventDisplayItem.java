package br.ssrc.encomendas.model;

import android.content.Context;

import br.ssrc.encomendas.database.DatabaseHelper;

import java.util.ArrayList;

import x1.EventCounter;

/**
 * A last event with the days its parcel has taken so far, for sorting by deadline.
 */
public class EventDisplayItem {

    private final LastEvent lastEvent;
    private int days = 0;

    /**
     * Days counts as on the info screen: a delivered parcel the larger of the first two counts,
     * any other the largest. It stays 0 when the parcel can't be read.
     */
    public EventDisplayItem(LastEvent lastEvent, Context context) {
        this.lastEvent = lastEvent;
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        try {
            String codigo = lastEvent.getCodEncomenda();
            ArrayList<Integer> counts = new EventCounter().countEvents(databaseHelper.getEncomenda(codigo).getDataEnvio(),
                    databaseHelper.getStartDate(codigo), databaseHelper.getEndDate(codigo));
            boolean delivered = lastEvent.getDecricaoEvento().toUpperCase().equals("OBJETO ENTREGUE AO DESTINAT\u00c1RIO");
            for (int i = 0; i < (delivered ? 2 : counts.size()); i++) {
                days = Math.max(days, counts.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    public LastEvent getLastEvent() {
        return lastEvent;
    }

    public int getDays() {
        return days;
    }
}
