/*
 * Collects a package's tracking code, description, store, value, three tax amounts and an optional
 * sending date, then validates and stores them. onCreate wires the views, pre-fills the code from
 * the clipboard and sends both buttons through validateAndSave, which parses the inputs into
 * fields and calls saveEncomenda only when every check passes. saveEncomenda writes the package
 * locally through ActionLog, and pushes it to the Realtime Database and Firestore when a
 * connection and user key exist. It then records a placeholder last event, sets preference flags
 * and clears the form. The date picker reports back through the static fields dia, mes, ano and
 * dataTextView, and finish raises the refresh flag once anything was saved.
 */
package br.ssrc.encomendas.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.melrelio.R;
import br.ssrc.encomendas.database.ActionLog;
import br.ssrc.encomendas.database.DatabaseHelper;
import br.ssrc.encomendas.model.Encomenda;
import br.ssrc.encomendas.model.LastEvent;
import br.ssrc.encomendas.util.AdLoader;
import br.ssrc.encomendas.util.Analytics;
import br.ssrc.encomendas.util.AppUtils;
import br.ssrc.encomendas.util.PreferencesManager;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FirebaseFirestore;

import io.fabric.sdk.android.Fabric;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import u1.PathBuilder;
import x1.NetworkChecker;

public class AdicionarEncomendaActivity extends AppCompatActivity {

    private AdView adView;
    private Button butAddMais, butSalvar;
    private String userKey;
    /**
     * Filled by validateAndSave from the form just before saveEncomenda reads them, so the two
     * must run in that order.
     */
    private String trackingCode, description, storeName;

    /**
     * Static so the static setDate used by DatePickerFragment can reach it; the view belongs to
     * the current instance and is cleared in onDestroy.
     */
    private static TextView dataTextView;
    private LinearLayout impostosLayout;
    private com.github.rtoshiro.util.format.SimpleMaskFormatter trackingMask;
    private NetworkChecker conexao;
    private PreferencesManager pref;
    /**
     * Set from NetworkChecker in saveEncomenda and decides whether the remote writes happen.
     */
    private boolean connected;
    private EditText edtCodigo, edtDescricao, edtSendingStore, edtValor, edtImpostoReceita, edtIcms, edtCorreios;
    /**
     * Becomes true after any successful save, including through "add more", and makes finish raise
     * the refresh flag.
     */
    private boolean saved = false;
    /**
     * Picked date, with mes stored 1-based by setDate; shared by all instances because they are
     * static and are never reset after a save.
     */
    private static int dia = 0, mes = 0, ano = 0;
    /**
     * Reassigned several times: dd/MM/yyyy for the hint, yyyy-MM-dd for the fallback sending date,
     * and yyyy-MM-dd HH:mm for the event time.
     */
    private DateFormat formatador = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Root node under which packages are stored per user in the Realtime Database.
     */
    private String pathPrefix = "";
    /**
     * Date used when no date was picked; set in onCreate and refreshed after each save.
     */
    private Date data = new Date();
    /**
     * Reset to 0 at the start of each validation so values from a previous save never carry over.
     */
    private double valor = 0, taxaReceita = 0, taxaCorreios = 0, taxaIcms = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tela_add_editar_encomenda);
        try {
            DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
            ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            Analytics analytics = new Analytics();

            conexao = new NetworkChecker(getApplicationContext());
            adView = (AdView) findViewById(R.id.adViewTelaAddEdit);
            //Gerenciar prefererencias do APP
            pref = new PreferencesManager(getApplicationContext());

            //Start  conexao e url
            conexao = new NetworkChecker(getApplicationContext());
            // Comes from Analytics, the same source syncToFirestore uses for the Firestore
            // collection names.
            pathPrefix = new Analytics().getPathPrefix();

            edtCodigo = (EditText) findViewById(R.id.edit_add_encomenda_codigo_rastreio);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                JobScheduler scheduler = (JobScheduler) getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);
            }
            // Switches the keyboard while typing a tracking code: letters for the first two
            // characters, digits for the middle, letters again at the end.
            edtCodigo.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                    // Sees the text before the edit, so an old length of 2 to 9 means the next
                    // character is still one of the digits.
                    if (s.length() > 1 && s.length() < 10) {
                        edtCodigo.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else {
                        edtCodigo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Sees the text after the edit: lengths 2 to 10 keep the number keyboard, and
                    // at length 11 the caps keyboard returns for the two closing letters, giving 2
                    // + 9 + 2 = 13 characters.
                    if (s.length() > 1 && s.length() < 11) {
                        edtCodigo.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else {
                        edtCodigo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            butAddMais = (Button) findViewById(R.id.add_encomenda_button_adiconar_mais);
            butAddMais.setVisibility(View.VISIBLE);
            edtDescricao = (EditText) findViewById(R.id.edit_add_encomenda_descricao);
            edtDescricao.animate();
            edtSendingStore = (EditText) findViewById(R.id.edit_add_encomenda_nome_loja);
            edtValor = (EditText) findViewById(R.id.edit_add_encomenda_valor_encomenda);
            edtImpostoReceita = (EditText) findViewById(R.id.edit_add_encomenda_valor_taxa_receita);
            edtCorreios = (EditText) findViewById(R.id.edit_add_encomenda_valor_taxacorreios);
            edtIcms = (EditText) findViewById(R.id.edit_add_encomenda_valor_taxaicms);
            dataTextView = (TextView) findViewById(R.id.tela_add_date);
            formatador = new SimpleDateFormat("dd/MM/yyyy");
            data = new Date();

            dataTextView.setHint(formatador.format(data));

            CheckBox impostosCheckBox = (CheckBox) findViewById(R.id.add_encomenda_checkBox);
            impostosCheckBox.animate();

            butSalvar = (Button) findViewById(R.id.add_encomenda_button_salvar);
            impostosLayout = (LinearLayout) findViewById(R.id.add_encomenda_linear_taxas);
            impostosLayout.setVisibility(View.GONE);

            // Pattern with 13 positions; validation treats formatted output shorter than 13 as a
            // code that does not fill it.
            String formatoDoCodigo = "LLNNNNNNNNNLL";
            trackingMask = new com.github.rtoshiro.util.format.SimpleMaskFormatter(formatoDoCodigo);
            data = new Date();

            //PEGAR DA AREA DE TRANSFERENCIA
            try {
                // With an empty clipboard or a non-text item this chain throws, and the catch
                // below just skips the pre-fill.
                ClipData clip = myClipboard.getPrimaryClip();
                ClipData.Item item = clip.getItemAt(0);
                String codigoCopiado = item.getText().toString();


                // Pre-fills only text that is exactly 13 characters and still 13 after masking,
                // upper-cased to match what validateAndSave produces.
                if (codigoCopiado.length() == 13 && trackingMask.format(codigoCopiado).length() == 13) {
                    edtCodigo.setText(codigoCopiado.toUpperCase());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            Calendar calendar = new GregorianCalendar() {
            };
            TimeZone timeZone = calendar.getTimeZone();

            dataTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The picked date comes back through setDate, not through this listener.
                    DialogFragment newFragment = new DatePickerFragment();
                    newFragment.show(getSupportFragmentManager(), "datePicker");
                }
            });
            impostosCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> AdicionarEncomendaActivity.this.toggleTaxes(buttonView, isChecked));


            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "Add more" saves but keeps the screen open; the form is cleared for the next entry.
        butAddMais.setOnClickListener(view -> AdicionarEncomendaActivity.this.onAddMoreClicked(view));

        // "Save" closes the screen only when validation and saving succeeded; otherwise the field
        // errors stay visible.
        butSalvar.setOnClickListener(view -> AdicionarEncomendaActivity.this.onSaveClicked(view));
    }

    private void toggleTaxes(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            impostosLayout.setVisibility(View.VISIBLE);
        } else {
            impostosLayout.setVisibility(View.GONE);
        }
    }

    private void onAddMoreClicked(View view) {
        this.validateAndSave();
    }

    private void onSaveClicked(View view) {
        if (this.validateAndSave()) {
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

    }

    /**
     * Returns 0 for null or empty text, -1 when parsing fails, and otherwise the parsed number.
     */
    private double convertStringToDouble(String valor) {
        double resultado = 0;

        if (valor != null && valor.length() > 0) {
            try {
                resultado = Double.parseDouble(valor);
            } catch (Exception e) {
                // -1 is the failure marker, so a typed "-1" is also rejected by validateAndSave as
                // an invalid value.
                return -1;
            }
        } else {
            return 0;
        }
        return resultado;
    }

    @Override
    protected void onPause() {
        // The ad is paused before the activity pauses and, in onResume, resumed only after it has
        // resumed.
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

    /**
     * The ad is released before the activity is torn down, and the static date view let go.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        dataTextView = null;
        super.onDestroy();
    }

    @Override
    public void finish() {
        try {
            // Signals the list screen to refresh, but only when this screen stored at least one
            // package.
            if (saved) {
                new PreferencesManager(getApplicationContext()).setRefreshFlag(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    private void loadAd() {
        try {
            // The loader receives the ad view at construction; any failure is printed and the
            // screen works without the ad.
            AdLoader ad = new AdLoader(getApplicationContext(), adView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when every field is valid and saveEncomenda finished without throwing; any
     * exception is printed and yields false.
     */
    private boolean validateAndSave() {
        AppUtils appUtils = new AppUtils();
        try {
            valor = 0;
            taxaReceita = 0;
            taxaCorreios = 0;
            taxaIcms = 0;
            // All checks run without an early return, so every invalid field shows its own error
            // at once.
            Boolean save = true;
            trackingCode = edtCodigo.getText().toString().toUpperCase();
            description = edtDescricao.getText().toString();
            storeName = edtSendingStore.getText().toString();
            // A code that does not fill the 13 mask positions is refused, e.g. a 12-character
            // entry.
            if (trackingMask.format(trackingCode).length() < 13) {
                edtCodigo.setError("Código inválido");
                save = false;
            }
            if (description.isEmpty()) {
                edtDescricao.setError("Adicione uma descrição");
                save = false;
            }
            // Each amount is parsed twice: once to detect the -1 failure marker, and again to
            // store it. An empty field stores 0; an invalid one is cleared and blocks saving.
            if (convertStringToDouble(String.valueOf(edtValor.getText())) == -1) {
                edtValor.setError("Valor inválido");
                edtValor.setText("");
                save = false;
            } else {
                valor = convertStringToDouble(String.valueOf(edtValor.getText()));
            }
            if (convertStringToDouble(String.valueOf(edtImpostoReceita.getText())) == -1) {
                edtImpostoReceita.setError("Valor inválido");
                edtImpostoReceita.setText("");
                save = false;
            } else {
                taxaReceita = convertStringToDouble(String.valueOf(edtImpostoReceita.getText()));
                System.out.println("Taxa receita -->" + taxaReceita);
            }
            if (convertStringToDouble(String.valueOf(edtIcms.getText())) == -1) {
                edtIcms.setError("Valor inválido");
                edtIcms.setText("");
                save = false;
            } else {
                taxaIcms = convertStringToDouble(String.valueOf(edtIcms.getText()));
            }
            if (convertStringToDouble(String.valueOf(edtCorreios.getText())) == -1) {
                edtCorreios.setError("Valor inválido");
                edtCorreios.setText("");
                save = false;
            } else {
                taxaCorreios = convertStringToDouble(String.valueOf(edtCorreios.getText()));
            }

            if (save) {
                // Analytics setup and logging failures are caught here so they never stop the
                // save.
                try {
                    //Crashlytics
                    Fabric.with(getApplicationContext(), new Crashlytics());
                    //Answers
                    Answers.getInstance().logContentView(new ContentViewEvent().putContentId("ADD_ENCOMENDA"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                saveEncomenda();
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the package from the validated fields, stores it locally first, and sends it remotely
     * only when a connection and user key are available.
     */
    private void saveEncomenda() {
        Encomenda encomenda = new Encomenda();

        encomenda.setCodigoRastreio(trackingCode);
        encomenda.setDescricao(description);
        encomenda.setLoja(storeName);
        encomenda.setValor(valor);
        encomenda.setCorreios(taxaCorreios);
        encomenda.setRfb(taxaReceita);
        encomenda.setIcms(taxaIcms);
        // Empty means no date was picked, or the field was cleared after an earlier save, so
        // today's date at 12:00 is used.
        if (dataTextView.getText().toString().isEmpty()) {
            formatador = new SimpleDateFormat("yyyy-MM-dd");
            encomenda.setDataEnvio(formatador.format(data) + " 12:00");
        } else {
            // mes is already 1-based: picking day 5 in month index 2 stores mes 3 and gives
            // "yyyy-03-05 12:00".
            encomenda.setDataEnvio(String.format("%04d-%02d-%02d 12:00", ano, mes, dia));
        }
        encomenda.setDataUltimoEvento(null);
        // Starts as 0 and is set to 1 only when the remote writes below run.
        encomenda.setOnFirebase(0);
        ArrayList<Encomenda> listaAdd = new ArrayList<>();
        listaAdd.add(encomenda);
        ActionLog actionLog = new ActionLog(getApplicationContext());
        // The local write always happens, with or without a connection.
        actionLog.savePackages(listaAdd);

        userKey = pref.getUserKey();
        connected = conexao.isConnected();
        // Asks the Realtime Database for its connection state; the callback can only lower the
        // field to false, while the check below uses the value just read from NetworkChecker.
        FirebaseDatabase.getInstance().getReference(".info/connected").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                boolean connected = snapshot.getValue(Boolean.class);
                if (!connected) {
                    AdicionarEncomendaActivity.this.connected = false;
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                System.err.println("Listener was cancelled");
            }
        });
        if (connected && userKey != null) {
            // Stores the package under prefix, user key and tracking code, so saving the same code
            // again overwrites that node.
            DatabaseReference mDatabaseReference = PathBuilder.create().child(pathPrefix).child(userKey).child(encomenda.getCodigoRastreio());
            encomenda.setOnFirebase(1);
            mDatabaseReference.setValue(encomenda);
            this.syncToFirestore(encomenda);
        }


        DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
        // Creates the entry shown for the new package until real tracking data arrives, marked as
        // news and time-stamped now.
        LastEvent lastEvent = new LastEvent();
        formatador = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        data = new Date();
        lastEvent.setDecricaoEncomenda(encomenda.getDescricao());
        lastEvent.setDecricaoEvento("Aguardando atualização");
        lastEvent.setCodEncomenda(encomenda.getCodigoRastreio());
        lastEvent.setTipoEvento("updat");
        lastEvent.setStatusEvento("e");
        lastEvent.setNews(1);
        lastEvent.setDataEvento(formatador.format(data));
        actionLog.saveEvent(lastEvent);
        // Both flags are raised for the screen that shows the package list.
        pref.setNewItemFlag(1);
        pref.setRefreshFlag(1);

        //Zerar campos
        edtCodigo.setText("");
        edtDescricao.setText("");
        edtSendingStore.setText("");
        edtValor.setText("");
        edtImpostoReceita.setText("");
        edtCorreios.setText("");
        edtIcms.setText("");
        // Clearing the date text sends the next save in this screen back to today's date, even
        // though the static picked date is still held.
        dataTextView.setText("");
        saved = true;

        Toast.makeText(getApplicationContext(), "Adicionado com sucesso!", Toast.LENGTH_SHORT).show();

    }

    /**
     * Writes three copies only for 13-character codes: under the user's document, under year,
     * month and the code's last two and first two characters, and under year, month and day.
     * Errors are printed and do not undo the local save.
     */
    private void syncToFirestore(Encomenda encomenda) {
        try {
            String trakingCode = encomenda.getCodigoRastreio();
            if (trakingCode.length() == 13) {
                // For a 13-character code, characters 11 and 12 form the suffix and 0 and 1 the
                // prefix.
                String codeSuffix = trakingCode.substring(11, 13);
                String initialPrefix = trakingCode.substring(0, 2);
                Calendar calendar = Calendar.getInstance();
                int ano = calendar.get(Calendar.YEAR);
                // Calendar months are zero-based, so the path segment for January is "0".
                int mes = calendar.get(Calendar.MONTH);
                int dia = calendar.get(Calendar.DAY_OF_MONTH);
                String mesNome = getMesNome(mes);
                String appPrefix = new Analytics().getPathPrefix();
                assert mesNome != null;
                FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
                // Document ids are the tracking code, so repeating a code overwrites the earlier
                // document in each collection.
                firebaseFirestore.collection(appPrefix + "Users").document(userKey).collection("encomendas").document(encomenda.getCodigoRastreio()).set(encomenda);
                firebaseFirestore.collection(appPrefix).document(String.valueOf(ano)).collection(String.valueOf(mes)).document(codeSuffix).collection(initialPrefix).document(encomenda.getCodigoRastreio()).set(encomenda);
                firebaseFirestore.collection("add").document(String.valueOf(ano)).collection(String.valueOf(mes)).document(String.valueOf(dia)).collection("encomendas").document(encomenda.getCodigoRastreio()).set(encomenda);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the short month name, in the default locale, for a zero-based month index; indexes
     * outside 0 to 11, or a formatting error, give "".
     */
    public static String getMesNome(int mes) {
        if (mes >= 0 && mes < 12) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.MONTH, mes);
                SimpleDateFormat formatadorMesText = new SimpleDateFormat("MMM");
                formatadorMesText.setCalendar(calendar);
                return formatadorMesText.format(calendar.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";

    }

    /**
     * Static nested so the fragment manager can recreate it; it reaches the activity's state only
     * through the static setDate.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The picker gives a zero-based month, which is converted to 1-based here before it is
            // stored and shown.
            setDate(year, month + 1, day);
        }
    }

    /**
     * Needs dataTextView to be set, which is the case between onCreate and onDestroy; the text is
     * shown without zero padding, e.g. "5/3/yyyy".
     */
    private static void setDate(int year, int month, int day) {
        dia = day;
        mes = month;
        ano = year;
        dataTextView.setText(dia + "/" + mes + "/" + ano);
    }

}
