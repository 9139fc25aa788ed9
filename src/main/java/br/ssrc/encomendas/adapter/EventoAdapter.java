/*
 * Shows a parcel's Evento rows in item_evento. Date with time, and place with city and state, are
 * combined by join, which leaves out empty parts. The icon is found the same way as in the parcel
 * list, by type plus status. A destination line appears only when DataReader holds a Destino for
 * the event's id, and that lookup runs in getView for every row drawn.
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
import br.com.melrelio.model.Destino;
import br.ssrc.encomendas.model.Evento;

import java.util.ArrayList;
import java.util.HashMap;

import t1.DataReader;
import x1.EventIcons;

/**
 * Rows of a parcel's history: each event's description, date and time, place and, when the
 * event sends the parcel on, its destination.
 */
public class EventoAdapter extends ArrayAdapter<Evento> {

    private final HashMap<String, String> icons = new EventIcons().getIcons();
    /**
     * A single reader for the adapter's whole life, queried once per drawn row that has an event
     * id.
     */
    private final DataReader reader;

    public EventoAdapter(Context context, ArrayList<Evento> eventos, String codigo) {
        super(context, R.layout.item_evento, eventos);
        reader = new DataReader(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_evento, parent, false);
        Evento evento = getItem(position);

        ((TextView) row.findViewById(R.id.evento_descricao)).setText(evento.getDescricao());
        ((TextView) row.findViewById(R.id.evento_data_hora)).setText(join(" ", evento.getData(), evento.getHora()));
        ((TextView) row.findViewById(R.id.evento_local)).setText(
                place(evento.getLocal(), evento.getCidade(), evento.getUf()));

        String icon = icons.get(evento.getTipo() + evento.getStatus());
        ((ImageView) row.findViewById(R.id.evento_icone)).setImageResource(getContext().getResources()
                .getIdentifier(icon != null ? icon : "icon_evento_nao_encontrado", "drawable", getContext().getPackageName()));

        TextView destinoView = (TextView) row.findViewById(R.id.evento_destino);
        // A null id skips the lookup. A Destino found with all parts empty still shows "Para: "
        // followed by nothing.
        Destino destino = evento.getIdevento() != null ? reader.getDestino(evento.getIdevento()) : null;
        if (destino != null) {
            destinoView.setText("Para: " + place(destino.getLocal(), destino.getCidade(), destino.getUf()));
            destinoView.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly so a recycled row does not keep another event's destination.
            destinoView.setVisibility(View.GONE);
        }
        return row;
    }

    /** "local - cidade/uf", leaving out the parts that are empty. */
    private static String place(String local, String cidade, String uf) {
        // Example: local "A", cidade "B" and an empty uf give "A - B"; three empty parts give "".
        return join(" - ", local, join("/", cidade, uf));
    }

    /**
     * Null counts as empty. Two non-empty parts are joined by the separator; otherwise the one
     * non-empty part is returned, or "" when neither is.
     */
    private static String join(String separator, String first, String second) {
        boolean hasFirst = first != null && !first.isEmpty();
        boolean hasSecond = second != null && !second.isEmpty();
        if (hasFirst && hasSecond) {
            return first + separator + second;
        }
        return hasFirst ? first : hasSecond ? second : "";
    }
}
