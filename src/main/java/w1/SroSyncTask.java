package w1;

import android.content.Context;
import android.os.AsyncTask;

import br.com.melrelio.model.Encomenda;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import s1.DataWriter;
import u1.PathBuilder;
import x1.AppConfig;

/**
 * First sync after sign-in: brings the user's parcels from the Realtime Database (path prefix +
 * UID), keeps the active ones (onFirebase other than 201) and checks them with the tracking
 * service. Returns the parcels brought.
 */
public class SroSyncTask extends AsyncTask<Void, Void, ArrayList<Encomenda>> {
    private final Context context;
    private final String uid;
    private final boolean ui;

    public SroSyncTask(Context context, String uid) {
        this(context, uid, false);
    }

    protected SroSyncTask(Context context, String uid, boolean ui) {
        this.context = context;
        this.uid = uid;
        this.ui = ui;
    }

    @Override
    protected ArrayList<Encomenda> doInBackground(Void... params) {
        final ArrayList<Encomenda> active = new ArrayList<>();
        final CountDownLatch loaded = new CountDownLatch(1);
        try {
            PathBuilder.create().child(new AppConfig().getPathPrefix()).child(uid).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Only the first answer is this sync's; later changes are left to the other syncs.
                    if (loaded.getCount() == 0) {
                        return;
                    }
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        Encomenda encomenda = snapshot.getValue(Encomenda.class);
                        if (encomenda.getOnFirebase() != 201) {
                            active.add(encomenda);
                        }
                    }
                    loaded.countDown();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    loaded.countDown();
                }
            });
            loaded.await();
            new DataWriter(context).savePackages(active);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new PackageUpdater(context, ui).checkUpdates();
        return active;
    }
}
