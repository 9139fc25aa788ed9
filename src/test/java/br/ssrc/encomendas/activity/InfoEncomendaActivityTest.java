package br.ssrc.encomendas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.melrelio.R;
import br.ssrc.encomendas.database.ActionLog;
import br.ssrc.encomendas.database.DatabaseHelper;
import br.ssrc.encomendas.model.Encomenda;
import br.ssrc.encomendas.model.LastEvent;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InfoEncomendaActivityTest {

    private static final String CODE = "QB444444444BR";
    private final Application app = RuntimeEnvironment.getApplication();
    private InfoEncomendaActivity activity;

    private void event(SQLiteDatabase db, String dataHora, String data, String descricao) {
        ContentValues values = new ContentValues();
        values.put("codEncomenda", CODE);
        values.put("dataHora", dataHora);
        values.put("data", data);
        values.put("hora", "10:00");
        values.put("tipo", "BDE");
        values.put("status", "01");
        values.put("descricao", descricao);
        values.put("local", "CDD Centro");
        values.put("cidade", "Recife");
        values.put("uf", "PE");
        db.insert("eventos", null, values);
    }

    @Before
    public void start() {
        Encomenda encomenda = new Encomenda();
        encomenda.setCodigoRastreio(CODE);
        encomenda.setDescricao("Fone");
        encomenda.setLoja("Loja X");
        encomenda.setDataEnvio("2024-03-01 10:00");
        encomenda.setValor(100);
        encomenda.setRfb(60);
        encomenda.setIcms(10);
        encomenda.setCorreios(15);
        LastEvent last = new LastEvent();
        last.setCodEncomenda(CODE);
        last.setDecricaoEncomenda("Fone");
        last.setDecricaoEvento("Objeto entregue ao destinatário");
        last.setDataEvento("2024-03-11 10:00");
        ActionLog log = new ActionLog(app);
        log.savePackages(Collections.singletonList(encomenda));
        log.saveEvent(last);
        event(log.getWritableDatabase(), "2024-03-03 10:00", "03/03/2024", "Objeto postado");
        event(log.getWritableDatabase(), "2024-03-11 10:00", "11/03/2024", "Objeto entregue ao destinatário");

        Intent intent = new Intent(app, InfoEncomendaActivity.class).putExtra("CODIGO_RASTREIO", CODE);
        activity = Robolectric.buildActivity(InfoEncomendaActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheParcelWithFeesDaysAndHistoryAndOpensTheCorreiosSite() {
        assertEquals("Fone", text(R.id.historic_descricao_encomenda));
        assertEquals("01/03/2024", text(R.id.historic_text_enviado_no_dia));
        assertEquals(String.format("%.2f", 85.0), text(R.id.historic_valor_total_taxas));
        assertEquals(String.format("%.2f", 185.0), text(R.id.historic_total_valor));
        assertEquals("10 dias", text(R.id.encomendas_dias_toolbar));
        ListView history = activity.findViewById(R.id.lv_historic_info);
        assertEquals(2, history.getAdapter().getCount());
        View row = history.getAdapter().getView(0, null, history);
        assertEquals("Objeto entregue ao destinatário", ((TextView) row.findViewById(R.id.evento_descricao)).getText().toString());

        history.performItemClick(row, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://www2.correios.com.br/sistemas/rastreamento/", started.getStringExtra("URL"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(CODE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deleteFromTheMenuRemovesTheParcel() {
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        DatabaseHelper db = new DatabaseHelper(app);
        assertNull(db.getEncomenda(CODE));
        assertTrue(db.getEventos(CODE).isEmpty());
    }
}
