/*
 * Shows delivery-time estimates in days (best, average and worst) for one parcel picked from the
 * parcels stored on the device. onCreate logs a visit and fills a spinner with DatabaseHelper's
 * last events, sorted by description. It takes the parcel from the intent, or else the first one
 * in the list, sets up Firestore and calls loadDiasAtual. That call reads an array of day counts
 * filed under the current year, the month and the code's suffix and prefix; with fewer than six
 * values, or no document, queryMesAnterior adds the previous month's array. calcularCasos turns
 * the values into the three estimates and mostrarEstimativa shows them, while codigo and the three
 * case fields are state that each reload overwrites.
 */
package br.ssrc.encomendas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.melrelio.R;
import br.ssrc.encomendas.database.ActionLog;
import br.ssrc.encomendas.database.DatabaseHelper;
import br.ssrc.encomendas.model.LastEvent;
import br.ssrc.encomendas.util.AdLoader;
import br.ssrc.encomendas.util.Analytics;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.Task;
import com.google.common.primitives.Longs;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class DaysActivity extends AppCompatActivity {

    private String selectedItem;
    protected FirebaseFirestore firestore;
    private FirebaseFirestoreSettings firestoreSettings;
    /**
     * Code of the parcel being estimated; the path building and spinner parsing below expect it to
     * be at least 13 characters long.
     */
    protected String codigo = "";
    private String descricao = "";
    /**
     * Estimates in days; calcularCasos resets and recomputes them and mostrarEstimativa prints
     * them.
     */
    protected int melhorCaso = 0;
    protected int medioCaso = 0;
    protected int piorCaso = 0;
    /**
     * Set to true each time calcularCasos completes an estimate.
     */
    private boolean calculado = false;
    private TextView textDescricao;
    private TextView textCodigo;
    private TextView textMelhorCaso;
    private TextView textMediaCaso;
    private TextView textPiorCaso;
    private AdView adView;
    private Spinner spinnerDays;
    private String selectedLabel;
    /**
     * Index of the starting parcel in the spinner, counted in onCreate by matching labels.
     */
    private int selectedPosition;
    /**
     * Counts onItemSelected calls so that the first one, caused by the initial selection, can be
     * skipped.
     */
    private int selectionCount = 0;
    private ProgressBar progressBar;
    private LinearLayout layoutGrade;

    /**
     * Spinner labels in the form "descricao - codigo", in the same order as the sorted events, so
     * a position here is also a position in that list.
     */
    private List<String> listaItens = new ArrayList<>();

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_days);

        Intent intent = getIntent();

        // Both extras must be present; otherwise codigo stays empty and the first stored parcel is
        // used further down.
        if (intent.hasExtra("codigo") && intent.hasExtra("descricao")){

            codigo = intent.getStringExtra("codigo");

            descricao = intent.getStringExtra("descricao");

        }

        try {

            DatabaseHelper db = new DatabaseHelper(this);

            // Reads the current count for 999, and the saved entry carries that count plus one.
            int qtd = db.countActions(999);

            qtd++;

            ActionLog actionLog = new ActionLog(this);

            // Builds tomorrow's date at 01:01, so a run on day 10 at 15:30 yields day 11 01:01 in
            // the yyyy-MM-dd HH:mm format.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 1);
            cal.set(Calendar.MINUTE, 1);
            cal.add(Calendar.DATE, 1);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            String date = sdf.format(cal.getTime());

            actionLog.saveAction(date,qtd,999);

            // Reads the count again after saving, and it is only printed.
            int verificador = db.countActions(999);

            System.out.println("verificador -> " + verificador);

        } catch (Exception ex) {

            ex.printStackTrace();

        }

        layoutGrade = findViewById(R.id.linearLayout_grade_text);

        // The grid stays hidden and the progress bar visible until mostrarEstimativa's delayed
        // step or one of the dialogs changes them.
        layoutGrade.setVisibility(View.GONE);

        spinnerDays = findViewById(R.id.spinner_days_activity);

        progressBar = findViewById(R.id.progressBar_days_activity);

        progressBar.setVisibility(View.VISIBLE);

        textDescricao = findViewById(R.id.descricao_day_activitY);

        textCodigo = findViewById(R.id.text_codigo_day_activitY);

        textDescricao.setText(descricao);

        textCodigo.setText(codigo);

        textMelhorCaso = findViewById(R.id.text_encomendas_melhor_caso);

        textMediaCaso = findViewById(R.id.text_media_day_activitY);

        textPiorCaso = findViewById(R.id.text_encomendas_pior_caso);

        adView = findViewById(R.id.adViewWeb);

        try {

            DatabaseHelper databaseHelper = new DatabaseHelper(this);

            final List<LastEvent> encomendasByCodEvento = databaseHelper.getAllLastEvents();

            // Compares upper-cased descriptions, so the order ignores case, and Collections.sort
            // keeps the database order for equal descriptions.
            final Comparator<LastEvent> comparator = (lhs, rhs) -> (lhs.getDecricaoEncomenda().toUpperCase().compareTo(rhs.getDecricaoEncomenda().toUpperCase()));

            Collections.sort(encomendasByCodEvento, comparator);

            for(LastEvent evento : encomendasByCodEvento){

                String item = evento.getDecricaoEncomenda()+" - " + evento.getCodEncomenda();

                listaItens.add(item);

            }

            // With no code from the intent, the first parcel after sorting is used; with no
            // parcels at all, the dialog closes the screen on "Sair", but onCreate still runs to
            // the end with an empty codigo.
            if (codigo ==null || codigo.isEmpty()){

                if (!encomendasByCodEvento.isEmpty()){

                    codigo = encomendasByCodEvento.get(0).getCodEncomenda();

                    descricao = encomendasByCodEvento.get(0).getDecricaoEncomenda();

                    textDescricao.setText(descricao);

                    textCodigo.setText(codigo);

                    System.out.println("CODIGO ########################### --> "+codigo);

                    System.out.println("DESCRICAO ######################## --> "+descricao);

                }else {

                    showSemEncomendasDialog();

                }

            }

            // Rebuilds the label in the same format as listaItens so the loop below can find its
            // index.
            selectedLabel = descricao+ " - " + codigo;

            // selectedPosition ends at the index of the matching label, or at the list size if no
            // label matches.
            for (LastEvent evento : encomendasByCodEvento ){

                String item = evento.getDecricaoEncomenda()+" - " + evento.getCodEncomenda();

                if (this.selectedLabel.equals(item)){

                    break;

                }
                selectedPosition++;

            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listaItens);

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);

            spinnerDays.setAdapter(adapter);

            spinnerDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    // onCreate already calls loadDiasAtual for the starting parcel, so only the
                    // later, user-made selections reload.
                    if (selectionCount != 0){

                        selectedItem = adapterView.getItemAtPosition(i).toString();

                        // The last 13 characters of a label are the code, and a reload happens
                        // only when a different parcel is chosen.
                        if (!selectedItem.substring(selectedItem.length()-13,selectedItem.length()).equals(codigo)){

                            layoutGrade.setVisibility(View.GONE);

                            progressBar.setVisibility(View.VISIBLE);

                            codigo = selectedItem.substring(selectedItem.length()-13,selectedItem.length());

                            // Drops " - " plus the 13-character code (16 characters), so "Livro -
                            // XX123456789YY" (21 characters) leaves "Livro".
                            selectedItem = selectedItem.substring(0,selectedItem.length()-16);

                            textDescricao.setText(selectedItem);

                            textCodigo.setText(codigo);

                            loadDiasAtual();

                        }

                    }

                    selectionCount++;

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // The listener is already attached, so this selection produces the first callback,
            // which is the one skipped.
            spinnerDays.setSelection(selectedPosition);

        }catch (Exception ex){

            ex.printStackTrace();

        }

        Toast.makeText(getApplicationContext(),"Calculando o tempo de entrega...",Toast.LENGTH_SHORT).show();

        try {
            // [START get_firestore_instance]
            firestore = FirebaseFirestore.getInstance();
            // [END get_firestore_instance]

            // [START set_firestore_settings]
            firestoreSettings =
                    new FirebaseFirestoreSettings.Builder()
                            .setPersistenceEnabled(true)
                            .build();

            // Settings are applied before loadDiasAtual sends the first query, which Firestore
            // requires; if this throws, the failure is printed and the query runs with the
            // instance as it is.
            firestore.setFirestoreSettings(firestoreSettings);
            // [END set_firestore_settings]


        } catch (Exception e) {
            e.printStackTrace();
        }

        loadAd();

        // Starts the estimate for the parcel chosen above; the spinner reloads it later when the
        // user picks another parcel.
        loadDiasAtual();

        try {
            // Starts Crashlytics and logs a content view for this screen; a failure here is only
            // printed.
            Fabric.with(this.getApplicationContext(), new Crashlytics());

            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentId("ESTIMATIVA"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Text fields are filled at once, but the grid appears and the progress bar hides only 5000 ms
     * later, on the thread that called this method.
     */
    protected void mostrarEstimativa(){

        textMelhorCaso.setText(melhorCaso+" dias");

        textMediaCaso.setText(medioCaso+" dias");

        textPiorCaso.setText(piorCaso+" dias");

        new Handler().postDelayed(() -> {
            progressBar.setVisibility(View.GONE);
            layoutGrade.setVisibility(View.VISIBLE);
        },5000);

    }

    /**
     * Shown for codes starting with 'U'; "Sair" blanks the estimates while the query started
     * beside it still runs and can fill them in again later.
     */
    private void showTrackingInfoDialog() {

        new com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog.Builder(this)
                .setTitle("Sua encomenda não possui rastreamento ponto a ponto")
                .setStyle(com.github.javiersantos.materialstyleddialogs.enums.Style.HEADER_WITH_ICON)
                .setHeaderColor(R.color.blue)
                .setIcon(R.drawable.time)
                .setDescription("Encomendas iniciadas com a letra 'U' possuem um sistema de rastreio diferenciado. \n\nGeralmente essas encomendas apenas apresentam mudança de status quando saem para entrega ou quando a entrega foi efetuada.")
                .setPositiveText("Sair")
                .onPositive((dialog, action) -> {
                    clearEstimativa(dialog,action);
                })
                .withDialogAnimation(true)
                .withDialogAnimation(true, com.github.javiersantos.materialstyleddialogs.enums.Duration.NORMAL)
                .setCancelable(true)
                .show();
    }

    /**
     * Shows the grid with empty values and stops the progress bar, so the screen no longer waits
     * for an estimate.
     */
    private void clearEstimativa(MaterialDialog dialog, DialogAction action){

        textMelhorCaso.setText("");

        textMediaCaso.setText("");

        textPiorCaso.setText("");

        layoutGrade.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.GONE);

    }

    /**
     * The progress bar hides at once, and because the dialog can't be cancelled, the grid comes
     * back only through "Sair".
     */
    protected void showEstimativaIndisponivel() {

        progressBar.setVisibility(View.GONE);

        new com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog.Builder(this)
                .setTitle("Ops!")
                .setStyle(com.github.javiersantos.materialstyleddialogs.enums.Style.HEADER_WITH_ICON)
                .setHeaderColor(R.color.dialog_warning_color)
                .setIcon(R.drawable.warning)
                .setDescription("No momento não foi possível obter a estimativa de entrega da sua encomenda. \n\nTente outra vez mais tarde.")
                .setPositiveText("Sair")
                .withDialogAnimation(true)
                .withDialogAnimation(true, com.github.javiersantos.materialstyleddialogs.enums.Duration.NORMAL)
                .setCancelable(false)
                .onPositive((dialog, action) -> {
                    showGradeOnDismiss(dialog,action);
                })
                .show();
    }

    private void showGradeOnDismiss(MaterialDialog dialog, DialogAction action) {
        layoutGrade.setVisibility(View.VISIBLE);
    }

    /**
     * Can't be cancelled, and its single button closes the screen, because there is nothing to
     * estimate.
     */
    private void showSemEncomendasDialog() {

        progressBar.setVisibility(View.GONE);

        new com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog.Builder(this)
                .setTitle("Ops!")
                .setStyle(com.github.javiersantos.materialstyleddialogs.enums.Style.HEADER_WITH_ICON)
                .setHeaderColor(R.color.dialog_warning_color)
                .setIcon(R.drawable.warning)
                .setDescription("Ainda não há encomendas cadastradas")
                .setPositiveText("Sair")
                .withDialogAnimation(true)
                .withDialogAnimation(true, com.github.javiersantos.materialstyleddialogs.enums.Duration.NORMAL)
                .setCancelable(false)
                .onPositive((dialog, action) -> {
                    closeActivity(dialog,action);
                })
                .show();
    }

    private void closeActivity(MaterialDialog dialog, DialogAction action) {

        // Finish current activity
        finish();

    }

    /**
     * Clears old values, then reads encomendasDias/{year}/{month}/{sufixo}/{prefixo}; the result
     * goes to handleDiasAtual on the main thread.
     */
    private void loadDiasAtual() {

        textPiorCaso.setText("");

        textMediaCaso.setText("");

        textMelhorCaso.setText("");

        System.out.println("1DAYS---------------------------------------------------------------------------");

        System.out.println("1DAYS###########################################################################");

        System.out.println("1DAYS---------------------------------------------------------------------------");


        try {

            String sufixo = "";
            String prefixo = "";

            if (codigo != null && !codigo.isEmpty()){

                 // For a code like "XX123456789YY", sufixo is "YY" (characters 11-12) and prefixo
                 // is "XX" (characters 0-1).
                 sufixo = codigo.substring(11,13);
                 prefixo = codigo.substring(0,2);

            }

            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so January's data sits under the collection "0".
            int month = c.get(Calendar.MONTH);

            // The tracking dialog only informs the user; the query below is sent all the same.
            if (prefixo.substring(0,1).equalsIgnoreCase("u")){

                showTrackingInfoDialog();

            }

            firestore
                    .collection("encomendasDias")
                    .document(String.valueOf(year))
                    .collection(String.valueOf(month))
                    .document(sufixo)
                    .collection(prefixo)
                    .get()
                    .addOnCompleteListener(task -> {
                        handleDiasAtual(task);
                    });

        }catch (Exception ex){

            ex.printStackTrace();

        }
    }

    /**
     * Each returned document with an "array" field leads either to a full estimate or to a
     * previous-month lookup, and a query with no documents also goes to the previous month.
     */
    protected void handleDiasAtual(Task task) {

        if (task.isSuccessful()) {

            for (QueryDocumentSnapshot document : (QuerySnapshot) Objects.requireNonNull(task.getResult())) {

                if (document.getData().containsKey("array")){

                    System.out.println("ARRAY DIAS ->"+document.getData().get("array"));

                    List<Long> listToSum = new ArrayList<>();

                    listToSum = (List<Long>) document.getData().get("array");

                    // Fewer than six values (for example four) are too few on their own, so they
                    // are carried into queryMesAnterior and merged with the previous month's
                    // values.
                    if (listToSum.size()<6){

                        queryMesAnterior(listToSum);

                    }else{

                        long[] finalDias = Longs.toArray(listToSum);

                        calcularCasos(finalDias);

                    }

                }

            }

            // No document for this month, so the previous month is queried with an empty list and
            // its values stand alone.
            if (((QuerySnapshot) task.getResult()).isEmpty())
            {

                queryMesAnterior(new ArrayList<>());

            }

        } else {

            Log.d(org.greenrobot.eventbus.EventBus.TAG, "Error getting documents: ", task.getException());

            // A failed query ends the wait with the "unavailable" dialog.
            showEstimativaIndisponivel();

        }
    }

    /**
     * Queries the same path for the month before the current one; list carries the current month's
     * values, which may be empty.
     */
    private void queryMesAnterior(final List<Long> list) {

        System.out.println("2DAYS---------------------------------------------------------------------------");

        System.out.println("2DAYS###########################################################################");

        System.out.println("2DAYS---------------------------------------------------------------------------");

        try {

            String sufixo = codigo.substring(11,13);
            String prefixo = codigo.substring(0,2);

            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);

            Analytics analytics = new Analytics();

            analytics.logEvent();

            // January (0) wraps to December (11) of the previous year; any other month steps back
            // by one.
            if (month == 0){

                year-=1;

                month = 11;

            }else {

                month = month-1;

            }

            int finalMonth = month;
            int finalYear = year;
            firestore
                    .collection("encomendasDias")
                    .document(String.valueOf(finalYear))
                    .collection(String.valueOf(finalMonth))
                    .document(sufixo)
                    .collection(prefixo)
                    .get()
                    .addOnCompleteListener(task -> {
                        handleMesAnterior(list,task);
                    });

        }catch (Exception ex){

            ex.printStackTrace();

        }
    }

    /**
     * Merges the previous month's array with the current month's values and computes the estimate
     * from both.
     */
    private void handleMesAnterior(List<Long> list,Task task){

        if (task.isSuccessful()) {

            System.out.println("  1 if (task.isSuccessful()) { =====================");

            System.out.println("  2 if (task.isSuccessful()) { =====================");

            for (QueryDocumentSnapshot document : (QuerySnapshot) Objects.requireNonNull(task.getResult())) {

                if (document.getData().containsKey("array")){

                    List<Long> listToSum = new ArrayList<>();

                    listToSum = (List<Long>) document.getData().get("array");

                    // The current month's values are appended after the previous month's; order
                    // doesn't matter, because calcularCasos sorts the array.
                    listToSum.addAll(list);

                    long[] finalDias = Longs.toArray(listToSum);

                    calcularCasos(finalDias);

                }

            }

            if (((QuerySnapshot) task.getResult()).isEmpty())
            {

                System.out.println("  1    if (task.getResult().isEmpty()) { =====================");

                System.out.println("  2    if (task.getResult().isEmpty()) { =====================");

                // With no previous-month document, the current month's values are used alone; with
                // none at all, the "unavailable" dialog is shown.
                if (list.size()>0){

                    long[] finalDias = Longs.toArray(list);

                    calcularCasos(finalDias);

                }else {


                    showEstimativaIndisponivel();

                }

            }

        } else {

            Log.d(org.greenrobot.eventbus.EventBus.TAG, "Error getting documents: ", task.getException());

            // The current-month values alone, or the "unavailable" dialog when there are none.
            calcularCasos(Longs.toArray(list));

        }
    }

    /**
     * Sorts the day counts and derives best, average and worst; returns true once it has shown an
     * estimate or caught an exception, and false after showing the "unavailable" dialog for a null
     * or empty array.
     */
    private boolean calcularCasos(long[] diasArray) {

        System.out.println("calc\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8");

        System.out.println("calc$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");

        System.out.println("calc\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8\u00a8");

        System.out.println(diasArray.toString());

        int sum = 0;

        if (diasArray!= null && diasArray.length>=1){

            // each estimate starts from zero, not from the previous parcel's values
            melhorCaso = 0;

            medioCaso = 0;

            piorCaso = 0;

            try {

                int size = diasArray.length;

                System.out.println("SIZE->"+size);

                System.out.println("SIZE->"+size/3);

                // Ascending order puts the fastest deliveries in the first third and the slowest
                // in the last.
                Arrays.sort(diasArray);

                // The array is cut into three slices of size/3 each; with 7 values, q1=2, q2=4 and
                // q3=6, giving indices 0-1, 2-3 and 4-5, so the last size%3 values fall in no
                // slice.
                int q1 = size/3;

                int q2 = q1 + q1;

                int q3 = q2 + q1;

                if (q1 == 0){

                    q2 = 0;

                    q3 = 0;

                }

                if (size<=3) {

                    // A single value becomes all three estimates.
                    if (size == 1){

                        melhorCaso+=diasArray[0];

                        medioCaso+=diasArray[0];

                        piorCaso+=diasArray[0];

                        calculado = true;

                        mostrarEstimativa();

                        System.out.println("melhor caso "+melhorCaso);

                        System.out.println("medioCaso  "+medioCaso);

                        System.out.println("piorCaso "+piorCaso);

                        return true;

                    }else if(size == 2){



                        for(long i: diasArray){

                            medioCaso+=i;

                        }

                        melhorCaso+=diasArray[0];

                        medioCaso= (medioCaso/size)+1;

                        piorCaso = (int) (piorCaso + (diasArray[1] + 5));

                        calculado = true;

                        mostrarEstimativa();

                        System.out.println("melhor caso "+melhorCaso);

                        System.out.println("medioCaso  "+medioCaso);

                        System.out.println("piorCaso "+piorCaso);

                        return true;

                    }else {

                        // Three values, e.g. {2,4,9}: the sum is 15, so best 15/3=5, average 5+1=6
                        // and worst 5+3=8, all based on the mean of the three values.
                        for(long i: diasArray){

                            melhorCaso+=i;

                            medioCaso+=i;

                            piorCaso+=i;

                        }

                        melhorCaso/=size;

                        medioCaso= (medioCaso/size)+1;

                        piorCaso = (piorCaso/size)+3;

                        calculado = true;

                        mostrarEstimativa();

                        System.out.println("melhor caso "+melhorCaso);

                        System.out.println("medioCaso  "+medioCaso);

                        System.out.println("piorCaso "+piorCaso);

                        return true;

                    }

                }

                System.out.println("q1: "+q1);

                System.out.println("q2: "+q2);

                System.out.println("q3: "+q3);

                // Integer mean of the first slice; with {1,2,4,5,8,10} and q1=2, best is
                // (1+2)/2=1, average (4+5)/2=4 and worst ceil(18/2)+5=14.
                for(int i = 0; i < q1; i++) {


                    sum+= diasArray[i];

                }

                melhorCaso = sum/q1;

                System.out.println("SSRC_ENCOMENDAS -> MELHOR CASO");

                System.out.println("média sum1-> "+sum/q1);

                sum=0;

                for(int i = q1; i < q2; i++) {



                    sum+= diasArray[i];

                }

                System.out.println("SSRC_ENCOMENDAS -> CASO MÉDIO");

                System.out.println("média sum2-> "+sum/q1);

                medioCaso = sum/q1;

                sum=0;

                // Sums the slowest slice, between q2 and q3.
                for(int i = q2; i < q3; i++) {



                    sum+= diasArray[i];

                }

                System.out.println("SSRC_ENCOMENDAS -> PIOR CASO");

                System.out.println("média sum3-> "+(3 + (int) Math.ceil(sum/q1)));

                // The mean of the top third is rounded up (25/3 gives 9). Same days: 7+8+9=24, and
                // 24/3+5 gives a worst case of 13.
                piorCaso= ( (int) Math.ceil((double) sum/q1) +5);

                calculado = true;

                mostrarEstimativa();

                System.out.println("melhor caso "+melhorCaso);

                System.out.println("medioCaso  "+medioCaso);

                System.out.println("piorCaso "+piorCaso);

                return true;

            }catch (Exception ex){

                ex.printStackTrace();

                return true;

            }

        }else {

            showEstimativaIndisponivel();

        }

        return false;

    }

    /**
     * Only constructs AdLoader with the banner view; a failure is printed, and the screen carries
     * on without the ad.
     */
    private void loadAd(){

        try {

            AdLoader adLoader = new AdLoader(getApplicationContext(),adView);

        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Only when the screen is left for good with no screen of the app beneath it: the
            // splash screen then opens the app. Home or a screen on top starts nothing.
            if (isFinishing() && isTaskRoot()) {
                Intent myIntent = new Intent(this, SplashActivity.class);
                startActivity(myIntent);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Each lifecycle override forwards its step to the banner, with a null check in case the
        // view is absent.
        if (adView != null)
            adView.pause();

        super.onPause();
    }

    @Override
    protected void onResume() {
        if (adView != null)
            adView.resume();

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (adView != null)
            adView.destroy();

        super.onDestroy();
    }
}
