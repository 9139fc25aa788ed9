package br.ssrc.encomendas.database;

import android.content.Context;

import br.ssrc.encomendas.model.Encomenda;
import br.ssrc.encomendas.model.Evento;
import br.ssrc.encomendas.model.LastEvent;
import br.ssrc.encomendas.model.Objeto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import q1.TableManager;
import t1.DataReader;

/**
 * The native screens' reader: the queries of DataReader with rows mapped onto the native models,
 * and the actions table.
 */
public class DatabaseHelper extends TableManager {

    private final DataReader reader;

    public DatabaseHelper(Context context) {
        super(context);
        reader = new DataReader(context);
    }

    public Encomenda getEncomenda(String codigo) {
        return reader.getEncomenda(codigo, Encomenda.class);
    }

    public LastEvent getLastEvent(String codigo) {
        return reader.getLastEvent(codigo, LastEvent.class);
    }

    public ArrayList<LastEvent> getAllLastEvents() {
        return reader.getAllLastEvents(LastEvent.class);
    }

    public ArrayList<LastEvent> getPendingLastEvents() {
        return reader.getPendingLastEvents(LastEvent.class);
    }

    public ArrayList<LastEvent> getDeliveryLastEvents() {
        return reader.getDeliveryLastEvents(LastEvent.class);
    }

    public ArrayList<Evento> getEventos(String codigo) {
        return reader.getEventos(codigo, Evento.class);
    }

    public Objeto getObjeto(String codigo) {
        return reader.getObjeto(codigo, Objeto.class);
    }

    public String getStartDate(String codigo) {
        return reader.getStartDate(codigo);
    }

    public String getEndDate(String codigo) {
        return reader.getEndDate(codigo);
    }

    public int countPending() {
        return getPendingLastEvents().size();
    }

    /**
     * Parcels already delivered.
     */
    public int countBestCase() {
        return getDeliveryLastEvents().size();
    }

    /**
     * The value of the newest action of this type whose date has not passed, else 0.
     */
    public int countActions(int type) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        String value = queryString("SELECT value FROM actions WHERE type = ? AND date >= ? ORDER BY id DESC LIMIT 1",
                String.valueOf(type), now);
        return value != null ? Integer.parseInt(value) : 0;
    }

    /**
     * Date of the newest action of this type, or null.
     */
    public String getDate(int type) {
        return queryString("SELECT date FROM actions WHERE type = ? ORDER BY id DESC LIMIT 1", String.valueOf(type));
    }

    /**
     * 1 once the app was rated (value of the newest rating action), else 0.
     */
    public int getRatingState() {
        String value = queryString("SELECT value FROM actions WHERE type = 1 ORDER BY id DESC LIMIT 1");
        return value != null ? Integer.parseInt(value) : 0;
    }

    @Override
    public synchronized void close() {
        reader.close();
        super.close();
    }
}
