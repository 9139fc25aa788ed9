/*
 * Checks that the two model families and data classes sharing one SQLite database agree. Rows
 * written by DataWriter are read by DatabaseHelper, and rows written by ActionLog are read by
 * DataReader. The tests cover parcels, last events, the event history with its addresses,
 * deletion, cleanup, and the dated action rows that hold the rating state and estimate counts.
 * Robolectric gives each test a fresh database, so exact counts such as a single last event hold.
 */
package br.ssrc.encomendas.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import br.com.melrelio.model.Endereco;
import br.com.melrelio.model.Evento;
import br.ssrc.encomendas.model.LastEvent;
import br.ssrc.encomendas.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import r1.DataDeleter;
import s1.DataWriter;
import t1.DataReader;

/** The shared database as both halves use it. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * A 13-character code used wherever one parcel is enough.
     */
    private static final String CODE = "AB123456789BR";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a last event in the br.com.melrelio model, which carries an hour field as well as the
     * description.
     */
    private static br.com.melrelio.model.LastEvent reactEvent(String code, String description) {
        br.com.melrelio.model.LastEvent event = new br.com.melrelio.model.LastEvent();
        event.setCodEncomenda(code);
        event.setDescricaoEvento(description);
        event.setHoraEvento("10:00");
        return event;
    }

    private static java.util.List<br.com.melrelio.model.Encomenda> parcel(String code) {
        br.com.melrelio.model.Encomenda parcel = new br.com.melrelio.model.Encomenda();
        parcel.setCodigoRastreio(code);
        parcel.setDescricao("Livro");
        parcel.setValor(12.5);
        return Collections.singletonList(parcel);
    }

    /**
     * Dates here are day-first, as dd/MM/yyyy, with the hour kept apart; the reader returns them
     * joined as yyyy-MM-dd HH:mm.
     */
    private static Evento evento(String data, String hora, String descricao) {
        Evento evento = new Evento();
        evento.setData(data);
        evento.setHora(hora);
        evento.setDescricao(descricao);
        return evento;
    }

    /**
     * Formats a time the given number of days from now in the stored format, where negative values
     * give past dates.
     */
    private static String inDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime());
    }

    @Test
    public void bothHalvesReadWhatTheOtherWrites() {
        new DataWriter(app).savePackages(parcel(CODE));
        new DataWriter(app).saveEvent(reactEvent(CODE, "Aguardando atualização"));

        DatabaseHelper db = new DatabaseHelper(app);
        assertEquals("Livro", db.getEncomenda(CODE).getDescricao());
        assertEquals(12.5, db.getEncomenda(CODE).getValor(), 0);
        assertEquals("Aguardando atualização", db.getLastEvent(CODE).getDecricaoEvento());
        // The hour written by DataWriter survives the round trip.
        assertEquals("10:00", db.getLastEvent(CODE).getHoraEvento());

        LastEvent edited = db.getLastEvent(CODE);
        edited.setDecricaoEvento("Objeto postado");
        // Saving an edited event under the same code replaces the row, so the reader sees one last
        // event with the new text.
        new ActionLog(app).saveEvent(edited);
        assertEquals("Objeto postado", new DataReader(app).getLastEvent(CODE).getDescricaoEvento());
        assertEquals(1, new DataReader(app).getAllLastEvents().size());
    }

    @Test
    public void lastEventsSplitIntoPendingAndDelivered() {
        DataWriter writer = new DataWriter(app);
        writer.saveEvent(reactEvent("AA000000001BR", "Objeto entregue ao destinatário"));
        writer.saveEvent(reactEvent("AA000000002BR", "Objeto postado"));

        DatabaseHelper db = new DatabaseHelper(app);
        // The delivered description puts AA000000001BR in the delivery list and the other code in
        // pending, while the full list holds both.
        assertEquals("AA000000002BR", db.getPendingLastEvents().get(0).getCodEncomenda());
        assertEquals(1, db.getPendingLastEvents().size());
        assertEquals("AA000000001BR", db.getDeliveryLastEvents().get(0).getCodEncomenda());
        assertEquals(1, db.getDeliveryLastEvents().size());
        assertEquals(2, db.getAllLastEvents().size());
        assertEquals(1, db.countPending());
    }

    @Test
    public void newestStoredEventIsTheNewLastEvent() {
        new DataWriter(app).savePackages(parcel(CODE));
        new DataWriter(app).saveEventos(CODE, Arrays.asList(
                evento("09/01/2024", "08:30", "Objeto postado"),
                evento("12/01/2024", "14:05", "Objeto em trânsito")));

        DataReader reader = new DataReader(app);
        // The event on 12/01/2024 at 14:05 is the newer of the two, so it becomes the last event,
        // with its date rewritten as 2024-01-12 14:05.
        assertEquals("Objeto em trânsito", reader.getNewestEvents().get(0).getDescricaoEvento());
        assertEquals("2024-01-12 14:05", reader.getNewestEvents().get(0).getDataEvento());
        // The start and end dates are the earliest and latest stored events.
        assertEquals("2024-01-09 08:30", reader.getStartDate(CODE));
        assertEquals("2024-01-12 14:05", reader.getEndDate(CODE));
        // getEventos lists the newest event first.
        assertEquals("Objeto em trânsito", reader.getEventos(CODE).get(0).getDescricao());
    }

    @Test
    public void deletingAParcelRemovesItsEvents() {
        // An address with only a city set, converted to the stored model and attached to the
        // event.
        br.com.melrelio.rest_models.Endereco address = new br.com.melrelio.rest_models.Endereco();
        address.cidade = "Curitiba";
        Evento evento = evento("09/01/2024", "08:30", "Objeto postado");
        evento.setEndereco(new Endereco().convertSoapToRestModel(address));
        DataWriter writer = new DataWriter(app);
        writer.savePackages(parcel(CODE));
        writer.saveEvent(reactEvent(CODE, "Objeto postado"));
        writer.saveEventos(CODE, Collections.singletonList(evento));
        DataReader reader = new DataReader(app);
        // The stored event's id is the key of its address.
        int id = reader.getEventos(CODE).get(0).getIdevento();
        assertNotNull(reader.getEndereco(id));

        // Deleting the parcel also removes its events, its last event and the event's address.
        new DataDeleter(app).deletePackage(CODE);

        assertNull(reader.getEncomenda(CODE));
        assertTrue(reader.getEventos(CODE).isEmpty());
        assertTrue(reader.getAllLastEvents().isEmpty());
        assertNull(reader.getEndereco(id));
    }

    @Test
    public void cleanupDropsWhatNoStoredParcelOwns() {
        DataWriter writer = new DataWriter(app);
        writer.savePackages(parcel(CODE));
        writer.saveEvent(reactEvent(CODE, "Objeto postado"));
        // No parcel is stored for this last event's code.
        writer.saveEvent(reactEvent("AA000000001BR", "Encomenda arquivada"));

        // Cleanup removes last events whose parcel is not stored and keeps the one for CODE.
        new DataReader(app).cleanup();

        assertEquals(1, new DataReader(app).getAllLastEvents().size());
        assertEquals(CODE, new DataReader(app).getAllLastEvents().get(0).getCodEncomenda());
    }

    @Test
    public void ratingPromptIsDueOnItsDateUntilRated() throws Exception {
        DatabaseHelper db = new DatabaseHelper(app);
        ActionLog log = new ActionLog(app);
        // No action row exists under key 1 yet, so there is no prompt date.
        assertNull(db.getDate(1));

        // saveAction takes a date, a state and a key, and key 1 holds the rating prompt date and
        // state.
        log.saveAction(inDays(2), 0, 1);
        assertEquals(0, db.getRatingState());
        // daysBetween is negative while the stored date, two days ahead, is still later than now,
        // and it is zero on that date.
        assertTrue(new AppUtils().daysBetween(db.getDate(1), inDays(0)) < 0);
        assertEquals(0, new AppUtils().daysBetween(db.getDate(1), inDays(2)));

        // A later save under key 1 replaces the row and sets the state to 1.
        log.saveAction(inDays(999), 1, 1);
        assertEquals(1, db.getRatingState());
    }

    @Test
    public void estimateCountHoldsUntilItsDatePasses() {
        DatabaseHelper db = new DatabaseHelper(app);
        ActionLog log = new ActionLog(app);
        // Under key 999 the state holds a count, and each save with a future date replaces it:
        // first 3, then -10.
        log.saveAction(inDays(1), 3, 999);
        assertEquals(3, db.countActions(999));

        log.saveAction(inDays(1), -10, 999);
        assertEquals(-10, db.countActions(999));

        // A save dated yesterday leaves the count at -10, and a key that was never saved counts as
        // 0.
        log.saveAction(inDays(-1), 7, 999);
        assertEquals(-10, db.countActions(999));
        assertEquals(0, db.countActions(998));
    }
}
