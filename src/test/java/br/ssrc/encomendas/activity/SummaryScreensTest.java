/*
 * Starts the estimate, daily summary, FAQ, rate, web view and MIUI notice screens under
 * Robolectric and checks what they show, store and start. Local data is seeded through ActionLog.
 * The estimate screen's delivery-day counts are seeded in Firestore by counts(), at the path the
 * screen is expected to query for a code and month. estimate() then reads the three cases back
 * after idling the main looper. Started activities are taken off the application shadow one at a
 * time by nextStarted(), in the order they were started.
 */
package br.ssrc.encomendas.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import br.com.melrelio.R;
import br.ssrc.encomendas.database.ActionLog;
import br.ssrc.encomendas.database.DatabaseHelper;
import br.ssrc.encomendas.model.LastEvent;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.FirebaseFirestore;
import com.hsalf.smilerating.SmileRating;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/** The estimate, daily summary, FAQ, rate, web view and MIUI screens, started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class SummaryScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next started intent; if nothing was started it throws a NullPointerException.
     */
    private String nextStarted() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Saves only a last event, with no parcel, and uses the code as the parcel description too.
     * Dates are written as yyyy-MM-dd HH:mm.
     */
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
        // Three events are dated now and one in 2020, so only the first three can fall on today.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        ActionLog log = new ActionLog(app);
        lastEvent(log, "QD111111111BR", "Objeto entregue ao destinatário", now);
        lastEvent(log, "QD222222222BR", "Objeto em trânsito", now);
        lastEvent(log, "QD333333333BR", "Aguardando atualização", now);
        lastEvent(log, "QD444444444BR", "Objeto postado", "2020-01-02 10:00");

        LoadingActivity activity = Robolectric.setupActivity(LoadingActivity.class);
        // The pending count leaves out the one delivered parcel, which gives 3 of the 4.
        assertEquals("3", text(activity, R.id.text_encomendas_pendentes));
        // This field shows the single delivered parcel.
        assertEquals("1", text(activity, R.id.text_encomendas_melhor_caso));
        // Two of the three events dated now count as today's movements.
        assertEquals("2", text(activity, R.id.text_movimentacoes));

        // Each button starts its screen, and the open-main button also finishes the summary.
        activity.findViewById(R.id.button_relatorio_estimativa).performClick();
        assertEquals(DaysActivity.class.getName(), nextStarted());
        activity.findViewById(R.id.button_open_main).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dailySummaryLeavesOutAnUnreadableDateAndKeepsItsButtons() {
        ActionLog log = new ActionLog(app);
        lastEvent(log, "QD555555555BR", "Objeto em trânsito", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        // This date is day-first with slashes rather than the stored format. The screen must skip
        // it without failing, which leaves 1 movement.
        lastEvent(log, "QD666666666BR", "Objeto postado", "03/12/2026 10:00");

        LoadingActivity activity = Robolectric.setupActivity(LoadingActivity.class);
        assertEquals("1", text(activity, R.id.text_movimentacoes));
        activity.findViewById(R.id.button_open_main).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void faqListsEachQuestionWithItsAnswer() {
        PerguntasActivity activity = Robolectric.setupActivity(PerguntasActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerViewPerguntas);
        // Measuring and laying out the list makes it bind its first rows; without this,
        // getChildAt(0) returns null.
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
        // Tapping the widget's first child stores a prompt date four days ahead under key 1,
        // leaves the rating state at 0 and finishes the screen.
        rating.getChildAt(0).performClick();
        Calendar inFourDays = Calendar.getInstance();
        inFourDays.add(Calendar.DAY_OF_MONTH, 4);
        DatabaseHelper db = new DatabaseHelper(app);
        // Only the date part is compared, because the stored value also carries a time.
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
        // The shadow records the URL the screen loaded from its URL extra.
        assertEquals("https://www2.correios.com.br/sistemas/rastreamento/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void miuiNoticeOpensTheAutostartSettingsOnXiaomi() {
        // Fakes the reported manufacturer before the screen is created.
        ShadowBuild.setManufacturer("Xiaomi");
        MiuiSettingsNotifActivity activity = Robolectric.setupActivity(MiuiSettingsNotifActivity.class);
        activity.findViewById(R.id.button_segundo_plano_permissão).performClick();
        // The started component is the MIUI autostart settings screen.
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity", nextStarted());
    }

    /** Stores the delivery days of parcels like code, monthsBack months ago. */
    private static void counts(String code, int monthsBack, Long... days) {
        // Calendar.add rolls across years, so one month back in January gives December of the year
        // before.
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -monthsBack);
        // The path is encomendasDias, the year, the zero-based month number, characters 11 and 12
        // of the code, then its first two characters, then document dias. That document's field
        // array holds the day counts, so for QC123456789CC the two code segments are CC and QC.
        FirebaseFirestore.getInstance().collection("encomendasDias")
                .document(String.valueOf(month.get(Calendar.YEAR)))
                .collection(String.valueOf(month.get(Calendar.MONTH)))
                .document(code.substring(11, 13)).collection(code.substring(0, 2))
                .document("dias").set(Collections.singletonMap("array", Arrays.asList(days)));
    }

    /** Best, average and worst case as the screen shows them once its grade appears. */
    private String[] estimate(String code) {
        // The screen reads the code and description from these extras.
        Intent intent = new Intent(app, DaysActivity.class).putExtra("codigo", code).putExtra("descricao", "Caixa");
        DaysActivity activity = Robolectric.buildActivity(DaysActivity.class, intent).setup().get();
        // Idles five seconds of main-looper time, so delayed posts and the Firestore results are
        // handled before anything is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The grade layout must be visible before its texts are read.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayout_grade_text).getVisibility());
        return new String[]{text(activity, R.id.text_encomendas_melhor_caso),
                text(activity, R.id.text_media_day_activitY), text(activity, R.id.text_encomendas_pior_caso)};
    }

    @Test
    public void oneCountIsEveryCaseAndTheViewIsCounted() {
        // A single count of 7 is stored for this month.
        counts("QA123456789AA", 0, 7L);
        assertArrayEquals(new String[]{"7 dias", "7 dias", "7 dias"}, estimate("QA123456789AA"));
        // Opening the estimate is expected to record one action under key 999.
        assertEquals(1, new DatabaseHelper(app).countActions(999));
    }

    @Test
    public void twoCountsGiveTheLowerTheMeanPlusOneAndTheHigherPlusFive() {
        // The expected values match the lower count 3, the integer mean 11 / 2 = 5 plus one (6),
        // and the higher count 8 plus five (13).
        counts("QB123456789BB", 0, 8L, 3L);
        assertArrayEquals(new String[]{"3 dias", "6 dias", "13 dias"}, estimate("QB123456789BB"));
    }

    @Test
    public void manyCountsOfBothMonthsGiveTheMeansOfTheirThirds() {
        // The counts of both months are combined, which gives the values 1 to 10.
        counts("QC123456789CC", 0, 9L, 10L);
        counts("QC123456789CC", 1, 1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L);
        // The expected values match the mean of 1, 2 and 3 (2) and the mean of 4, 5 and 6 (5),
        // with 13 as the worst case.
        assertArrayEquals(new String[]{"2 dias", "5 dias", "13 dias"}, estimate("QC123456789CC"));
    }

    /**
     * Builds the same estimate intent that estimate() uses.
     */
    private Intent days(String code) {
        return new Intent(app, DaysActivity.class).putExtra("codigo", code).putExtra("descricao", "Caixa");
    }

    @Test
    public void aFailedQueryEndsTheWaitWithTheUnavailableNotice() {
        counts("QE123456789EE", 0, 1L, 2L, 3L, 4L, 5L, 6L);
        DaysActivity activity = Robolectric.buildActivity(DaysActivity.class, days("QE123456789EE")).setup().get();
        // Hands a failed task straight to the result handler instead of waiting for Firestore.
        activity.handleDiasAtual(Tasks.forException(new Exception("UNAVAILABLE")));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar_days_activity).getVisibility());
        // The wait ends: the progress bar is gone and a dialog is showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingTheEstimateForHomeOrTheScreenBeneathStartsNothing() {
        ActivityController<DaysActivity> days = Robolectric.buildActivity(DaysActivity.class, days("QF123456789FF")).setup();
        // Sends the screen to the background, marks it as not the task root, brings it back, then
        // finishes and destroys it.
        days.pause().stop();
        shadowOf(days.get()).setIsTaskRoot(false);
        days.restart().resume().get().finish();
        days.pause().stop().destroy();
        // Neither the stop nor the finish may start another screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
