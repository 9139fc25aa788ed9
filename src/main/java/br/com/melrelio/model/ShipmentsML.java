/*
 * Maps a shipment JSON response with Jackson and turns its status history into a newest-first list
 * of StatusML entries. CompareStatusHistory reads the milestone dates of the order passed in and
 * builds one entry per present date plus one per substatus. It picks the milestone that is newest
 * and later, to the minute, than this object's last_updated as the text of an optional
 * notification. It then sorts the entries by date, repeats the newest one at index 0 tagged with
 * the package description and code, and saves the passed order as JSON through DataWriter. The
 * getText methods supply each milestone's fixed label and icon name, and getformatSubstatus looks
 * substatus labels up in StatusML's JSON table.
 */
package br.com.melrelio.model;

import android.content.Context;

import androidx.annotation.Keep;

import br.ssrc.encomendas.util.NotificationHelper;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import s1.DataWriter;

@Keep
public class ShipmentsML {

    @JsonIgnore
    public Object application_id;
    @JsonIgnore
    public long base_cost;
    @JsonIgnore
    public Object carrier_info;
    @JsonIgnore
    public Object comments;
    @JsonIgnore
    public CostComponents cost_components;
    @JsonIgnore
    public String created_by;
    @JsonIgnore
    public Date date_created;
    @JsonIgnore
    public Date date_first_prlonged;
    @JsonIgnore
    public List<String> delay;
    @JsonIgnore
    public long id;
    @JsonProperty("last_updated")
    public Date last_updated;
    @JsonIgnore
    public String logistic_type;
    @JsonIgnore
    public String market_place;
    @JsonIgnore
    public String mode;
    @JsonIgnore
    public long order_cost;
    @JsonProperty("order_id")
    public long order_id;
    @JsonIgnore
    public ReceiverAddress receiver_address;
    @JsonIgnore
    public long receiver_id;
    @JsonIgnore
    public Object return_details;
    @JsonIgnore
    public Object return_tracking_number;
    @JsonIgnore
    public SenderAddress sender_address;
    @JsonIgnore
    public long sender_id;
    @JsonIgnore
    public long service_id;
    @JsonProperty("shipping_items")
    public List<Object> shipping_items;
    @JsonIgnore
    public ShippingOption shipping_option;
    @JsonIgnore
    public String site_id;
    @JsonProperty("status")
    public String status;
    @JsonProperty("status_history")
    public StatusHistory status_history;
    @JsonIgnore
    public String substatus;
    @JsonProperty("substatus_history")
    public List<Substatus> substatus_history;
    @JsonIgnore
    public List<String> tags;
    @JsonIgnore
    public String tracking_method;
    @JsonIgnore
    public String tracking_number;
    @JsonIgnore
    public String type;

    /**
     * Titles the notification with the status plus " - Mercado Livre" and uses the package
     * description as text. The id is random in 32..2030 (nextInt(1999) gives 0..1998, plus 32), so
     * ids of separate calls can repeat.
     */
    private void Notify(String status, String text, String iconName, Context context) {
        Random random = new Random();
        NotificationHelper.showNotification(context, (status + " - Mercado Livre"), text, random.nextInt(1999) + 32, iconName, "");
    }

    /**
     * Puts newer dates first by comparing second to first. For first 10:00 and second 11:00 the
     * result is positive, so 11:00 sorts ahead. A null date throws NullPointerException.
     */
    private static int lastSubstatusOrder(Substatus first, Substatus second) {
        return second.date.compareTo(first.date);
    }

    public static int compareSubstatus(Substatus o1, Substatus o2) {
        return lastSubstatusOrder(o1, o2);
    }

    /**
     * Returns true when last_update is null or when date_history falls in a later minute. Both
     * dates are cut to the minute by formatting and re-parsing in the default time zone. Example:
     * last 10:15:59 and history 10:15:30 give false, while history 10:16:01 gives true. A null
     * date_history throws.
     */
    public boolean CompareDateUpdate(Date last_update, Date date_history) throws ParseException {
        if (last_update == null) {
            return true;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        last_update = simpleDateFormat.parse(simpleDateFormat.format(last_update));
        date_history = simpleDateFormat.parse(simpleDateFormat.format(date_history));

        if (date_history.after(last_update)) {
            return true;
        }

        return false;
    }

    /**
     * The outer catch swallows failures outside the inner block, such as a null shipping_items,
     * status_history or substatus_history. The caller then gets whatever entries were added before
     * the failure, possibly none.
     */
    public List<StatusML> CompareStatusHistory(ShipmentsML currentOrder, String codigo, Context context, boolean shouldNotify) throws JsonProcessingException, ParseException {

        ArrayList<StatusML> arrayList = new ArrayList<>();
        try {
            Date last_update = this.last_updated;

            // An unchanged last_updated turns off the notification, whatever the caller passed in
            // shouldNotify.
            if ((last_update != null) && (last_update.equals(currentOrder.last_updated))) {
                shouldNotify = false;
            }

            String statusText = null;
            String iconName = "BDE41";
            // newestDate only moves forward. Each check below compares against the newest date accepted
            // so far, so the final text belongs to the latest date. On a same-minute tie, the date
            // checked earlier wins.
            Date newestDate = this.last_updated;
            // The package is described by its first shipping item.
            String description = "Mercado Livre";
            if (currentOrder.shipping_items.size() > 0) {
                // Jackson binds each untyped item as a Map, and String.valueOf turns a missing or
                // null description into the text "null".
                description = String.valueOf(((Map) currentOrder.shipping_items.get(0)).get("description"));
            }

            // Each present milestone date adds one entry whether or not it beats newestDate; only
            // a date that beats it changes statusText and iconName. Example: last_updated 09:00,
            // cancelled 12:00, shipped 10:00: cancelled wins, and shipped, not after 12:00, adds
            // only its entry.
            Date date_cancelled = currentOrder.status_history.date_cancelled;
            if (date_cancelled != null) {
                if (CompareDateUpdate(newestDate, date_cancelled)) {
                    statusText = this.getTextCancelled().texto;
                    newestDate = currentOrder.status_history.date_cancelled;
                    iconName = this.getTextCancelled().icone;
                }
                arrayList.add(new StatusML(getTextCancelled().texto, null, getTextCancelled().icone, currentOrder.status_history.date_cancelled));
            }

            Date date_shipped = currentOrder.status_history.date_shipped;
            if (date_shipped != null) {
                if (CompareDateUpdate(newestDate, date_shipped)) {
                    statusText = this.getTextDateShipped().texto;
                    newestDate = currentOrder.status_history.date_shipped;
                    iconName = this.getTextDateShipped().icone;
                }
                arrayList.add(new StatusML(getTextDateShipped().texto, null, getTextDateShipped().icone, currentOrder.status_history.date_shipped));
            }

            Date date_returned = currentOrder.status_history.date_returned;
            if (date_returned != null) {
                if (CompareDateUpdate(newestDate, date_returned)) {
                    statusText = this.getTextDateReturned().texto;
                    newestDate = currentOrder.status_history.date_returned;
                    iconName = this.getTextDateReturned().icone;
                }
                arrayList.add(new StatusML(getTextDateReturned().texto, null, getTextDateReturned().icone, currentOrder.status_history.date_returned));
            }

            Date date_delivered = currentOrder.status_history.date_delivered;
            if (date_delivered != null) {
                if (CompareDateUpdate(newestDate, date_delivered)) {
                    statusText = this.getTextDateDelivered().texto;
                    newestDate = currentOrder.status_history.date_delivered;
                    iconName = this.getTextDateDelivered().icone;
                }
                arrayList.add(new StatusML(getTextDateDelivered().texto, null, getTextDateDelivered().icone, currentOrder.status_history.date_delivered));
            }

            Date date_first_visit = currentOrder.status_history.date_first_visit;
            if (date_first_visit != null) {
                if (CompareDateUpdate(newestDate, date_first_visit)) {
                    statusText = this.getTextFirstVisit().texto;
                    newestDate = currentOrder.status_history.date_first_visit;
                    iconName = this.getTextFirstVisit().icone;
                }
                arrayList.add(new StatusML(getTextFirstVisit().texto, null, getTextFirstVisit().icone, currentOrder.status_history.date_first_visit));
            }

            Date date_not_delivered = currentOrder.status_history.date_not_delivered;
            if (date_not_delivered != null) {
                if (CompareDateUpdate(newestDate, date_not_delivered)) {
                    statusText = this.getTextDateNotDelivered().texto;
                    newestDate = currentOrder.status_history.date_not_delivered;
                    iconName = this.getTextDateNotDelivered().icone;
                }
                arrayList.add(new StatusML(getTextDateNotDelivered().texto, null, getTextDateNotDelivered().icone, currentOrder.status_history.date_not_delivered));
            }

            Date date_handling = currentOrder.status_history.date_handling;
            if (date_handling != null) {
                if (CompareDateUpdate(newestDate, date_handling)) {
                    statusText = this.getTextDateHandling().texto;
                    newestDate = currentOrder.status_history.date_handling;
                    iconName = this.getTextDateHandling().icone;
                }
                arrayList.add(new StatusML(getTextDateHandling().texto, null, getTextDateHandling().icone, currentOrder.status_history.date_handling));
            }

            Date date_ready_to_ship = currentOrder.status_history.date_ready_to_ship;
            if (date_ready_to_ship != null) {
                if (CompareDateUpdate(newestDate, date_ready_to_ship)) {
                    statusText = this.getTextReadyToShip().texto;
                    newestDate = currentOrder.status_history.date_ready_to_ship;
                    iconName = this.getTextReadyToShip().icone;
                }
                arrayList.add(new StatusML(getTextReadyToShip().texto, null, getTextReadyToShip().icone, currentOrder.status_history.date_ready_to_ship));
            }

            // Called only for its side effect of sorting currentOrder.substatus_history in place;
            // a null list throws here and lands in the outer catch.
            currentOrder.getLastSubstatus();
            // Any exception in this block skips every later step, so a failing notification also
            // drops the substatus entries, the sort, the header and the save.
            try {

                // A notification goes out only when shouldNotify is still true and some date beat
                // last_updated.
                if (shouldNotify && statusText != null) {
                    Notify(statusText, description, iconName, context);
                }

                for (Substatus substatus : currentOrder.substatus_history) {
                    arrayList.add(getformatSubstatus(substatus));
                }

                ObjectMapper mapper = new ObjectMapper();

                // Newest status first
                Collections.sort(arrayList, new Comparator<StatusML>() {
                    public int compareByDate(StatusML entry1, StatusML entry2) {
                        // A null date on any entry throws here, which skips the header and the
                        // save.
                        return entry2.date.compareTo(entry1.date);
                    }

                    @Override
                    public int compare(StatusML o1, StatusML o2) {
                        return compareByDate(o1, o2);
                    }
                });
                if (!arrayList.isEmpty()) {
                    // The newest status is repeated at the top, tagged with the package data
                    StatusML newest = arrayList.get(0);
                    newest.setPackageDescription(description);
                    newest.setId(codigo);
                    // The same instance is inserted again, not a copy, so indexes 0 and 1 hold one
                    // object carrying the description and code.
                    arrayList.add(0, newest);
                }

                // Only fields not marked @JsonIgnore are written, so the saved JSON under codigo
                // holds last_updated, order_id, shipping_items, status, status_history and
                // substatus_history.
                new DataWriter(context).saveMlOrder(codigo, mapper.writeValueAsString(currentOrder));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Sorts this.substatus_history in place with SubstatusComparator and returns the first
     * element, or null when the list is empty. A null list makes the sort throw.
     */
    public Substatus getLastSubstatus() {
        Collections.sort(this.substatus_history, new SubstatusComparator());
        if (this.substatus_history.size() > 0) {
            return this.substatus_history.get(0);
        }
        return null;
    }

    /**
     * Each getText method returns a new label and icon-name pair; the not-delivered and
     * first-visit milestones share one icon.
     */
    public StatusText getTextCancelled() {
        return new StatusText("Cancelamento", "icon_evento_apreendido");
    }

    public StatusText getTextDateDelivered() {
        return new StatusText("Pedido entregue", "icon_evento_entregue");
    }

    public StatusText getTextDateHandling() {
        return new StatusText("Em preparação", "icon_evento_aguarde");
    }

    public StatusText getTextDateNotDelivered() {
        return new StatusText("Entrega cancelada", "icon_evento_retirada_caixapostal");
    }

    public StatusText getTextDateReturned() {
        return new StatusText("Devolvido", "icon_evento_devolvido_remetente");
    }

    public StatusText getTextDateShipped() {
        return new StatusText("A caminho", "icon_evento_encaminhado");
    }

    public StatusText getTextFirstVisit() {
        return new StatusText("Primeira tentativa de entrega", "icon_evento_retirada_caixapostal");
    }

    public StatusText getTextReadyToShip() {
        return new StatusText("Pronto para envio", "icon_evento_recebido_remetente");
    }

    /**
     * Parses StatusML.getStatusJson() again on every call. The loop does not stop at a match, so a
     * later entry with the same id overrides an earlier one. Every entry needs id, texto and
     * icone, or getAsString on a missing member throws. A null substatus id never matches.
     */
    public StatusML getformatSubstatus(Substatus substatus) {
        // An unknown substatus keeps its own id as text.
        StatusML status = new StatusML(substatus.substatus, null, "icon_evento_aguarde", substatus.date);
        for (JsonElement entry : JsonParser.parseString(new StatusML().getStatusJson()).getAsJsonArray()) {
            if (entry.getAsJsonObject().get("id").getAsString().equals(substatus.substatus)) {
                status.texto = entry.getAsJsonObject().get("texto").getAsString();
                status.icone = entry.getAsJsonObject().get("icone").getAsString();
            }
        }
        return status;
    }

    /**
     * Pairs a label with an icon name; note that the constructor takes texto first.
     */
    public static class StatusText {
        public String icone;
        public String texto;

        public StatusText(String texto, String icone) {
            this.texto = texto;
            this.icone = icone;
        }
    }

    /**
     * Holds one Date per milestone. A milestone missing from the JSON leaves its field null, which
     * CompareStatusHistory treats as not having happened.
     */
    @Keep
    public static class StatusHistory {

        @JsonProperty("date_cancelled")
        public Date date_cancelled;

        @JsonProperty("date_delivered")
        public Date date_delivered;

        @JsonProperty("date_first_visit")
        public Date date_first_visit;

        @JsonProperty("date_handling")
        public Date date_handling;

        @JsonProperty("date_not_delivered")
        public Date date_not_delivered;

        @JsonProperty("date_ready_to_ship")
        public Date date_ready_to_ship;

        @JsonProperty("date_returned")
        public Date date_returned;

        @JsonProperty("date_shipped")
        public Date date_shipped;

    }

    public abstract static class ShippingOption {

    }

    public abstract static class SenderAddress {

    }

    public abstract static class ReceiverAddress {

    }

    public abstract static class CostComponents {

    }

    /**
     * One substatus change. date must be non-null, since lastSubstatusOrder compares it directly.
     */
    @Keep
    public static class Substatus {

        @JsonProperty("date")
        public Date date;

        @JsonProperty("status")
        public String status;

        @JsonProperty("substatus")
        public String substatus;

    }
}
