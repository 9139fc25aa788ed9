// Stand-in for the Mercado Livre API (OAuth token, orders, shipments) that model.ML calls: a small HTTP server on this machine.
package stubs.mercadolivre;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds users' authorization codes, tokens, orders and shipments, and answers as the API does.
 * <ul>
 * <li>POST /oauth/token, form grant_type=authorization_code&amp;code=C: a known code (used once)
 * gives {"access_token", "token_type", "expires_in", "user_id"}; else 400 invalid_grant.</li>
 * <li>GET /orders/search, GET /orders/{id}, GET /shipments/{id}, each with "Authorization: Bearer
 * TOKEN": the token user's orders ({"results": [...]}), one of them, or a shipment of one of them
 * (status, status_history, substatus_history, shipping_items, ...). Bad token: 401; an id that is
 * not the user's: 404.</li>
 * <li>To put data in (no token): POST /stub/codes?code=C&amp;user_id=U, POST /stub/tokens?token=T&amp;user_id=U,
 * POST /stub/orders?user_id=U with an order ({"id", "shipping": {"id"}, ...}), POST /stub/shipments
 * with a shipment ({"id", ...}; the same id replaces it).</li>
 * </ul>
 */
public class MercadoLivreServer {
    private final Map<String, Long> codes = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<Long, List<JsonObject>> orders = new HashMap<>();
    private final Map<String, JsonObject> shipments = new HashMap<>();
    private HttpServer server;

    /** Starts on port (0 = a free one) of 127.0.0.1 and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** An authorization code that the OAuth exchange turns into a token for userId. */
    public synchronized void addCode(String code, long userId) {
        codes.put(code, userId);
    }

    public synchronized void addToken(String token, long userId) {
        tokens.put(token, userId);
    }

    /** Adds an order (JSON with "id" and "shipping": {"id"}) to a user. */
    public synchronized void addOrder(long userId, String orderJson) {
        JsonObject order = JsonParser.parseString(orderJson).getAsJsonObject();
        order.get("id").getAsLong();
        order.getAsJsonObject("shipping").get("id").getAsLong();
        orders.computeIfAbsent(userId, u -> new ArrayList<>()).add(order);
    }

    /** Puts a shipment (JSON with "id"), replacing the one with the same id. */
    public synchronized void putShipment(String shipmentJson) {
        JsonObject shipment = JsonParser.parseString(shipmentJson).getAsJsonObject();
        shipments.put(shipment.get("id").getAsString(), shipment);
    }

    private synchronized Object answer(String method, String path, Map<String, String> params, String auth, String body) {
        if (method.equals("POST") && path.equals("/oauth/token")) {
            Long userId = "authorization_code".equals(params.get("grant_type")) ? codes.remove(params.get("code")) : null;
            if (userId == null) {
                return error(400, "invalid_grant");
            }
            String token = "APP_USR-" + UUID.randomUUID();
            tokens.put(token, userId);
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", token);
            answer.addProperty("token_type", "bearer");
            answer.addProperty("expires_in", 21600);
            answer.addProperty("user_id", userId);
            return answer;
        }
        if (method.equals("POST") && path.startsWith("/stub/")) {
            switch (path) {
                case "/stub/codes": addCode(params.get("code"), Long.parseLong(params.get("user_id"))); break;
                case "/stub/tokens": addToken(params.get("token"), Long.parseLong(params.get("user_id"))); break;
                case "/stub/orders": addOrder(Long.parseLong(params.get("user_id")), body); break;
                case "/stub/shipments": putShipment(body); break;
                default: return error(404, "not_found");
            }
            return new JsonObject();
        }
        Long userId = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        if (userId == null) {
            return error(401, "invalid_token");
        }
        List<JsonObject> own = orders.getOrDefault(userId, new ArrayList<>());
        if (method.equals("GET") && path.equals("/orders/search")) {
            JsonArray results = new JsonArray();
            own.forEach(results::add);
            JsonObject answer = new JsonObject();
            answer.add("results", results);
            return answer;
        }
        for (JsonObject order : own) {
            if (method.equals("GET") && path.equals("/orders/" + order.get("id").getAsString())) {
                return order;
            }
            String shipmentId = order.getAsJsonObject("shipping").get("id").getAsString();
            if (method.equals("GET") && path.equals("/shipments/" + shipmentId) && shipments.containsKey(shipmentId)) {
                return shipments.get(shipmentId);
            }
        }
        return error(404, "not_found");
    }

    private static Object[] error(int status, String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", error.replace('_', ' '));
        answer.addProperty("error", error);
        answer.addProperty("status", status);
        return new Object[]{status, answer};
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String query = exchange.getRequestURI().getRawQuery();
            String form = (query == null ? "" : query) + "&"
                    + (body.trim().startsWith("{") ? "" : body);
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) params.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            Object answer;
            try {
                answer = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params,
                        exchange.getRequestHeaders().getFirst("Authorization"), body);
            } catch (RuntimeException e) {
                answer = error(400, "bad_request");
            }
            int status = answer instanceof Object[] ? (Integer) ((Object[]) answer)[0] : 200;
            Object json = answer instanceof Object[] ? ((Object[]) answer)[1] : answer;
            byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    /** Usage: MercadoLivreServer PORT */
    public static void main(String[] args) throws IOException {
        System.out.println("Mercado Livre API stand-in on http://127.0.0.1:" + new MercadoLivreServer().start(Integer.parseInt(args[0])));
    }
}
