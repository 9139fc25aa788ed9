package br.ssrc.encomendas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import br.com.melrelio.R;
import br.com.melrelio.model.Encomenda;
import br.ssrc.encomendas.activity.SplashActivity;

import stubs.correios.TrackingServer;
import u1.PathBuilder;
import x1.AppConfig;

/**
 * The native start: Android's part under Robolectric. Starts the launcher, follows each activity it starts, presses
 * "Entrar com Google" on the login screen and answers Google's account picker, then prints the visible texts of the
 * screen it reaches once the first sync has filled its list. The account's parcels wait in the Realtime Database
 * stand-in and their events in the tracking stand-in server, as a user's would on a new phone.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static final String UID = "local-user";

    @Test
    public void start() throws Exception {
        TrackingServer tracking = new TrackingServer("YOUR_SRO_USER", "YOUR_SRO_PASSWORD");
        System.setProperty("melrelio.tracking.url", "http://127.0.0.1:" + tracking.start(0));
        try {
            parcel(tracking, "AA123456789BR", "Livro", "\"PO\",\"tipo\":\"01\",\"descricao\":\"Objeto postado\",\"dtHrCriado\":\"2026-12-02T09:30:00\"");
            parcel(tracking, "QB987654321BR", "Fone de ouvido", "\"BDE\",\"tipo\":\"01\",\"descricao\":\"Objeto entregue ao destinat\u00e1rio\",\"dtHrCriado\":\"2026-12-05T15:10:00\"");

            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
            Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            for (Intent next = lastStarted(); next != null; next = lastStarted()) {
                System.out.println("-> " + next.getComponent().getShortClassName());
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                View signIn = screen.findViewById(R.id.sign_in_button);
                if (signIn != null) {
                    idle();
                    print(screen);
                    signIn.performClick();
                    Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
                    System.out.println("-> " + picker.getAction() + " (Google's account picker: Ana)");
                    shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent()
                            .putExtra("id", UID).putExtra("displayName", "Ana"));
                }
            }
            // The first sync runs in the background; the list fills when it ends.
            ListView list = screen.findViewById(R.id.lv_last_event);
            for (int i = 0; i < 200 && list != null && list.getCount() == 0; i++) {
                Thread.sleep(50);
                idle();
            }
            idle();
            print(screen);
        } finally {
            tracking.stop();
        }
    }

    /** A parcel of the account, kept in the Realtime Database, with one event at the tracking service. */
    private static void parcel(TrackingServer tracking, String code, String description, String event) {
        Encomenda encomenda = new Encomenda();
        encomenda.setCodigoRastreio(code);
        encomenda.setDescricao(description);
        PathBuilder.create().child(new AppConfig().getPathPrefix()).child(UID).child(code).setValue(encomenda);
        tracking.addEvent(code, "{\"codigo\":" + event
                + ",\"unidade\":{\"tipo\":\"Unidade de Tratamento\",\"endereco\":{\"cidade\":\"CURITIBA\",\"uf\":\"PR\"}}}");
    }

    /** After the looper has run: the last activity started (an earlier one in a cleared task is left behind). */
    private static Intent lastStarted() {
        idle();
        Intent last = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // The sign-in intent goes to Google's app, which this runner answers itself.
            if (next.getComponent() != null) {
                last = next;
            }
        }
        return last;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
