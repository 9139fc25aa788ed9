package s1;

import android.content.ContentValues;
import android.content.Context;

import br.com.melrelio.model.Evento;
import br.com.melrelio.model.ML;
import br.com.melrelio.rest_models.Objeto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import q1.TableManager;

/**
 * Writes the shared database. Parcels and last events may be of either half's model class.
 */
public class DataWriter extends TableManager {

    public DataWriter(Context context) {
        super(context);
    }

    /**
     * Saves each parcel (model.Encomenda or the native one), replacing the one with its code.
     */
    public void savePackages(List<?> encomendas) {
        for (Object encomenda : encomendas) {
            replace("encomendas", values("encomendas", encomenda));
        }
    }

    /**
     * Saves a parcel's last event (LastEvent of either half), replacing the stored one.
     */
    public void saveEvent(Object lastEvent) {
        replace("lastevents", values("lastevents", lastEvent));
    }

    /**
     * Replaces the parcel's tracking events, each with its address and destination.
     */
    public void saveEventos(String codigo, List<Evento> eventos) {
        deleteEventos(codigo);
        for (Evento evento : eventos) {
            ContentValues values = values("eventos", evento);
            values.put("codEncomenda", codigo);
            values.put("dataHora", dataHora(evento));
            long id = replace("eventos", values);
            if (evento.getEndereco() != null) {
                ContentValues endereco = values("enderecos", evento.getEndereco());
                endereco.put("idEvento", id);
                replace("enderecos", endereco);
            }
            if (evento.getDestino() != null) {
                ContentValues destino = values("destinos", evento.getDestino());
                destino.put("idEvento", id);
                replace("destinos", destino);
            }
        }
    }

    /**
     * "dd/MM/yyyy" and "HH:mm" of the event as "yyyy-MM-dd HH:mm"; the date as given when it
     * can't be read.
     */
    private static String dataHora(Evento evento) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(
                    new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(evento.getData() + " " + evento.getHora()));
        } catch (ParseException | NullPointerException e) {
            return evento.getData();
        }
    }

    /**
     * Saves the postal type (sigla, nome, categoria) of a tracked object under its code.
     */
    public void saveObjeto(Objeto objeto) {
        ContentValues values = new ContentValues();
        values.put("numero", objeto.getCodObjeto());
        if (objeto.getTipoPostal() != null) {
            values.put("sigla", objeto.getTipoPostal().sigla);
            values.put("nome", objeto.getTipoPostal().nome);
            values.put("categoria", objeto.getTipoPostal().categoria);
        }
        replace("objetos", values);
    }

    public void saveMl(ML ml) {
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("accessToken", ml.getAccessToken());
        replace("ml", values);
    }

    /**
     * Keeps the order JSON under codigo, replacing the previous one.
     */
    public void saveMlOrder(String codigo, String json) {
        ContentValues values = new ContentValues();
        values.put("codigo", codigo);
        values.put("json", json);
        replace("mlorders", values);
    }
}
