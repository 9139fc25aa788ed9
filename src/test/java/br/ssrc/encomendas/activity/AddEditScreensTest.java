package br.ssrc.encomendas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import br.com.melrelio.R;
import br.ssrc.encomendas.database.ActionLog;
import br.ssrc.encomendas.database.DatabaseHelper;
import br.ssrc.encomendas.model.Encomenda;
import br.ssrc.encomendas.model.LastEvent;
import br.ssrc.encomendas.util.Analytics;
import br.ssrc.encomendas.util.PreferencesManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddEditScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void addSavesTheClipboardCodeLocallyAndRemotely() {
        new PreferencesManager(app).setUserKey("user-add");
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("code", "qb123456789br"));
        AdicionarEncomendaActivity activity = Robolectric.setupActivity(AdicionarEncomendaActivity.class);
        assertEquals("QB123456789BR", ((TextView) activity.findViewById(R.id.edit_add_encomenda_codigo_rastreio)).getText().toString());

        type(activity, R.id.edit_add_encomenda_descricao, "Livro");
        type(activity, R.id.edit_add_encomenda_valor_encomenda, "50.5");
        activity.findViewById(R.id.add_encomenda_button_salvar).performClick();

        assertTrue(activity.isFinishing());
        Encomenda saved = new DatabaseHelper(app).getEncomenda("QB123456789BR");
        assertEquals("Livro", saved.getDescricao());
        assertEquals(50.5, saved.getValor(), 0);
        assertEquals("Aguardando atualização", new DatabaseHelper(app).getLastEvent("QB123456789BR").getDecricaoEvento());
        String prefix = new Analytics().getPathPrefix();
        DocumentSnapshot copy = FirebaseFirestore.getInstance().collection(prefix + "Users")
                .document("user-add").collection("encomendas").document("QB123456789BR").get().getResult();
        assertEquals("Livro", copy.getData().get("descricao"));
        assertEquals(1, new PreferencesManager(app).getRefreshFlag());
    }

    @Test
    public void addShowsEachValidationErrorAndSavesNothing() {
        AdicionarEncomendaActivity activity = Robolectric.setupActivity(AdicionarEncomendaActivity.class);
        type(activity, R.id.edit_add_encomenda_codigo_rastreio, "QB12345");
        type(activity, R.id.edit_add_encomenda_valor_encomenda, "abc");
        activity.findViewById(R.id.add_encomenda_button_salvar).performClick();

        assertFalse(activity.isFinishing());
        assertEquals("Código inválido", ((EditText) activity.findViewById(R.id.edit_add_encomenda_codigo_rastreio)).getError());
        assertEquals("Adicione uma descrição", ((EditText) activity.findViewById(R.id.edit_add_encomenda_descricao)).getError());
        assertEquals("Valor inválido", ((EditText) activity.findViewById(R.id.edit_add_encomenda_valor_encomenda)).getError());
        assertTrue(new DatabaseHelper(app).getAllLastEvents().isEmpty());
    }

    private static Object remote(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(Object.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return value[0];
    }

    private static void store(Context context, String code, String description) {
        Encomenda encomenda = new Encomenda();
        encomenda.setCodigoRastreio(code);
        encomenda.setDescricao(description);
        encomenda.setDataEnvio("2024-03-05 12:00");
        LastEvent last = new LastEvent();
        last.setCodEncomenda(code);
        last.setDecricaoEncomenda(description);
        last.setDecricaoEvento("Objeto postado");
        last.setDataEvento("2024-03-06 10:00");
        ActionLog log = new ActionLog(context);
        log.savePackages(Collections.singletonList(encomenda));
        log.saveEvent(last);
    }

    private EditarEncomendaActivity startEdit(String code) {
        Intent intent = new Intent(app, EditarEncomendaActivity.class).putExtra("CODIGO_RASTREIO", code);
        return Robolectric.buildActivity(EditarEncomendaActivity.class, intent).setup().get();
    }

    @Test
    public void editWithTheSameCodeUpdatesTheParcelAndItsLastEvent() {
        store(app, "QB111111111BR", "Livro");
        EditarEncomendaActivity activity = startEdit("QB111111111BR");
        assertEquals("Livro", ((TextView) activity.findViewById(R.id.edit_add_encomenda_descricao)).getText().toString());
        assertEquals("05/03/2024", ((TextView) activity.findViewById(R.id.tela_add_date)).getText().toString());

        type(activity, R.id.edit_add_encomenda_descricao, "Livro de receitas");
        activity.findViewById(R.id.add_encomenda_button_salvar).performClick();

        assertTrue(activity.isFinishing());
        DatabaseHelper db = new DatabaseHelper(app);
        assertEquals("Livro de receitas", db.getEncomenda("QB111111111BR").getDescricao());
        assertEquals("2024-03-05 12:00", db.getEncomenda("QB111111111BR").getDataEnvio());
        LastEvent last = db.getLastEvent("QB111111111BR");
        assertEquals("Livro de receitas", last.getDecricaoEncomenda());
        assertEquals("Objeto postado", last.getDecricaoEvento());
    }

    @Test
    public void editWithAChangedCodeAsksThenReplacesTheOldParcel() {
        new PreferencesManager(app).setUserKey("user-edit");
        String prefix = new Analytics().getPathPrefix();
        FirebaseDatabase.getInstance().getReference(prefix + "/user-edit/QB222222222BR").setValue("old");
        store(app, "QB222222222BR", "Tênis");
        EditarEncomendaActivity activity = startEdit("QB222222222BR");

        type(activity, R.id.edit_add_encomenda_codigo_rastreio, "QB333333333BR");
        activity.findViewById(R.id.add_encomenda_button_salvar).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        DatabaseHelper db = new DatabaseHelper(app);
        assertNull(db.getEncomenda("QB222222222BR"));
        assertEquals(1, db.getAllLastEvents().size());
        assertEquals("Tênis", db.getEncomenda("QB333333333BR").getDescricao());
        assertEquals("Atualize as encomendas", db.getLastEvent("QB333333333BR").getDecricaoEvento());
        assertNull(remote(prefix + "/user-edit/QB222222222BR"));
        assertNotNull(remote(prefix + "/user-edit/QB333333333BR"));
    }
}
