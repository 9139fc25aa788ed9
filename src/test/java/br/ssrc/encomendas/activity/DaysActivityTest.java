package br.ssrc.encomendas.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import br.com.melrelio.R;
import br.ssrc.encomendas.database.DatabaseHelper;

import com.google.firebase.firestore.FirebaseFirestore;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaysActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Stores the delivery days of parcels like code, monthsBack months ago. */
    private static void counts(String code, int monthsBack, Long... days) {
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -monthsBack);
        FirebaseFirestore.getInstance().collection("encomendasDias")
                .document(String.valueOf(month.get(Calendar.YEAR)))
                .collection(String.valueOf(month.get(Calendar.MONTH)))
                .document(code.substring(11, 13)).collection(code.substring(0, 2))
                .document("dias").set(Collections.singletonMap("array", Arrays.asList(days)));
    }

    /** Best, average and worst case as the screen shows them once its grade appears. */
    private String[] estimate(String code) {
        Intent intent = new Intent(app, DaysActivity.class).putExtra("codigo", code).putExtra("descricao", "Caixa");
        DaysActivity activity = Robolectric.buildActivity(DaysActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayout_grade_text).getVisibility());
        return new String[]{
                ((TextView) activity.findViewById(R.id.text_encomendas_melhor_caso)).getText().toString(),
                ((TextView) activity.findViewById(R.id.text_media_day_activitY)).getText().toString(),
                ((TextView) activity.findViewById(R.id.text_encomendas_pior_caso)).getText().toString()};
    }

    @Test
    public void oneCountIsEveryCaseAndTheViewIsCounted() {
        counts("QA123456789AA", 0, 7L);
        assertArrayEquals(new String[]{"7 dias", "7 dias", "7 dias"}, estimate("QA123456789AA"));
        assertEquals(1, new DatabaseHelper(app).countActions(999));
    }

    @Test
    public void twoCountsGiveTheLowerTheMeanPlusOneAndTheHigherPlusFive() {
        counts("QB123456789BB", 0, 8L, 3L);
        assertArrayEquals(new String[]{"3 dias", "6 dias", "13 dias"}, estimate("QB123456789BB"));
    }

    @Test
    public void manyCountsOfBothMonthsGiveTheMeansOfTheirThirds() {
        counts("QC123456789CC", 0, 9L, 10L);
        counts("QC123456789CC", 1, 1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L);
        assertArrayEquals(new String[]{"2 dias", "5 dias", "13 dias"}, estimate("QC123456789CC"));
    }
}
