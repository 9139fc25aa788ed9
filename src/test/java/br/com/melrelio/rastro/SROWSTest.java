/*
 * Checks what one SROWS.fetchAndStore call writes for a single parcel, against a local tracking
 * server that accepts user "user" with password "secret". Each test first stores the parcel with
 * description Livro and a last event reading "Aguardando atualização". It then serves events built
 * by event(), each with an origin unit in Curitiba and a destination unit in São Paulo.
 */
package br.com.melrelio.rastro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import br.com.melrelio.model.Encomenda;
import br.com.melrelio.model.Evento;
import br.com.melrelio.model.LastEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import s1.DataWriter;
import stubs.correios.TrackingServer;
import t1.DataReader;

/** SROWS against the tracking stand-in: what one fetch stores for a parcel. */
@RunWith(RobolectricTestRunner.class)
public class SROWSTest {
    private static final String COD = "AA123456789BR";
    private static final String WAITING = "Aguardando atualiza\u00e7\u00e3o";

    private TrackingServer server;
    private Context context;
    private DataReader reader;

    @Before
    public void setUp() throws IOException {
        server = new TrackingServer("user", "secret");
        // Port 0 picks a free port, and the system property points SROWS at it.
        System.setProperty("melrelio.tracking.url", "http://127.0.0.1:" + server.start(0));
        context = RuntimeEnvironment.getApplication();
        reader = new DataReader(context);
        Encomenda encomenda = new Encomenda();
        encomenda.setCodigoRastreio(COD);
        encomenda.setDescricao("Livro");
        encomenda.setDataEnvio("2026-12-01 12:00");
        DataWriter writer = new DataWriter(context);
        writer.savePackages(Collections.singletonList(encomenda));
        LastEvent waiting = new LastEvent();
        waiting.setCodEncomenda(COD);
        waiting.setDescricaoEvento(WAITING);
        waiting.setDataEvento("2026-12-01 12:00");
        writer.saveEvent(waiting);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds one tracking event JSON of type "01" with the given code, description and creation
     * time.
     */
    private static String event(String codigo, String descricao, String dtHrCriado) {
        return "{\"codigo\":\"" + codigo + "\",\"tipo\":\"01\",\"descricao\":\"" + descricao + "\",\"dtHrCriado\":\"" + dtHrCriado + "\","
                + "\"unidade\":{\"tipo\":\"Unidade de Tratamento\",\"endereco\":{\"cidade\":\"CURITIBA\",\"uf\":\"PR\"}},"
                + "\"unidadeDestino\":{\"tipo\":\"Unidade de Distribui\u00e7\u00e3o\",\"endereco\":{\"cidade\":\"SAO PAULO\",\"uf\":\"SP\"}}}";
    }

    @Test
    public void parcelGainsItsEventsAndANewLastEvent() {
        server.addEvent(COD, event("PO", "Objeto postado", "2026-12-02T09:30:00"));
        server.addEvent(COD, event("RO", "Objeto em tr\u00e2nsito - por favor aguarde", "2026-12-03T14:05:00"));

        // The code list ends with a comma; "T", the user and the password are passed as given, and
        // true means the fetch succeeded.
        assertTrue(new SROWS().fetchAndStore(COD + ",", context, "T", "user", "secret"));

        ArrayList<Evento> eventos = reader.getEventos(COD);
        assertEquals(2, eventos.size());
        assertEquals("CURITIBA", eventos.get(0).getCidade());
        // The destination is stored apart from the event and read back by the event's id.
        assertEquals("SAO PAULO", reader.getDestino(eventos.get(0).getIdevento()).getCidade());
        LastEvent newest = reader.getNewestEvents().get(0);
        assertEquals("Objeto em tr\u00e2nsito - por favor aguarde", newest.getDescricaoEvento());
        // The service time "2026-12-03T14:05:00" is stored as "2026-12-03 14:05", and the later of
        // the two events becomes the newest.
        assertEquals("2026-12-03 14:05", newest.getDataEvento());
        assertEquals("Livro", newest.getDecricaoEncomenda());
        // The stored last event is left for the caller to compare with.
        assertEquals(WAITING, reader.getLastEvent(COD).getDescricaoEvento());
    }

    @Test
    public void wrongPasswordIsAnErrorThatStoresNothing() {
        server.addEvent(COD, event("PO", "Objeto postado", "2026-12-02T09:30:00"));

        // A password the server refuses makes fetchAndStore return false and write no events.
        assertFalse(new SROWS().fetchAndStore(COD + ",", context, "T", "user", "wrong"));

        assertTrue(reader.getEventos(COD).isEmpty());
        assertEquals(WAITING, reader.getLastEvent(COD).getDescricaoEvento());
    }
}
