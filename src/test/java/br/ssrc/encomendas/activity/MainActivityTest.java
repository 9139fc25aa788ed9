/*
 * Drives the native Splash, Login and Main activities under Robolectric over the app's SQLite
 * database, with FirebaseAuth signed out and first access turned off before each test. Helpers
 * store parcels and last events through ActionLog, launch Main from Splash for user u1, drain
 * started intents and read the codes in the list adapter's order; idle advances the main looper by
 * two seconds. Tests cover Google sign-in, list filters and search, and deleting a parcel here and
 * in the Realtime Database. They also cover refresh, logout, listening across stop and restart,
 * the rating prompt, the update notice and the background first sync.
 */
package br.ssrc.encomendas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import br.com.melrelio.R;
import br.ssrc.encomendas.database.ActionLog;
import br.ssrc.encomendas.database.DatabaseHelper;
import br.ssrc.encomendas.model.Encomenda;
import br.ssrc.encomendas.model.LastEvent;
import br.ssrc.encomendas.util.PreferencesManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import stubs.correios.TrackingServer;
import u1.PathBuilder;
import x1.AppConfig;

/** The native start, login, main screen and parcel list, over the real SQLite database. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Parcels whose last event reads this are the delivered ones the filters separate.
     */
    private static final String DELIVERED = "Objeto entregue ao destinat\u00e1rio";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FirebaseAuth.getInstance().signOut();
        // Not a first access: no first sync against a tracking service.
        new PreferencesManager(app).setFirstAccess(0);
    }

    private static void idle() {
        // Advances the main looper by two seconds of its clock, so posts delayed within that
        // window also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Drains the whole queue, so each call returns only the starts made since the previous call.
     * Intents without a component, such as Google's picker, are recorded by their action.
     */
    private List<String> startedActivities() {
        List<String> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent() != null ? next.getComponent().getClassName() : next.getAction());
        }
        return started;
    }

    /**
     * Saves the parcel and its last event with one ActionLog, then closes it.
     */
    private void parcel(String code, String description, String event, String date) {
        Encomenda encomenda = new Encomenda();
        encomenda.setCodigoRastreio(code);
        encomenda.setDescricao(description);
        LastEvent last = new LastEvent();
        last.setCodEncomenda(code);
        last.setDecricaoEncomenda(description);
        last.setDecricaoEvento(event);
        last.setDataEvento(date);
        ActionLog writer = new ActionLog(app);
        writer.savePackages(Collections.singletonList(encomenda));
        writer.saveEvent(last);
        writer.close();
    }

    /** Signed in, from the launcher: Splash opens Main, which is returned once laid out. */
    private MainActivity launchSignedIn() {
        // Sets both the FirebaseAuth user and the stored user key; the assertion fails the test if
        // Splash starts anything other than Main.
        FirebaseAuth.signInForTest("u1", "Ana");
        new PreferencesManager(app).setUserKey("u1");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    private static List<String> codes(MainActivity main) {
        // Reads the adapter's items rather than child views, so the result follows the list's data
        // order whatever is laid out.
        ListAdapter adapter = ((ListView) main.findViewById(R.id.lv_last_event)).getAdapter();
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            codes.add(((LastEvent) adapter.getItem(i)).getCodEncomenda());
        }
        return codes;
    }

    @Test
    public void withoutUserLoginSignsInWithGoogleAndOpensMainUnlessCancelled() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Main is built from the intent Splash started; with no user, it must start LoginActivity.
        Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        idle();
        assertTrue(startedActivities().contains(LoginActivity.class.getName()));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.sign_in_button).performClick();
        // Cancelling the picker leaves no FirebaseAuth user and no stored key.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(new PreferencesManager(app).getUserKey());
        login.findViewById(R.id.sign_in_button).performClick();
        Intent picker = shadowOf(login).getNextStartedActivityForResult().intent;
        // The picker's result carries the account id and display name: g-42 becomes the uid and
        // the stored user key, and first access is set to 1.
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("id", "g-42").putExtra("displayName", "Ana"));
        idle();
        assertEquals("g-42", FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("g-42", new PreferencesManager(app).getUserKey());
        assertEquals(1, new PreferencesManager(app).getFirstAccess());
        assertTrue(startedActivities().contains(MainActivity.class.getName()));
    }

    @Test
    public void signedInShowsPendingParcelsWithFiltersAndSearch() {
        parcel("AA111111111BR", "Livro", "Objeto postado", "2026-12-01 10:00");
        parcel("BB222222222BR", "Caneca", "Objeto em tr\u00e2nsito", "2026-12-03 10:00");
        parcel("CC333333333BR", "Agenda", DELIVERED, "2026-12-02 10:00");
        MainActivity main = launchSignedIn();
        assertTrue(startedActivities().isEmpty());
        // The default list shows only undelivered parcels, newest event first: BB (2026-12-03)
        // before AA (2026-12-01), with the delivered CC left out.
        assertEquals(List.of("BB222222222BR", "AA111111111BR"), codes(main));

        Spinner filter = main.findViewById(R.id.spinner_view);
        // Filter positions and the codes each must show: 1 shows only the delivered CC; 2 shows
        // all three newest first (BB 12-03, CC 12-02, AA 12-01); 4 shows all three as CC, BB, AA.
        int[] positions = {1, 2, 4};
        List<List<String>> expected = List.of(List.of("CC333333333BR"),
                List.of("BB222222222BR", "CC333333333BR", "AA111111111BR"),
                List.of("CC333333333BR", "BB222222222BR", "AA111111111BR"));
        for (int i = 0; i < positions.length; i++) {
            filter.setSelection(positions[i]);
            idle();
            assertEquals(expected.get(i), codes(main));
        }

        Toolbar toolbar = main.findViewById(R.id.toolbar_principal);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // The query is only typed, not submitted. "CANECA" matches the description Caneca
        // regardless of case, and "cc333" matches part of a code.
        search.setQuery("CANECA", false);
        assertEquals(List.of("BB222222222BR"), codes(main));
        search.setQuery("cc333", false);
        assertEquals(List.of("CC333333333BR"), codes(main));
    }

    @Test
    public void longClickDeleteRemovesTheParcelHereAndOnline() {
        parcel("AA111111111BR", "Livro", "Objeto postado", "2026-12-01 10:00");
        // The online copy lives under the prefix, user u1 and the code; it is written before
        // launch so the delete has something to remove.
        DatabaseReference online = PathBuilder.create().child(new AppConfig().getPathPrefix()).child("u1").child("AA111111111BR");
        online.setValue(new Encomenda());
        MainActivity main = launchSignedIn();
        ListView list = main.findViewById(R.id.lv_last_event);

        // The long click opens a dialog; its button_dialog_depois opens a confirmation whose
        // positive button deletes.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_depois).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(codes(main).isEmpty());
        DatabaseHelper db = new DatabaseHelper(app);
        assertTrue(db.getAllLastEvents().isEmpty());
        assertNull(db.getEncomenda("AA111111111BR"));
        db.close();
        // Starts as a non-null marker, so assertNull passes only if the listener ran and read no
        // value.
        Object[] remote = new Object[]{"not read"};
        online.addValueEventListener(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                remote[0] = snapshot.getValue(Encomenda.class);
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        assertNull(remote[0]);
    }

    @Test
    public void menuRefreshShowsLoadingUntilTheSyncTellsTheList() throws InterruptedException {
        System.setProperty("melrelio.tracking.url", "http://127.0.0.1:9");
        parcel("AA111111111BR", "Livro", "Objeto postado", "2026-12-01 10:00");
        MainActivity main = launchSignedIn();

        // The loading dialog must be showing right after the click and close within 100 polls of
        // 50 ms each. Every poll idles the main looper so the sync's result can reach the screen.
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        for (int i = 0; i < 100 && loading.isShowing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertFalse(loading.isShowing());
    }

    @Test
    public void logoutClearsLocalDataAndGoesToLogin() {
        parcel("AA111111111BR", "Livro", "Objeto postado", "2026-12-01 10:00");
        MainActivity main = launchSignedIn();

        // action_sair must sign out of FirebaseAuth, empty the local last events and start
        // LoginActivity.
        shadowOf(main).clickMenuItem(R.id.action_sair);
        idle();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        DatabaseHelper db = new DatabaseHelper(app);
        assertTrue(db.getAllLastEvents().isEmpty());
        db.close();
        assertTrue(startedActivities().contains(LoginActivity.class.getName()));
    }

    @Test
    public void aStoppedMainIgnoresSignOutAndListensAgainWhenRestarted() {
        FirebaseAuth.signInForTest("u1", "Ana");
        org.robolectric.android.controller.ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        idle();
        // Drains the starts made during setup, so the check below sees only what the sign-out
        // causes.
        startedActivities();
        FirebaseAuth.getInstance().signOut();
        idle();
        assertTrue(startedActivities().isEmpty());

        // Once restarted, Main finds no user and starts LoginActivity, exactly once.
        main.restart();
        idle();
        assertEquals(List.of(LoginActivity.class.getName()), startedActivities());
    }

    @Test
    public void ratingPromptOpensWhenDueAndNotOnceRated() {
        ActionLog actions = new ActionLog(app);
        // With the action saved with 0 as its second argument, the rating screen opens on launch;
        // saved again with 1, the next launch starts nothing.
        actions.saveAction("2020-01-01 10:00", 0, 1);
        launchSignedIn();
        assertTrue(startedActivities().contains(RateActivity.class.getName()));

        actions.saveAction("2020-01-01 10:00", 1, 1);
        actions.close();
        launchSignedIn();
        assertTrue(startedActivities().isEmpty());
    }

    @Test
    public void updateNoticeWhenAHigherVersionIsPublishedAndTheCheckIsDue() {
        new PreferencesManager(app).setNextUpdateCheck("2020-01-01 10:00");
        // The stored next check is in the past and the published version_code is 2, and the test
        // expects an update notification with id 0.
        FirebaseRemoteConfig.getInstance().publish("version_code", 2);
        FirebaseAuth.signInForTest("u1", "Ana");
        // Created only: here the fetch's listener runs before onResume, which clears notifications;
        // a device runs it after onResume.
        Robolectric.buildActivity(MainActivity.class).create();
        idle();

        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Nova vers\u00e3o dispon\u00edvel", notice.extras.getString(Notification.EXTRA_TITLE));
    }

    /** First access: the main thread comes back while the tracking service holds the sync; the list fills when it ends. */
    @Test
    public void firstAccessSyncRunsOffTheMainThreadThenFillsTheList() throws Exception {
        TrackingServer tracking = new TrackingServer("YOUR_SRO_USER", "YOUR_SRO_PASSWORD");
        System.setProperty("melrelio.tracking.url", "http://127.0.0.1:" + tracking.start(0));
        Encomenda online = new Encomenda();
        online.setCodigoRastreio("AA111111111BR");
        tracking.addEvent("AA111111111BR", "{\"codigo\":\"PO\",\"tipo\":\"01\",\"descricao\":\"Objeto postado\",\"dtHrCriado\":\"2026-12-02T09:30:00\",\"unidade\":{\"endereco\":{}}}");
        PathBuilder.create().child(new AppConfig().getPathPrefix()).child("u1").child("AA111111111BR").setValue(online);
        new PreferencesManager(app).setFirstAccess(1);
        // Counted down only after launchSignedIn has returned on the main thread.
        CountDownLatch mainBack = new CountDownLatch(1);
        boolean[] inTime = {false};
        Thread held = new Thread(() -> {
            // The thread holds the tracking server object's monitor until the latch opens or 30
            // seconds pass. inTime is true only if the latch opened, meaning launchSignedIn came
            // back while the monitor was still held.
            synchronized (tracking) {
                try {
                    inTime[0] = mainBack.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
            }
        });
        held.start();
        MainActivity main = launchSignedIn();
        mainBack.countDown();
        held.join();
        // After the monitor is released, polls up to 100 times at 50 ms, idling the looper each
        // time, until the synced parcel appears in the list.
        for (int i = 0; i < 100 && codes(main).isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        tracking.stop();
        assertTrue(inTime[0]);
        assertEquals(List.of("AA111111111BR"), codes(main));
    }
}
