package br.ssrc.encomendas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.melrelio.R;
import br.ssrc.encomendas.database.ActionLog;
import br.ssrc.encomendas.model.LastEvent;
import br.ssrc.encomendas.util.PreferencesManager;

import com.google.firebase.auth.FirebaseAuth;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void signedOut() {
        // Robolectric's own Spinner calls the listener on every setSelection; Android only on a change.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void signedInLaunchShowsTheList() {
        FirebaseAuth.signInForTest("u1", "Ana");
        new PreferencesManager(RuntimeEnvironment.getApplication()).setUserKey("u1");
        LastEvent e = new LastEvent();
        e.setCodEncomenda("AA123456789BR");
        e.setDecricaoEncomenda("Livro");
        e.setDecricaoEvento("Objeto postado");
        e.setDataEvento("2026-12-10 10:00");
        new ActionLog(RuntimeEnvironment.getApplication()).saveEvent(e);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.lv_last_event);
        assertNotNull(list);
        assertEquals(1, list.getAdapter().getCount());
        System.out.println("NEXT: " + shadowOf(main).getNextStartedActivity());
    }
}
