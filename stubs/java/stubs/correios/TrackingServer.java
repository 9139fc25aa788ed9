// Stand-in for the Correios tracking web service (SRO Rastro) that rastro.SROWS calls: a small HTTP server on this machine.
package stubs.correios;

import com.google.gson.Gson;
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
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds tracking events per code and answers in the JSON shape of rest_models.Rastro/Objeto/Evento.
 * <ul>
 * <li>GET /objetos?codigosObjetos=A,B&amp;resultado=T (HTTP Basic user and password; wrong: 401):
 * each known code with its events, newest first (resultado=U: the newest only); an unknown code
 * as {"codObjeto", "mensagem": "SRO-020: ..."} with no events.</li>
 * <li>POST /objetos/{code}/eventos with one event (rest_models.Evento JSON; dtHrCriado
 * "yyyy-MM-ddTHH:mm:ss" and unidade.endereco needed): adds it to the code, answers 201.</li>
 * <li>POST /objetos/{code}/tipoPostal with the code's postal type (rest_models.TipoPostal JSON:
 * sigla, nome, categoria): answered in the code's objeto from then on, answers 201.</li>
 * </ul>
 */
public class TrackingServer {
    public static final String NOT_FOUND = "SRO-020: Objeto não encontrado na base de dados dos Correios.";

    private final String user;
    private final String password;
    /**
     * Events and postal types live only in these in-memory maps, keyed by trimmed upper-case code,
     * so they are lost when the process stops.
     */
    private final Map<String, List<JsonObject>> events = new HashMap<>();
    private final Map<String, JsonObject> postalTypes = new HashMap<>();
    private HttpServer server;

    public TrackingServer(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /** Starts on port (0 = a free one) of 127.0.0.1 and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/objetos", this::handle);
        server.start();
        return getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds one event (rest_models.Evento JSON) to a code. */
    public synchronized void addEvent(String code, String eventJson) {
        JsonObject event = JsonParser.parseString(eventJson).getAsJsonObject();
        // Only these fields are checked; the rest of the JSON is echoed back in answers exactly as
        // added, with nothing filled in.
        if (!event.has("dtHrCriado") || !event.has("unidade") || !event.getAsJsonObject("unidade").has("endereco")) {
            throw new IllegalArgumentException("event needs dtHrCriado and unidade.endereco");
        }
        events.computeIfAbsent(code.trim().toUpperCase(), c -> new ArrayList<>()).add(event);
    }

    /** Gives a code its postal type (rest_models.TipoPostal JSON). */
    public synchronized void setPostalType(String code, String tipoPostalJson) {
        postalTypes.put(code.trim().toUpperCase(), JsonParser.parseString(tipoPostalJson).getAsJsonObject());
    }

    private synchronized String answer(Set<String> codes, boolean lastOnly) {
        JsonArray objetos = new JsonArray();
        for (String code : codes) {
            JsonObject objeto = new JsonObject();
            objeto.addProperty("codObjeto", code);
            if (postalTypes.containsKey(code)) {
                objeto.add("tipoPostal", postalTypes.get(code));
            }
            List<JsonObject> held = events.get(code);
            if (held == null || held.isEmpty()) {
                objeto.addProperty("mensagem", NOT_FOUND);
            } else {
                List<JsonObject> sorted = new ArrayList<>(held);
                // Newest first by string comparison of dtHrCriado, which follows time order only
                // because the fixed yyyy-MM-ddTHH:mm:ss form puts larger units first; another
                // layout would sort by text, not time.
                sorted.sort((a, b) -> b.get("dtHrCriado").getAsString().compareTo(a.get("dtHrCriado").getAsString()));
                JsonArray eventos = new JsonArray();
                for (JsonObject e : lastOnly ? sorted.subList(0, 1) : sorted) {
                    eventos.add(e);
                }
                objeto.add("eventos", eventos);
            }
            objetos.add(objeto);
        }
        JsonObject rastro = new JsonObject();
        rastro.addProperty("versao", "1.0");
        rastro.addProperty("quantidade", String.valueOf(objetos.size()));
        rastro.add("objetos", objetos);
        rastro.addProperty("tipoResultado", lastOnly ? "Último evento" : "Todos os eventos");
        return new Gson().toJson(rastro);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            // These POST routes exist only in this stub, for loading test data; the Correios
            // tracking service gives clients no way to add events.
            if ("POST".equals(exchange.getRequestMethod()) && path.matches("/objetos/[^/]+/(eventos|tipoPostal)")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String[] parts = path.split("/");
                try {
                    if (parts[3].equals("eventos")) {
                        addEvent(parts[2], body);
                    } else {
                        setPostalType(parts[2], body);
                    }
                } catch (RuntimeException e) {
                    send(exchange, 400, "{\"msgs\":[\"" + parts[3] + " inválido\"]}");
                    return;
                }
                send(exchange, 201, "{}");
            } else if ("GET".equals(exchange.getRequestMethod()) && path.equals("/objetos")) {
                String expected = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
                if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                    send(exchange, 401, "{\"msgs\":[\"Usuário ou senha inválidos\"]}");
                    return;
                }
                Set<String> codes = new LinkedHashSet<>();
                boolean lastOnly = false;
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
                    if (kv[0].equals("codigosObjetos")) {
                        for (String code : value.split(",")) {
                            if (!code.trim().isEmpty()) codes.add(code.trim().toUpperCase());
                        }
                    } else if (kv[0].equals("resultado")) {
                        lastOnly = value.equals("U");
                    }
                }
                send(exchange, 200, answer(codes, lastOnly));
            } else {
                send(exchange, 404, "{\"msgs\":[\"não encontrado\"]}");
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Usage: TrackingServer PORT USER PASSWORD */
    public static void main(String[] args) throws IOException {
        TrackingServer server = new TrackingServer(args[1], args[2]);
        System.out.println("Correios tracking stand-in on http://127.0.0.1:" + server.start(Integer.parseInt(args[0])));
    }
}
