package w1;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;

import br.com.melrelio.model.Encomenda;
import br.com.melrelio.rastro.InitWorker;

import com.google.firebase.database.DatabaseReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import stubs.correios.TrackingServer;
import t1.DataReader;
import u1.PathBuilder;
import x1.AppConfig;

/** A UID's parcels from the Realtime Database stand-in, checked with the tracking stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FirstSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DataReader reader = new DataReader(app);
    private TrackingServer server;

    /** The user has one active parcel, which the service knows, and one archived (201). */
    private void userWithParcels(String uid) throws IOException {
        server = new TrackingServer("YOUR_SRO_USER", "YOUR_SRO_PASSWORD");
        System.setProperty("melrelio.tracking.url", "http://127.0.0.1:" + server.start(0));
        server.addEvent(uid + "A", "{\"codigo\":\"PO\",\"tipo\":\"01\",\"descricao\":\"Objeto postado\",\"dtHrCriado\":\"2026-12-02T09:30:00\","
                + "\"unidade\":{\"tipo\":\"Ag\u00eancia\",\"endereco\":{\"cidade\":\"NATAL\",\"uf\":\"RN\"}}}");
        DatabaseReference user = PathBuilder.create().child(new AppConfig().getPathPrefix()).child(uid);
        for (int onFirebase : new int[]{1, 201}) {
            Encomenda encomenda = new Encomenda();
            encomenda.setCodigoRastreio(uid + (onFirebase == 1 ? "A" : "B"));
            encomenda.setDescricao("Mochila");
            encomenda.setOnFirebase(onFirebase);
            user.child(encomenda.getCodigoRastreio()).setValue(encomenda);
        }
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        WorkManagers.stop();
    }

    @Test
    public void sroSyncTaskKeepsTheActiveParcelsAndChecksThem() throws Exception {
        userWithParcels("SYNCTASK");

        assertEquals(1, new SroSyncTask(app, "SYNCTASK").execute().get().size());

        assertEquals(1, reader.getAllPackages().size());
        assertEquals("Objeto postado", reader.getLastEvent("SYNCTASKA").getDescricaoEvento());
        assertEquals("Mochila", reader.getLastEvent("SYNCTASKA").getDecricaoEncomenda());
    }

    @Test
    public void initWorkerChecksTheActiveParcelsAndMarksTheArchived() throws Exception {
        userWithParcels("INITWORKER");
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(InitWorker.class)
                .setInputData(new Data.Builder().putString("uid", "INITWORKER").build()).build();

        WorkManagers.start().enqueue(request);

        assertEquals(WorkInfo.State.SUCCEEDED, WorkManagers.awaitFinished(request.getId()).getState());
        assertEquals(1, reader.getAllPackages().size());
        assertEquals("Objeto postado", reader.getLastEvent("INITWORKERA").getDescricaoEvento());
        assertEquals("Encomenda arquivada", reader.getLastEvent("INITWORKERB").getDescricaoEvento());
    }
}
