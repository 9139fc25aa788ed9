package t1;

import android.content.Context;

import br.com.melrelio.model.Destino;
import br.com.melrelio.model.Encomenda;
import br.com.melrelio.model.Endereco;
import br.com.melrelio.model.Evento;
import br.com.melrelio.model.LastEvent;
import br.com.melrelio.model.ML;
import br.com.melrelio.model.Objeto;

import java.util.ArrayList;

import q1.TableManager;

/**
 * Reads the shared database. The methods taking a Class map rows onto that model, so the native
 * screens get their own model classes from the same queries.
 */
public class DataReader extends TableManager {

    /** LIKE pattern of the delivered description: any case, any accented A. */
    private static final String DELIVERED = "OBJETO ENTREGUE AO DESTINAT_RIO";

    public DataReader(Context context) {
        super(context);
    }

    public ArrayList<Encomenda> getAllPackages() {
        return query(Encomenda.class, "SELECT * FROM encomendas");
    }

    public Encomenda getEncomenda(String codigo) {
        return getEncomenda(codigo, Encomenda.class);
    }

    public <T> T getEncomenda(String codigo, Class<T> type) {
        return queryOne(type, "SELECT * FROM encomendas WHERE codigoRastreio = ?", codigo);
    }

    public LastEvent getLastEvent(String codigo) {
        return getLastEvent(codigo, LastEvent.class);
    }

    /**
     * An empty event when the parcel has none.
     */
    public <T> T getLastEvent(String codigo, Class<T> type) {
        T event = queryOne(type, "SELECT * FROM lastevents WHERE codEncomenda = ?", codigo);
        return event != null ? event : GSON.fromJson("{}", type);
    }

    public ArrayList<LastEvent> getAllLastEvents() {
        return getAllLastEvents(LastEvent.class);
    }

    public <T> ArrayList<T> getAllLastEvents(Class<T> type) {
        return query(type, "SELECT * FROM lastevents ORDER BY dataEvento DESC");
    }

    public ArrayList<LastEvent> getPendingLastEvents() {
        return getPendingLastEvents(LastEvent.class);
    }

    public <T> ArrayList<T> getPendingLastEvents(Class<T> type) {
        return query(type, "SELECT * FROM lastevents WHERE IFNULL(descricaoEvento, '') NOT LIKE ? ORDER BY dataEvento DESC", DELIVERED);
    }

    public ArrayList<LastEvent> getDeliveryLastEvents() {
        return getDeliveryLastEvents(LastEvent.class);
    }

    public <T> ArrayList<T> getDeliveryLastEvents(Class<T> type) {
        return query(type, "SELECT * FROM lastevents WHERE descricaoEvento LIKE ? ORDER BY dataEvento DESC", DELIVERED);
    }

    /**
     * Each parcel's newest tracking event as a LastEvent (news 0), for comparing with the stored
     * last event after a sync. Parcels without events are left out.
     */
    public ArrayList<LastEvent> getNewestEvents() {
        return query(LastEvent.class, "SELECT e.codEncomenda AS codEncomenda, p.descricao AS decricaoEncomenda,"
                + " p.dataEnvio AS dataEnvio, e.tipo AS tipoEvento, e.status AS statusEvento,"
                + " e.descricao AS descricaoEvento, MAX(e.dataHora) AS dataEvento, e.hora AS horaEvento"
                + " FROM eventos e JOIN encomendas p ON p.codigoRastreio = e.codEncomenda GROUP BY e.codEncomenda");
    }

    public int countLastEvents() {
        return Integer.parseInt(queryString("SELECT COUNT(*) FROM lastevents"));
    }

    /**
     * Last events the user has seen (news 0).
     */
    public int countReadLastEvents() {
        return Integer.parseInt(queryString("SELECT COUNT(*) FROM lastevents WHERE news = 0"));
    }

    public ArrayList<Evento> getEventos(String codigo) {
        return getEventos(codigo, Evento.class);
    }

    /**
     * Newest first.
     */
    public <T> ArrayList<T> getEventos(String codigo, Class<T> type) {
        return query(type, "SELECT * FROM eventos WHERE codEncomenda = ? ORDER BY dataHora DESC, idevento", codigo);
    }

    public Endereco getEndereco(int idEvento) {
        return queryOne(Endereco.class, "SELECT * FROM enderecos WHERE idEvento = ?", String.valueOf(idEvento));
    }

    public Destino getDestino(int idEvento) {
        return queryOne(Destino.class, "SELECT * FROM destinos WHERE idEvento = ?", String.valueOf(idEvento));
    }

    public Objeto getObjeto(String codigo) {
        return getObjeto(codigo, Objeto.class);
    }

    /**
     * The postal type of the parcel, or null before the service has named it.
     */
    public <T> T getObjeto(String codigo, Class<T> type) {
        return queryOne(type, "SELECT * FROM objetos WHERE numero = ?", codigo);
    }

    /**
     * Date of the first event, "yyyy-MM-dd HH:mm", or null without events.
     */
    public String getStartDate(String codigo) {
        return queryString("SELECT MIN(dataHora) FROM eventos WHERE codEncomenda = ?", codigo);
    }

    /**
     * Date of the newest event, "yyyy-MM-dd HH:mm", or null without events.
     */
    public String getEndDate(String codigo) {
        return queryString("SELECT MAX(dataHora) FROM eventos WHERE codEncomenda = ?", codigo);
    }

    /**
     * The stored Mercado Livre access token; "" when none is stored.
     */
    public ML getMl() {
        ML ml = new ML();
        String token = queryString("SELECT accessToken FROM ml WHERE id = 1");
        ml.setAccessToken(token != null ? token : "");
        return ml;
    }

    /**
     * The order JSON saved under codigo by DataWriter.saveMlOrder, or null.
     */
    public String getMlOrder(String codigo) {
        return queryString("SELECT json FROM mlorders WHERE codigo = ?", codigo);
    }
}
