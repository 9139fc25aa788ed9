/*
 * Shows the user's tracked packages as a list of their latest events, with filtering, search,
 * detail, edit and delete actions, and starts background tracking syncs behind a full-screen
 * loading dialog. The events field holds the rows: applyFilter reloads it from DatabaseHelper for
 * a spinner position, and refreshList wraps it in a new EventListAdapter bound to the ListView.
 * Syncs start from the menu refresh, a pull-to-refresh or a grown event count in onResume, all
 * through showLoadingDialog, and also from RastroSyncTask on first access. The DeliveryReceiver
 * registered in onCreateView closes the dialog and reloads the list when the "SOMEACTION_SSRC"
 * broadcast arrives. A floating button leads to DaysActivity, either directly or after a Facebook
 * share prompt, depending on a Firebase Remote Config threshold. Many lifecycle and callback
 * bodies catch every Exception and only print the stack trace, so a failure leaves the screen as
 * it was.
 */
package br.ssrc.encomendas.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.melrelio.R;
import br.ssrc.encomendas.activity.AdicionarEncomendaActivity;
import br.ssrc.encomendas.activity.DaysActivity;
import br.ssrc.encomendas.activity.EditarEncomendaActivity;
import br.ssrc.encomendas.activity.InfoEncomendaActivity;
import br.ssrc.encomendas.activity.LoginActivity;
import br.ssrc.encomendas.activity.MiuiSettingsNotifActivity;
import br.ssrc.encomendas.adapter.EventListAdapter;
import br.ssrc.encomendas.database.ActionLog;
import br.ssrc.encomendas.database.DatabaseHelper;
import br.ssrc.encomendas.database.EncomendaDeleter;
import br.ssrc.encomendas.model.EventDisplayItem;
import br.ssrc.encomendas.model.LastEvent;
import br.ssrc.encomendas.scheduled.SyncScheduler;
import br.ssrc.encomendas.scheduled.UIRastroIntentService;
import br.ssrc.encomendas.service.rastro.RastroSyncTask;
import br.ssrc.encomendas.util.AdLoader;
import br.ssrc.encomendas.util.Analytics;
import br.ssrc.encomendas.util.NotificationHelper;
import br.ssrc.encomendas.util.PreferencesManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.ShareStoryContent;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.github.ybq.android.spinkit.style.Pulse;
import com.github.ybq.android.spinkit.style.RotatingCircle;
import com.github.ybq.android.spinkit.style.RotatingPlane;
import com.github.ybq.android.spinkit.style.WanderingCubes;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import u1.PathBuilder;
import x1.NetworkChecker;

/**
 * The fragment runs onCreate before onCreateView and onViewCreated, and onCreateView and the click
 * handlers use the helpers that onCreate builds. The OnConnectionFailedListener method at the end
 * has an empty body, so a failed Google API connection has no effect here.
 */
public class EventoFragment extends Fragment implements GoogleApiClient.OnConnectionFailedListener {

    private ActionLog actionLog;
    private ListView listView;
    /**
     * This is the list the adapter shows. applyFilter, the delete handler and the item-click
     * handler each replace it or change it in place, and the search listener reads it. Whichever
     * list was assigned last decides what a search filters.
     */
    private ArrayList<LastEvent> events;
    private ArrayAdapter<LastEvent> adapter;
    private DatabaseReference eventReference;
    private DatabaseHelper eventRepository;
    private PreferencesManager preferences;
    private String userKey;
    /**
     * The receiver is kept in a field so that onDestroyView can unregister the same instance that
     * onCreateView registered.
     */
    private BroadcastReceiver deliveryReceiver = new DeliveryReceiver();
    private View rootView;
    /**
     * It is written from connectionChecker before each online action, and a Firebase
     * .info/connected listener can only set it to false.
     */
    private boolean connected;
    private ArrayList<LastEvent> emptyEvents = new ArrayList<>();
    private Spinner filterSpinner;
    private NetworkChecker connectionChecker;
    /**
     * The spinner position that picks the applyFilter case. onPause saves it, and the delete and
     * delayed-reload paths reuse it.
     */
    private int selectedFilter = 0;
    private FloatingActionButton historicButton;
    private FloatingActionButton daysButton;
    private MenuItem refreshItem;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Copied from preferences in onCreate. A value of 1 makes onViewCreated run the first-access
     * steps once and store 0 back.
     */
    private int firstAccessFlag = 0;
    /**
     * The first child of the remote path used when a deleted package is removed from Firebase. It
     * is taken from Analytics().getPathPrefix().
     */
    private String pathPrefix = "";
    /**
     * The size of getAllLastEvents() at the last check, or null before the first read. onResume
     * shows the loading dialog when the current size is larger, so the delete path stores the new
     * size itself.
     */
    private Integer lastEventCount = null;
    /**
     * The full-screen sync dialog built by showLoadingDialog. onPause or DeliveryReceiver
     * dismisses it.
     */
    private Dialog loadingDialog;
    /**
     * A new instance is created on each showShareDialog call. onActivityResult feeds it the
     * results so the registered share callback can fire.
     */
    private CallbackManager callbackManager;
    private final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    /**
     * Filled asynchronously by the Glide load in onViewCreated, and null until that load delivers.
     */
    private Bitmap storiesBitmap;
    private String storiesImageUrl;
    private View loadingView;

    public EventoFragment() {
    }

    /**
     * Inflates the layout, starts listening for the sync broadcast and shows pending events first.
     * eventRepository comes from onCreate, so an exception there makes the outer catch skip the
     * rest of this block.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {


            rootView = inflater.inflate(R.layout.fragment_test_last_swipe, container, false);
            listView = (ListView) rootView.findViewById(R.id.lv_last_event);
            try {

                // Registered here and unregistered in onDestroyView. Because setRetainInstance
                // keeps the fragment across rotations while views are rebuilt, each view lifetime
                // gets its own registration and release.
                IntentFilter intentFilter = new IntentFilter("SOMEACTION_SSRC");

                getActivity().registerReceiver(deliveryReceiver, intentFilter);
            } catch (Exception e) {

                e.printStackTrace();
            }
            setHasOptionsMenu(true);
            // The initial rows are the pending events, which matches spinner position 0 and the
            // default selectedFilter.
            events = this.eventRepository.getPendingLastEvents();
            try {

                // Gives lastEventCount a baseline at view creation, so the first onResume compares
                // against a real count.
                this.lastEventCount = this.eventRepository.getAllLastEvents().size();
            } catch (Exception e) {

                e.printStackTrace();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        try {

            // Binds the current events to a new adapter. Inside refreshList a null list becomes an
            // empty one, so the screen still gets an adapter.
            this.refreshList("");
        } catch (Exception e) {

            e.printStackTrace();
        }
        return rootView;
    }

    @Keep
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            preferences = new PreferencesManager(getActivity());
            userKey = preferences.getUserKey();
            // openLogin only starts the activity and does not return early, so the helpers below
            // are still created with a null userKey.
            if (userKey == null) openLogin();
            events = new ArrayList<>();
            this.eventRepository = new DatabaseHelper(getContext());
            this.actionLog = new ActionLog(getContext());
            this.connectionChecker = new NetworkChecker(getContext());
            this.firstAccessFlag = this.preferences.getFirstAccess();
            this.pathPrefix = new Analytics().getPathPrefix();
            setHasOptionsMenu(true);
            // setRetainInstance(true) keeps this instance and its fields across configuration
            // changes. onCreate is not called again then, but onCreateView and onDestroyView are.
            setRetainInstance(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * NEW_TASK combined with CLEAR_TASK makes LoginActivity the root of a fresh task, which
     * removes the current activity stack.
     */
    private void openLogin() {
        final Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Wires the swipe, spinner, floating-button, scroll and row-click handlers and runs the
     * one-time first-access steps. It then sets up remote config and starts the stories image
     * download that the share prompt uses.
     */
    @Keep
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        try {

            ArrayAdapter<CharSequence> adapterSpinner = ArrayAdapter.createFromResource(getActivity(),
                    R.array.selecao_last_event,
                    android.R.layout.simple_spinner_item);

            swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // The swipe indicator is hidden at once. The full-screen loading dialog shows
                    // progress instead and starts the sync. This path does not check connectivity
                    // first, unlike the menu refresh.
                    swipeRefresh.setRefreshing(false);

                    try {

                        showLoadingDialog();
                        try {

                            Fabric.with(getContext(), new Crashlytics());
                            Answers.getInstance().logContentView(new ContentViewEvent()
                                    .putContentId("UPDATE"));

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            });
            adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            filterSpinner = (Spinner) view.findViewById(R.id.spinner_view);
            // Tints the spinner background amber with SRC_ATOP, keeping the drawable's shape.
            filterSpinner.getBackground().setColorFilter(Color.parseColor("#FFC107"), PorterDuff.Mode.SRC_ATOP);
            filterSpinner.setAdapter(adapterSpinner);
            filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    String filtroSelecionado = parent.getItemAtPosition(position).toString();
                    // Stores the chosen position and reloads the list for it. applyFilter then
                    // calls setSelection with that same position.
                    selectedFilter = position;
                    applyFilter(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            this.historicButton = (FloatingActionButton) view.findViewById(R.id.floatingActionButton_info_historic);
            this.daysButton = (FloatingActionButton) view.findViewById(R.id.floatingActionButton_info_days_estimativa);
            this.historicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Records the count before AdicionarEncomendaActivity opens. For example, with
                    // 5 recorded, a package added there gives 6 on return, so onResume shows the
                    // loading dialog and syncs it.
                    lastEventCount = eventRepository.getAllLastEvents().size();
                    Intent intent = new Intent(getActivity(), AdicionarEncomendaActivity.class);
                    startActivity(intent);
                }
            });
            this.daysButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // showShareDialog decides whether DaysActivity opens directly or only after
                    // the share prompt, based on the remote number_ok threshold.
                    showShareDialog();

                }
            });

            AdView adView = view.findViewById(R.id.adViewWeb);
            try {

                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // Both buttons hide only while a finger drags the list. The fling and idle
                        // states show them again.
                        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {

                            historicButton.hide();
                            daysButton.hide();
                        } else {

                            historicButton.show();
                            daysButton.show();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });
            } catch (Exception e) {

                e.printStackTrace();
            }
            // setupLongClick also calls setupItemClick in its finally block, so the click listener
            // is set twice here, and the second replaces the first.
            setupItemClick(view);
            setupLongClick(view);

            // The stored first-access and refresh flags are reset before the delayed work. Later
            // view creations skip this block because firstAccessFlag is then 0.
            if (this.firstAccessFlag == 1) {

                this.preferences.setFirstAccess(0);
                this.preferences.setRefreshFlag(0);
                this.firstAccessFlag = 0;

                try {

                    Fabric.with(getContext(), new Crashlytics());
                    Answers.getInstance().logContentView(new ContentViewEvent()
                            .putContentId("PRIMEIRO_ACESSO"));
                } catch (Exception e) {

                    e.printStackTrace();
                }

                // Starts RastroSyncTask one second later with the activity and this view.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The Handler was created on the main thread, so the task only starts
                        // here and syncs in the background; its end reloads the list through
                        // DeliveryReceiver.
                        new RastroSyncTask(getActivity(), view, getActivity()).execute();
                    }
                }, 1000);
                // On devices whose Build.MANUFACTURER matches the checked name, ignoring case, a
                // notification about auto-start permission is posted 28 seconds later with id 22.
                if ("xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {

                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                    Intent intentSettings = new Intent(getContext(), MiuiSettingsNotifActivity.class);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            NotificationHelper.showNotification(getContext(), "Permitir início automático",
                                    "Receber notificações de eventos na MIUI",
                                    22, "miui", "");
                        }
                    }, 28000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // configureRemoteConfig sets defaults before the read below, so image_stories has at
            // least its default. The fetch finishes asynchronously, so this read gets the defaults
            // or earlier activated values, not this fetch's result.
            this.configureRemoteConfig();
        } catch (Exception e) {

            e.printStackTrace();
        }
        this.storiesImageUrl = remoteConfig.getString("image_stories");

        // Glide ties the request to this fragment's lifecycle and delivers the decoded bitmap to
        // onResourceReady. Until then storiesBitmap stays null, and the share handler falls back
        // to a bundled drawable.
        Glide.with(this)
                .load(this.storiesImageUrl)
                .asBitmap()
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, final com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {

                        storiesBitmap = resource;
                    }
                });

    }

    /**
     * Sets the defaults that any read gets before a fetch is activated, then fetches and activates
     * in the background. setDeveloperModeEnabled(false) keeps the library's normal fetch
     * throttling.
     */
    private void configureRemoteConfig() {
        try {

            final FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false)
                    .build();
            FirebaseRemoteConfig.getInstance().setConfigSettings(configSettings);
            // default values
            final HashMap<String, Object> map = new HashMap<>();
            // These defaults apply until a fetch is activated. number_ok and verify_share are
            // stored as ints but read back with getLong(...) as longs in showShareDialog.
            map.put("image_stories", "https://i.ibb.co/Zmq8TCB/stories-download.jpg");
            map.put("verify_share", 0);
            map.put("number_ok", 4);
            map.put("url_share", "https://play.google.com/store/apps/details?id=br.com.melrelio");
            map.put("story_image", "https://i.ibb.co/Zmq8TCB/stories-download.jpg");
            remoteConfig.setDefaults(map);

            // fetch with a six-hour cache expiration, then activate the fetched values
            remoteConfig.fetch(TimeUnit.HOURS.toSeconds(6)).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {

                    // activateFetched runs whether or not the fetch succeeded. When nothing new
                    // was fetched, the active values stay as they were.
                    remoteConfig.activateFetched();
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Gates DaysActivity behind a share. Each call creates its own CallbackManager and
     * ShareDialog, so a callback registered by an earlier call is not reused.
     */
    public void showShareDialog() {

        callbackManager = CallbackManager.Factory.create();
        final com.facebook.share.widget.ShareDialog shareDialog = new com.facebook.share.widget.ShareDialog(this);
        final DatabaseHelper databaseHelper = new DatabaseHelper(getContext());
        // Gate for the share prompt. With the default number_ok of 4, a value of 3 from
        // databaseHelper.countActions(999) opens DaysActivity directly, and 4 or more shows the prompt.
        long numberOk = remoteConfig.getLong("number_ok");
        long estimateViews = databaseHelper.countActions(999);
        if (estimateViews < numberOk) {

            Intent intent = new Intent(getActivity(), DaysActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } else {
            // verify_share picks the content type: a nonzero value shares a story with a photo,
            // and zero shares a link to url_share. Both values are captured now, when the prompt
            // opens.
            final String urlShare = remoteConfig.getString("url_share");
            final Long verifyShare = remoteConfig.getLong("verify_share");

            System.out.println("image_stories " + this.storiesImageUrl);
            new com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog.Builder(getActivity())
                    .setTitle("Olá!")
                    .setStyle(com.github.javiersantos.materialstyleddialogs.enums.Style.HEADER_WITH_ICON)
                    .setIcon(R.drawable.facebook_logo)
                    .setHeaderColor(R.color.blue)
                    .setDescription("Esse é um recurso especial." +
                            "\n\nCompartilhe o app e tenha acesso à estimativa do tempo de entrega da sua encomenda." +
                            "\n\n\nNão se preocupe, é rápido!")
                    .withIconAnimation(true)
                    .setCancelable(true)
                    .withDialogAnimation(true)
                    .withDialogAnimation(true, com.github.javiersantos.materialstyleddialogs.enums.Duration.NORMAL)
                    .setPositiveText("Compartilhar")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {

                            // The field is read when the button is clicked, so an image that
                            // arrived after the prompt opened is still used.
                            Bitmap bmp = storiesBitmap;
                            ShareLinkContent linkContent = null;
                            ShareStoryContent storyContent = null;
                            if (verifyShare != 0) {

                                // The story photo is the image_stories download; until it has
                                // arrived, the bundled stories_download drawable.
                                bmp = bmp != null ? bmp : BitmapFactory.decodeResource(getResources(),
                                        R.drawable.stories_download);
                                System.out.println("url image_stories " + storiesImageUrl);

                                Uri backgroundAssetUri = Uri.parse(storiesImageUrl);

                                SharePhoto sharePhoto = new SharePhoto.Builder()
                                        .setBitmap(bmp)
                                        .build();

                                System.out.println("ShareStoryContent ->");
                                // The story uses the photo as its background asset and a fixed
                                // attribution link, not url_share.
                                storyContent = new ShareStoryContent
                                        .Builder()
                                        .setAttributionLink("https://play.google.com/store/apps/details?id=br.com.melrelio")
                                        .setBackgroundAsset(sharePhoto)
                                        .build();
                            } else {

                                // Link sharing uses url_share, which falls back to the default set
                                // in configureRemoteConfig.
                                linkContent = new ShareLinkContent.Builder()
                                        .setContentUrl(Uri.parse(urlShare))
                                        .build();
                            }

                            // The callback is registered before show(...) shows the dialog, so the
                            // result is never delivered before a handler exists.
                            shareDialog.registerCallback(callbackManager, new FacebookCallback<com.facebook.share.Sharer.Result>() {
                                @Override
                                public void onSuccess(com.facebook.share.Sharer.Result result) {

                                    Intent intent = new Intent(getActivity(), DaysActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    // The expiry is set to 01:01 first and then one day is added.
                                    // A share at 23:50 therefore gives 01:01 on the next calendar
                                    // day, and Calendar carries over month and year ends.
                                    String dateFormat = "yyyy-MM-dd HH:mm";
                                    Calendar expiry = Calendar.getInstance();
                                    expiry.set(Calendar.HOUR_OF_DAY, 1);
                                    expiry.set(Calendar.MINUTE, 1);
                                    expiry.add(Calendar.DAY_OF_MONTH, 1);
                                    SimpleDateFormat expiryFormat = new SimpleDateFormat(dateFormat);
                                    final ActionLog shareLog = new ActionLog(getContext());
                                    String expiryDate = expiryFormat.format(expiry.getTime());
                                    // The expiry string is saved with value -10 under 999, the
                                    // same number passed to countActions in the gate above.
                                    shareLog.saveAction(expiryDate, -10, 999);

                                    try {

                                        AppEventsLogger.newLogger(getActivity()).logEvent("userfragment_days");
                                        Fabric.with(getContext(), new Crashlytics());
                                        Answers.getInstance().logContentView(new ContentViewEvent()
                                                .putContentName("Stories_facebook"));
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }
                                    getActivity().startActivity(intent);


                                }

                                @Override
                                public void onCancel() {

                                    // A cancelled share only shows a toast and logs an event.
                                    // Nothing is saved and DaysActivity does not open.
                                    Toast.makeText(getActivity(), "Compartilhamento cancelado", Toast.LENGTH_LONG).show();
                                    AppEventsLogger.newLogger(getContext()).logEvent("Cancel shared");

                                }

                                @Override
                                public void onError(FacebookException error) {

                                    // An error still opens DaysActivity and saves an action the
                                    // way onSuccess does, but with value -5 instead of -10.
                                    Toast.makeText(getActivity(), "Erro ao compartilhar", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(getActivity(), DaysActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    /*salvar que clicou no botao*/


                                    String dateFormat = "yyyy-MM-dd HH:mm";
                                    Calendar expiry = Calendar.getInstance();
                                    expiry.set(Calendar.HOUR_OF_DAY, 1);
                                    expiry.set(Calendar.MINUTE, 1);
                                    expiry.add(Calendar.DAY_OF_MONTH, 1);
                                    SimpleDateFormat expiryFormat = new SimpleDateFormat(dateFormat);
                                    final ActionLog shareLog = new ActionLog(getContext());
                                    String expiryDate = expiryFormat.format(expiry.getTime());
                                    shareLog.saveAction(expiryDate, -5, 999);
                                    AppEventsLogger.newLogger(getContext()).logEvent("Cancel error");
                                    getActivity().startActivity(intent);

                                }
                            });


                            // When canShow is false for the chosen content type, nothing is shown
                            // and none of the callbacks above fires.
                            if (verifyShare != 0) {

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
     * Installs the long-press menu for a row, with edit and delete. The delete path removes the
     * package from the shown list, the local stores and, when connected, Firebase.
     */
    private void setupLongClick(View fragmentView) {

        try {
            ListView mListView = (ListView) fragmentView.findViewById(R.id.lv_last_event);

            mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, final long id) {

                    // onItemLongClick returns false, which leaves the touch unconsumed, so lifting
                    // the finger could also count as a click. The click listener is therefore
                    // removed while this dialog is open, and every exit from the dialog installs
                    // it again.
                    listView.setOnItemClickListener(null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_Design_BottomSheetDialog);
                    View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.alert_dialog_info_encomenda, null);
                    builder.setView(dialogView);
                    final AlertDialog dialog = builder.create();


                    TextView titulo = (TextView) dialogView.findViewById(R.id.dialog_avaliar_titulo_text);
                    TextView textEvento = (TextView) dialogView.findViewById(R.id.dialog_avaliar_detalhe_text);

                    // The item comes from the adapter currently on the ListView, so under a search
                    // it is a row from the filtered list.
                    final LastEvent selectedEvent = (LastEvent) parent.getItemAtPosition(position);
                    titulo.setText(selectedEvent.getDecricaoEncomenda() + "");
                    textEvento.setText(selectedEvent.getCodEncomenda() + "\n\n" +
                            selectedEvent.getDecricaoEvento());


                    Button deleteButton = (Button) dialogView.findViewById(R.id.button_dialog_depois);
                    Button editButton = (Button) dialogView.findViewById(R.id.button_dialog_avaliar);

                    // show() builds the dialog that appears. The cancel and button handlers below
                    // act on this instance.
                    final AlertDialog finalDialog = builder.show();

                    finalDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                            // Cancelling with back or an outside tap restores the row click that
                            // was removed above.
                            setupItemClick(getView());
                        }
                    });
                    editButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            setupItemClick(getView());
                            finalDialog.dismiss();
                            // Editing passes the tracking code under CODIGO_RASTREIO, the same key
                            // the detail screen receives.
                            Intent intent = new Intent(getContext(), EditarEncomendaActivity.class);
                            intent.putExtra("CODIGO_RASTREIO", selectedEvent.getCodEncomenda());
                            startActivity(intent);

                        }
                    });
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            //Cria o gerador do AlertDialog
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            //define o titulo
                            builder.setTitle("Confirmar exclusão");
                            //define a mensagem
                            builder.setMessage(selectedEvent.getDecricaoEncomenda());
                            //define um botão como positivo
                            builder.setPositiveButton("EXCLUIR", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Removes only the first entry with a matching code, so the
                                    // row disappears at once, before the stores are touched.
                                    for (int i = 0; i < events.size(); i++) {

                                        if (selectedEvent.getCodEncomenda().equals(events.get(i).getCodEncomenda())) {

                                            events.remove(i);
                                            break;
                                        }
                                    }
                                    adapter = new EventListAdapter(getActivity(), events, "");
                                    listView.setAdapter(adapter);
                                    // The package is deleted from the local database and from
                                    // actionLog, whatever the connection state.
                                    EncomendaDeleter encomendaDeleter = new EncomendaDeleter(getContext());
                                    encomendaDeleter.deletePackage(selectedEvent.getCodEncomenda());
                                    actionLog.delete(selectedEvent.getCodEncomenda());
                                    connected = connectionChecker.isConnected();
                                    DatabaseReference connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected");
                                    connectedRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot snapshot) {

                                            // Only a false value clears connected. A true value
                                            // leaves the NetworkChecker result as it was.
                                            if (!snapshot.getValue(Boolean.class)) {
                                                connected = false;
                                            }
                                        }
                                        @Override
                                        public void onCancelled(DatabaseError error) {

                                            System.err.println("Listener was cancelled");
                                        }
                                    });
                                    if (connected) {

                                        // The remote entry is addressed by pathPrefix, userKey
                                        // and the code, and removeValue() is called on it only while
                                        // connected. Offline, only the local deletion happens.
                                        eventReference = PathBuilder.create()
                                                .child(pathPrefix)
                                                .child(userKey)
                                                .child(selectedEvent.getCodEncomenda());
                                        eventReference.removeValue();
                                    }
                                    // Reloads from the database for the current filter, replacing
                                    // the list built just above with a fresh query.
                                    applyFilter(selectedFilter);
                                    // Past index 7, the list jumps to two rows above the deleted
                                    // one; for example, deleting row 10 selects row 8. Earlier
                                    // rows leave the list where the new adapter puts it.
                                    if (position > 7) {

                                        listView.setSelection(position - 2);
                                    }
                                    // Stores the new size, so the next onResume does not compare
                                    // against the count from before the deletion.
                                    lastEventCount = eventRepository.getAllLastEvents().size();
                                }
                            });

                            // Create the AlertDialog
                            builder.create();
                            builder.show();
                            // Restores the row click and closes the menu dialog while the
                            // confirmation stays on screen.
                            setupItemClick(getView());
                            finalDialog.dismiss();


                        }

                    });
                    return false;
                }
            });
        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            // Runs even when setup fails, so a row click is installed in every case.
            setupItemClick(fragmentView);
        }
    }

    /**
     * Installs the row click, which opens InfoEncomendaActivity with the tracking code and the
     * event description. It also clears the row's new-event flag.
     */
    private void setupItemClick(View fragmentView) {

        try {
            ListView mListView = (ListView) fragmentView.findViewById(R.id.lv_last_event);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // selectedFilter takes the row position here. The delayed reload below reads
                    // the spinner position again before using it.
                    selectedFilter = position;
                    try {

                        final LastEvent selectedEvent = (LastEvent) parent.getItemAtPosition(position);
                        Intent intent = new Intent(getContext(), InfoEncomendaActivity.class);
                        intent.putExtra("CODIGO_RASTREIO", selectedEvent.getCodEncomenda());
                        intent.putExtra("DESCRICAO_EVENTO", selectedEvent.getDecricaoEvento());
                        startActivity(intent);

                        // For a row with news 1, the flag is cleared on the object and stored
                        // through actionLog.saveEvent. One second later the list is rebuilt from
                        // the database, so the row is drawn without its new-event mark.
                        if (selectedEvent.getNews() == 1) {

                            selectedEvent.setNews(0);
                            actionLog.saveEvent(selectedEvent);
                            // events briefly holds all events. The delayed applyFilter replaces it
                            // again with the query for the spinner's filter.
                            events = eventRepository.getAllLastEvents();
                            // reload the list after a short delay
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (events != null) {

                                        selectedFilter = filterSpinner.getSelectedItemPosition();
                                        refreshList("");
                                        applyFilter(selectedFilter);
                                    }
                                }
                            }, 1000);
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }

            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the refresh action is handled here. Other items go to the superclass, and returning
        // true marks the refresh as consumed.
        switch (item.getItemId()) {
            case R.id.action_refresh:
                try {

                    // The NetworkChecker result decides the check below. The Firebase listener
                    // answers asynchronously and can only turn connected to false.
                    this.connected = this.connectionChecker.isConnected();
                    DatabaseReference connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected");
                    connectedRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {

                            if (!snapshot.getValue(Boolean.class)) {

                                connected = false;
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {

                            System.err.println("Listener was cancelled");
                        }
                    });
                    // When offline, the method shows a toast and returns without touching the icon
                    // or starting a sync.
                    if (!this.connected) {

                        Toast.makeText(getActivity(), "Sem acesso à internet", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    // Puts back the normal icon. onCreateOptionsMenu shows the yellow one while
                    // the stored refresh flag is 1.
                    this.refreshItem.setIcon(R.drawable.ic_refresh_action);
                    try {

                        // The loading dialog both shows progress and starts the sync.
                        // DeliveryReceiver closes it when the result broadcast arrives.
                        showLoadingDialog();
                        try {

                            Fabric.with(getContext(), new Crashlytics());
                            Answers.getInstance().logContentView(new ContentViewEvent()
                                    .putContentId("UPDATE"));

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sets the refresh icon from the stored flag and wires live search. The code expects menu item
     * 0 to be the refresh action.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {

            this.refreshItem = menu.getItem(0);
            final int refreshFlag = preferences.getRefreshFlag();
            if (refreshFlag == 1) {

                MenuItem item = menu.getItem(0);

                item.setIcon(R.drawable.refresh_arrow_yellow);
            } else {

                MenuItem item = menu.getItem(0);

                item.setIcon(R.drawable.ic_refresh_action);
            }
            final MenuItem searchItem = menu.findItem(R.id.action_search);
            SearchView searchView = (SearchView) searchItem.getActionView();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {

                    // Submitting rebinds the full events list and collapses the search field, so
                    // the results of typing are dropped.
                    refreshList("");
                    searchItem.collapseActionView();

                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {

                    // Matches are case-insensitive substrings of the code or the description, and
                    // the events field itself is not changed. An empty query matches every row,
                    // since every string contains the empty string. For example, typing "ABC"
                    // keeps a row whose description is "caixa abc".
                    final String queryParam = s.toLowerCase();
                    ArrayList<LastEvent> newEvents = new ArrayList<>();

                    for (LastEvent event : events) {

                        final String code = event.getCodEncomenda().toLowerCase();
                        final String description = event.getDecricaoEncomenda().toLowerCase();
                        if (code.contains(queryParam) || description.contains(queryParam)) {

                            newEvents.add(event);
                        }
                        try {
                            if (newEvents == null) newEvents = new ArrayList<>();
                            if (getActivity() != null) {

                                adapter = new EventListAdapter(getActivity(), newEvents, "");
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                    return false;
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Dismissing here keeps the dialog from staying over a screen that is no longer visible. A
     * sync already started keeps running.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {

            if (loadingDialog != null) loadingDialog.dismiss();
        } catch (Exception e) {

            e.printStackTrace();
        }
        // Saves the spinner position for the delete and reload paths that use selectedFilter.
        selectedFilter = filterSpinner.getSelectedItemPosition();
    }

    /**
     * Builds and shows a full-screen, non-cancelable dialog showing the pending count, then starts
     * a tracking sync. DeliveryReceiver or onPause closes it.
     */
    private void showLoadingDialog() {

        try {
            // Locks the current orientation while the dialog is up.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            List<Drawable> sprites = new ArrayList<>();
            sprites.add(new RotatingPlane());
            sprites.add(new DoubleBounce());
            sprites.add(new Wave());
            sprites.add(new WanderingCubes());
            sprites.add(new Pulse());
            sprites.add(new com.github.ybq.android.spinkit.style.ChasingDots());
            sprites.add(new com.github.ybq.android.spinkit.style.ThreeBounce());
            sprites.add(new com.github.ybq.android.spinkit.style.Circle());
            sprites.add(new com.github.ybq.android.spinkit.style.CubeGrid());
            sprites.add(new com.github.ybq.android.spinkit.style.FadingCircle());
            sprites.add(new com.github.ybq.android.spinkit.style.FoldingCube());
            sprites.add(new RotatingCircle());
            // Both lists are shuffled and index 4 is taken from each, so every call shows one of
            // the twelve spinner styles and one entry from the color list, chosen at random.
            Collections.shuffle(sprites);
            List<String> colors = new ArrayList<>();
            colors.add("#f44336");
            colors.add("#f44336");
            colors.add("#9C27B0");
            colors.add("#673AB7");
            colors.add("#3F51B5");
            colors.add("#2196F3");
            colors.add("#03A9F4");

            colors.add("#C51162");
            colors.add("#880E4F");

            colors.add("#0277BD");
            colors.add("#00838F");

            colors.add("#1A237E");
            colors.add("#00BCD4");
            colors.add("#009688");

            colors.add("#4CAF50");

            colors.add("#8BC34A");
            colors.add("#FF9800");
            colors.add("#FF5722");

            colors.add("#263238");

            colors.add("#cccc00");
            Collections.shuffle(colors);
            final Analytics analytics = new Analytics();

            // Set Loading View
            loadingView = LayoutInflater.from(getContext()).inflate(R.layout.activity_loadings, null);

            //Create Dialog
            loadingDialog = new Dialog(getContext(), R.style.DialogCustomTheme);
            loadingDialog.setContentView(loadingView);

            loadingView.setBackgroundColor(Color.parseColor(colors.get(4)));

            AdView adView = loadingView.findViewById(R.id.adViewWeb);
            AdLoader adLoader = new AdLoader(getContext(), adView);

            //Create Dialog Layout Params

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Copies the window's current attributes and then sets width and height to the
            // display's pixel size, so the dialog covers the screen.
            layoutParams.copyFrom(loadingDialog.getWindow().getAttributes());
            layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = getContext().getResources().getDisplayMetrics().heightPixels;

            loadingDialog.getWindow()
                    .setAttributes(layoutParams);


            // Back presses cannot close the dialog. Only onPause or DeliveryReceiver dismisses it.
            loadingDialog.setCancelable(false);


            SpinKitView spinKit = (SpinKitView) loadingView.findViewById(R.id.spin_kit);
            TextView sizePendentesTextView = (TextView) loadingView.findViewById(R.id.textView_size_pendentes);
            try {

                // A failed count leaves the layout's default text in place.
                sizePendentesTextView.setText("Pendentes: " + eventRepository.countPending());
            } catch (Exception e) {
            }
            spinKit.setIndeterminateDrawable(sprites.get(4));
            loadingDialog.show();
            // From API 26 (Android O) the check runs in-process on an AsyncTask thread through
            // SyncScheduler. Earlier versions start UIRastroIntentService instead.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {

                        SyncScheduler syncScheduler = new SyncScheduler(getContext(), true);
                        syncScheduler.checkUpdates();
                    }
                });
            } else {
                getContext().startService(new Intent(getContext(), UIRastroIntentService.class));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Clears notifications, syncs when the event count has grown since the last record, and
     * reapplies the filter when the stored refresh flag asks for it.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            NotificationHelper.clearNotifications(getContext());
            if (this.lastEventCount != null) {
                // For example, with 5 recorded and 6 now, 6 is stored and the loading dialog
                // opens. Any other result just stores the current size.
                if (this.lastEventCount < this.eventRepository.getAllLastEvents().size()) {

                    this.lastEventCount = this.eventRepository.getAllLastEvents().size();
                    this.showLoadingDialog();
                } else {
                    this.lastEventCount = this.eventRepository.getAllLastEvents().size();
                }
            } else {
                this.lastEventCount = this.eventRepository.getAllLastEvents().size();
            }

            // A refresh flag of 1 reloads the current filter once, and 0 is stored back so the
            // next resume skips it.
            if (preferences.getRefreshFlag() == 1) {

                applyFilter(selectedFilter);
                preferences.setRefreshFlag(0);
            }
            // Locks the orientation on every resume, not only while the loading dialog shows.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Reloads events for a spinner position and rebinds the list. Positions outside 0 to 4 change
     * nothing.
     */
    private void applyFilter(int filterId) {

        try {

            // The cases are: 0 pending, 1 delivered, 2 all, 3 pending sorted by days with the
            // largest first, and 4 all sorted by description. Cases 3 and 4 pass "dias" to the
            // adapter, and the others pass "".
            switch (filterId) {

                case 0:
                    events = eventRepository.getPendingLastEvents();
                    if (events != null) {

                        refreshList("");
                        // Keeps the spinner in step when the call comes from outside it, such as
                        // DeliveryReceiver asking for position 1.
                        filterSpinner.setSelection(filterId);
                    }
                    break;
                case 1:
                    //Entregues
                    events = eventRepository.getDeliveryLastEvents();
                    if (events != null) {

                        refreshList("");
                        filterSpinner.setSelection(filterId);
                    }
                    break;
                case 2:
                    events = eventRepository.getAllLastEvents();
                    if (events != null) {

                        refreshList("");
                        filterSpinner.setSelection(filterId);
                    }
                    break;
                // String.compareTo orders by character code, so uppercase comes before lowercase:
                // "Zebra" sorts before "abacaxi". This case sets no spinner selection.
                case 4:

                    events = eventRepository.getAllLastEvents();
                    Collections.sort(events, (first, second) ->
                            compareByDescription(first, second));
                    refreshList("dias");
                    break;
                case 3:
                    //validar prazo

                    events = eventRepository.getPendingLastEvents();
                    if (events != null) {

                        List<EventDisplayItem> eventDisplayItems = new ArrayList<>();
                        for (LastEvent event :
                                events) {

                            // Each pending event is wrapped with the context so getDays() can be
                            // computed for sorting.
                            eventDisplayItems.add(new EventDisplayItem(event, getContext()));
                        }
                        // Ascending by getDays() and then reversed gives largest first: values 2,
                        // 9, 5 end as 9, 5, 2. Reversing also flips the order of equal values.
                        Collections.sort(eventDisplayItems, (first, second) ->
                                compareByDays(first, second));
                        Collections.reverse(eventDisplayItems);
                        // The list returned by getPendingLastEvents() is cleared and refilled in
                        // place with the sorted order.
                        events.clear();
                        for (EventDisplayItem item :
                                eventDisplayItems) {

                            events.add(item.getLastEvent());
                            System.out.println(" " + item.getDays());

                        }
                        refreshList("dias");
                        filterSpinner.setSelection(filterId);
                    }
                    break;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Subtraction orders correctly only while first.getDays() - second.getDays() fits in an int.
     */
    private static int compareByDays(EventDisplayItem first, EventDisplayItem second) {

        return first.getDays() - second.getDays();
    }

    /**
     * The order is case-sensitive. An exception thrown during the sort is caught in applyFilter
     * before refreshList runs, so the list keeps its previous adapter.
     */
    private static int compareByDescription(LastEvent first, LastEvent second) {

        return first.getDecricaoEncomenda().compareTo(second.getDecricaoEncomenda());
    }

    /**
     * Each call creates a new EventListAdapter over events with the given validator, "" or "dias".
     * A null events becomes an empty list. Without an attached activity, the rebinding is skipped.
     */
    private void refreshList(String validator) {

        try {
            if (events == null) events = new ArrayList<>();
            if (getActivity() != null) {

                adapter = new EventListAdapter(getActivity(), events, validator);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Releases the receiver registered in onCreateView before the view goes away. requireNonNull
     * throws if the fragment has already lost its activity.
     */
    @Override
    public void onDestroyView() {

        Objects.requireNonNull(getActivity()).unregisterReceiver(deliveryReceiver);
        super.onDestroyView();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Forwards the result to the Facebook SDK so that the share callback registered in
     * showShareDialog can fire.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A non-static inner class, so it reaches the fragment's dialog, list and filter fields
     * directly.
     */
    public class DeliveryReceiver extends BroadcastReceiver {

        public DeliveryReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                // Any showing loading dialog closes first, whatever the broadcast reports.
                if (loadingDialog != null && loadingDialog.isShowing()) {

                    loadingDialog.dismiss();
                }
                // ENTREGUE true switches to the delivered list (position 1), and anything else to
                // pending (position 0). getBoolean returns false when the key is missing.
                Boolean isDelivered = intent.getExtras().getBoolean("ENTREGUE");
                if (isDelivered != null && isDelivered) {

                    // applyFilter reloads and rebinds on its own, so the extra refreshList only
                    // shows the old list briefly.
                    refreshList("");
                    applyFilter(1);
                } else {

                    applyFilter(0);
                    refreshList("");
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    }

}
