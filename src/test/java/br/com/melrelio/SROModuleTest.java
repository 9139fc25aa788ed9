/*
 * Drives SROModule through the same calls the React Native bridge makes. Every answer goes through
 * one callback into a shared list, so a test checks the latest one with last(). setUp finds the
 * module in the package list that MainApplication's React Native host returns, and calls
 * createTableMethod before each test; bridge reaches private methods by reflection. The cases
 * cover adding, reading, flagging and deleting parcels, and the copy kept under a user's id in the
 * Realtime Database. They also cover colours and icons, storage shared with the native screens,
 * archiving, Mercado Livre orders merged into the event list, and delivery estimates read from
 * Firestore day counts.
 */
package br.com.melrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import br.com.melrelio.model.Encomenda;
import br.com.melrelio.model.LastEvent;
import br.com.melrelio.newarchitecture.MainApplicationReactNativeHost;
import br.ssrc.encomendas.database.ActionLog;
import br.ssrc.encomendas.database.DatabaseHelper;
import br.ssrc.encomendas.util.AppUtils;
import stubs.mercadolivre.MercadoLivreServer;
import t1.DataReader;
import u1.PathBuilder;
import x1.AppConfig;

/** SROModule as the app's JavaScript reaches it: from MainApplication's package. */
@RunWith(RobolectricTestRunner.class)
public class SROModuleTest {
    /**
     * Set in setUp to the last module SROPackage created, cast to SROModule.
     */
    private SROModule module;
    private final List<Object> answers = new ArrayList<>();
    /**
     * Records only the first argument of each call, so a test that expects no answer checks that
     * this list did not grow.
     */
    private final Callback callback = args -> answers.add(args[0]);

    @Before
    public void setUp() {
        // The Robolectric application is the app's own MainApplication, so its React Native host
        // and package list are the ones the app registers.
        MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
        ReactApplicationContext context = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : ((MainApplicationReactNativeHost) application.getReactNativeHost()).getPackages()) {
            if (reactPackage instanceof SROPackage) {
                // If the package made several modules, the field ends on the last one; a module
                // that is not an SROModule makes the cast throw ClassCastException.
                for (NativeModule created : reactPackage.createNativeModules(context)) {
                    module = (SROModule) created;
                }
            }
        }
        // Runs before any test call reaches the module.
        module.createTableMethod();
    }

    /** As the bridge calls a @ReactMethod, private ones included. */
    private void bridge(String name, Object... args) throws Exception {
        // Every declared method with this name is invoked, so an overload whose parameters do not
        // match args would make invoke throw IllegalArgumentException; setAccessible lets private
        // @ReactMethods be reached.
        for (Method method : SROModule.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                method.invoke(module, args);
            }
        }
    }

    /**
     * Throws IndexOutOfBoundsException when no callback has answered yet, so a test that reads it
     * also proves that an answer came.
     */
    private Object last() {
        return answers.get(answers.size() - 1);
    }

    @Test
    public void packageCreatesTheModule() {
        assertEquals("SROModule", module.getName());
    }

    @Test
    public void addGetLastEventsDisableNewsDelete() throws Exception {
        // addOnePackage takes upper-case keys, while getEncomenda takes a lower-case "cod"; the
        // VALUE string "10.5" comes back as the JSON number 10.5, not as a quoted string.
        module.addOnePackage(JavaOnlyMap.of("COD", "AB123456789BR", "DESCRIPTION", "Livro", "VALUE", "10.5"), callback);
        assertTrue(last().toString().contains("\"valor\":10.5"));
        module.getEncomenda(JavaOnlyMap.of("cod", "AB123456789BR"), callback);
        assertTrue(last().toString().contains("\"descricao\":\"Livro\""));
        // A newly added parcel is listed as pending with news set to 1.
        module.getPendingLastEvents(new JavaOnlyMap(), callback);
        assertTrue(last().toString().contains("\"codEncomenda\":\"AB123456789BR\""));
        assertTrue(last().toString().contains("\"news\":1"));
        // With no event fetched for the parcel, it is not among the delivered ones, and its event
        // list is the empty JSON array.
        module.getDeliveryLastEvents(new JavaOnlyMap(), callback);
        assertEquals("[]", last());

        module.getPackageEvents(JavaOnlyMap.of("cod", "AB123456789BR"), callback);
        assertEquals("[]", last());

        // disableNews is reached through bridge by reflection; afterwards the same pending entry
        // reports news 0.
        bridge("disableNews", JavaOnlyMap.of("COD", "AB123456789BR"), callback);
        module.getPendingLastEvents(new JavaOnlyMap(), callback);
        assertTrue(last().toString().contains("\"news\":0"));
        // A code with no last event (an order's id) stores nothing: the lists keep answering.
        bridge("disableNews", JavaOnlyMap.of("COD", "2000001"), callback);
        module.getAllLastEvents(new JavaOnlyMap(), callback);
        assertTrue(last().toString().contains("\"codEncomenda\":\"AB123456789BR\""));

        // deletePkg takes no callback, so its effect shows only in the count dropping to 0 and the
        // pending list answering "[]".
        bridge("deletePkg", JavaOnlyMap.of("COD", "AB123456789BR"));
        module.getCountPackage(callback);
        assertEquals(0, last());
        module.getPendingLastEvents(new JavaOnlyMap(), callback);
        assertEquals("[]", last());
    }

    @Test
    public void nonNumericValueNeverCallsBackAndKeepsTheParcelAdded() {
        // The second call for the same code carries the non-numeric VALUE "dez": no second answer
        // arrives, and the description from the first call is still returned.
        module.addOnePackage(JavaOnlyMap.of("COD", "AB123456789BR", "DESCRIPTION", "Livro"), callback);
        module.addOnePackage(JavaOnlyMap.of("COD", "AB123456789BR", "VALUE", "dez"), callback);
        assertEquals(1, answers.size());
        module.getEncomenda(JavaOnlyMap.of("cod", "AB123456789BR"), callback);
        assertTrue(last().toString().contains("\"descricao\":\"Livro\""));
    }

    /** The parcel as the user's account holds it in the Realtime Database, or null. */
    private static Encomenda online(String uid, String cod) {
        // A one-element array lets the anonymous listener write the result; onCancelled leaves it
        // null.
        Encomenda[] held = new Encomenda[1];
        PathBuilder.create().child(new AppConfig().getPathPrefix()).child(uid).child(cod)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        held[0] = snapshot.getValue(Encomenda.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // Read right after the listener is registered, so a value comes back only if the listener
        // has already been called by then; otherwise the result is null.
        return held[0];
    }

    @Test
    public void parcelAddedAndDeletedWithAUidLeavesTheAccount() throws Exception {
        // With a UID, the parcel is also written under that user's path, where its onFirebase
        // field reads 1; deleting with the same UID leaves nothing at that path.
        module.addOnePackage(JavaOnlyMap.of("COD", "AB123456789BR", "UID", "u2"), callback);
        assertEquals(1, online("u2", "AB123456789BR").getOnFirebase());
        bridge("deletePkg", JavaOnlyMap.of("COD", "AB123456789BR", "UID", "u2"));
        assertNull(online("u2", "AB123456789BR"));
    }

    @Test
    public void eventColoursAndIconsAreJsonMaps() {
        module.getEventMapColors(new JavaOnlyMap(), callback);
        // The pattern requires the colours answer to open as a JSON object whose first entry maps
        // a key to an upper-case six-digit hex colour, such as "#1A2B3C".
        assertTrue(last().toString().matches("\\{\".+\":\"#[0-9A-F]{6}\".*}"));
        module.getEventMapIcons(new JavaOnlyMap(), callback);
        assertTrue(last().toString().contains("icon_evento_entregue"));
    }

    @Test
    public void nativeScreensAndModuleShareParcels() {
        module.addOnePackage(JavaOnlyMap.of("COD", "AB123456789BR", "DESCRIPTION", "Livro"), callback);
        // The module's write is read back through DatabaseHelper, and below, a parcel saved
        // through ActionLog is read by the module, so both sides use one store.
        assertEquals("Livro", new DatabaseHelper(RuntimeEnvironment.getApplication()).getEncomenda("AB123456789BR").getDescricao());

        // Fully qualified because the imported Encomenda is the br.com.melrelio.model one.
        br.ssrc.encomendas.model.Encomenda encomenda = new br.ssrc.encomendas.model.Encomenda();
        encomenda.setCodigoRastreio("CD987654321BR");
        encomenda.setDescricao("Tênis");
        new ActionLog(RuntimeEnvironment.getApplication()).savePackages(Collections.singletonList(encomenda));
        module.getEncomenda(JavaOnlyMap.of("cod", "CD987654321BR"), callback);
        assertTrue(last().toString().contains("\"descricao\":\"Tênis\""));
    }

    @Test
    public void archivingAsTheFirstCallMarksTheParcelOnlineAndRemovesIt() throws Exception {
        br.ssrc.encomendas.model.Encomenda encomenda = new br.ssrc.encomendas.model.Encomenda();
        encomenda.setCodigoRastreio("CD987654321BR");
        // Only the native side knows the parcel when sendArchivePackageFirebase is the first call
        // made.
        new ActionLog(RuntimeEnvironment.getApplication()).savePackages(Collections.singletonList(encomenda));

        bridge("sendArchivePackageFirebase", "CD987654321BR", "u1");

        // After archiving under uid u1, the online copy's onFirebase field is 201, the local
        // parcel is gone, and its last event reads "Encomenda arquivada".
        assertEquals(201, online("u1", "CD987654321BR").getOnFirebase());
        DataReader reader = new DataReader(RuntimeEnvironment.getApplication());
        assertNull(reader.getEncomenda("CD987654321BR"));
        assertEquals("Encomenda arquivada", reader.getLastEvent("CD987654321BR").getDescricaoEvento());
    }

    @Test
    public void allLastEventsMergesParcelsAndOrdersWithTheirDayCounts() throws Exception {
        MercadoLivreServer server = new MercadoLivreServer();
        // Port 0 lets the server pick a free port, and the system property points the module's
        // Mercado Livre client at it.
        System.setProperty("melrelio.ml.url", "http://127.0.0.1:" + server.start(0));
        try {
            // Code TG-1 is exchanged for a token of user 7. That user's one order, 2000001, ships
            // as shipment 500, handled on 2025-01-06 and shipped on 2025-01-10.
            server.addCode("TG-1", 7);
            server.addOrder(7, "{\"id\":2000001,\"shipping\":{\"id\":500}}");
            server.putShipment("{\"id\":500,\"last_updated\":\"2025-01-10T12:00:00.000-03:00\",\"shipping_items\":[],"
                    + "\"status_history\":{\"date_handling\":\"2025-01-06T12:00:00.000-03:00\",\"date_shipped\":\"2025-01-10T12:00:00.000-03:00\"},\"substatus_history\":[]}");
            module.authorizeMl(JavaOnlyMap.of("code", "TG-1"), callback);
            module.addOnePackage(JavaOnlyMap.of("COD", "AB123456789BR"), callback);

            // The answer is parsed back into LastEvent objects to check their order and fields:
            // the parcel comes first, then the order with its id as code.
            module.getAllLastEvents(new JavaOnlyMap(), callback);
            LastEvent[] events = new Gson().fromJson(last().toString(), LastEvent[].class);
            assertEquals("AB123456789BR", events[0].getCodEncomenda());
            assertEquals("2000001", events[1].getCodEncomenda());
            // The send date comes from date_handling, not date_shipped. The count is the number of
            // days from 2025-01-06 to today by AppUtils.daysBetween, so it grows as the run date
            // moves on.
            assertEquals("2025-01-06", events[1].getDataEnvio().substring(0, 10));
            assertEquals(new AppUtils().daysBetween("2025-01-06", new SimpleDateFormat("yyyy-MM-dd").format(new Date())),
                    events[1].getCountEvents());
        } finally {
            // Stops the server even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void mlPackageEventsWithoutCodNeverCallBack() {
        // An empty cod makes getMlPackageEvents return without calling back.
        module.getMlPackageEvents(JavaOnlyMap.of("cod", ""), callback);
        assertTrue(answers.isEmpty());
    }

    /** Days counts of this month for the codes of prefix and suffix BR, as DaysActivity reads them. */
    private static void counts(String prefix, Long... days) {
        // Calendar.MONTH counts from 0 for January, and that same value is used as the collection
        // name.
        Calendar now = Calendar.getInstance();
        // The path runs year, then month, then document BR, then the code prefix, then document
        // dias, which holds the counts in the field "array".
        FirebaseFirestore.getInstance().collection("encomendasDias").document(String.valueOf(now.get(Calendar.YEAR)))
                .collection(String.valueOf(now.get(Calendar.MONTH))).document("BR").collection(prefix)
                .document("dias").set(Collections.singletonMap("array", Arrays.asList(days)));
    }

    private Object estimate(String cod) {
        module.getEstimate(JavaOnlyMap.of("COD", cod), callback);
        // Runs pending main-looper work, so the Firestore read's listener has called back before
        // last() is read.
        shadowOf(Looper.getMainLooper()).idle();
        return last();
    }

    @Test
    public void estimateForOneTwoAndManyCounts() {
        // Worked cases from the assertions: a single count of 7 gives 7 for best, medium and
        // worst; counts 8 and 3 give 3, 6 and 13; counts 10 down to 1 give 2, 5 and 13.
        counts("EA", 7L);
        assertEquals("{\"melhorCaso\":7,\"medioCaso\":7,\"piorCaso\":7}", estimate("EA123456789BR"));
        counts("EB", 8L, 3L);
        assertEquals("{\"melhorCaso\":3,\"medioCaso\":6,\"piorCaso\":13}", estimate("EB123456789BR"));
        counts("EC", 10L, 9L, 8L, 7L, 6L, 5L, 4L, 3L, 2L, 1L);
        assertEquals("{\"melhorCaso\":2,\"medioCaso\":5,\"piorCaso\":13}", estimate("EC123456789BR"));
        // Neither this month nor the last holds counts.
        assertEquals("", estimate("ED123456789BR"));
        // Four estimates and four answers: each call, the empty one included, calls back exactly
        // once.
        assertEquals(4, answers.size());
    }
}
