package br.ssrc.encomendas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import br.com.melrelio.R;
import br.ssrc.encomendas.database.ActionLog;
import br.ssrc.encomendas.database.DatabaseHelper;
import br.ssrc.encomendas.model.LastEvent;

import com.hsalf.smilerating.SmileRating;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String nextStarted() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private static void lastEvent(ActionLog log, String code, String description, String date) {
        LastEvent event = new LastEvent();
        event.setCodEncomenda(code);
        event.setDecricaoEncomenda(code);
        event.setDecricaoEvento(description);
        event.setDataEvento(date);
        log.saveEvent(event);
    }

    @Test
    public void dailySummaryCountsPendingDeliveredAndTodaysMovements() {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        ActionLog log = new ActionLog(app);
        lastEvent(log, "QD111111111BR", "Objeto entregue ao destinatário", now);
        lastEvent(log, "QD222222222BR", "Objeto em trânsito", now);
        lastEvent(log, "QD333333333BR", "Aguardando atualização", now);
        lastEvent(log, "QD444444444BR", "Objeto postado", "2020-01-02 10:00");

        LoadingActivity activity = Robolectric.setupActivity(LoadingActivity.class);
        assertEquals("3", text(activity, R.id.text_encomendas_pendentes));
        assertEquals("1", text(activity, R.id.text_encomendas_melhor_caso));
        assertEquals("2", text(activity, R.id.text_movimentacoes));

        activity.findViewById(R.id.button_relatorio_estimativa).performClick();
        assertEquals(DaysActivity.class.getName(), nextStarted());
        activity.findViewById(R.id.button_open_main).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void faqListsEachQuestionWithItsAnswer() {
        PerguntasActivity activity = Robolectric.setupActivity(PerguntasActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerViewPerguntas);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        assertEquals(5, list.getAdapter().getItemCount());
        TextView question = list.getChildAt(0).findViewById(R.id.pergunta_texto);
        assertEquals("Como adiciono uma encomenda?", question.getText().toString());
    }

    @Test
    public void rateRecordsTheNextPromptOrOpensTheStore() {
        RateActivity activity = Robolectric.setupActivity(RateActivity.class);
        SmileRating rating = activity.findViewById(R.id.smile_rating);
        rating.getChildAt(0).performClick();
        Calendar inFourDays = Calendar.getInstance();
        inFourDays.add(Calendar.DAY_OF_MONTH, 4);
        DatabaseHelper db = new DatabaseHelper(app);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(inFourDays.getTime()), db.getDate(1).substring(0, 10));
        assertEquals(0, db.getRatingState());
        assertTrue(activity.isFinishing());

        activity = Robolectric.setupActivity(RateActivity.class);
        ((SmileRating) activity.findViewById(R.id.smile_rating)).getChildAt(4).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=br.com.melrelio", store.getDataString());
        assertEquals(1, db.getRatingState());
    }

    @Test
    public void webViewLoadsTheGivenPage() {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("URL", "https://www2.correios.com.br/sistemas/rastreamento/");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webview_test1);
        assertEquals("https://www2.correios.com.br/sistemas/rastreamento/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void miuiNoticeOpensTheAutostartSettingsOnXiaomi() {
        ShadowBuild.setManufacturer("Xiaomi");
        MiuiSettingsNotifActivity activity = Robolectric.setupActivity(MiuiSettingsNotifActivity.class);
        activity.findViewById(R.id.button_segundo_plano_permissão).performClick();
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity", nextStarted());
    }
}
