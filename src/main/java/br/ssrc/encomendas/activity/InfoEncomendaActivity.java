/*
 * Shows the stored details of one tracked package, chosen by the "CODIGO_RASTREIO" intent extra,
 * and offers delete, edit, expand and share actions on it. onCreate reads the last event, package,
 * object and event list from DatabaseHelper, works out a day count, builds the plain-text summary
 * in shareText, then calls fillFields to populate the views. The floating button calls
 * showShareDialog, which either opens DaysActivity directly or first asks for a Facebook share,
 * depending on DatabaseHelper.countActions(999). The share callbacks log an action row and then
 * open DaysActivity. Firebase Remote Config supplies the share URL, the story-or-link switch and
 * the story image URL.
 */
package br.ssrc.encomendas.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.melrelio.R;
import br.ssrc.encomendas.adapter.EventoAdapter;
import br.ssrc.encomendas.database.ActionLog;
import br.ssrc.encomendas.database.DatabaseHelper;
import br.ssrc.encomendas.database.EncomendaDeleter;
import br.ssrc.encomendas.model.Encomenda;
import br.ssrc.encomendas.model.Evento;
import br.ssrc.encomendas.model.LastEvent;
import br.ssrc.encomendas.model.Objeto;
import br.ssrc.encomendas.util.AdLoader;
import br.ssrc.encomendas.util.Analytics;
import br.ssrc.encomendas.util.NotificationHelper;
import br.ssrc.encomendas.util.PreferencesManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.ShareStoryContent;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import io.fabric.sdk.android.Fabric;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import u1.PathBuilder;
import x1.EventCounter;
import x1.NetworkChecker;

public class InfoEncomendaActivity extends AppCompatActivity {

    /**
     * Source of the synchronous connectivity answer that decides, on delete, whether the remote
     * copy of the package is removed too.
     */
    private NetworkChecker connectionChecker;
    private DatabaseReference eventReference;
    /**
     * Set from connectionChecker just before the delete check. The Firebase connection listener
     * can only lower it to false, and only when its callback runs.
     */
    private boolean connected;
    private PreferencesManager preferences;
    private ActionLog historicDatabase;
    private ClipboardManager clipboardManager;
    /**
     * Holds the last tracking code copied to the clipboard from the official-tracking dialog.
     */
    private ClipData clipData;
    private DecimalFormat decimalFormat;
    private TextView daysText;
    private TextView descriptionText;
    private TextView codeText;
    private TextView valueText;
    private TextView taxesText;
    private TextView totalText;
    private TextView icmsText;
    private TextView rfbText;
    private TextView correiosText;
    private TextView storeText;
    private TextView sentDateText;
    private TextView categoryText;
    private LinearLayout categoryLayout;
    private LinearLayout taxesLayout;
    private LinearLayout storeLayout;
    private LinearLayout totalLayout;
    private TextView titleText;
    private LinearLayout dataLayout;
    private LinearLayout notFoundLayout;
    private DatabaseHelper databaseHelper;
    private TextView daysToolbarText;
    private ProgressBar progressBar;
    private AdView adView;
    private AlertDialog dialog;
    /**
     * Starts as an empty string from the constructor, is replaced by the computed day count in
     * onCreate, and is read by fillFields. If setup stops early, the day views show an empty
     * value.
     */
    private String days;
    /**
     * Key used for every DatabaseHelper lookup, the event adapter, the edit screen extra, local
     * deletion and the last segment of the Firebase path.
     */
    private String trackingCode;
    /**
     * Summary text built once in onCreate and reused by both the "send" and "copy" entries of the
     * share menu.
     */
    private String shareText;
    private Encomenda encomenda;
    private Objeto objeto;
    private FloatingActionButton fabButton;
    /**
     * Empty by default so the Firebase delete path still has a first segment if Analytics setup
     * throws before it is assigned.
     */
    private String pathPrefix = "";
    private com.facebook.share.widget.ShareDialog shareDialog;
    private CallbackManager callbackManager;
    /**
     * Filled asynchronously by the Glide load at the end of onCreate. It stays null until that
     * load finishes.
     */
    private Bitmap storyBitmap;
    /**
     * Read from Remote Config right after fetchRemoteConfig starts. It therefore holds whatever
     * value is active at that moment, which is the default or an earlier activated fetch.
     */
    private String imageUrl;
    /**
     * Final and assigned in the constructor, so onCreate, fetchRemoteConfig and showShareDialog
     * all use this one instance.
     */
    private final FirebaseRemoteConfig remoteConfig;

    /**
     * Gives days a non-null starting value and obtains the Remote Config instance before onCreate
     * runs.
     */
    public InfoEncomendaActivity() {
        days = "";
        remoteConfig = FirebaseRemoteConfig.getInstance();
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_historic);

        storeText = findViewById(R.id.historic_loja_encomenda);
        sentDateText = findViewById(R.id.historic_text_enviado_no_dia);
        daysText = findViewById(R.id.historic_dias);
        descriptionText = findViewById(R.id.historic_descricao_encomenda);
        codeText = findViewById(R.id.historic_cod_encomenda);
        categoryText = findViewById(R.id.historic_cetegoria);

        valueText = findViewById(R.id.historic_valor_encomenda);
        taxesText = findViewById(R.id.historic_valor_total_taxas);
        totalText = findViewById(R.id.historic_total_valor);

        icmsText = findViewById(R.id.historic_icms);
        rfbText = findViewById(R.id.historic_rfb);
        correiosText = findViewById(R.id.historic_correios);

        categoryLayout = findViewById(R.id.historic_linear_categoria);
        taxesLayout = findViewById(R.id.historic_linear_taxas);
        notFoundLayout = findViewById(R.id.linear_status_nao_encontrado);
        titleText = findViewById(R.id.encomendas_titulo);
        daysToolbarText = findViewById(R.id.encomendas_dias_toolbar);
        ListView historicList = findViewById(R.id.lv_historic_info);
        shareDialog = new com.facebook.share.widget.ShareDialog(this);
        storeLayout = findViewById(R.id.linear_encomenda_loja);
        totalLayout = findViewById(R.id.inf_linear_valor_and_taxa_and_total);
        dataLayout = findViewById(R.id.info_linear_dados_encomendas);
        // The detail block stays collapsed until the expand menu action toggles it.
        dataLayout.setVisibility(View.GONE);
        ImageView bannerImage = findViewById(R.id.image_banner_minhas_importacoes);
        fabButton = findViewById(R.id.floatingActionButton_info_historic);
        progressBar = findViewById(R.id.progressBar_days_activity);
        progressBar.setVisibility(View.GONE);
        fabButton.hide();
        // The same callback manager is registered with shareDialog further down, where the share
        // outcome handlers are attached.
        callbackManager = CallbackManager.Factory.create();

        // Any exception in this block, such as a missing extra or an unparsable date, skips every
        // later step in it. That includes fillFields, the list adapter and the share callbacks,
        // because each step needs the earlier ones to have succeeded.
        try {
            decimalFormat = new DecimalFormat("0.00");
            new Analytics();
            preferences = new PreferencesManager(this.getApplicationContext());
            historicDatabase = new ActionLog(getApplicationContext());
            connectionChecker = new NetworkChecker(getApplicationContext());

            adView = findViewById(R.id.adViewInfoEditEncomendaConst);
            // Becomes the first segment of the Firebase path removed when the package is deleted.
            pathPrefix = new Analytics().getPathPrefix();

            Toolbar toolbar = findViewById(R.id.toolbar_info_encomenda);
            setSupportActionBar(toolbar);
            NotificationHelper.initialize(this);

            bannerImage.setOnClickListener(this::openImportsLink);
            fabButton.setOnClickListener(view -> onFabClick(view));

            databaseHelper = new DatabaseHelper(getApplicationContext());
            encomenda = new Encomenda();
            objeto = new Objeto();
            LastEvent ultimoEvento = new LastEvent();

            // Precondition: the launching intent must carry extras with this key. Otherwise
            // getExtras() yields null and the outer catch ends setup.
            trackingCode = getIntent().getExtras().getString("CODIGO_RASTREIO");

            ultimoEvento = databaseHelper.getLastEvent(trackingCode);

            // Upper-cased so the delivery check below can compare against an all-caps description.
            String descricaoEvento = ultimoEvento.getDecricaoEvento().toUpperCase();

            encomenda = databaseHelper.getEncomenda(trackingCode);

            // Combined fees are the ICMS, RFB and Correios amounts, summed before the item value
            // is added.
            double sumTarifas = encomenda.getIcms() + encomenda.getRfb() + encomenda.getCorreios();
            double valor = encomenda.getValor();
            // Stored send dates use the pattern yyyy-MM-dd HH:mm and are reshown as dd/MM/yyyy. A
            // mismatch throws ParseException into the outer catch.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(encomenda.getDataEnvio());
            SimpleDateFormat simpleDateFormatNovo = new SimpleDateFormat("dd/MM/yyyy");
            String dataEnvio = simpleDateFormatNovo.format(date);

            // Adds the description, tracking code, store and send date lines first. Value, fee and
            // last-event lines are appended conditionally below.
            shareText = encomenda.getDescricao() + "\nCódigo: " + encomenda.getCodigoRastreio() + "\nLoja/link: " + encomenda.getLoja() + "\nData de envio: " + dataEnvio;

            //total tarifas e valor
            if (sumTarifas > 0) {
                // The total line includes the item value. For example, value 100 and fees 20 + 60
                // + 15 = 95 give 195.00, formatted to two decimals with the default locale's
                // separator.
                String formatado = decimalFormat.format(sumTarifas + valor);
                shareText = shareText + "\nValor total: " + formatado + "R$";
            }

            //valor da encomenda sem tarifas
            if (valor > 0) {
                String formatado = decimalFormat.format(encomenda.getValor());
                shareText = shareText + "\nValor da encomenda: " + formatado + "R$";
            }

            // With fees present, the three fee parts are listed. With no fees but a positive
            // value, "SEM TAXA" is appended instead. With both at zero, no money lines appear at
            // all.
            if (sumTarifas > 0) {

                String formatadoRfb = decimalFormat.format(encomenda.getRfb());
                String formatadoCorreios = decimalFormat.format(encomenda.getCorreios());
                String formatadoIcms = decimalFormat.format(encomenda.getIcms());

                shareText = shareText + "\nReceita Federal: " + formatadoRfb + "R$\nCorreios: " + formatadoCorreios + "R$\nICMS: " + formatadoIcms + "R$";
            } else if (valor > 0) {
                shareText = shareText + "\nSEM TAXA";
            }

            if (ultimoEvento != null) {
                if (ultimoEvento.getDataEvento() != null) {
                    // The last event is appended as its description plus its date in dd/MM/yyyy,
                    // and only when a date was stored for it.
                    Date eventDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(ultimoEvento.getDataEvento());
                    String dataEvento = new SimpleDateFormat("dd/MM/yyyy").format(eventDate);

                    shareText = shareText + "\n" + ultimoEvento.getDecricaoEvento() + ": " + dataEvento;
                }
            }
            shareText += "\nApp Encomendas Rastreio Correios: goo.gl/J29Lt4";

            // Stored in the field because fillFields reads objeto rather than taking it as a
            // parameter. It must be assigned before fillFields runs.
            objeto = databaseHelper.getObjeto(trackingCode);
            ArrayList<Evento> listaDeEventos = databaseHelper.getEventos(trackingCode);
            // An empty event list shows the not-found panel, and tapping that panel opens the help
            // link.
            if (listaDeEventos.isEmpty() || listaDeEventos == null) {
                notFoundLayout.setVisibility(View.VISIBLE);
                notFoundLayout.setOnClickListener(this::openHelpLink);
            } else {
                notFoundLayout.setVisibility(View.GONE);
            }

            // The start and end dates, together with the send date, are the three inputs from
            // which EventCounter derives the day list below.
            String dataInicio = databaseHelper.getStartDate(trackingCode);

            String atualizado = databaseHelper.getEndDate(trackingCode);

            EventCounter dayCalculator = new EventCounter();
            ArrayList<Integer> listaDeDias = dayCalculator.countEvents(encomenda.getDataEnvio(), dataInicio, atualizado);

            if (descricaoEvento != null) {
                if (descricaoEvento.equals("OBJETO ENTREGUE AO DESTINATÁRIO")) {
                    // For a delivered package, only the first two counts are compared and the
                    // larger wins, so [12, 9] gives "12". On a tie, index 1 is used. The list
                    // needs at least two entries, or get throws into the outer catch.
                    if (listaDeDias.get(0) > listaDeDias.get(1)) {
                        days = listaDeDias.get(0) + "";
                    } else {
                        days = listaDeDias.get(1) + "";
                    }
                } else {
                    // For any other status, days becomes the largest count in the whole list. For
                    // example, [3, 7, 5] gives "7", and an empty list gives "0".
                    Integer maiorDia = 0;
                    for (int i = 0; i < listaDeDias.size(); i++) {
                        Integer diaAtual = listaDeDias.get(i);
                        if (maiorDia < diaAtual) {
                            maiorDia = diaAtual;
                        }
                    }
                    days = maiorDia + "";
                }
            }

            // Must run after days, objeto and decimalFormat are set, since fillFields reads all
            // three.
            fillFields(encomenda);

            // The adapter is given the event list and the tracking code. notifyDataSetChanged
            // right after setAdapter just triggers the first draw of those rows.
            final ArrayAdapter<Evento> adapterEvent = new EventoAdapter(getApplicationContext(), listaDeEventos, trackingCode);
            historicList = findViewById(R.id.lv_historic_info);
            historicList.setAdapter(adapterEvent);
            adapterEvent.notifyDataSetChanged();

            loadAd();

            // Tapping any event row opens the same official-tracking dialog; position and id are
            // passed along but not used there.
            historicList.setOnItemClickListener((parent, view, position, id) -> showCorreiosDialog(parent, view, position, id));

            try {
                historicList.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        fabButton.getScrollY();
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Handles the outcome of shareDialog.show in showShareDialog. A success or an error
            // saves an action row and opens DaysActivity, while a cancel only shows a message.
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    System.out.println("onSuccess story");
                    Intent intent = new Intent(getApplicationContext(), DaysActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because this start goes through the
                    // application context, not through the activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    //salvar no banco de dados local (verificação)
                    Calendar calendar = Calendar.getInstance();
                    // The stamp is the next day at 01:01. For example, a share at 15:30 is
                    // recorded as tomorrow at 01:01, formatted without seconds.
                    calendar.set(Calendar.HOUR_OF_DAY, 1);
                    calendar.set(Calendar.MINUTE, 1);
                    calendar.add(Calendar.DATE, 1);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // Logged with 999, the same value showShareDialog passes to countActions. The
                    // success path writes -10 and the error path writes -5.
                    historicDatabase.saveAction(dateFormat.format(calendar.getTime()), -10, 999);

                    try {
                        AppEventsLogger.newLogger(getApplicationContext()).logEvent("userfragment_days");
                        Fabric.with(getApplicationContext(), new Crashlytics());
                        Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Stories_facebook"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // DaysActivity opens only after the action row is saved and the analytics
                    // calls are attempted. Analytics failures are caught so they cannot block this
                    // start.
                    getApplicationContext().startActivity(intent);
                }

                @Override
                public void onCancel() {
                    System.out.println("cancel --> ");
                    Toast.makeText(InfoEncomendaActivity.this, "Compartilhamento cancelado", Toast.LENGTH_LONG).show();
                    // A cancel saves no action row and does not leave this screen.
                    AppEventsLogger.newLogger(getApplicationContext()).logEvent("Cancel shared");
                }

                @Override
                public void onError(FacebookException error) {
                    System.out.println("erro-> " + error);
                    Toast.makeText(InfoEncomendaActivity.this, "Erro ao compartilhar", Toast.LENGTH_SHORT).show();


                    Intent intent = new Intent(InfoEncomendaActivity.this, DaysActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    //salvar no banco de dados local (verificação)
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, 1);
                    calendar.set(Calendar.MINUTE, 1);
                    calendar.add(Calendar.DATE, 1);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    historicDatabase.saveAction(dateFormat.format(calendar.getTime()), -5, 999);

                    AppEventsLogger.newLogger(getApplicationContext()).logEvent("Cancel error");
                    // The error path also opens DaysActivity, after storing its own marker for the
                    // next day at 01:01.
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts an asynchronous fetch. The getString call right after it does not wait for that
        // fetch to finish.
        fetchRemoteConfig();

        imageUrl = remoteConfig.getString("image_stories");

        // Glide decodes the configured image off the UI thread and hands the bitmap back through
        // onResourceReady, which stores it in storyBitmap.
        Glide.with(InfoEncomendaActivity.this).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap storyImage, GlideAnimation<? super Bitmap> glideAnimation) {
                storyBitmap = storyImage;
            }
        });

    }

    /**
     * Opens the imports banner link in an external viewer, then records an Answers content view.
     * Failures in the logging are caught so they cannot undo the navigation.
     */
    private void openImportsLink(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://goo.gl/9Y6Ymn"));
        startActivity(intent);
        try {
            Fabric.with(getApplicationContext(), new Crashlytics());
            Answers.getInstance().logContentView(new ContentViewEvent().putContentId("MINHAS_IMPORTAÇÔES"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onFabClick(View view) {
        showShareDialog();
    }

    /**
     * Opens the help page when the not-found panel is tapped.
     */
    private void openHelpLink(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://bit.ly/2PIVpS4"));
        startActivity(intent);
    }

    /**
     * Builds a dialog offering the official tracking site. Choosing it opens WebViewActivity with
     * that site's URL and copies the tracking code to the clipboard so it can be pasted there.
     */
    private void showCorreiosDialog(AdapterView<?> parent, View view, int position, long id) {
        try {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            builder.setTitle("Acessar site oficial dos Correios");
            builder.setMessage("Rastreamento oficial");
            // The positive button is created without a handler, and its listener is replaced after
            // show(). This way the button runs the custom logic below and dismisses the dialog
            // manually.
            builder.setPositiveButton("Acessar", null);
            final android.support.v7.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();

            alertDialog.show();
            // AlertDialog buttons only exist after show(), so they are looked up here rather than
            // on the builder.
            final Button buttonAccess = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            final Button buttonCancel = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            buttonAccess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getApplicationContext(), "Acessando site oficial dos Correios" + "\nCódigo de rastreio copiado: " + encomenda.getCodigoRastreio(), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                    intent.putExtra("URL", "https://www2.correios.com.br/sistemas/rastreamento/");
                    startActivity(intent);
                    // The clipboard entry uses the label "text" and holds only the tracking code,
                    // matching what the toast says was copied.
                    clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    String label = encomenda.getCodigoRastreio();
                    clipData = ClipData.newPlainText("text", label);
                    clipboardManager.setPrimaryClip(clipData);
                    alertDialog.dismiss();
                    try {
                        Fabric.with(getApplicationContext(), new Crashlytics());
                        Answers.getInstance().logContentView(new ContentViewEvent().putContentId("SITE_OFICAL_CORREIOS"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetch Remote config
     */
    private void fetchRemoteConfig() {
        // Sets the Remote Config defaults and requests a fetch. The fetched values become readable
        // only after activateFetched runs in the completion callback.
        try {
            //config firebase

            FirebaseRemoteConfig.getInstance().setConfigSettings(new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false)
                    .build());
            // Defaults apply until a fetch is activated. A verify_share value of 0 selects the
            // link-share path in showShareDialog.
            HashMap<String, Object> defaultConfigMap = new HashMap<>();
            defaultConfigMap.put("image_stories", "https://i.ibb.co/Zmq8TCB/stories-download.jpg");
            defaultConfigMap.put("verify_share", 0);
            defaultConfigMap.put("url_share", "https://play.google.com/store/apps/details?id=br.com.melrelio");
            defaultConfigMap.put("story_image", "https://i.ibb.co/Zmq8TCB/stories-download.jpg");
            remoteConfig.setDefaults(defaultConfigMap);
            // The cache expiration is 6 hours, that is 21600 seconds. A fetch within that window
            // may be served from cache.
            remoteConfig.fetch(TimeUnit.HOURS.toSeconds(6)).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    // Activation runs on every completion, successful or not, so the values read
                    // next time may come from either a new or an old fetch.
                    remoteConfig.activateFetched();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * A count below 1 from countActions(999) skips the prompt and goes straight to DaysActivity.
     * Otherwise a styled dialog asks the user to share on Facebook, and the callbacks registered
     * in onCreate handle the result.
     */
    public void showShareDialog() {

        int num = databaseHelper.countActions(999);
        System.out.println("vefificador -> " + num);

        // When countActions(999) gives less than 1, DaysActivity opens directly. Otherwise the share
        // prompt is shown first.
        if (num < 1) {
            Intent intent = new Intent(getApplicationContext(), DaysActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            // Both values are read when the dialog is built, not when the button is pressed.
            final String shareUrl = remoteConfig.getString("url_share");
            final Long verifyLink = remoteConfig.getLong("verify_share");
            System.out.println("image_stories " + imageUrl);
            new com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog.Builder(InfoEncomendaActivity.this).setTitle("Olá!").setStyle(com.github.javiersantos.materialstyleddialogs.enums.Style.HEADER_WITH_ICON).setIcon(R.drawable.facebook_logo).setHeaderColor(R.color.blue).setDescription("Esse é um recurso especial.\n\nCompartilhe o app e tenha acesso à estimativa do tempo de entrega da sua encomenda.\n\n\nNão se preocupe, é rápido!").withIconAnimation(true).setCancelable(true).withDialogAnimation(true).withDialogAnimation(true, com.github.javiersantos.materialstyleddialogs.enums.Duration.NORMAL).setPositiveText("Compartilhar").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    ShareStoryContent storyContent = null;
                    ShareLinkContent linkContent = null;

                    // A non-zero verify_share builds a story whose background photo is the bundled
                    // stories_download drawable. Zero builds a plain link share of url_share.
                    if (verifyLink != 0) {
                        Bitmap bitmapStory = BitmapFactory.decodeResource(getResources(), R.drawable.stories_download);
                        System.out.println("url image_stories " + imageUrl);
                        Uri.parse(imageUrl);

                        SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmapStory).build();
                        System.out.println("ShareStoryContent ->");

                        storyContent = new ShareStoryContent.Builder()
                                .setAttributionLink("https://play.google.com/store/apps/details?id=br.com.melrelio")
                                .setBackgroundAsset(photo)
                                .build();
                    } else {
                        linkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(shareUrl)).build();
                    }

                    if (verifyLink != 0) {
                        // If the Facebook app cannot show the chosen content type, nothing is
                        // shown and no callback runs.
                        if (com.facebook.share.widget.ShareDialog.canShow(ShareStoryContent.class)) {
                            shareDialog.show(storyContent);
                        }
                    } else {
                        if (com.facebook.share.widget.ShareDialog.canShow(ShareLinkContent.class)) {
                            shareDialog.show(linkContent);
                        }
                    }

                }


            }).show();


        }


    }

    /**
     * Handles the delete, edit, expand and share menu actions. Any exception thrown while handling
     * them is printed and the method returns true, so the event still counts as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Confirmar exclusão");
                    builder.setMessage(encomenda.getDescricao());
                    builder.setPositiveButton("EXCLUIR", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(getApplicationContext(), "Encomenda excluída com sucesso", Toast.LENGTH_SHORT).show();
                            // The refresh flag is set to 1 before the local delete.
                            preferences.setRefreshFlag(1);
                            EncomendaDeleter encomendaDeleter = new EncomendaDeleter(getApplicationContext());
                            encomendaDeleter.deletePackage(trackingCode);

                            //checando connection
                            connected = connectionChecker.isConnected();

                            DatabaseReference connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected");
                            connectedRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot snapshot) {
                                    boolean connected = Boolean.TRUE.equals(snapshot.getValue(Boolean.class));
                                    if (!connected) {
                                        //not connected
                                        InfoEncomendaActivity.this.connected = false;
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    System.err.println("Listener was cancelled");
                                }
                            });

                            //checkando se esta conectado para deletar o caminho do firebase.
                            if (connected) {
                                // The remote node sits at pathPrefix / user key / tracking code.
                                // It and the local action log for this code are removed only when
                                // the device was reported connected.
                                eventReference = PathBuilder
                                        .create()
                                        .child(pathPrefix)
                                        .child(preferences.getUserKey())
                                        .child(trackingCode);

                                System.out.println("FIREBASE EVENT-DELETE" + eventReference.toString());
                                historicDatabase.delete(trackingCode);
                                eventReference.removeValue();
                            }
                            // The activity closes after deletion whether or not the remote node
                            // was removed.
                            finish();
                        }
                    });
                    builder.create();
                    builder.show();
                    return true;
                case R.id.action_edit:
                    Intent intent = new Intent(getApplicationContext(), EditarEncomendaActivity.class);
                    intent.putExtra("CODIGO_RASTREIO", trackingCode);
                    startActivity(intent);
                    // Closes this screen so that returning from the editor does not show the old
                    // values again.
                    finish();
                    return true;
                case R.id.action_expand:

                    // Toggles the detail block between shown and hidden.
                    if (dataLayout.getVisibility() == View.VISIBLE) {
                        dataLayout.setVisibility(View.GONE);
                    } else {
                        dataLayout.setVisibility(View.VISIBLE);


                        try {
                            // Reads characters 11 and 12 of the tracking code. A code shorter than
                            // 13 characters throws, and the catch keeps the toggle working.
                            CharSequence letter = trackingCode.subSequence(11, 13);
                            String str = letter.toString();
                            System.out.println("LETTER -->" + str);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    return true;
                case R.id.action_share:
                    // Inflates a bottom-sheet style dialog with two choices: send shareText
                    // through the system share sheet, or copy it to the clipboard.
                    View shareView = getLayoutInflater().inflate(R.layout.alert_dialog_share, null);
                    View linearShare = shareView.findViewById(R.id.linear_compartilhar_encomenda);

                    linearShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                            sendIntent.setType("text/plain");
                            startActivity(sendIntent);
                            // Dismisses through the dialog field, which is assigned below before
                            // the dialog is shown, so it is set by the time either row can be
                            // tapped.
                            dialog.dismiss();
                        }
                    });

                    View linearCopy = shareView.findViewById(R.id.linear_copiar_encomenda);

                    linearCopy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(getApplicationContext(), "" + shareText, Toast.LENGTH_LONG).show();
                            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("Encomendas Rastreio Correios", shareText);
                            clipboardManager.setPrimaryClip(clipData);
                            dialog.dismiss();
                        }
                    });

                    android.app.AlertDialog.Builder shareBuilder = new android.app.AlertDialog.Builder(this, R.style.Theme_Design_BottomSheetDialog);
                    shareBuilder.setView(shareView);
                    // Stored in the field so both row listeners can close this specific dialog.
                    dialog = shareBuilder.create();
                    dialog.show();
                    return true;

                default:
                    return super.onOptionsItemSelected(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Writes the package fields into the views and hides sections that would be empty. Money
     * values use decimalFormat, so it must already be set.
     */
    private void fillFields(final Encomenda encomenda) {
        try {
            daysText.setText(days);
            codeText.setText(trackingCode);
            descriptionText.setText(encomenda.getDescricao());
            titleText.setText(encomenda.getCodigoRastreio());
            daysToolbarText.setText(days + " dias");
            storeText.setText(encomenda.getLoja());
            // The store row is hidden when the store text is empty.
            if (storeText.getText().toString().isEmpty()) {
                storeLayout.setVisibility(View.GONE);
            }

            double valor = encomenda.getValor();
            double icms = encomenda.getIcms();
            double correios = encomenda.getCorreios();
            double rfb = encomenda.getRfb();
            double sumTarifas = correios + icms + rfb;
            double sumTaxa = valor + sumTarifas;

            // With fees greater than 0, the ICMS, RFB, Correios and fee-total views are filled.
            // Otherwise the whole fee section is hidden.
            if (sumTarifas > 0) {
                String formatado = decimalFormat.format(icms);
                icmsText.setText(formatado);

                String formatadoRfb = decimalFormat.format(rfb);
                rfbText.setText(formatadoRfb);

                String formatadoCorreios = decimalFormat.format(correios);
                correiosText.setText(formatadoCorreios);

                String formatadoTarifas = decimalFormat.format(sumTarifas);
                taxesText.setText(formatadoTarifas);
            } else {
                taxesLayout.setVisibility(View.GONE);
            }
            // The total section is hidden only when value plus fees is exactly 0.
            if (sumTaxa == 0) {
                totalLayout.setVisibility(View.GONE);
            }

            try {
                // A bad send date only leaves the date view empty; the ParseException is caught
                // here so the rest of the fields still fill.
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(encomenda.getDataEnvio());
                SimpleDateFormat simpleDateFormatNovo = new SimpleDateFormat("dd/MM/yyyy");
                String dataEnvio = simpleDateFormatNovo.format(date);
                sentDateText.setText(dataEnvio);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            String formatadoValor = decimalFormat.format(valor);
            valueText.setText(formatadoValor);

            String formatadoSumTarifas = decimalFormat.format(sumTarifas);
            taxesText.setText(formatadoSumTarifas);

            String formatadoSumTaxa = decimalFormat.format(sumTaxa);
            totalText.setText(formatadoSumTaxa);

            // A null objeto hides the category row. If both its name and category are null, "Sem
            // informações" is shown; otherwise its name is shown.
            if (objeto != null){
                if (objeto.getNome() == null && objeto.getCategoria() == null) {
                    categoryText.setText("Sem informações");
                } else {
                    categoryText.setText(objeto.getNome());
                }
            }else {
                categoryLayout.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onPause() {
        // Forwards pause, resume and destroy to the AdView, if one was found, so the ad follows
        // the activity lifecycle.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu whose items onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_info_encomenda, menu);
        return true;
    }

    /**
     * Hands the AdView to AdLoader, and any failure is caught so it cannot stop onCreate.
     */
    private void loadAd() {
        try {
            new AdLoader(getApplicationContext(), adView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
