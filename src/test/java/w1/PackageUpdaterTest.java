/*
 * Robolectric tests of the parcel update, run through SyncScheduler.checkUpdates,
 * PackageUpdater.checkUpdates and ScheduleWorker under WorkManager. setUp stores one parcel, COD,
 * whose last event says it is waiting. Each test then starts TrackingServer with a password, adds
 * events for COD, runs an update and checks the stored last event, the posted notifications and
 * the last broadcast. The server's URL reaches the code through the melrelio.tracking.url system
 * property. tearDown stops the server and resets WorkManager, so no two tests share them.
 */
package w1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;

import br.com.melrelio.model.Encomenda;
import br.com.melrelio.model.LastEvent;
import br.com.melrelio.rastro.ScheduleWorker;
import br.ssrc.encomendas.scheduled.SyncScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import s1.DataWriter;
import stubs.correios.TrackingServer;
import t1.DataReader;

/** The parcel update (both halves' names) against the tracking stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PackageUpdaterTest {
    private static final String COD = "AA123456789BR";
    /**
     * If a test still finds this description after an update, the update stored nothing new.
     */
    private static final String WAITING = "Aguardando atualiza\u00e7\u00e3o";

    private TrackingServer server;
    private Application app;
    private NotificationManager notifications;
    private DataReader reader;

    private void startServer(String password) throws IOException {
        // The user is always the same, and only the password changes, so a test can make the
        // server refuse the login.
        server = new TrackingServer("YOUR_SRO_USER", password);
        System.setProperty("melrelio.tracking.url", "http://127.0.0.1:" + server.start(0));
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        reader = new DataReader(app);
        Encomenda encomenda = new Encomenda();
        encomenda.setCodigoRastreio(COD);
        encomenda.setDescricao("Livro");
        DataWriter writer = new DataWriter(app);
        writer.savePackages(Collections.singletonList(encomenda));
        LastEvent waiting = new LastEvent();
        waiting.setCodEncomenda(COD);
        waiting.setDescricaoEvento(WAITING);
        waiting.setDataEvento("2026-12-01 12:00");
        writer.saveEvent(waiting);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        WorkManagers.stop();
    }

    private void addEvent(String codigo, String descricao, String dtHrCriado) {
        // Builds one event for COD in the server's JSON layout; the unit is the same for every
        // test, and only the code, description and time vary.
        server.addEvent(COD, "{\"codigo\":\"" + codigo + "\",\"tipo\":\"01\",\"descricao\":\"" + descricao + "\",\"dtHrCriado\":\"" + dtHrCriado
                + "\",\"unidade\":{\"tipo\":\"Unidade de Tratamento\",\"endereco\":{\"cidade\":\"CURITIBA\",\"uf\":\"PR\"}}}");
    }

    private Intent lastBroadcast() {
        // getBroadcastIntents keeps broadcasts in the order they were sent, so the last entry is
        // the newest; with none sent, get throws.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void changedParcelGetsItsNewLastEventAndOneNotification() throws IOException {
        startServer("YOUR_SRO_PASSWORD");
        addEvent("RO", "Objeto em tr\u00e2nsito - por favor aguarde", "2026-12-03T14:05:00");

        // Both classes are driven here, SyncScheduler with true and PackageUpdater with false
        // below, and each must return true after a round that completes.
        assertTrue(new SyncScheduler(app, true).checkUpdates());

        LastEvent last = reader.getLastEvent(COD);
        assertEquals("Objeto em tr\u00e2nsito - por favor aguarde", last.getDescricaoEvento());
        // One new event for the parcel leaves its news count at 1.
        assertEquals(1, last.getNews());
        // get(0) throws if nothing was posted, so this also proves a notification exists; its
        // title is the parcel's description and its text is the new event's.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Livro", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(last.getDescricaoEvento(), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("SOMEACTION_SSRC", lastBroadcast().getAction());
        // The default is true, so this only passes if the update set ENTREGUE to false, the event
        // not being a delivery.
        assertFalse(lastBroadcast().getBooleanExtra("ENTREGUE", true));

        // Nothing new on the next round: no notification.
        notifications.cancelAll();
        // The server still holds only the event already stored as the last one, so the second
        // round finds nothing new.
        assertTrue(new PackageUpdater(app, false).checkUpdates());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void deliveredEventMovesTheParcelAndTellsTheList() throws IOException {
        startServer("YOUR_SRO_PASSWORD");
        addEvent("BDE", "Objeto entregue ao destinat\u00e1rio", "2026-12-04T10:00:00");

        new PackageUpdater(app, true).checkUpdates();

        // After the delivered event the parcel shows up among the delivered last events and no
        // longer among the pending ones.
        assertEquals(COD, reader.getDeliveryLastEvents().get(0).getCodEncomenda());
        assertTrue(reader.getPendingLastEvents().isEmpty());
        // The default is false here, so only an extra actually set to true passes.
        assertTrue(lastBroadcast().getBooleanExtra("ENTREGUE", false));
    }

    @Test
    public void unknownCodeStaysWaitingWithoutNotification() throws IOException {
        startServer("YOUR_SRO_PASSWORD");

        // No events were added, so the server knows nothing of COD, yet the round still returns
        // true.
        assertTrue(new PackageUpdater(app, false).checkUpdates());

        // The stored event stays the waiting one from setUp.
        assertEquals(WAITING, reader.getLastEvent(COD).getDescricaoEvento());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void refusedPasswordFailsTheScheduledWorkAndChangesNothing() throws Exception {
        // The app sends a different password, so the server refuses the login.
        startServer("another password");
        addEvent("PO", "Objeto postado", "2026-12-02T09:30:00");
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ScheduleWorker.class).build();
        // WorkManagers.start sets up an online WorkManager on this application, so the work's
        // network constraint can be met.
        WorkManagers.start().enqueue(request);

        // awaitFinished keeps polling until the work ends; the refused login ends it as FAILED,
        // and the stored event and notifications stay as setUp left them.
        assertEquals(WorkInfo.State.FAILED, WorkManagers.awaitFinished(request.getId()).getState());
        assertEquals(WAITING, reader.getLastEvent(COD).getDescricaoEvento());
        assertEquals(0, shadowOf(notifications).size());
    }
}
