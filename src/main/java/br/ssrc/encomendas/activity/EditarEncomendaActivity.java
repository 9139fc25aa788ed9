/*
 * Edit screen for one stored parcel, loaded by the tracking code passed in the intent extra
 * "CODIGO_RASTREIO". onCreate fills the form from the local record. submitForm then checks the
 * fields into the form* and amount fields, which storeParcel turns into a new Encomenda. That
 * object is saved locally and, when online with a user key, written to Firebase under
 * pathPrefix/userHash/code. If the tracking code was edited, a confirmation dialog leads to
 * confirmCodeChange, which removes the old code's local and remote data before storing under the
 * new one. The date text is set through the static dateView, which DatePickerFragment reaches via
 * setDateText.
 */
package br.ssrc.encomendas.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.melrelio.R;
import br.ssrc.encomendas.database.ActionLog;
import br.ssrc.encomendas.database.DatabaseHelper;
import br.ssrc.encomendas.database.EncomendaDeleter;
import br.ssrc.encomendas.model.Encomenda;
import br.ssrc.encomendas.model.LastEvent;
import br.ssrc.encomendas.util.Analytics;
import br.ssrc.encomendas.util.AppUtils;
import br.ssrc.encomendas.util.PreferencesManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import u1.PathBuilder;
import x1.NetworkChecker;

public class EditarEncomendaActivity extends AppCompatActivity{

    private NetworkChecker connectionChecker;
    private PreferencesManager preferences;
    /**
     * Code the screen was opened with. submitForm compares it with the edited code to choose
     * between overwriting in place and the code-change path, and confirmCodeChange deletes data
     * under it.
     */
    private String trackingCode;
    /**
     * Form values captured by submitForm and read by storeParcel, so storeParcel only sees current
     * input when it runs after a submit.
     */
    private String formTrackingCode;
    private EditText trackingCodeField;
    private Button saveButton;
    private EditText descriptionField;
    private EditText storeField;
    private EditText valueField;
    private EditText revenueTaxField;
    private EditText postageTaxField;
    private EditText icmsTaxField;
    /**
     * Static so the static setDateText, called from DatePickerFragment, can reach it. It holds the
     * view of the most recently created instance of this screen until that one is destroyed.
     */
    private static TextView dateView;
    /**
     * Mask of 13 positions: two letter slots, nine digit slots, two letter slots. submitForm
     * treats a formatted result shorter than 13 as an invalid code.
     */
    private com.github.rtoshiro.util.format.SimpleMaskFormatter trackingMask;
    private String formDescription;
    private String formStore;
    /**
     * Parsed amounts, reset to 0.0 at every submit so a rejected field never keeps a value from an
     * earlier attempt.
     */
    private double valueAmount = 0.0;
    private double revenueTax = 0.0;
    private double postageTax = 0.0;
    private double icmsTax = 0.0;
    private LinearLayout taxesLayout;
    /**
     * Replaced by storeParcel with the object built from the form, so after a save it holds the
     * edited values rather than the loaded ones.
     */
    private Encomenda parcel; //Encomenda received from database
    /**
     * Set from NetworkChecker in confirmCodeChange and to true at the start of storeParcel's
     * check; either place may lower it to false in its .info/connected listener.
     */
    private boolean online;
    /**
     * First path segment of every remote node this screen writes or removes.
     */
    private String pathPrefix = "";
    private AdView adView;

    /**
     * Created in submitForm only once the form passes; confirmCodeChange and storeParcel use this
     * instance and historyStore.
     */
    private ActionLog eventStore;

    private EncomendaDeleter historyStore;

    private DatabaseReference mDatabase;
    private DatabaseHelper parcelStore;

    /**
     * The month arrives already one-based from onDateSet, and the parts are not zero-padded: day
     * 7, month 3 gives "7/3/" followed by the year. storeParcel parses this text with dd/MM/yyyy.
     */
    private static void setDateText(int year, int month, int day){
        dateView.setText(day+"/"+month+"/"+year);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tela_add_editar_encomenda);
        // Any setup failure is only printed; the screen stays open with whatever was bound so far,
        // and the listeners set at the end may be missing.
        try {
            adView = findViewById(R.id.adViewTelaAddEdit);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);

            pathPrefix = new Analytics().getPathPrefix();

            parcelStore = new DatabaseHelper(getApplicationContext());
            preferences = new PreferencesManager(getApplicationContext());
            connectionChecker = new NetworkChecker(getApplicationContext());

            trackingCodeField = findViewById(R.id.edit_add_encomenda_codigo_rastreio);
            ImageView imageView = findViewById(R.id.tela_add_edit_imageView_icon);
            descriptionField = findViewById(R.id.edit_add_encomenda_descricao);

            storeField = findViewById(R.id.edit_add_encomenda_nome_loja);
            valueField = findViewById(R.id.edit_add_encomenda_valor_encomenda);

            revenueTaxField = findViewById(R.id.edit_add_encomenda_valor_taxa_receita);
            postageTaxField = findViewById(R.id.edit_add_encomenda_valor_taxacorreios);
            icmsTaxField = findViewById(R.id.edit_add_encomenda_valor_taxaicms);

            dateView =  findViewById(R.id.tela_add_date);

            CheckBox taxesCheckBox = findViewById(R.id.add_encomenda_checkBox);
            taxesCheckBox.setChecked(true);

            saveButton = findViewById(R.id.add_encomenda_button_salvar);

            taxesLayout = findViewById(R.id.add_encomenda_linear_taxas);

            taxesLayout.setVisibility(View.VISIBLE);

            trackingMask = new com.github.rtoshiro.util.format.SimpleMaskFormatter("LLNNNNNNNNNLL");


            imageView.setImageResource(R.drawable.icon_add_edit_encomenda);
            saveButton.setText("EDITAR");

            taxesCheckBox.animate();

            // A missing extra, unknown code or unreadable send date stops filling the remaining
            // fields, but the listeners below are still set.
            try {
                Bundle extras = getIntent().getExtras();
                trackingCode = extras.getString("CODIGO_RASTREIO");
                parcel = parcelStore.getEncomenda(trackingCode);
                descriptionField.setText(parcel.getDescricao());
                trackingCodeField.setText(parcel.getCodigoRastreio());
                storeField.setText(parcel.getLoja());
                valueField.setText(""+parcel.getValor());
                revenueTaxField.setText("" + parcel.getRfb());
                postageTaxField.setText("" + parcel.getCorreios());
                icmsTaxField.setText("" + parcel.getIcms());
                // Stored send dates use "yyyy-MM-dd HH:mm" and the form shows only the day part.
                // storeParcel puts 12:00 back on save, so the time of day is not kept.
                DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date data = originalFormat.parse(parcel.getDataEnvio());
                DateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy");
                String formattedDate = targetFormat.format(data);
                dateView.setText(formattedDate);
                taxesLayout.setVisibility(View.VISIBLE);
            } catch (Exception e){
                e.printStackTrace();
            }

            Calendar c = new GregorianCalendar(){{
                TimeZone ts = this.getTimeZone();
            }};

            // The picker opens on today's date, not on the date shown, and writes its choice back
            // through setDateText.
            dateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogFragment datePicker = new DatePickerFragment();
                    datePicker.show(getSupportFragmentManager(), "datePicker");

                }
            });

            // Unchecking only hides the taxes block; the tax fields are still read and saved by
            // submitForm.
            taxesCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> toggleTaxes(buttonView, isChecked));

            saveButton.setOnClickListener(v -> submitForm(v));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void toggleTaxes(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            taxesLayout.setVisibility(View.VISIBLE);
        } else {
            taxesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Every field is checked before deciding, so all errors show at once, and nothing is saved
     * unless all checks pass. An empty amount counts as 0.0, while an unreadable one is cleared
     * and marked.
     */
    private void submitForm(View v) {
        AppUtils utils = new AppUtils();
        try {
            valueAmount = 0.0;
            revenueTax = 0.0;
            postageTax = 0.0;
            icmsTax = 0.0;
            Boolean formOk = true;

            // Uppercased before both the mask check and the comparison with trackingCode, so a
            // code typed in lower case is saved uppercased.
            formTrackingCode = trackingCodeField.getText().toString().toUpperCase();
            formDescription = descriptionField.getText().toString();
            formStore = storeField.getText().toString();

            if ((trackingMask.format(formTrackingCode)).length() < 13) {
                trackingCodeField.setError("Código inválido");
                formOk = false;
            }

            if (formDescription.isEmpty()) {
                descriptionField.setError("Adicione uma descrição");
                formOk = false;
            }

            // parseAmount runs twice per field, once to test and once to keep the value. A typed
            // -1 is rejected the same way as unreadable text.
            if(parseAmount(String.valueOf(this.valueField.getText())) == -1){
                this.valueField.setError("Valor inválido");
                this.valueField.setText("");
                formOk = false;
            } else { valueAmount = parseAmount(String.valueOf(this.valueField.getText()));}

            if(parseAmount(String.valueOf(this.revenueTaxField.getText())) == -1){
                this.revenueTaxField.setError("Valor inválido");
                this.revenueTaxField.setText("");
                formOk = false;
            } else { revenueTax = parseAmount(String.valueOf(this.revenueTaxField.getText()));}

            if(parseAmount(String.valueOf(this.icmsTaxField.getText())) == -1){
                this.icmsTaxField.setError("Valor inválido");
                this.icmsTaxField.setText("");
                formOk = false;
            } else { icmsTax = parseAmount(String.valueOf(this.icmsTaxField.getText()));}

            if(parseAmount(String.valueOf(this.postageTaxField.getText())) == -1){
                this.postageTaxField.setError("Valor inválido");
                this.postageTaxField.setText("");
                formOk = false;
            } else { postageTax = parseAmount(String.valueOf(this.postageTaxField.getText()));}

            // Only emptiness is checked here; the text is parsed later in storeParcel.
            if (dateView.getText().toString().isEmpty()){
                dateView.setError("Insira a data de envio");
                formOk = false;
            }
            if(formOk){
                eventStore = new ActionLog(getApplicationContext());

                historyStore = new EncomendaDeleter(getApplicationContext());

                parcelStore = new DatabaseHelper(getApplicationContext());

                // Same code: the record is overwritten in place, and its last event is saved again
                // with the new description and send date.
                if(trackingCode.equals(formTrackingCode)){
                    // Must come first, because storeParcel replaces parcel and the lines below
                    // read the edited description and send date from it.
                    storeParcel();
                    LastEvent lastEv = new LastEvent();
                    lastEv = parcelStore.getLastEvent(parcel.getCodigoRastreio());
                    lastEv.setDecricaoEncomenda(parcel.getDescricao());
                    lastEv.setDataEnvio(parcel.getDataEnvio());
                    eventStore.saveEvent(lastEv);
                    preferences.setRefreshFlag(1);
                    Toast.makeText(getApplicationContext(), "Editado com sucesso!",Toast.LENGTH_LONG).show();
                    historyStore.cleanup();
                    eventStore.cleanup();
                    parcelStore.cleanup();
                    finish();
                } else {
                    //Código de rastreio modificado, portanto é necessário confirmar a exclusão do código anterior
                    //para deletar do Firebase.
                    AlertDialog.Builder modoAlerta = new AlertDialog.Builder(this);
                    modoAlerta.setTitle("Código de rastreio modificado");
                    modoAlerta.setMessage("Confirmar exclusão do código anterior?");
                    modoAlerta.setPositiveButton("EXCLUIR", (dialog, which) -> confirmCodeChange(dialog,which));
                    modoAlerta.create();
                    modoAlerta.show();

                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Order matters. The old code's local events and history are removed first. Then its remote
     * node under pathPrefix/userHash is removed, if online and a user hash exists. Only then is the
     * parcel stored under the new code.
     */
    private void confirmCodeChange(DialogInterface dialog, int which){
        eventStore.delete(trackingCode);
        historyStore.deletePackage(trackingCode);
        online = connectionChecker.isConnected();

        FirebaseDatabase.getInstance().getReference(".info/connected").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                boolean connected = snapshot.getValue(Boolean.class);
                if (!connected) {
                    online = false;
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                System.err.println("Listener was cancelled");
            }
        });
        // Without a user key nothing is removed remotely, though the old code's local events and
        // history are already gone.
        if(online){
            String userHash = preferences.getUserKey();
            if (userHash != null) {
                //Deletar do firebase a encomenda com trackingCode
                mDatabase = PathBuilder.create();
                mDatabase= mDatabase.child(pathPrefix).child(userHash).child(trackingCode);
                mDatabase.removeValue();
            }
        }
        storeParcel();

        // The replacement event carries the new code and description, is stamped with the current
        // time and flagged as news, so a last event exists for the new code before its first
        // refresh.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date now = new Date();
        String eventDate = dateFormat.format(now);
        LastEvent lastEv = new LastEvent();
        lastEv.setDecricaoEncomenda(parcel.getDescricao());
        lastEv.setDecricaoEvento("Atualize as encomendas");
        lastEv.setNews(1);
        lastEv.setCodEncomenda(parcel.getCodigoRastreio());
        lastEv.setTipoEvento("updat");
        lastEv.setStatusEvento("e");
        lastEv.setDataEvento(eventDate);
        lastEv.setDataEnvio(parcel.getDataEnvio());
        eventStore.saveEvent(lastEv);
        preferences.setRefreshFlag(1);

        Toast.makeText(getApplicationContext(), "Modificado com sucesso!",Toast.LENGTH_LONG).show();
        historyStore.cleanup();
        eventStore.cleanup();
        parcelStore.cleanup();
        finish();

    }

    /**
     * Builds a fresh Encomenda from form values only, so fields not on the form are not taken from
     * the loaded record, and the last-event date is set to null.
     */
    private void storeParcel() {
        parcel = new Encomenda();
        parcel.setCodigoRastreio(formTrackingCode);
        parcel.setDescricao(formDescription);
        parcel.setLoja(formStore);
        parcel.setValor(valueAmount);
        parcel.setCorreios(postageTax);
        parcel.setRfb(revenueTax);
        parcel.setIcms(icmsTax);

        Date dateForm = null;
        try {
            dateForm = new SimpleDateFormat("dd/MM/yyyy").parse(dateView.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Day 7, month 3 becomes "<year>-03-07 12:00", the same pattern onCreate reads back.
        String strDate = new SimpleDateFormat("yyyy-MM-dd").format(dateForm);
        strDate += " 12:00";
        parcel.setDataEnvio(strDate);
        parcel.setDataUltimoEvento(null);
        // The local save gets onFirebase 0; the flag is set to 1 only after that call, just before
        // the remote write.
        parcel.setOnFirebase(0);
        ArrayList<Encomenda> encomendas = new ArrayList<>();
        encomendas.add(parcel);
        eventStore.savePackages(encomendas);

        //Atualizar dados no Firebase.
        online = true;
        FirebaseDatabase.getInstance().getReference(".info/connected").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                boolean connected = snapshot.getValue(Boolean.class);
                if (!connected) {
                    online = false;
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                System.err.println("Listener was cancelled");
            }
        });

        if(online){
            String userHash = preferences.getUserKey();
            if (userHash != null) {
                mDatabase = PathBuilder.create();
                // Keyed by the new code, so a changed code gets its own remote node; the old one
                // is removed only in confirmCodeChange.
                mDatabase= mDatabase.child(pathPrefix).child(userHash).child(parcel.getCodigoRastreio());
                parcel.setOnFirebase(1);
                mDatabase.setValue(parcel);
            }
        }
    }
    //Convert String to double
    private double parseAmount(String amount){
        if(amount != null && amount.length() > 0){
            try {
                return Double.parseDouble(amount);
            } catch(Exception exception){
                return -1;
            }
        } else {
            return 0.0;
        }
    }

    /**
     * Static nested so the framework can recreate it without an activity instance; it reaches the
     * form only through the static setDateText.
     */
    public static class DatePickerFragment extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener{
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            return new android.app.DatePickerDialog(getActivity(), this, year, month, day);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months are zero-based, so index 2 (March) is passed on as 3.
            EditarEncomendaActivity.setDateText(year, month+1, day);
        }
    }

    /**
     * The ad view follows the activity lifecycle: it is paused before the superclass call and
     * resumed after it.
     */
    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        dateView = null;
        super.onDestroy();
    }

}
