package br.com.melrelio.rastro;

import android.content.Context;
import android.util.Base64;

import br.com.melrelio.model.Evento;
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
import x1.AppConfig;

/**
 * Client of the Correios tracking service (SRO) at AppConfig.getTrackingBaseUrl().
 */
public class SROWS {

    /**
     * Asks the service for the comma-separated codes ("A,B," as InitWorker builds them) with the
     * result type ("T" all events, "U" the last one), authenticated by user and password. Each
     * code the service knows gets its events (with addresses and destinations) and postal type
     * stored; its newest event is then DataReader.getNewestEvents' new last event, while the
     * parcel's last event stays as it was for the caller to compare. An unknown code stores
     * nothing. Returns false, having stored nothing, when the service refuses the call (wrong
     * user or password) or cannot be reached.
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
            DataWriter writer = new DataWriter(context);
            for (Objeto objeto : rastro.getObjetos()) {
                // A code the service does not know comes back with a mensagem and no events.
                if (objeto.getEventos() == null || objeto.getEventos().isEmpty()) {
                    continue;
                }
                ArrayList<Evento> eventos = new ArrayList<>();
                for (br.com.melrelio.rest_models.Evento soapEvent : objeto.getEventos()) {
                    eventos.add(new Evento().convertSoapToRestModel(soapEvent));
                }
                writer.saveEventos(objeto.getCodObjeto(), eventos);
                writer.saveObjeto(objeto);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
