/*
 * Runs the ML client against a local Mercado Livre server, started for each test on a free port,
 * with token TOKEN-7 registered for user 7. Tests store a token through DataWriter before calling
 * ML, since each new ML uses the saved one, and answers arrive through one callback into a list.
 * The cases cover the code exchange and the order search. They also cover the shipment history,
 * which orders events, names statuses and notifies new ones, and the per-order status history.
 */
package br.com.melrelio.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import s1.DataWriter;
import stubs.mercadolivre.MercadoLivreServer;
import t1.DataReader;

/** ML against the Mercado Livre stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MLTest {
    private MercadoLivreServer server;
    private Context context;
    private final List<Object> answers = new ArrayList<>();
    private final Callback callback = args -> answers.add(args[0]);

    @Before
    public void setUp() throws IOException {
        server = new MercadoLivreServer();
        // The system property points the ML client at this server; port 0 picks a free port.
        System.setProperty("melrelio.ml.url", "http://127.0.0.1:" + server.start(0));
        context = RuntimeEnvironment.getApplication();
        server.addToken("TOKEN-7", 7);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Saves an ML carrying the token through DataWriter; each new ML() created afterwards uses it.
     */
    private void useToken(String token) {
        ML ml = new ML();
        ml.setAccessToken(token);
        new DataWriter(context).saveMl(ml);
    }

    /**
     * Builds a shipment JSON with status shipped, one item "Fone de ouvido", the given
     * status_history fields and one "printed" substatus dated 2026-12-09.
     */
    private static String shipment(long id, String lastUpdated, String statusHistory) {
        return "{\"id\":" + id + ",\"status\":\"shipped\",\"last_updated\":\"" + lastUpdated + "\","
                + "\"shipping_items\":[{\"description\":\"Fone de ouvido\"}],\"status_history\":{" + statusHistory + "},"
                + "\"substatus_history\":[{\"date\":\"2026-12-09T08:00:00.000-03:00\",\"status\":\"ready_to_ship\",\"substatus\":\"printed\"}]}";
    }

    @Test
    public void authorizeStoresTheToken() throws IOException {
        server.addCode("TG-1", 7);
        JavaOnlyMap arguments = JavaOnlyMap.of("code", "TG-1");

        // Exchanges the code; the stored token and the callback answer must agree.
        new ML().Oauth(arguments, callback, context);
        String token = new DataReader(context).getMl().getAccessToken();
        assertTrue(token.startsWith("APP_USR-"));
        assertTrue(answers.get(0).toString().contains(token));

        // A code is good for one exchange.
        new ML().Oauth(arguments, callback, context);
        assertEquals("", answers.get(1));
        assertEquals(token, new DataReader(context).getMl().getAccessToken());
    }

    @Test
    public void ordersSearchAnswersTheTokenUsersOrders() {
        // Order 2002 belongs to user 8, so the TOKEN-7 search must leave it out.
        server.addOrder(7, "{\"id\":1001,\"shipping\":{\"id\":500}}");
        server.addOrder(8, "{\"id\":2002,\"shipping\":{\"id\":600}}");

        useToken("TOKEN-7");
        new ML().ordersSearch(callback, context);
        // An unknown token answers the empty string.
        useToken("BAD");
        new ML().ordersSearch(callback, context);

        assertEquals("{\"results\":[{\"id\":1001,\"shipping\":{\"id\":500}}]}", answers.get(0));
        assertEquals("", answers.get(1));
    }

    @Test
    public void newShipmentStatusIsNotifiedOnceAndOrdersComeNewestFirst() {
        // Order 1002 is added first, yet 1001 is listed first: its shipment 500 has the later
        // dates (last updated 2026-12-10, against 2026-12-05).
        server.addOrder(7, "{\"id\":1002,\"shipping\":{\"id\":501}}");
        server.addOrder(7, "{\"id\":1001,\"shipping\":{\"id\":500}}");
        server.putShipment(shipment(501, "2026-12-05T12:00:00.000-03:00", "\"date_handling\":\"2026-12-05T10:00:00.000-03:00\""));
        server.putShipment(shipment(500, "2026-12-10T12:00:00.000-03:00", "\"date_shipped\":\"2026-12-10T10:00:00.000-03:00\""));
        useToken("TOKEN-7");
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager shadow = shadowOf(notifications);

        ArrayList<LastEvent> events = new ML().getOrdersShipmentHistory(callback, context);
        assertEquals("1001", events.get(0).getCodEncomenda());
        // A date_shipped status reads "A caminho", and the description comes from the shipment's
        // item.
        assertEquals("A caminho", events.get(0).getDescricaoEvento());
        assertEquals("Fone de ouvido", events.get(0).getDecricaoEncomenda());
        assertTrue(events.get(0).isMlPackage());
        assertEquals("1002", events.get(1).getCodEncomenda());
        // Clears whatever the first run posted, so the next count covers only the unchanged second
        // run.
        notifications.cancelAll();

        // Nothing new: no notification.
        new ML().getOrdersShipmentHistory(callback, context);
        assertEquals(0, shadow.size());

        // Adding date_delivered to shipment 500 is the only change, so exactly one notification is
        // posted, titled "Pedido entregue - Mercado Livre" with the item as its text.
        server.putShipment(shipment(500, "2026-12-11T15:00:00.000-03:00", "\"date_shipped\":\"2026-12-10T10:00:00.000-03:00\",\"date_delivered\":\"2026-12-11T15:00:00.000-03:00\""));
        events = new ML().getOrdersShipmentHistory(callback, context);
        assertEquals("Pedido entregue", events.get(0).getDescricaoEvento());
        assertEquals(1, shadow.size());
        Notification notification = shadow.getAllNotifications().get(0);
        assertEquals("Pedido entregue - Mercado Livre", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Fone de ouvido", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void historyListsTheOrderStatusesNewestFirst() {
        server.addOrder(7, "{\"id\":1001,\"shipping\":{\"id\":500}}");
        // The statuses by date are handling on 2026-12-08, the printed substatus on 2026-12-09 and
        // shipped on 2026-12-10. Newest first, they read A caminho, Etiqueta impressa, Em
        // preparação.
        server.putShipment(shipment(500, "2026-12-10T12:00:00.000-03:00", "\"date_handling\":\"2026-12-08T10:00:00.000-03:00\",\"date_shipped\":\"2026-12-10T10:00:00.000-03:00\""));
        useToken("TOKEN-7");

        new ML().getHistory("1001", callback, context);
        new ML().getHistory("9999", callback, context);

        String history = answers.get(0).toString();
        // The newest status comes twice, first with the order's id and description.
        assertTrue(history.startsWith("[{\"texto\":\"A caminho\",\"id\":\"1001\""));
        // Starting at index 20 skips the first "A caminho", which sits at index 11 right after
        // [{"texto":", and finds its repeat.
        assertTrue(history.indexOf("A caminho", 20) < history.indexOf("Etiqueta impressa"));
        assertTrue(history.indexOf("Etiqueta impressa") < history.indexOf("Em prepara\u00e7\u00e3o"));
        // An order id the server does not know answers the empty string.
        assertEquals("", answers.get(1));
    }
}
