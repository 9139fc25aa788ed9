/*
 * Shows LastEvent rows in item_last_event, reusing a recycled row when one is given. Each row's
 * icon is looked up in EventIcons' map by event type plus status, then resolved to a drawable by
 * name at runtime. The validator passed to the constructor decides whether the days column
 * appears.
 */
package br.ssrc.encomendas.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.melrelio.R;
import br.ssrc.encomendas.model.EventDisplayItem;
import br.ssrc.encomendas.model.LastEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import x1.EventIcons;

/**
 * Rows of the parcel list: each parcel's description, code, last event, its date and the "new"
 * mark. With the "dias" validator each row also shows the days the parcel has taken.
 */
public class EventListAdapter extends ArrayAdapter<LastEvent> {

    private final String validator;
    /**
     * Built once per adapter and shared by every row.
     */
    private final HashMap<String, String> icons = new EventIcons().getIcons();

    public EventListAdapter(Context context, ArrayList<LastEvent> events, String validator) {
        super(context, R.layout.item_last_event, events);
        this.validator = validator;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_last_event, parent, false);
        LastEvent event = getItem(position);

        ((TextView) row.findViewById(R.id.last_event_descricao)).setText(event.getDecricaoEncomenda());
        ((TextView) row.findViewById(R.id.last_event_codigo)).setText(event.getCodEncomenda());
        ((TextView) row.findViewById(R.id.last_event_evento)).setText(event.getDecricaoEvento());
        ((TextView) row.findViewById(R.id.last_event_data)).setText(formatDate(event.getDataEvento()));

        // The key is type followed by status with nothing between them: type "X" and status "7"
        // give "X7", and a null part becomes the text "null". A missing key falls back to
        // icon_evento_nao_encontrado.
        String icon = icons.get(event.getTipoEvento() + event.getStatusEvento());
        ((ImageView) row.findViewById(R.id.last_event_icone)).setImageResource(getContext().getResources()
                .getIdentifier(icon != null ? icon : "icon_evento_nao_encontrado", "drawable", getContext().getPackageName()));

        // Only news == 1 shows the mark. Every other value hides it, which a recycled row also
        // needs.
        row.findViewById(R.id.last_event_novo).setVisibility(event.getNews() == 1 ? View.VISIBLE : View.GONE);

        TextView days = (TextView) row.findViewById(R.id.last_event_dias);
        // Visibility is set in both branches so that a recycled row never keeps the previous state
        // of the days column.
        if ("dias".equals(validator)) {
            days.setText(new EventDisplayItem(event, getContext()).getDays() + " dias");
            days.setVisibility(View.VISIBLE);
        } else {
            days.setVisibility(View.GONE);
        }
        return row;
    }

    /**
     * "yyyy-MM-dd HH:mm" as "dd/MM/yyyy HH:mm"; any other text is shown as it is.
     */
    private static String formatDate(String date) {
        // parse reads only as much text as the pattern needs, so anything after the minutes is
        // accepted and dropped.
        try {
            return new SimpleDateFormat("dd/MM/yyyy HH:mm")
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date));
        } catch (ParseException | NullPointerException e) {
            // A null date arrives here as NullPointerException and comes back as null, which the
            // TextView shows as empty.
            return date;
        }
    }
}
