/*
 * Asks the user to rate the app on a five-face scale and records, through ActionLog, a date
 * "yyyy-MM-dd HH:mm" for the next check. "Later" sets that date one day ahead and faces 0 to 2 set
 * it four days ahead. Faces 3 and 4 mark the app as rated in prefs, open the store listing and set
 * the date 999 days ahead with value 1. Each choice then closes the screen.
 */
package br.ssrc.encomendas.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import br.com.melrelio.R;
import br.ssrc.encomendas.database.ActionLog;
import br.ssrc.encomendas.util.PreferencesManager;

import com.hsalf.smilerating.SmileRating;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RateActivity extends AppCompatActivity {
    private PreferencesManager prefs;
    private ActionLog actionLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // show activity
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        prefs = new PreferencesManager(getApplicationContext());
        actionLog = new ActionLog(getApplicationContext());

        Button depois = (Button) findViewById(R.id.button_depois);
        depois.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One day ahead with value 0, then the screen closes.
                recordAction(1, 0);
                finish();
            }
        });

        try {
            SmileRating smileRating = (SmileRating) findViewById(R.id.smile_rating);
            // Labels are given by index 0 to 4, from lowest to highest.
            smileRating.setNameForSmile(0, "Detestei");
            smileRating.setNameForSmile(1, "Não gostei");
            smileRating.setNameForSmile(2, "Razoável");
            smileRating.setNameForSmile(3, "Gostei");
            smileRating.setNameForSmile(4, "Amei");
            smileRating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
                @Override
                public void onSmileySelected(int smiley, boolean reselected) {
                    // Only values 0 to 4 have cases; any other value leaves the screen open and
                    // records nothing.
                    switch (smiley) {
                        case 0:
                            recordAction(4, 0);
                            finish();
                            break;
                        case 1:
                            recordAction(4, 0);
                            finish();
                            break;
                        case 2:
                            recordAction(4, 0);
                            finish();
                            break;
                        case 3:
                            markRatedAndOpenStore();
                            finish();
                            break;
                        case 4:
                            markRatedAndOpenStore();
                            finish();
                            break;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats now plus daysAhead days as "yyyy-MM-dd HH:mm" and saves it with the given value and
     * a fixed third argument of 1. For example, 4 at 18:20 stores 18:20 four days later.
     */
    private void recordAction(int daysAhead, int value) {
        try {
            Date hoje = new Date();
            Calendar data = Calendar.getInstance();
            data.setTime(hoje);
            data.add(Calendar.DAY_OF_MONTH, daysAhead); // daysAhead -> número de dias a acrescentar
            SimpleDateFormat sdfTemp = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String proximaChecagem = sdfTemp.format(data.getTime());
            actionLog.saveAction(proximaChecagem, value, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void markRatedAndOpenStore() {
        try {
            // The rated flag is set first, so if startActivity throws, the flag is kept but the
            // 999-day date is not written.
            prefs.setRated(1);
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=br.com.melrelio"));
            startActivity(i);
            recordAction(999, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
