/*
 * Exposes package tracking to JavaScript through React Native: it stores packages and their last
 * events locally with TableManager, DataReader, DataWriter and DataDeleter, mirrors them to
 * Firebase Realtime Database and Firestore under the prefix from AppConfig, and queues background
 * refreshes with WorkManager. Results go back through Callbacks, mostly as JSON from a Gson
 * instance that writes null fields, and several methods answer "" on failure. The shared state is
 * small: checkInternet sets testeConexao, which sendPackageFirebase and sendArchivePackageFirebase
 * read right after calling it, and deletePkg keeps its own flag, conectado. createTableMethod
 * creates the local tables and, when no ML access token is stored, fetches one from Firestore.
 */
package br.com.melrelio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import br.com.melrelio.model.Encomenda;
import br.com.melrelio.model.Evento;
import br.com.melrelio.model.LastEvent;
import br.com.melrelio.model.ML;
import br.com.melrelio.rastro.DispararAlarmReceiver;
import br.com.melrelio.rastro.InitWorker;
import br.com.melrelio.rastro.ScheduleWorker;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import q1.TableManager;
import r1.DataDeleter;
import s1.DataWriter;
import t1.DataReader;
import u1.PathBuilder;
import w1.SroSyncTask;
import x1.AppConfig;
import x1.EstimateFetcher;
import x1.EventColors;
import x1.EventCounter;
import x1.EventIcons;
import x1.NetworkChecker;

public class SROModule extends ReactContextBaseJavaModule {

    /**
     * The context is kept in a field because most methods pass reactContext to their helpers,
     * while others use getReactApplicationContext(), which returns the same object.
     */
    public SROModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @NonNull
    @Override
    public String getName() {
        // JavaScript reaches this module under this key in NativeModules.
        return "SROModule";
    }

    /**
     * Each method that uses one of these four fields assigns a fresh instance first, so they carry
     * nothing from one call to the next.
     */
    private TableManager tableManager;
    private DataWriter dataWriter;
    private DataReader dataReader;
    private DataDeleter dataDeleter;
    /**
     * Set by checkInternet, which sendPackageFirebase and sendArchivePackageFirebase run first.
     */
    private boolean testeConexao = false;
    /**
     * Used only by deletePkg: it is set from NetworkChecker, and the .info/connected listener may
     * lower it to false later but never raises it.
     */
    private boolean conectado;
    private ReactApplicationContext reactContext = null;

    /**
     * Drops the local tables through TableManager, exactly as dropAll does.
     */
    @ReactMethod
    private void opa() {
        tableManager = new TableManager(reactContext);
        tableManager.drop();
    }

    @ReactMethod
    public void createTableMethod() {
        try{
            // The tables are created before the ML token is read, because DataReader reads from
            // them.
            tableManager = new TableManager(getReactApplicationContext());
            tableManager.create();
            ML ml = new DataReader(getReactApplicationContext()).getMl();
            // This Firestore document is read only when the stored ML token is empty.
            DocumentReference docRef = FirebaseFirestore.getInstance().collection("rastro").document("33135558000133");
            if(ml.getAccessToken().isEmpty()){
                // The read is asynchronous, so this method returns and logs before any token is
                // saved. Failures are only printed, and no callback is involved.
                docRef.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                            @Override
                            public void onSuccess(DocumentSnapshot documentSnapshot) {
                                if (documentSnapshot.exists()) {
                                    String token = documentSnapshot.getString("token");
                                    Bundle dados = new Bundle();
                                    // A fresh ML holding only the fetched token is saved. If the
                                    // document has no "token" field, getString returns null and
                                    // that null is what gets stored.
                                    ML ml = new ML();
                                    ml.setAccessToken(token);
                                    new DataWriter(reactContext).saveMl(ml);

                                } else {
                                    // Nothing is saved here, so the token stays empty and the next
                                    // call to createTableMethod fetches it again.
                                    System.out.println("SSRC error: No such document");
                                }
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                System.out.println("SSRC error: " + e.getMessage());
                            }
                        });
            }

        }catch(Exception ex){
            System.out.println(ex);
        };
        Log.v("ENCOMENDAS_SSRC","createTableMethod");
    }

    @ReactMethod
    private void dropAll() {
        tableManager = new TableManager(reactContext);
        tableManager.drop();
    }

    /**
     * Shared by the three last-event getters. For each event it shortens two standard
     * descriptions, computes a count through EventCounter from the send date and the package's
     * first and last update dates, and stores that count on the event before the list is returned
     * as JSON.
     */
    private void sendLastEvents(ArrayList<LastEvent> lastEvents, Callback callback){
        try{
            dataReader = new DataReader(reactContext);
            ArrayList<LastEvent> eventsFormatted = new ArrayList<LastEvent>();
            for(LastEvent e : lastEvents){
                String firstUpdate = dataReader.getStartDate(e.getCodEncomenda());
                String lastUpdate = dataReader.getEndDate(e.getCodEncomenda());
                String sendDate = e.getDataEnvio();
                EventCounter eventCounter = new EventCounter();
                // After these two replacements, a delivered event reads "Entregue". The check
                // below accepts either the long upper-case text or this short form.
                e.setDescricaoEvento(e.getDescricaoEvento().replace("OBJETO ENTREGUE AO DESTINAT\u00c1RIO","Entregue"));
                e.setDescricaoEvento(e.getDescricaoEvento().replace("OBJETO RECEBIDO PELOS CORREIOS DO BRASIL","Recebido pelos Correios"));
                ArrayList<Integer> countEvents = eventCounter.countEvents(sendDate,firstUpdate,lastUpdate);

                int previoues = 0;
                int countViews = 0;
                if(e.getDescricaoEvento().toUpperCase().equals("OBJETO ENTREGUE AO DESTINAT\u00c1RIO") || e.getDescricaoEvento().equals("Entregue")){
                    previoues = 0;
                    // Delivered branch: the result is the larger of the first two counts, and the
                    // loop runs at most once. For [3, 5] it gives 5; for [7, 2] it gives 7. The
                    // list must have at least two entries, or get(1) throws and the callback gets
                    // "".
                    previoues = countEvents.get(0);
                    while(previoues < countEvents.get(1)) {
                        previoues = countEvents.get(1);
                    }
                    countViews = previoues;
                }else{
                    countViews = 0;
                    previoues = 0;
                    // Other events: the result is the maximum of all counts, starting from 0. For
                    // [2, 9, 4] it gives 9, while an empty list or one with only negative values
                    // gives 0.
                    while(countViews < countEvents.size()){
                        Integer i = countEvents.get(countViews);
                        if(previoues < i){
                            previoues = i;
                        }
                        countViews++;
                    }
                    countViews = previoues;
                }
                e.setCountEvents(countViews);
                eventsFormatted.add(e);
            }
            Gson gson = new GsonBuilder().serializeNulls().create();
            callback.invoke(gson.toJson(eventsFormatted));

        }catch(Exception ex){
            ex.printStackTrace();
            // On any failure JavaScript receives an empty string rather than a JSON array.
            callback.invoke("");
        }
    }

    @ReactMethod
    public void ordersSearchMl( Callback successCallback) {
        try{
            ML ml = new ML();
            // ML does the request and invokes the callback itself. Exceptions are only printed
            // here, so on failure the callback may never be called.
            ml.ordersSearch(successCallback,reactContext);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @ReactMethod
    public void shipmentsMl( Callback successCallback) {
        try{
            ML ml = new ML();
            ml.getOrdersShipmentHistory(successCallback,reactContext);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @ReactMethod
    public void authorizeMl( ReadableMap arguments,Callback successCallback) {
        // Only IOException is caught here, so other exceptions from Oauth go to the bridge.
        try{
            ML ml = new ML();
            ml.Oauth(arguments,successCallback,reactContext);
        }catch(IOException ex){
            ex.printStackTrace();
        }
    }



    @ReactMethod
    public void getOrdersHistory( Callback successCallback) {
        try{
            ML ml = new ML();
            // Makes the same call as ordersSearchMl.
            ml.ordersSearch(successCallback, reactContext);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Takes a zero-based Calendar month (0 to 11) and returns its short name in the default
     * locale, for example 0 gives "Jan" in English. A value outside that range returns "", as does
     * any formatting failure.
     */
    public static String getMonthShortName(int month) {
        String monthShortName = "";
        if (month < 0 || month >= 12) {
            return "";
        }
        try{
            Calendar cal = Calendar.getInstance();
            // Only the month of the current date is changed; the other fields keep today's values.
            cal.set(Calendar.MONTH, month);
            /** short month name such as "Jan", in the default locale */
            SimpleDateFormat monthDate = new SimpleDateFormat("MMM");
            monthDate.setCalendar(cal);
            monthShortName = monthDate.format(cal.getTime());
            return monthShortName;
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Writes the package to three Firestore paths, and only when the tracking code has exactly 13
     * characters. Each set() replaces any document with the same code and is not awaited.
     */
    private void insertFirestore(Encomenda encomenda,String UID) {
        try{
            String cod = encomenda.getCodigoRastreio();
            if(cod.length() == 13) {
                // For a code such as "AB123456789CD", the service code is "AB" (characters 0 to 1)
                // and the country code is "CD" (characters 11 to 12).
                String countryCode = cod.substring(11, 13);
                String serviceCode = cod.substring(0, 2);
                Calendar calendar = Calendar.getInstance();
                int Year = calendar.get(Calendar.YEAR);
                ;
                // Calendar months start at 0, so January is written as collection "0" in the paths
                // below.
                int Month = calendar.get(Calendar.MONTH);
                int Day = calendar.get(Calendar.DAY_OF_MONTH);
                String MonthName = getMonthShortName(Month);
                AppConfig appConfig = new AppConfig();
                String appPrefix = appConfig.getPathPrefix();
                FirebaseFirestore db = FirebaseFirestore.getInstance();
                // The first path is per user, the second groups codes by year, month, country and
                // service, and the third groups them by year, month and day under "add".
                db.collection(appPrefix + "Users").document(UID).collection("encomendas").document(encomenda.getCodigoRastreio()).set(encomenda);
                db.collection(appPrefix).document(String.valueOf(Year)).collection(String.valueOf(Month)).document(countryCode).collection(serviceCode).document(encomenda.getCodigoRastreio()).set(encomenda);
                db.collection("add").document(String.valueOf(Year)).collection(String.valueOf(Month)).document(String.valueOf(Day)).collection("encomendas").document(encomenda.getCodigoRastreio()).set(encomenda);
            }
        }catch(Exception e){
        e.printStackTrace();
        }
    }

    private void sendPackageFirebase(Encomenda encomenda, String UID){
        try{
            // testeConexao is set right away from NetworkChecker. The .info/connected answer comes
            // later through a listener, so the test below reads the NetworkChecker result.
            checkInternet();
            AppConfig appConfig = new AppConfig();
            String appPrefix = appConfig.getPathPrefix();
            if(testeConexao){
                if(UID != null && !UID.isEmpty()) {
                    // The Realtime Database path is prefix/UID/code. Nothing is written without a
                    // UID, so anonymous packages stay local.
                    DatabaseReference myRef = PathBuilder.create().child(appPrefix).child(UID).child(encomenda.getCodigoRastreio());
                    // 1 marks an active package; sendArchivePackageFirebase writes 201 instead.
                    // The value is set on the object before both Firebase writes and the
                    // callback's JSON, so all of them include it.
                    encomenda.setOnFirebase(1);
                    myRef.setValue(encomenda);
                    insertFirestore(encomenda,UID);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Any existing record with the same COD is deleted before saving, so adding a package again
     * replaces it. Missing keys default to "", and VALUE defaults to "0". An empty VALUE leaves
     * valor unset. A non-numeric VALUE throws before anything is deleted, which is caught, and then
     * the callback is never invoked.
     */
    @ReactMethod
    public void addOnePackage(ReadableMap arguments, Callback successCallback){
        try{
            dataReader = new DataReader(reactContext);
            dataDeleter = new DataDeleter(reactContext);
            dataWriter = new DataWriter(reactContext);
            String SHOP = arguments.hasKey("SHOP") ? arguments.getString("SHOP") : "";
            String DESCRIPTION = arguments.hasKey("DESCRIPTION") ? arguments.getString("DESCRIPTION") : "";
            String COD = arguments.hasKey("COD") ? arguments.getString("COD") : "";
            String VALUE = arguments.hasKey("VALUE") ? arguments.getString("VALUE") : "0";
            String UID = arguments.hasKey("UID") ? arguments.getString("UID") : "";

            Encomenda encomenda = new Encomenda();
            encomenda.setCodigoRastreio(COD);
            encomenda.setDescricao(DESCRIPTION);
            encomenda.setLoja(SHOP);
            if(!VALUE.isEmpty()){
                encomenda.setValor(Double.parseDouble(VALUE));
            }
            // Deleting first keeps a single local record per code when the same code is added
            // again.
            dataDeleter.deletePackage(COD);
            Date agora = new Date();
            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
            // The send date is today's date with a fixed time, in the form yyyy-MM-dd 12:00.
            String datafim = ft.format(agora)+" 12:00";
            encomenda.setDataEnvio(datafim);

            ArrayList<Encomenda> encomendas = new ArrayList<>();
            encomendas.add(encomenda);
            DataWriter dataWriter = new DataWriter(getReactApplicationContext());
            dataWriter.savePackages(encomendas);
            // A placeholder last event, marked new with news 1, so the package appears in
            // last-event lists before any tracking data arrives. disableNews later sets news back
            // to 0.
            LastEvent lastEvent = new LastEvent();
            SimpleDateFormat dateTimeFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = new Date();
            lastEvent.setDecricaoEncomenda(encomenda.getDescricao());
            lastEvent.setDescricaoEvento("Aguardando atualiza\u00e7\u00e3o");
            lastEvent.setCodEncomenda(encomenda.getCodigoRastreio());
            lastEvent.setTipoEvento("updat");
            lastEvent.setStatusEvento("e");
            lastEvent.setNews(1);
            // Unlike the send date, the event time is the actual current minute.
            lastEvent.setDataEvento(dateTimeFormat.format(date));
            lastEvent.setDataEnvio(encomenda.getDataEnvio());
            dataWriter.saveEvent(lastEvent);
            // Runs after both local saves, so the package is stored locally whether or not the
            // Firebase push happens.
            sendPackageFirebase(encomenda, UID);
            successCallback.invoke(new GsonBuilder().serializeNulls().create().toJson(encomenda));
            Log.v("ENCOMENDAS_SSRC","ofaddPackage");
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper. The 1000 ms delayed run, and its
     * blocking get() on the sync task, therefore happen on that thread; "finish" is sent when the
     * sync has ended.
     */
    @ReactMethod
    public void firstUpdateSRO( ReadableMap arguments, Callback successCallback){
        // Absent UID is passed to SroSyncTask as null, not "".
        String UID = arguments.hasKey("UID") ? arguments.getString("UID") : null;
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                try {
                    // get() blocks until the sync task returns; the returned list is not used
                    // here.
                    ArrayList<Encomenda> encomendaList =  new SroSyncTask(getReactApplicationContext(),UID).execute().get();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                // Called after success and after both caught exceptions alike, so JavaScript
                // cannot tell them apart from the reply.
                successCallback.invoke("finish");
            }
        }, 1000);
        Log.v("ENCOMENDAS_SSRC","ofaddPackage");
    }

    /**
     * Runs InitWorker once with the UID (possibly "", which reads nothing), only on a connected
     * network. observeForever must be called on the main thread, hence the post. "finish" is sent
     * when the work reaches a terminal state: succeeded, failed or cancelled.
     */
    @ReactMethod
    private void syncFirebasePkgs(ReadableMap arguments,Callback callback) {
        try {

            String UID = arguments.hasKey("UID") ? arguments.getString("UID") : "";
            Data inputData = new Data.Builder()
                    .putString("uid",UID)
                    .build();


            // The worker is held until a network is connected, so "finish" may take a long time
            // while the device is offline.
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();


            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(InitWorker.class)
                    .setInputData(inputData)
                    .setConstraints(constraints)
                    .build();

            WorkManager.getInstance().enqueue(workRequest);
            // The WorkInfo LiveData is observed from the main thread, so the registration is
            // posted there.
            Handler mainHandler = new Handler(Looper.getMainLooper());

            mainHandler.post(() ->
                    WorkManager.getInstance(getReactApplicationContext()).getWorkInfoByIdLiveData(workRequest.getId()).observeForever(workInfo -> {
                        if (workInfo != null) {
                            if (workInfo.getState().isFinished()) {
                                callback.invoke("finish");
                            }
                        }
                    })
            );
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Works in two steps. NetworkChecker sets testeConexao at once, then a single read of
     * .info/connected can lower it to false when its answer arrives. That listener never sets it
     * to true.
     */
    private void checkInternet(){
        try{
            NetworkChecker internetChecker = new NetworkChecker(getReactApplicationContext());
            testeConexao = internetChecker.isConnected();
            AppConfig appConfig = new AppConfig();
            String appPrefix = appConfig.getPathPrefix();
            FirebaseDatabase.getInstance().getReference(".info/connected").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // Auto-unboxing of the snapshot value; an exception thrown inside the listener
                    // is not covered by the try here.
                    boolean connected = snapshot.getValue(Boolean.class);
                    if (!connected) {
                        testeConexao = false;
                    }
                }
                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    System.err.println("Listener was cancelled");
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @ReactMethod
    private void deletePkg(ReadableMap arguments){
        try {
            dataDeleter = new DataDeleter(reactContext);
            String cod = arguments.hasKey("COD") ? arguments.getString("COD") : "";
            String UID = arguments.hasKey("UID") ? arguments.getString("UID") : "";
            dataDeleter.deletePackage(cod);
            if (UID.isEmpty()){ return; }
            // This listener answers asynchronously, so it can only lower conectado after the
            // assignment below has already been used.
            FirebaseDatabase.getInstance().getReference(".info/connected").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    boolean connected = snapshot.getValue(Boolean.class);
                    if (!connected) {
                        conectado = false;
                    }
                }
                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    System.err.println("Listener was cancelled");
                }
            });
            AppConfig appConfig = new AppConfig();
            String appPrefix = appConfig.getPathPrefix();
            NetworkChecker internetChecker = new NetworkChecker(this.getReactApplicationContext());
            conectado = internetChecker.isConnected();
            // Only the Realtime Database entry is removed. The Firestore documents written by
            // insertFirestore are left in place.
            if(conectado && cod != null && !cod.isEmpty() && !UID.isEmpty()){
                PathBuilder.create().child(appPrefix)
                        .child(UID).child(cod).removeValue();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @ReactMethod
    private void scheduleUpdate(Callback callback) {
        try {
            Constraints constraints =
                    new Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED).build();
            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ScheduleWorker.class)
                    .setConstraints(constraints).build();
            WorkManager.getInstance(reactContext).enqueue(workRequest);

            Handler mainHandler = new Handler(Looper.getMainLooper());

            // observeForever has to be registered on the main thread, so the call is posted to the
            // main looper.
            mainHandler.post(() ->
                    WorkManager.getInstance(getReactApplicationContext()).getWorkInfoByIdLiveData(workRequest.getId()).observeForever(workInfo -> {
                        if (workInfo != null) {
                            if (workInfo.getState().isFinished()) {
                                callback.invoke("finish");
                            }
                        }
                    })
            );
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getEncomenda(ReadableMap arguments, Callback callback){
        try {
            dataReader = new DataReader(reactContext);
            // This getter reads the key "cod" in lower case, while the write methods read "COD".
            // On an exception nothing is sent back.
            String codOBJ = arguments.hasKey("cod") ? arguments.getString("cod") : "";
            Gson gson = new GsonBuilder().serializeNulls().create();
            callback.invoke(gson.toJson(dataReader.getEncomenda(codOBJ)));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getObjeto(ReadableMap arguments, Callback callback){
        try {
            dataReader = new DataReader(reactContext);
            String codOBJ = arguments.hasKey("cod") ? arguments.getString("cod") : "";
            Gson gson = new GsonBuilder().serializeNulls().create();
            callback.invoke(gson.toJson(dataReader.getObjeto(codOBJ)));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getCountPackage(Callback callback){
        try{
            dataReader = new DataReader(reactContext);
            // Replies with a number when it succeeds and an empty string when it fails, so
            // JavaScript must handle both types.
            callback.invoke(dataReader.getAllPackages().size());
        }catch(Exception e){
            e.printStackTrace();
            callback.invoke("");        }
    }

    @ReactMethod
    public void getAllLastEvents( ReadableMap arguments, Callback callback){
        try{
            dataReader = new DataReader(reactContext);
            ArrayList<LastEvent> lastEvents = dataReader.getAllLastEvents();
            ML ml = new ML();

            // getOrdersShipmentHistory returns its events directly, so an empty callback is passed
            // to throw away whatever ML would otherwise send to JavaScript.
            ArrayList<LastEvent> mlEvents = ml.getOrdersShipmentHistory(new Callback() {
                @Override
                public void invoke(Object... args) {

                }
            },reactContext);
            lastEvents.addAll(mlEvents);
            SimpleDateFormat dateTimeFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Sorts newest first, because compare parses o2 into d1, so later dates rank earlier.
            // Events that cannot be parsed compare as equal and keep their relative order, since
            // List.sort is stable.
            Comparator comparator = new Comparator<LastEvent>() {


                @Override
                public int compare(LastEvent o1, LastEvent o2) {
                    try {
                        // SimpleDateFormat.parse(String) stops once the pattern is matched and
                        // ignores trailing text. When dataEvento already holds "yyyy-MM-dd HH:mm",
                        // as addOnePackage stores it, the appended hour is ignored; a bare date
                        // followed by a time is read in full.
                        Date d1 = dateTimeFormat.parse(o2.getDataEvento()+" "+o2.getHoraEvento());
                        Date d2 = dateTimeFormat.parse(o1.getDataEvento()+" "+o1.getHoraEvento());
                        return d1.compareTo(d2);
                    } catch (ParseException e) {
                        return 0;
                    }
                }
            };
            lastEvents.sort(comparator);
            sendLastEvents(lastEvents,callback);
        }catch(Exception ex){
            ex.printStackTrace();
            callback.invoke("");
        }
    }


    @ReactMethod
    public void getDeliveryLastEvents( ReadableMap arguments, Callback callback){
        try{
            dataReader = new DataReader(reactContext);
            // Uses the same formatting and counting path as getAllLastEvents, but reads only the
            // delivered events from DataReader and adds no ML events.
            sendLastEvents(dataReader.getDeliveryLastEvents(),callback);
        }catch(Exception ex){
            ex.printStackTrace();
            callback.invoke("");
        }
    }

    @ReactMethod
    public void getPendingLastEvents( ReadableMap arguments, Callback callback){
        try{
            dataReader = new DataReader(reactContext);
            // Uses the same path for pending events.
            sendLastEvents(dataReader.getPendingLastEvents(),callback);
        }catch(Exception ex){
            ex.printStackTrace();
            callback.invoke("");
        }

    }
    @ReactMethod
    public void getPackageEvents( ReadableMap arguments, Callback callback){
        try{
            dataReader = new DataReader(reactContext);
            String codOBJ = arguments.hasKey("cod") ? arguments.getString("cod") : "";
            ArrayList<Evento> eventos = dataReader.getEventos(codOBJ);
            ArrayList<Evento> detailedEvents = new ArrayList<>();
            // Each event gets its address and destination by its event id, which costs two extra
            // reads per event.
            for(Evento e : eventos){
                e.setEndereco(dataReader.getEndereco(e.getIdevento()));
                e.setDestino(dataReader.getDestino(e.getIdevento()));
                detailedEvents.add(e);
            }
            Gson gson = new GsonBuilder().serializeNulls().create();
            callback.invoke(gson.toJson(detailedEvents));
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @ReactMethod
    public void getMlPackageEvents( ReadableMap arguments, Callback callback){
        try{
            String orderId = arguments.hasKey("cod") ? arguments.getString("cod") : "";
            // An empty code returns without invoking the callback.
            if(orderId.isEmpty()){ return; }
            ML ml = new ML();
            ml.getHistory(orderId,callback,reactContext);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @ReactMethod
    public void getEstimate( ReadableMap arguments, Callback callback){
        try{
            String cod = arguments.hasKey("COD") ? arguments.getString("COD") : "";
            if(!cod.isEmpty()){
                // The callback is passed both to the constructor and to fetch; EstimateFetcher
                // decides when to answer. An empty COD gets no reply.
                new EstimateFetcher(callback).fetch(cod,callback);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getEventMapColors( ReadableMap arguments, Callback callback){
        try{
            // Returns the color mapping as JSON, or "" if it fails.
            EventColors colors = new EventColors();
            Gson gson = new GsonBuilder().serializeNulls().create();
            callback.invoke(gson.toJson(colors.getColors()));
        }catch(Exception ex){
            ex.printStackTrace();
            callback.invoke("");
        }
    }

    @ReactMethod
    public void getEventMapIcons( ReadableMap arguments, Callback callback){
        try{
            // Returns the icon mapping as JSON, or "" if it fails.
            EventIcons icons = new EventIcons();
            Gson gson = new GsonBuilder().serializeNulls().create();
            callback.invoke(gson.toJson(icons.getIcons()));
        }catch(Exception ex){
            ex.printStackTrace();
            callback.invoke("");
        }
    }

    @ReactMethod
    private void disableNews( ReadableMap arguments, Callback callback){
        try{
            String cod = arguments.hasKey("COD") ? arguments.getString("COD") : "";
            dataReader = new DataReader(reactContext);
            dataWriter = new DataWriter(reactContext);
            LastEvent lastEvent = dataReader.getLastEvent(cod);
            // A code with no stored last event gets a blank one, which is not saved.
            if (!lastEvent.getCodEncomenda().isEmpty()) {
                // Clears the new flag that addOnePackage set, and saves the event back.
                lastEvent.setNews(0);
                dataWriter.saveEvent(lastEvent);
            }
            // The reply is "" whether or not an event was found, so it only signals that the call
            // completed.
            callback.invoke("");
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Runs its own connection check first. When there is no connection, nothing happens at all,
     * not even the local removal.
     */
    @ReactMethod
    private void sendArchivePackageFirebase(String COD, String UID){
        try{
            dataReader = new DataReader(reactContext);
            checkInternet();
            // The package is read before the connection test. With a connection the local removal
            // runs even without a UID, and only the Firebase writes need one.
            Encomenda encomenda = dataReader.getEncomenda(COD);
            dataDeleter = new DataDeleter(reactContext);
            dataWriter = new DataWriter(reactContext);
            AppConfig appConfig = new AppConfig();
            String appPrefix = appConfig.getPathPrefix();
                if(testeConexao){
                    if(UID != null && !UID.isEmpty()){
                        DatabaseReference myRef = PathBuilder.create().child(appPrefix).child(UID).child(encomenda.getCodigoRastreio());
                        // 201 takes the place of the 1 that sendPackageFirebase writes, so both
                        // Firebase copies can tell archived packages from active ones.
                        encomenda.setOnFirebase(201);
                        myRef.setValue(encomenda);
                        insertFirestore(encomenda,UID);
                    }
                    // Uses removePackage rather than the deletePackage call that addOnePackage and
                    // deletePkg use.
                    dataDeleter.removePackage(encomenda.getCodigoRastreio());
                    Date data = new Date();
                    // A closing last event with news 0 replaces the package's visible status. Both
                    // its event date and its send date come from the package's send date.
                    LastEvent dados = new LastEvent();
                    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    dados.setDecricaoEncomenda(encomenda.getDescricao());
                    dados.setDescricaoEvento("Encomenda arquivada");
                    dados.setCodEncomenda(encomenda.getCodigoRastreio());
                    dados.setTipoEvento("BDE");
                    dados.setStatusEvento("41");
                    dados.setNews(0);
                    dados.setDataEvento(encomenda.getDataEnvio());
                    dados.setDataEnvio(encomenda.getDataEnvio());
                    dataWriter.saveEvent(dados);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    private void startAlarm() {
        try {
            // With FLAG_NO_CREATE, getBroadcast returns null when no matching PendingIntent
            // exists. This is how the code checks whether the alarm is already registered, so
            // repeated calls do not schedule a second one.
            boolean alarmUp = (PendingIntent.getBroadcast(reactContext, 0, new Intent(this.getReactApplicationContext(), DispararAlarmReceiver.class),
                    PendingIntent.FLAG_NO_CREATE| PendingIntent.FLAG_IMMUTABLE) != null);

            if (!alarmUp)
            {
                Intent myIntent = new Intent(this.getReactApplicationContext(), DispararAlarmReceiver.class);
                PendingIntent pendingIntent =
                        PendingIntent.getBroadcast(reactContext, 0, myIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                // The first trigger is 50 seconds from now, and later ones follow at the AppConfig
                // interval. Because the alarm is inexact, Android may shift and batch these times.
                cal.add(Calendar.SECOND, 50);
                AppConfig config = new AppConfig();
                AlarmManager alarm = (AlarmManager) reactContext.getSystemService(Context.ALARM_SERVICE);
                long interval = TimeUnit.MINUTES.toMillis(config.getIntervalMinutes());
                if (alarm != null) {
                    alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), interval, pendingIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @ReactMethod
    public void repeatUpdate() {
        try {
                Constraints constraints =
                        new Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED).build();
                PeriodicWorkRequest periodicWorkRequest =
                        new PeriodicWorkRequest.Builder(ScheduleWorker.class, new AppConfig().getIntervalMinutes(), TimeUnit.MINUTES, 5, TimeUnit.MINUTES)
                                .setConstraints(new Constraints.Builder()
                                        .setRequiredNetworkType(NetworkType.CONNECTED)
                                        .build())
                                .build();
                WorkManager.getInstance(getReactApplicationContext())
                        .enqueueUniquePeriodicWork("SRO_UPDATE_WORK", ExistingPeriodicWorkPolicy.REPLACE, periodicWorkRequest);
                Handler mainHandler = new Handler(Looper.getMainLooper());
                // Periodic work only reaches a finished state when it is cancelled, so this
                // observer sees that state only after cancellation.
                mainHandler.post(() ->
                        WorkManager.getInstance(getReactApplicationContext())
                                .getWorkInfoByIdLiveData(periodicWorkRequest.getId())
                                .observeForever(workInfo -> {
                                    if (workInfo != null) {
                                        boolean finished = workInfo.getState().isFinished();
                                    }
                                })
                );

        }catch (Exception e){
            e.printStackTrace();
        }
    }





    /**
     * A null payload is sent as "". JavaScript listeners subscribed to eventName on the device
     * event emitter receive the string as it is.
     */
    private void sendEvent(ReactApplicationContext reactContext,String eventName, @Nullable String params) {
        if(params == null){params = "";}
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

}
