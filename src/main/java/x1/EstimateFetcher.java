package x1;

import com.facebook.react.bridge.Callback;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.GsonBuilder;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import br.ssrc.encomendas.activity.DaysActivity;

/**
 * The delivery estimate of DaysActivity for the JavaScript side: the same Firestore
 * "encomendasDias" counts (this month's, topped up with last month's when fewer than 6) and the
 * same best/average/worst rule, answered once as JSON {"melhorCaso", "medioCaso", "piorCaso"}
 * (days), or "" when neither month holds counts or this month's query fails. The Firestore
 * listeners run on the main thread.
 */
public class EstimateFetcher {

    private Callback callback;
    private boolean answered = false;

    public EstimateFetcher(Callback callback) {
        this.callback = callback;
    }

    /**
     * cod is a 13-character tracking code: its last two letters and its first two name the
     * collection, as in DaysActivity.
     */
    public void fetch(String cod, Callback callback) {
        this.callback = callback;
        new Estimate().load(cod);
    }

    /** Each calculation shows its result; a React Native callback takes one answer. */
    private void answer(Object result) {
        if (!answered) {
            answered = true;
            callback.invoke(result);
        }
    }

    /** DaysActivity's queries and rule, with the answer in place of its screen. */
    private class Estimate extends DaysActivity {

        /** DaysActivity.loadDiasAtual's query of this month's counts, without its screen. */
        void load(String cod) {
            codigo = cod;
            firestore = FirebaseFirestore.getInstance();
            Calendar c = Calendar.getInstance();
            firestore
                    .collection("encomendasDias")
                    .document(String.valueOf(c.get(Calendar.YEAR)))
                    .collection(String.valueOf(c.get(Calendar.MONTH)))
                    .document(cod.substring(11, 13))
                    .collection(cod.substring(0, 2))
                    .get()
                    .addOnCompleteListener(this::handleDiasAtual);
        }

        @Override
        protected void mostrarEstimativa() {
            Map<String, Integer> days = new LinkedHashMap<>();
            days.put("melhorCaso", melhorCaso);
            days.put("medioCaso", medioCaso);
            days.put("piorCaso", piorCaso);
            answer(new GsonBuilder().serializeNulls().create().toJson(days));
        }

        @Override
        protected void showEstimativaIndisponivel() {
            answer("");
        }
    }
}
