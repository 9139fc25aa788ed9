package br.ssrc.encomendas.database;

import android.content.ContentValues;
import android.content.Context;

import s1.DataWriter;

/**
 * The native screens' writer: DataWriter plus the actions table.
 */
public class ActionLog extends DataWriter {

    public ActionLog(Context context) {
        super(context);
    }

    /**
     * Records an action: type 1 schedules the rating prompt for date (value 1 = rated), type 999
     * holds the day's estimate view count until date.
     */
    public void saveAction(String date, int value, int type) {
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("value", value);
        values.put("type", type);
        getWritableDatabase().insert("actions", null, values);
    }

    /**
     * Removes the parcel's last event, which takes it off the list.
     */
    public void delete(String codigo) {
        getWritableDatabase().delete("lastevents", "codEncomenda = ?", new String[]{codigo});
    }
}
