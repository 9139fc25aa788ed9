package br.com.melrelio.model;

import android.content.Context;

import androidx.annotation.Keep;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import s1.DataWriter;
import t1.DataReader;
import x1.AppConfig;

/**
 * Client of the Mercado Livre API at AppConfig.getMlBaseUrl(), holding the user's access token.
 * Each call answers its callback with JSON, or "" when it fails.
 */
@Keep
public class ML {
    private String accessToken = "";

    private static final ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Exchanges the authorization code in arguments ("code", plus "redirect_uri" when given) for
     * an access token, stores it and answers the token JSON.
     */
    public void Oauth(ReadableMap arguments, Callback callback, Context context) throws IOException {
        try {
            String form = "grant_type=authorization_code&code=" + URLEncoder.encode(arguments.getString("code"), "UTF-8");
            if (arguments.hasKey("redirect_uri")) {
                form += "&redirect_uri=" + URLEncoder.encode(arguments.getString("redirect_uri"), "UTF-8");
            }
            String answer = request("/oauth/token", form);
            setAccessToken(mapper.readTree(answer).get("access_token").asText());
            new DataWriter(context).saveMl(this);
            callback.invoke(answer);
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke("");
        }
    }

    /**
     * Answers the stored token's user's orders as {"results": [...]}.
     */
    public void ordersSearch(Callback callback, Context context) {
        try {
            callback.invoke(mapper.writeValueAsString(searchOrders(context)));
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke("");
        }
    }

    /**
     * Fetches each order's shipment, compares it with the one stored before (a newer status is
     * notified) and returns one LastEvent per order, its newest status, sent at its oldest, newest
     * order first. The callback gets them as JSON.
     */
    public ArrayList<LastEvent> getOrdersShipmentHistory(Callback callback, Context context) {
        ArrayList<LastEvent> lastEvents = new ArrayList<>();
        try {
            for (Object result : searchOrders(context).results) {
                String codigo = String.valueOf(((Map) result).get("id"));
                Object shipmentId = ((Map) ((Map) result).get("shipping")).get("id");
                if (shipmentId == null) {
                    continue;
                }
                ShipmentsML current = mapper.readValue(request("/shipments/" + shipmentId, null), ShipmentsML.class);
                String stored = new DataReader(context).getMlOrder(codigo);
                ShipmentsML previous = stored == null || stored.isEmpty() ? new ShipmentsML() : mapper.readValue(stored, ShipmentsML.class);
                List<StatusML> statuses = previous.CompareStatusHistory(current, codigo, context, true);
                if (!statuses.isEmpty()) {
                    StatusML newest = statuses.get(0);
                    LastEvent lastEvent = new LastEvent();
                    lastEvent.setCodEncomenda(codigo);
                    lastEvent.setDecricaoEncomenda(newest.packageDescription);
                    lastEvent.setDescricaoEvento(newest.texto);
                    lastEvent.setTipoEvento(newest.icone);
                    SimpleDateFormat dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    lastEvent.setDataEvento(dateTime.format(newest.date));
                    // Sent when the shipment's oldest status was recorded.
                    lastEvent.setDataEnvio(dateTime.format(statuses.get(statuses.size() - 1).date));
                    lastEvent.setHoraEvento(new SimpleDateFormat("HH:mm").format(newest.date));
                    lastEvent.setIsMlPackage(true);
                    lastEvents.add(lastEvent);
                }
            }
            lastEvents.sort(Comparator.comparing(LastEvent::getDataEvento).reversed());
            callback.invoke(new GsonBuilder().serializeNulls().create().toJson(lastEvents));
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke("");
        }
        return lastEvents;
    }

    /**
     * Answers every status of the order's shipment, newest first (the newest twice, the first
     * copy carrying the order id and description), without notifying.
     */
    public void getHistory(String orderId, Callback callback, Context context) {
        try {
            setAccessToken(new DataReader(context).getMl().getAccessToken());
            Map order = mapper.readValue(request("/orders/" + orderId, null), Map.class);
            Object shipmentId = ((Map) order.get("shipping")).get("id");
            ShipmentsML current = mapper.readValue(request("/shipments/" + shipmentId, null), ShipmentsML.class);
            callback.invoke(mapper.writeValueAsString(new ShipmentsML().CompareStatusHistory(current, orderId, context, false)));
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke("");
        }
    }

    private OrdersML searchOrders(Context context) throws IOException {
        setAccessToken(new DataReader(context).getMl().getAccessToken());
        return mapper.readValue(request("/orders/search", null), OrdersML.class);
    }

    /**
     * GET, or POST of the form when it is given; an answer other than 200 throws IOException.
     */
    private String request(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.getMlBaseUrl() + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + accessToken);
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
