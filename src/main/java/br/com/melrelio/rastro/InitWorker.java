/*
 * Runs as a WorkManager job that, given a uid in its input data, reads that user's parcel list
 * once from Firebase Realtime Database and updates local events from it. doWork calls
 * loadEncomendas, which attaches a single-value listener and then blocks the worker thread on a
 * CountDownLatch. The listener's onDataChange calls deleteAllPackages, splits the snapshot into
 * the active and archived lists and calls checkEncomendas. That method saves the active parcels,
 * compares each newest event with the stored one, shows a notification for changes and opens the
 * latch. The fields built in the constructor are shared by the blocked worker and the callback.
 */
package br.com.melrelio.rastro;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import br.com.melrelio.model.Encomenda;
import br.com.melrelio.model.LastEvent;
import br.ssrc.encomendas.util.NotificationHelper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import q1.TableManager;
import r1.DataDeleter;
import s1.DataWriter;
import t1.DataReader;
import u1.PathBuilder;
import x1.AppConfig;

public class InitWorker extends Worker {
    private final Context context;
    private DataReader dataReader;
    private DataWriter dataWriter;
    private DatabaseReference reference;
    /**
     * active gets every parcel whose getOnFirebase is not 201 and archived gets those equal to
     * 201; both are refilled on each snapshot.
     */
    private ArrayList active;
    private ArrayList archived;
    private ArrayList result;
    /**
     * Stays null if building the path or listener throws, and then loadEncomendas skips attaching
     * it.
     */
    private ValueEventListener listener;
    private TableManager tableManager;

    public InitWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;

        // If a helper constructor throws, the trace is printed, the fields after it stay null and
        // the worker is still created.
        try {
            active = new ArrayList<Encomenda>();
            archived = new ArrayList<Encomenda>();
            result = new ArrayList();
            dataReader = new DataReader(getApplicationContext());
            dataWriter = new DataWriter(getApplicationContext());
            tableManager = new TableManager(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a non-empty active list, it saves the packages, passes their codes to
     * SROWS.fetchAndStore, then saves each newest event whose date or description differs from the
     * stored one. It returns true only when getNewestEvents gave at least one event, and it counts
     * the latch down once on either path.
     */
    private boolean checkEncomendas(CountDownLatch signal) {
        if (active != null && active.size() > 0) {

            dataWriter.savePackages(active);

            // Each code is followed by a comma, so codes A and B give "A,B,".
            String codes = "";
            for (Iterator it = active.iterator(); it.hasNext(); ) {
                codes += ((Encomenda) it.next()).getCodigoRastreio() + ",";
            }

            new SROWS().fetchAndStore(codes, context, "T", "YOUR_SRO_USER", "YOUR_SRO_PASSWORD");

            ArrayList<LastEvent> lastEvents = dataReader.getNewestEvents();

            // Both counts are taken before the loop, so events saved inside it do not change the
            // notify test below.
            int eventsCount = dataReader.countLastEvents();
            int eventsRead = dataReader.countReadLastEvents();

            if (!lastEvents.isEmpty()) {

                //Verifica notificações
                for (int k = 0; k < lastEvents.size(); k++) {
                    LastEvent oldEvent = dataReader.getLastEvent(lastEvents.get(k).getCodEncomenda());
                    dataReader.getEventos(oldEvent.getCodEncomenda());
                    LastEvent newEvent = lastEvents.get(k);
                    // Descriptions are compared after toUpperCase, so "abc" and "ABC" count as the
                    // same event, while any change of date counts as new.
                    if (!newEvent.getDataEvento().equals(oldEvent.getDataEvento()) || !newEvent.getDescricaoEvento().toUpperCase().equals(oldEvent.getDescricaoEvento().toUpperCase())) {
                        // Notifies only when every counted last event has been read; otherwise the
                        // changed event is still saved, but without setNews(1) or a notification.
                        if (eventsRead == eventsCount) {
                            newEvent.setNews(1);
                            //Dispara evento notificação
                            String iconName = newEvent.getTipoEvento() + newEvent.getStatusEvento();
                            // iconName joins type and status, so type BDE with status 01 gives
                            // "BDE01"; k is the event's index in this run.
                            NotificationHelper.showNotification(context, newEvent.getDecricaoEncomenda(), newEvent.getDescricaoEvento(), k, iconName, "");
                        }
                        dataWriter.saveEvent(newEvent);

                    }
                }

                // Runs after the change loop and before the archived events are written.
                tableManager.cleanup();

                // Each archived parcel gets a built event with type BDE, status 01, news 0 and its
                // send date as the event date; one failure stops the rest and is only printed.
                try {
                    for (Iterator it = archived.iterator(); it.hasNext(); ) {
                        Encomenda item = (Encomenda) it.next();
                        LastEvent newItem = new LastEvent();
                        newItem.setDecricaoEncomenda(item.getDescricao());
                        newItem.setDescricaoEvento("Encomenda arquivada");
                        newItem.setCodEncomenda(item.getCodigoRastreio());
                        newItem.setTipoEvento("BDE");
                        newItem.setStatusEvento("01");
                        newItem.setNews(0);
                        newItem.setDataEvento(item.getDataEnvio());
                        dataWriter.saveEvent(newItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                signal.countDown();

                return true;
            }

        }
        // Reached when active is empty or getNewestEvents returned nothing, so cleanup and the
        // archived events are skipped.
        signal.countDown();


        return false;
    }

    @Override
    public Result doWork() {
        String uid = getInputData().getString("uid");

        // Without a user there is no path of theirs to read, and the local parcels stay.
        if (uid != null && !uid.isEmpty())
            loadEncomendas(uid);

        // Success is returned whether or not a load ran or found any parcels.
        return Result.success();
    }

    /**
     * Reads the path made of AppConfig's prefix and the uid, attaches the listener for a single
     * read and returns result once the latch opens.
     */
    public ArrayList loadEncomendas(final String uid) {
        // doWork blocks on this latch until the one data callback has run checkEncomendas, which
        // counts it down on both of its return paths, or the read is cancelled.
        final CountDownLatch signal = new CountDownLatch(1);

        try {
            String pathPrefix = new AppConfig().getPathPrefix();

            reference = PathBuilder.create().child(pathPrefix).child(uid);

            listener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Runs before the split, so local packages are removed even when the snapshot
                    // has no active parcels and none are saved back.
                    new DataDeleter(context).deleteAllPackages();

                    // Both lists are cleared first, so they hold only this snapshot's parcels.
                    active.clear();
                    archived.clear();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        Encomenda encomenda = snapshot.getValue(Encomenda.class);
                        if (encomenda.getOnFirebase() != 201)
                            active.add(encomenda);
                        else
                            archived.add(encomenda);
                    }

                    checkEncomendas(signal);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // A cancelled read only releases the waiting worker; the lists and local data
                    // are left as they were.
                    signal.countDown();
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (listener != null)
                reference.addListenerForSingleValueEvent(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // If interrupted, the trace is printed and result is returned without waiting further.
            signal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return result;
    }
}
