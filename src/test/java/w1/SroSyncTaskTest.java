package w1;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import br.com.melrelio.model.Encomenda;

import com.google.firebase.database.DatabaseReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubs.correios.TrackingServer;
import t1.DataReader;
import u1.PathBuilder;
import x1.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SroSyncTaskTest {

    private static Encomenda encomenda(String codigo, int onFirebase) {
        Encomenda encomenda = new Encomenda();
        encomenda.setCodigoRastreio(codigo);
        encomenda.setDescricao("Fone");
        encomenda.setOnFirebase(onFirebase);
        return encomenda;
    }

    @Test
    public void firstSyncBringsTheUsersActiveParcelsAndChecksThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrackingServer server = new TrackingServer("YOUR_SRO_USER", "YOUR_SRO_PASSWORD");
        System.setProperty("melrelio.tracking.url", "http://127.0.0.1:" + server.start(0));
        server.addEvent("CC111111111BR", "{\"codigo\":\"PO\",\"tipo\":\"01\",\"descricao\":\"Objeto postado\",\"dtHrCriado\":\"2026-12-02T09:30:00\","
                + "\"unidade\":{\"tipo\":\"Ag\u00eancia dos Correios\",\"endereco\":{\"cidade\":\"RECIFE\",\"uf\":\"PE\"}}}");
        DatabaseReference user = PathBuilder.create().child(new AppConfig().getPathPrefix()).child("uid-first-sync");
        user.child("CC111111111BR").setValue(encomenda("CC111111111BR", 1));
        user.child("DD222222222BR").setValue(encomenda("DD222222222BR", 201));

        ArrayList<Encomenda> brought = new SroSyncTask(app, "uid-first-sync").execute().get();
        server.stop();

        assertEquals(1, brought.size());
        DataReader reader = new DataReader(app);
        assertEquals(1, reader.getAllPackages().size());
        assertEquals("CC111111111BR", reader.getAllPackages().get(0).getCodigoRastreio());
        assertEquals("Objeto postado", reader.getLastEvent("CC111111111BR").getDescricaoEvento());
        assertEquals("Fone", reader.getLastEvent("CC111111111BR").getDecricaoEncomenda());
    }
}
