/*
 * Runs the main tabbed screen and, from onCreate, sets up sign-in tracking, ads, the toolbar menu,
 * a rating prompt, two repeating alarms and a remote version check. onCreate uses three separate
 * try blocks, so an exception in one is printed and the later blocks still run, though fields
 * assigned after the throwing line stay null. The auth listener, active between onStart and
 * onStop, sends the user to LoginActivity when nobody is signed in. The remote config fetch calls
 * onConfigFetched, which activates the values and runs checkUpdate. checkUpdate only acts once a
 * next-check date kept in prefs has been reached, and scheduleNextUpdateCheck moves that date one
 * day ahead.
 */
package br.ssrc.encomendas.activity;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import br.com.melrelio.R;
import br.ssrc.encomendas.adapter.MainPagerAdapter;
import br.ssrc.encomendas.database.ActionLog;
import br.ssrc.encomendas.database.DatabaseHelper;
import br.ssrc.encomendas.database.TrackingDatabase;
import br.ssrc.encomendas.scheduled.DaysNotificationReceiver;
import br.ssrc.encomendas.scheduled.DispararAlarmReceiver;
import br.ssrc.encomendas.util.SlidingTabLayout;
import br.ssrc.encomendas.util.AdLoader;
import br.ssrc.encomendas.util.Analytics;
import br.ssrc.encomendas.util.AppUtils;
import br.ssrc.encomendas.util.NotificationHelper;
import br.ssrc.encomendas.util.PreferencesManager;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import x1.EventIcons;

public class MainActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Tab pages for the main screen; onCreate opens it on index 1.
     */
    private ViewPager pager;

    /**
     * Read by checkRateDialog for the stored next-check date (getDate(1)) and the rating state; it
     * must be created before checkRateDialog runs.
     */
    private DatabaseHelper preferenceStore;

    /**
     * Created in onCreate, added in onStart and removed in onStop. The null checks there cover an
     * onCreate that threw before this was assigned.
     */
    private FirebaseAuth.AuthStateListener authListener;
    private FirebaseAuth auth;
    /**
     * Built with enableAutoManage, so the Google API client connects and disconnects with this
     * activity's lifecycle. deslogarUsuario uses it to revoke Google sign-in access.
     */
    private GoogleApiClient apiClient;
    /**
     * Banner found in onCreate and handed to AdLoader; onPause and onResume pause and resume it.
     */
    public AdView adView;
    /**
     * Written by recordAction with the next date on which the rating prompt may show.
     */
    private ActionLog actionLog;
    private PreferencesManager prefs;
    /**
     * Local tracking store, created on every onCreate. Sign-out drops it and onDestroy closes it.
     */
    private TrackingDatabase trackingDb;


    /**
     * Shared remote config instance. fetchRemoteConfig sets its "version_code" default to the
     * installed version. Without a fetched value, checkUpdate therefore compares equal numbers and
     * shows no notification.
     */
    private final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_const_layout);


        // Runs outside the try blocks, so an exception from this SDK setup is not caught here and
        // ends onCreate.
        FacebookSdk.sdkInitialize(getApplicationContext());

        try {
            // The tracking store is built and created before anything that could read it.
            trackingDb = new TrackingDatabase(getApplicationContext());
            trackingDb.create();
            // prefs must exist before the auth listener fires, because the listener saves the user
            // name through it; it is also needed for initDefaults below.
            prefs = new PreferencesManager(getApplicationContext());

            auth = FirebaseAuth.getInstance();
            // This is only registered from onStart to onStop. With no user it always routes to login. With a
            // user it tags crash reports, except in the "test" environment.
            authListener = new FirebaseAuth.AuthStateListener() {
                @Override
                public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                    FirebaseUser usuario = firebaseAuth.getCurrentUser();
                    if (usuario != null) {
                        // Stores the display name again on every auth state change that has a
                        // signed-in user.
                        prefs.saveUserName(usuario.getDisplayName());
                        if (usuario != null) {
                            String uidUsuario = "";
                            try {
                                Analytics analytics = new Analytics();
                                if (analytics.getEnvironment().equals("test")) {
                                    // ambiente de teste: não identifica o usuário no Crashlytics
                                } else {
                                    uidUsuario = usuario.getUid();

                                    Crashlytics.log("UID-USUARIO ----> " + uidUsuario);
                                    Crashlytics.setUserName(usuario.getDisplayName());
                                    Crashlytics.setUserIdentifier(usuario.getUid());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        goToLogin();
                    }
                }
            };
            // The banner must be looked up before loadAds, which passes this reference to
            // AdLoader.
            adView = (AdView) findViewById(R.id.adViewWeb);
            loadAds();
            prefs.initDefaults();
            NotificationHelper.initialize(this);
            // Locks the screen to its current orientation for the rest of this activity.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // preferenceStore and actionLog are created in this block before checkRateDialog,
            // which needs both; if either constructor throws, the rating check is skipped.
            preferenceStore = new DatabaseHelper(getApplicationContext());

            actionLog = new ActionLog(getApplicationContext());

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_principal);
            setSupportActionBar(toolbar);
            //-----------------------
            SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.sliding_tab_main);
            pager = (ViewPager) findViewById(R.id.view_page_main);
            // The adapter receives this activity as well as the fragment manager.
            MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), MainActivity.this);
            pager.setAdapter(mainPagerAdapter);

            tabs.setDistributeEvenly(true);
            tabs.setCustomTabView(R.layout.tab_view, R.id.text_item_tab);
            tabs.setSelectedIndicatorColors(ContextCompat.getColor(MainActivity.this, R.color.colorAccent));
            tabs.setViewPager(pager);
            tabs.setContentDescription("Opções");
            // Starts on the second tab (index 1) rather than the first.
            pager.setCurrentItem(1);
            tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Sign-in options asking for the email; in this class they are used only to build
            // apiClient.
            GoogleSignInOptions opcoes = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();

            // The second "this" registers the activity as the OnConnectionFailedListener, so
            // connection failures go to onConnectionFailed.
            apiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, opcoes)
                    .build();

            // May start RateActivity on top of this screen during onCreate.
            checkRateDialog();


            /*
             * Scheduler
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Each scheduler first checks whether its alarm already exists, so calling them on
                // every onCreate does not add more alarms.
                scheduleDailyAlarm();
                scheduleDaysNotification();
            }
            else {
                scheduleDailyAlarm();
                scheduleDaysNotification();
            }

            /*
             * Scheduler
             */
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // The fetch is asynchronous; the version check runs later from onConfigFetched.
            fetchRemoteConfig();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                // permitAll allows every operation under StrictMode on the calling thread, which
                // here is the main thread.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true and other items go to the superclass. If a branch throws,
        // the exception is printed and true is still returned, so the click counts as consumed.
        try {
            // Handle action bar item clicks here. The action bar will
            // automatically handle clicks on the Home/Up button, so long
            // as you specify a parent activity in AndroidManifest.xml.
            int id = item.getItemId();
            //noinspection SimplifiableIfStatement
            if (id == R.id.action_sair) {
                deslogarUsuario();
                return true;
            }
            // Avaliar APP
            else if (id == R.id.action_avaliar) {
                // Opens the app's store listing in whatever app handles the view intent.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=br.com.melrelio"));
                startActivity(i);
                return true;
            }
            // compartilhar App
            else if (id == R.id.action_compartilhar) {
                compartilharApp();
                return true;
            }
            // Perguntas frequentes
            else if (id == R.id.action_duvidas) {
                Intent i = new Intent(getApplicationContext(), PerguntasActivity.class);
                startActivity(i);
                return true;
            }
            else if (id == R.id.action_notificacoes) {
                // Opens the screen that explains notification and background settings.
                Intent i = new Intent(this, MiuiSettingsNotifActivity.class);
                startActivity(i);
                return true;
            }
            else {
                return super.onOptionsItemSelected(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Sends a plain-text ACTION_SEND with no chooser wrapped around it, so the system decides
     * which app handles the share.
     */
    private void compartilharApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "App Encomendas Rastreio Correios: play.google.com/store/apps/details?id=br.com.melrelio");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    @Keep
    private void deslogarUsuario() {
        try {
            prefs.setLoginFlag(0);
            prefs.setSessionFlag(0);
            auth.signOut();
            trackingDb.drop();
            trackingDb.close();
            goToLogin();
            Auth.GoogleSignInApi.revokeAccess(apiClient).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    if (status.isSuccess()) {
                        goToLogin();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * CLEAR_TASK together with NEW_TASK clears the current task before login starts, so Back from
     * login cannot return to this screen.
     */
    private void goToLogin() {
        try {
            Intent i = new Intent(MainActivity.this, LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Registering in onStart means auth changes are only handled while the activity is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (authListener != null) {
                auth.addAuthStateListener(authListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // Removing the listener here pairs with onStart, so the same listener is never registered
        // twice.
        if (authListener != null) {
            auth.removeAuthStateListener(authListener);
        }
        super.onStop();
    }


    /**
     * FLAG_NO_CREATE returns null when no matching PendingIntent exists, so alarmMissing is true only
     * when no alarm is set yet. Request code 0 plus the receiver intent identify the alarm.
     * Changing either makes this check miss an existing alarm and add a second one.
     */
    private void scheduleDailyAlarm() {
        try {
            boolean alarmMissing = (PendingIntent.getBroadcast(this, 0,
                    new Intent(getApplicationContext(), DispararAlarmReceiver.class),
                    PendingIntent.FLAG_NO_CREATE) == null);
            // Se não existir o alarme
            if (alarmMissing) {
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                        new Intent(getApplicationContext(), DispararAlarmReceiver.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // The first trigger is 50 seconds from now.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.add(Calendar.SECOND, 50);
                Analytics analytics = new Analytics();
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // The repeat interval comes from Analytics in minutes and is converted to
                // milliseconds; for example 60 minutes becomes 3,600,000 ms.
                long agendarMinutos = analytics.getIntervalMinutes();
                long agendarRepeatingRef = TimeUnit.MINUTES.toMillis(agendarMinutos);
                // Inexact repeating lets the system batch deliveries; RTC_WAKEUP wakes the device
                // when the alarm is due.
                alarmManager.setInexactRepeating(
                        AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(),
                        agendarRepeatingRef,
                        pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scheduleDaysNotification() {
        try {
            // Same existence check as scheduleDailyAlarm, but identified by request code 987
            // together with DaysNotificationReceiver.
            boolean alarmMissing = (PendingIntent.getBroadcast(this, 987,
                    new Intent(getApplicationContext(), DaysNotificationReceiver.class),
                    PendingIntent.FLAG_NO_CREATE) == null);
            // Se não existir o alarme
            if (alarmMissing) {
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 987,
                        new Intent(getApplicationContext(), DaysNotificationReceiver.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.add(Calendar.SECOND, 50);
                Random r = new Random();
                // nextInt(3) gives 0 to 2, so the hour is 10, 11 or 12. nextInt(20) gives a minute
                // from 0 to 19. For example, draws of 2 and 7 give 12:07.
                int horaAleatoria = 10 + r.nextInt(3);
                int minutoAleatoria = 0 + r.nextInt(20);
                Calendar data = Calendar.getInstance();
                data.setTimeInMillis(System.currentTimeMillis());
                // Only the hour and minute are replaced; the current seconds and milliseconds are
                // kept.
                data.set(Calendar.HOUR_OF_DAY, horaAleatoria);
                data.set(Calendar.MINUTE, minutoAleatoria);

                long intervalHours = 48;
                // 48 hours: 48 × 3,600,000 = 172,800,000 ms.
                long intervalMillis = TimeUnit.HOURS.toMillis(intervalHours);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                Analytics analytics = new Analytics();
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // The first trigger always falls on the next day, even when the chosen time is
                // still ahead today. For example, at 09:00 with 12:07 drawn, it fires tomorrow at
                // 12:07 and then every 48 hours.
                data.add(Calendar.DAY_OF_MONTH, 1);
                alarmManager.setRepeating(
                        AlarmManager.RTC_WAKEUP,
                        data.getTimeInMillis(),
                        intervalMillis,
                        pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        try {
            // The ad is paused before super.onPause, and onResume resumes it after super.onResume.
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        // Closes the tracking store when the activity ends; the null check covers an onCreate that
        // failed before it was assigned.
        if (trackingDb != null) {
            trackingDb.close();
        }
        super.onDestroy();
    }


    /**
     * With no stored next-check date, recordAction(2, 0) writes one two days ahead through
     * actionLog and getDate(1) is read again. RateActivity opens when the rating state is 0, a
     * date exists, and daysBetween(stored date, now) is zero or more.
     */
    private void checkRateDialog() {
        try {
            PackageInfo pkgInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            long dataInstalacao = pkgInfo.firstInstallTime;
            Date version = new Date(dataInstalacao);
            SimpleDateFormat sdfversion = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date hoje = new Date();

            AppUtils appUtils = new AppUtils();

            String proximaChecagem = "";

            if (preferenceStore.getDate(1) == null)
            {
                recordAction(2, 0);
                proximaChecagem = preferenceStore.getDate(1);
            } else {
                proximaChecagem = preferenceStore.getDate(1);
            }
            // -100 keeps the ">= 0" test false when no date could be read.
            int diferencaDias = -100;
            if (proximaChecagem != null) {
                diferencaDias = appUtils.daysBetween(proximaChecagem, sdfversion.format(hoje));
            }
            if (preferenceStore.getRatingState() == 0 &&
                    proximaChecagem != null && diferencaDias >= 0) {
                Intent i = new Intent(MainActivity.this, RateActivity.class);
                startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * daysAhead is the number of days to add to now. For example, daysAhead 2 at 14:30 stores the
     * same time two days later, in "yyyy-MM-dd HH:mm" form. value goes to saveAction unchanged.
     */
    private void recordAction(int daysAhead, int value) {
        try {
            Date hoje = new Date();
            Calendar data = Calendar.getInstance();
            data.setTime(hoje);
            // DAY_OF_MONTH addition rolls into the following month; for example, the 30th of a
            // 31-day month plus 2 days gives the 1st.
            data.add(Calendar.DAY_OF_MONTH, daysAhead);
            SimpleDateFormat sdfTemp = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String proximaChecagem = sdfTemp.format(data.getTime());
            actionLog.saveAction(proximaChecagem, value, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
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


    //region RemoteConfig

    private void fetchRemoteConfig()  {
        try {
            PackageInfo pInfo = MainActivity.this.getPackageManager().getPackageInfo(MainActivity.this.getPackageName(), 0);
            long versionCode = pInfo.versionCode;

            FirebaseRemoteConfig.getInstance().setConfigSettings(new FirebaseRemoteConfigSettings
                    .Builder()
                    .setDeveloperModeEnabled(false)
                    .build());

            HashMap<String, Object> map = new HashMap<>();
            map.put("version_code", versionCode);
            remoteConfig.setDefaults(map);

            // 12 hours is 43,200 seconds; values fetched more recently than that are served from
            // the cache instead of the network.
            long cacheTime = TimeUnit.HOURS.toSeconds(12); // 12 hours
            remoteConfig.fetch(cacheTime).addOnSuccessListener(this, aVoid -> onConfigFetched(aVoid));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * activateFetched must come before checkUpdate, or getLong would still return the previous
     * values.
     */
    private void onConfigFetched(Void aVoid) {
        remoteConfig.activateFetched();
        checkUpdate();
    }


    /**
     * With no stored date, this only schedules the next check, so the first run never notifies.
     * When the date is reached, a higher remote version posts the notification and the next check
     * is scheduled; otherwise only the next check is scheduled. Before the date, nothing happens.
     * For example, installed 10, remote 12 and due gives a notification.
     */
    private void checkUpdate() {
        try {
            PackageInfo pInfo = MainActivity.this.getPackageManager().getPackageInfo(MainActivity.this.getPackageName(), 0);
            long currentVersionCode = pInfo.versionCode;
            long newVersionCode = remoteConfig.getLong("version_code");
            String strDataProximaAtualizacao = prefs.getNextUpdateCheck();
            // Respeitar frequencia mínima entre as buscas de versao
            SimpleDateFormat dataFormatada = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = new Date();
            AppUtils appUtils = new AppUtils();
            int diferencaDataSalva = 0;
            if(strDataProximaAtualizacao != null)
            {
                diferencaDataSalva = appUtils.daysBetween(strDataProximaAtualizacao, dataFormatada.format(date));
            }
            if(strDataProximaAtualizacao != null && diferencaDataSalva >= 0) // passou tempo mínimo para nova busca da versão;
            {
                if (currentVersionCode < newVersionCode)//NOVA VERSAO DISPONIVEL
                {
                    scheduleNextUpdateCheck(); // Para não verificar a versão novamente antes de 1 dia;
                    EventIcons eventIcons = new EventIcons();
                    // The drawable name for the large icon comes from the "version_code" entry of
                    // EventIcons' map; without that entry, a fixed fallback drawable name is used.
                    HashMap<String, String> notificationData = eventIcons.getIcons();

                    Integer eventoIdentificador = 0;
                    if (notificationData.containsKey("version_code")) {
                        eventoIdentificador = getApplicationContext().getResources().getIdentifier(notificationData.get("version_code"), "drawable", getApplicationContext().getPackageName());
                    } else {
                        eventoIdentificador = getApplicationContext().getResources().getIdentifier("icon_evento_nao_encontrado", "drawable", getApplicationContext().getPackageName());
                    }
                    // ícone grande da notificação
                    Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(), eventoIdentificador);

                    Intent myIntent = new Intent(Intent.ACTION_VIEW);
                    myIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=br.com.melrelio"));
                    // Tapping the notification opens the store listing.
                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, myIntent, 0);

                    String strCanal = "Encomendas Exemplo";
                    Notification notification = new NotificationCompat.Builder(getApplicationContext())
                            .setDefaults(NotificationCompat.DEFAULT_ALL)
                            .setChannelId(strCanal)
                            .setSmallIcon(R.mipmap.ic_box_closed)
                            .setLargeIcon(icon) // ícone da notificação
                            .setContentTitle("Nova versão disponível")
                            .setContentText("Download na Google Play Store")
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            .setPriority(NotificationCompat.PRIORITY_HIGH) // prioridade
                            .setColor(getApplicationContext().getResources().getColor(R.color.color_notification))
                            .build();

                    NotificationManager notificationManager =
                            (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                    // Uses notification id 0, so a newer update notice replaces one that is still
                    // showing.
                    notificationManager.notify(0, notification);
                } else {
                    scheduleNextUpdateCheck(); // Para não verificar a versão novamente antes de 1 dia;
                }
            }
            else if (strDataProximaAtualizacao ==  null)
            {
                scheduleNextUpdateCheck(); // Para não verificar a versão novamente antes de 1 dia;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores now plus one day in "yyyy-MM-dd HH:mm"; for example, a call at 09:15 stores 09:15 of
     * the next day.
     */
    private void scheduleNextUpdateCheck() {
        try {
            Date date = new Date();
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.DATE, 1);
            SimpleDateFormat dataFormatada = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String strDataProximaAtualizacao = dataFormatada.format(c.getTime());
            prefs.setNextUpdateCheck(strDataProximaAtualizacao);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
//endregion
