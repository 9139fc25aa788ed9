/*
 * Shows a one-column list of frequently asked questions with a banner ad, and logs a content-view
 * event when the screen is created. Questions flow from QuestionsProvider into QuestionsAdapter.
 * The banner is handed to AdLoader, then paused, resumed and destroyed with the activity
 * lifecycle.
 */
package br.ssrc.encomendas.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import br.com.melrelio.R;
import br.ssrc.encomendas.adapter.QuestionsAdapter;
import br.ssrc.encomendas.util.AdLoader;
import br.ssrc.encomendas.util.QuestionsProvider;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.android.gms.ads.AdView;

import io.fabric.sdk.android.Fabric;

public class PerguntasActivity extends AppCompatActivity {

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perguntas);
        try {
            // Crashlytics is set up through Fabric before the Answers event is logged. A failure
            // is only printed, so the question list still loads.
            Fabric.with(this, new Crashlytics());
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentId("PERGUNTAS"));


        } catch (Exception e) {
            e.printStackTrace();
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerViewPerguntas);

        adView = (AdView) findViewById(R.id.adViewPergunta);

        QuestionsProvider questionsProvider = new QuestionsProvider();

        // The adapter gets the application context, not this activity.
        QuestionsAdapter questionsAdapter = new QuestionsAdapter(questionsProvider.getQuestions(),getApplicationContext()); // cria o adaptador
        recyclerView.setAdapter(questionsAdapter); // seta o adaptador
        // A grid with span count 1 lays the items out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1)); // gerenciador de como será exibido o recycler layout, e quantos em uma linha

        // Runs after adView is looked up, since AdLoader receives that reference.
        loadAds();

    }



    //region AnuncioGoogle
    private void loadAds() {
        try {
            AdLoader adLoader = new AdLoader(getApplicationContext(), adView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion


    /** Called when leaving the activity */
    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    protected void onDestroy() {
        // Destroying the banner here releases it when the screen ends; the null check covers a
        // layout without the ad view.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
