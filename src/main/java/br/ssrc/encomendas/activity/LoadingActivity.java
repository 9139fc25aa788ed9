/*
 * Start screen that shows three counts from the local database: pending parcels, the best-case
 * count, and how many last events fall on the current calendar day. The third count leaves out
 * events described as "Aguardando atualização" and events whose date can't be read. One button
 * opens DaysActivity; the other opens MainActivity and closes this screen.
 */
package br.ssrc.encomendas.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.melrelio.R;
import br.ssrc.encomendas.database.DatabaseHelper;
import br.ssrc.encomendas.model.LastEvent;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LoadingActivity extends AppCompatActivity {
    private Button estimateButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        TextView pendentes = findViewById(R.id.text_encomendas_pendentes);
        TextView melhorCaso = findViewById(R.id.text_encomendas_melhor_caso);
        TextView movimentacoes = findViewById(R.id.text_movimentacoes);
        Button openMainButton =  findViewById(R.id.button_open_main);
        estimateButton =  findViewById(R.id.button_relatorio_estimativa);

        try {
            List<LastEvent> lastEvents;
            DatabaseHelper parcelStore =  new DatabaseHelper(getApplicationContext());
            // A failure in either count skips the rest of the block, so the movement count is
            // never set.
            pendentes.setText(parcelStore.countPending()+"");
            melhorCaso.setText(parcelStore.countBestCase()+"");
            // Shows 0 until the loop finishes. Any other exception below leaves it at 0; the
            // buttons get their listeners after the catch either way.
            movimentacoes.setText(0+"");
            //Contabilizar as movimentações de 1 dia.

                lastEvents = parcelStore.getAllLastEvents();
                System.out.println("SIZE last -> "+lastEvents.size());
            int counter = 0;
            String dataEvento;
            Date date2;
            Calendar cal1 = null;
            Calendar cal2 = null;
            for(LastEvent evento: lastEvents){
                dataEvento = evento.getDataEvento();

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                date2 = new Date();
                // dataEvento must be "yyyy-MM-dd HH:mm". An unreadable date leaves that event out
                // of the count.
                Date d;
                try {
                    d = dateFormat.parse(dataEvento);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                // Criando 2 instâncias de Calendar
                cal1 = Calendar.getInstance();
                cal2 = Calendar.getInstance();

                // Definindo a data 1
                cal1.setTime(d);

                // Obtendo o dia, mês e ano da data 1
                int dia1 = cal1.get(Calendar.DAY_OF_MONTH);
                int mes1 = cal1.get(Calendar.MONTH);
                int ano1 = cal1.get(Calendar.YEAR);

                // Obtendo o dia, mês e ano da data 2 (data atual)
                int dia2 = cal2.get(Calendar.DAY_OF_MONTH);
                int mes2 = cal2.get(Calendar.MONTH);
                int ano2 = cal2.get(Calendar.YEAR);

                System.out.println(dia1 + " - " + mes1 + " - " + ano1 + " - ");
                System.out.println(dia2 + " - " + mes2 + " - " + ano2 + " - ");

                // An event at 23:59 today counts. One on the same day and month a year earlier
                // doesn't, because the year differs.
                if((dia1 == dia2) && (mes1 == mes2) && (ano1 == ano2) &&
                        !evento.getDecricaoEvento().equalsIgnoreCase("Aguardando atualização")){
                    counter +=1;
                }
            }
            movimentacoes.setText(counter+"");

        } catch (Exception e){
            e.printStackTrace();
        }
        // Attached outside the try, so both buttons work even when the counts fail.
        estimateButton.setOnClickListener(v -> openDays(v));
        openMainButton.setOnClickListener(v -> openMain(v));
    }

    private void openDays(View v) {
            startActivity(new Intent(this, DaysActivity.class));
    }

    /**
     * A failure in analytics setup or logging still lets the main screen open, and finish removes
     * this screen from the back stack.
     */
    private void openMain(View v){
        try {
            Fabric.with(getApplicationContext(), new Crashlytics());
            Answers.getInstance().logContentView(new ContentViewEvent().putContentId("DAILY_OPEN_MAIN"));
        } catch (Exception e){
            e.printStackTrace();
        }
        Toast.makeText(getApplicationContext(), "Carregando tela principal",Toast.LENGTH_SHORT).show();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}
