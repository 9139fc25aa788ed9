/*
 * Robolectric tests of an account's first sync. Each test writes two parcels under a UID through
 * PathBuilder, and TrackingServer answers with one event, for the active parcel only. The sync
 * runs either through SroSyncTask or through SROModule's private syncFirebasePkgs, and DataReader
 * reads the results back. The code under test finds the server through the melrelio.tracking.url
 * system property, set before each run. userWithParcels must run at the start of every test,
 * because tearDown stops the server it creates.
 */
package w1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import android.os.Looper;

import br.com.melrelio.SROModule;
import br.com.melrelio.model.Encomenda;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.firebase.database.DatabaseReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.correios.TrackingServer;
import t1.DataReader;
import u1.PathBuilder;
import x1.AppConfig;

/** A UID's parcels from the Realtime Database stand-in, checked with the tracking stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FirstSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * DataReader reads the same local storage the sync writes to, so the assertions see what the
     * sync saved.
     */
    private final DataReader reader = new DataReader(app);
    private TrackingServer server;

    /** The user has one active parcel, which the service knows, and one archived (201). */
    private void userWithParcels(String uid) throws IOException {
        server = new TrackingServer("YOUR_SRO_USER", "YOUR_SRO_PASSWORD");
        // start(0) lets the server take a free port and returns it, and that port goes into the
        // URL the sync reads.
        System.setProperty("melrelio.tracking.url", "http://127.0.0.1:" + server.start(0));
        // Only the code ending in A gets an event, so the server knows nothing about the one
        // ending in B.
        server.addEvent(uid + "A", "{\"codigo\":\"PO\",\"tipo\":\"01\",\"descricao\":\"Objeto postado\",\"dtHrCriado\":\"2026-12-02T09:30:00\","
                + "\"unidade\":{\"tipo\":\"Ag\u00eancia\",\"endereco\":{\"cidade\":\"NATAL\",\"uf\":\"RN\"}}}");
        // Parcels are stored under the configured path prefix, then the UID, with one child per
        // tracking code.
        DatabaseReference user = PathBuilder.create().child(new AppConfig().getPathPrefix()).child(uid);
        // The value also picks the suffix: 1 gives the code ending in A, which has the server
        // event, and 201 gives the code ending in B.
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
        // Both are reset after every test: the server gives up its port, and WorkManager drops its
        // static instance so the next test can start its own.
        server.stop();
        WorkManagers.stop();
    }

    @Test
    public void sroSyncTaskKeepsTheActiveParcelsAndChecksThem() throws Exception {
        userWithParcels("SYNCTASK");

        // execute().get() blocks until the task ends, and its result has one entry, for the active
        // parcel alone.
        assertEquals(1, new SroSyncTask(app, "SYNCTASK").execute().get().size());

        // Only the active parcel stays in the local package list, and its last event is the one
        // the server sent.
        assertEquals(1, reader.getAllPackages().size());
        assertEquals("Objeto postado", reader.getLastEvent("SYNCTASKA").getDescricaoEvento());
    }

    @Test
    public void syncFirebasePkgsChecksTheActiveParcelsMarksTheArchivedAndAnswersFinish() throws Exception {
        userWithParcels("SYNCPKGS");
        // The sync runs as WorkManager work, so WorkManager is started on this test's application,
        // with a network present, before the call.
        WorkManagers.start();
        List<Object> answers = new ArrayList<>();
        // syncFirebasePkgs is private, so it is reached through reflection.
        Method sync = SROModule.class.getDeclaredMethod("syncFirebasePkgs", ReadableMap.class, Callback.class);
        sync.setAccessible(true);

        SROModule module = new SROModule(new ReactApplicationContext(app));
        // The callback keeps only its first argument, so each answer the sync gives adds one
        // element to answers.
        sync.invoke(module, JavaOnlyMap.of("UID", "SYNCPKGS"), (Callback) args -> answers.add(args[0]));

        // The answer comes asynchronously, so each of up to 200 rounds advances the main looper by
        // 50 ms and sleeps 50 ms, about 10 seconds of real time at most.
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Exactly one "finish" is expected; a second answer would make the lists differ.
        assertEquals(Collections.singletonList("finish"), answers);
        assertEquals(1, reader.getAllPackages().size());
        assertEquals("Objeto postado", reader.getLastEvent("SYNCPKGSA").getDescricaoEvento());
        // The archived parcel is given the "Encomenda arquivada" event instead of one from the
        // server, and it stays out of the package list counted above.
        assertEquals("Encomenda arquivada", reader.getLastEvent("SYNCPKGSB").getDescricaoEvento());

        // The work is over: a parcel added to the account later leaves one kept only here alone.
        module.addOnePackage(JavaOnlyMap.of("COD", "LOCAL"), args -> { });
        module.addOnePackage(JavaOnlyMap.of("COD", "SYNCPKGSC", "UID", "SYNCPKGS"), args -> { });
        // 1 synced parcel plus the two added ones gives 3, so adding with and without a UID both
        // store locally once the work has ended.
        assertEquals(3, reader.getAllPackages().size());

        // Without a UID the work brings no one's parcels, and this device's stay.
        answers.clear();
        // The empty map has no UID entry at all.
        sync.invoke(module, new JavaOnlyMap(), (Callback) args -> answers.add(args[0]));
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals(Collections.singletonList("finish"), answers);
        // Still 3: the sync without a UID neither removed local parcels nor brought in any others.
        assertEquals(3, reader.getAllPackages().size());
    }
}
