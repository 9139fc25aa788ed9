package w1;

import android.content.Context;
import android.content.Intent;

import br.com.melrelio.model.Encomenda;
import br.com.melrelio.model.LastEvent;
import br.com.melrelio.rastro.SROWS;
import br.ssrc.encomendas.util.NotificationHelper;

import java.util.ArrayList;

import s1.DataWriter;
import t1.DataReader;

/**
 * Checks every stored parcel with the tracking service: fetches and stores their events, then
 * saves and notifies each parcel whose last event changed. The UI variant tells the list
 * (SOMEACTION_SSRC, ENTREGUE when a parcel was delivered) when it is done.
 */
public class PackageUpdater {
    private static final String DELIVERED = "OBJETO ENTREGUE AO DESTINAT\u00c1RIO";

    private final Context context;
    private final boolean ui;

    public PackageUpdater(Context context, boolean ui) {
        this.context = context;
        this.ui = ui;
    }

    /**
     * False, with nothing changed, when the tracking service refuses the call or can't be reached.
     */
    public boolean checkUpdates() {
        DataReader reader = new DataReader(context);
        DataWriter writer = new DataWriter(context);
        String codes = "";
        for (Encomenda encomenda : reader.getAllPackages()) {
            codes += encomenda.getCodigoRastreio() + ",";
        }
        boolean fetched = codes.isEmpty()
                || new SROWS().fetchAndStore(codes, context, "T", "YOUR_SRO_USER", "YOUR_SRO_PASSWORD");
        boolean delivered = false;
        ArrayList<LastEvent> lastEvents = fetched ? reader.getNewestEvents() : new ArrayList<LastEvent>();
        for (int k = 0; k < lastEvents.size(); k++) {
            LastEvent newEvent = lastEvents.get(k);
            LastEvent oldEvent = reader.getLastEvent(newEvent.getCodEncomenda());
            if (!newEvent.getDataEvento().equals(oldEvent.getDataEvento())
                    || !newEvent.getDescricaoEvento().equalsIgnoreCase(oldEvent.getDescricaoEvento())) {
                newEvent.setNews(1);
                writer.saveEvent(newEvent);
                NotificationHelper.showNotification(context, newEvent.getDecricaoEncomenda(), newEvent.getDescricaoEvento(), k,
                        newEvent.getTipoEvento() + newEvent.getStatusEvento(), "");
                delivered |= newEvent.getDescricaoEvento().equalsIgnoreCase(DELIVERED);
            }
        }
        if (ui) {
            context.sendBroadcast(new Intent("SOMEACTION_SSRC").putExtra("ENTREGUE", delivered));
        }
        return fetched;
    }
}
