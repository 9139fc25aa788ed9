/*
 * Drives the parcel add, edit and info screens under Robolectric and checks what they write to the
 * local database, to Firestore and to the clipboard. Parcels are seeded through ActionLog by
 * store(). Results are read back through a DatabaseHelper on the same application, so each
 * assertion sees what the screen saved. The helpers text, type and save act on the current
 * activity field, so start or setupActivity must run before them. Dialogs are found through
 * ShadowDialog and pressed directly, and the main looper is idled where the screen posts further
 * work.
 */
package br.ssrc.encomendas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.melrelio.R;
import br.ssrc.encomendas.database.ActionLog;
import br.ssrc.encomendas.database.DatabaseHelper;
import br.ssrc.encomendas.model.Encomenda;
import br.ssrc.encomendas.model.LastEvent;
import br.ssrc.encomendas.util.Analytics;
import br.ssrc.encomendas.util.PreferencesManager;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The add, edit and info screens, started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class ParcelScreensTest {

    /**
     * Robolectric gives each test a fresh application, so the database opened below starts empty,
     * which the isEmpty checks rely on.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final DatabaseHelper db = new DatabaseHelper(app);
    /**
     * Set by start or setupActivity. The view helpers below read it, so calling them before a
     * screen is started throws a NullPointerException.
     */
    private Activity activity;

    /**
     * Reads the shown text of any view derived from TextView, EditText included.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Presses the save button that the add and edit screens share; the screen then either finishes
     * or sets field errors.
     */
    private void save() {
        activity.findViewById(R.id.add_encomenda_button_salvar).performClick();
    }

    /**
     * Seeds one parcel and its last event as the app stores them. The fees sum to 60 + 10 + 15 =
     * 85 on a value of 100. The send date on the 1st and the last event on the 11th give the 10
     * days that the info test expects.
     */
    private void store(String code, String description, String lastEvent) {
        Encomenda encomenda = new Encomenda();
        encomenda.setCodigoRastreio(code);
        encomenda.setDescricao(description);
        encomenda.setDataEnvio("2024-03-01 10:00");
        encomenda.setValor(100);
        encomenda.setRfb(60);
        encomenda.setIcms(10);
        encomenda.setCorreios(15);
        LastEvent last = new LastEvent();
        last.setCodEncomenda(code);
        last.setDecricaoEncomenda(description);
        last.setDecricaoEvento(lastEvent);
        last.setDataEvento("2024-03-11 10:00");
        ActionLog log = new ActionLog(app);
        log.savePackages(Collections.singletonList(encomenda));
        log.saveEvent(last);
    }

    /**
     * Passes the code under CODIGO_RASTREIO. setup() runs create, start and resume, so the views
     * are filled before the test reads them.
     */
    private void start(Class<? extends Activity> screen, String code) {
        Intent intent = new Intent(app, screen).putExtra("CODIGO_RASTREIO", code);
        activity = Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void addSavesTheClipboardCodeLocallyAndRemotely() {
        // The Firestore copy needs a user key, and its path below is built from it.
        new PreferencesManager(app).setUserKey("user-add");
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("code", "qb123456789br"));
        // The clipboard holds a lowercase code, and the screen is expected to prefill it in upper
        // case.
        activity = Robolectric.setupActivity(AdicionarEncomendaActivity.class);
        assertEquals("QB123456789BR", text(R.id.edit_add_encomenda_codigo_rastreio));
        type(R.id.edit_add_encomenda_descricao, "Livro");
        type(R.id.edit_add_encomenda_valor_encomenda, "50.5");
        save();

        assertTrue(activity.isFinishing());
        // The typed 50.5 must come back as that double, and a delta of 0 demands an exact match.
        assertEquals(50.5, db.getEncomenda("QB123456789BR").getValor(), 0);
        // A new parcel gets this placeholder as its last event until it is tracked.
        assertEquals("Aguardando atualização", db.getLastEvent("QB123456789BR").getDecricaoEvento());
        // Reads the remote copy at the Analytics path prefix plus Users, then the user key,
        // encomendas and the code, and checks its descricao field.
        assertEquals("Livro", FirebaseFirestore.getInstance().collection(new Analytics().getPathPrefix() + "Users")
                .document("user-add").collection("encomendas").document("QB123456789BR").get().getResult().getString("descricao"));
    }

    @Test
    public void addShowsEachValidationErrorAndSavesNothing() {
        activity = Robolectric.setupActivity(AdicionarEncomendaActivity.class);
        // Seven characters is too short for a code, the description stays empty and the value is
        // not a number, so all three checks fail together.
        type(R.id.edit_add_encomenda_codigo_rastreio, "QB12345");
        type(R.id.edit_add_encomenda_valor_encomenda, "abc");
        save();

        // The screen stays open while any field has an error.
        assertFalse(activity.isFinishing());
        assertEquals("Código inválido", ((EditText) activity.findViewById(R.id.edit_add_encomenda_codigo_rastreio)).getError());
        assertEquals("Adicione uma descrição", ((EditText) activity.findViewById(R.id.edit_add_encomenda_descricao)).getError());
        assertEquals("Valor inválido", ((EditText) activity.findViewById(R.id.edit_add_encomenda_valor_encomenda)).getError());
        // There is no last event at all, so no parcel was written.
        assertTrue(db.getAllLastEvents().isEmpty());
    }

    @Test
    public void editWithTheSameCodeUpdatesTheParcelAndItsLastEvent() {
        store("QB111111111BR", "Livro", "Objeto postado");
        start(EditarEncomendaActivity.class, "QB111111111BR");
        type(R.id.edit_add_encomenda_descricao, "Livro de receitas");
        save();

        assertTrue(activity.isFinishing());
        // store() wrote 10:00, but 12:00 is expected after saving, so this pins the send date that
        // the edit screen writes back.
        assertEquals("2024-03-01 12:00", db.getEncomenda("QB111111111BR").getDataEnvio());
        LastEvent last = db.getLastEvent("QB111111111BR");
        assertEquals("Livro de receitas", last.getDecricaoEncomenda());
        // Only the parcel description changes; the event text is kept.
        assertEquals("Objeto postado", last.getDecricaoEvento());
    }

    @Test
    public void editWithAChangedCodeAsksThenReplacesTheOldParcel() {
        store("QB222222222BR", "Tênis", "Objeto postado");
        start(EditarEncomendaActivity.class, "QB222222222BR");
        type(R.id.edit_add_encomenda_codigo_rastreio, "QB333333333BR");
        // A changed code first asks for confirmation, so the screen must still be open.
        save();
        assertFalse(activity.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog click before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // The old parcel is deleted and only one last event remains, so the parcel is moved rather
        // than copied.
        assertNull(db.getEncomenda("QB222222222BR"));
        assertEquals(1, db.getAllLastEvents().size());
        assertEquals("Tênis", db.getEncomenda("QB333333333BR").getDescricao());
        // The description Tênis carries over, while the new code's last event is reset to this
        // prompt text.
        assertEquals("Atualize as encomendas", db.getLastEvent("QB333333333BR").getDecricaoEvento());
    }

    @Test
    public void infoShowsFeesDaysAndHistoryAndItsCorreiosDialogOpensTheSite() {
        String code = "QB444444444BR";
        store(code, "Fone", "Objeto entregue ao destinatário");
        // Two history rows, dated the 3rd and the 11th, are written straight into the eventos
        // table.
        for (String day : new String[]{"03", "11"}) {
            ContentValues event = new ContentValues();
            event.put("codEncomenda", code);
            event.put("dataHora", "2024-03-" + day + " 10:00");
            event.put("descricao", "Evento " + day);
            db.getWritableDatabase().insert("eventos", null, event);
        }
        start(InfoEncomendaActivity.class, code);
        // 85 is the fee sum 60 + 10 + 15, and 185 adds the value of 100. Both are formatted with
        // the default locale, so the decimal separator agrees with the test's locale.
        assertEquals(String.format("%.2f", 85.0), text(R.id.historic_valor_total_taxas));
        assertEquals(String.format("%.2f", 185.0), text(R.id.historic_total_valor));
        // Ten days pass from the send date on the 1st to the last event on the 11th.
        assertEquals("10 dias", text(R.id.encomendas_dias_toolbar));
        ListView history = activity.findViewById(R.id.lv_historic_info);
        assertEquals(2, history.getAdapter().getCount());
        TextView first = history.getAdapter().getView(0, null, history).findViewById(R.id.evento_descricao);
        // Evento 11 comes first, so the list shows the newest row at the top.
        assertEquals("Evento 11", first.getText().toString());

        // Tapping a row opens a support-library dialog, unlike the platform AlertDialog of the
        // edit screen.
        history.performItemClick(first, 0, 0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts the web view on the tracking site and puts the code on the
        // clipboard.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://www2.correios.com.br/sistemas/rastreamento/", started.getStringExtra("URL"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
