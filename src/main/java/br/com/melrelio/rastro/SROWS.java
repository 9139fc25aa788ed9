package br.com.melrelio.rastro;

import android.content.Context;
import android.util.Base64;

import br.com.melrelio.model.Encomenda;
import br.com.melrelio.model.Evento;
import br.com.melrelio.model.LastEvent;
import br.com.melrelio.rest_models.Objeto;
import br.com.melrelio.rest_models.Rastro;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import s1.DataWriter;
import t1.DataReader;
import x1.AppConfig;

/**
 * Client of the Correios tracking service (SRO) at AppConfig.getTrackingBaseUrl().
 */
public class SROWS {

    /**
     * Asks the service for the comma-separated codes ("A,B," as InitWorker builds them) with the
     * result type ("T" all events, "U" the last one), authenticated by user and password. Each
     * code the service knows gets its events not stored yet and a new last event, which the data
     * layer keeps apart from the parcel's current last event, so callers can still compare them.
     * An unknown code stores nothing. Returns false, having stored nothing, when the service
     * refuses the call (wrong user or password) or cannot be reached.
     */
    public boolean fetchAndStore(String codes, Context context, String resultType, String user, String password) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.getTrackingBaseUrl()
                    + "/objetos?codigosObjetos=" + URLEncoder.encode(codes, "UTF-8") + "&resultado=" + resultType).openConnection();
            connection.setRequestProperty("Authorization", "Basic "
                    + Base64.encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                System.out.println("SSRC error: tracking service answered " + connection.getResponseCode());
                return false;
            }
            Rastro rastro = new Gson().fromJson(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8), Rastro.class);
            DataReader reader = new DataReader(context);
            DataWriter writer = new DataWriter(context);
            for (Objeto objeto : rastro.getObjetos()) {
                // A code the service does not know comes back with a mensagem and no events.
                if (objeto.getEventos() == null || objeto.getEventos().isEmpty()) {
                    continue;
                }
                String cod = objeto.getCodObjeto();
                ArrayList<Evento> stored = reader.getEventos(cod);
                for (br.com.melrelio.rest_models.Evento soapEvent : objeto.getEventos()) {
                    Evento evento = new Evento().convertSoapToRestModel(soapEvent);
                    if (!stored.contains(evento)) {
                        writer.saveEvento(cod, evento);
                    }
                }
                // The service lists the events newest first.
                br.com.melrelio.rest_models.Evento newest = objeto.getEventos().get(0);
                Encomenda encomenda = reader.getEncomenda(cod);
                LastEvent lastEvent = new LastEvent();
                lastEvent.setCodEncomenda(cod);
                lastEvent.setDecricaoEncomenda(encomenda.getDescricao());
                lastEvent.setDataEnvio(encomenda.getDataEnvio());
                lastEvent.setDescricaoEvento(newest.getDescricao());
                lastEvent.setTipoEvento(newest.getCodigo());
                lastEvent.setStatusEvento(newest.getTipo());
                lastEvent.setDataEvento(newest.getDtHrCriado().substring(0, 10) + " " + newest.getHora());
                lastEvent.setHoraEvento(newest.getHora());
                lastEvent.setCountEvents(objeto.getEventos().size());
                writer.saveNewLastEvent(lastEvent);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
