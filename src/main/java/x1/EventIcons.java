/*
 * Turns the EVENTS table into lookup maps: each row holds a type + status key, a drawable name and
 * a colour, and column picks which of the last two becomes the value, so getIcons reads index 1
 * and EventColors index 2.
 */
package x1;

import java.util.HashMap;

/**
 * Drawable name of each event, keyed by event type + status (e.g. "BDE01").
 */
public class EventIcons {

    /** Type + status, icon, colour. */
    static final String[][] EVENTS = {
            {"BDE01", "icon_evento_entregue", "#4CAF50"},
            {"BDI01", "icon_evento_entregue", "#4CAF50"},
            {"BDR01", "icon_evento_entregue", "#4CAF50"},
            {"PO01", "icon_evento_recebido_remetente", "#2196F3"},
            {"PO09", "icon_evento_recebido_remetente", "#2196F3"},
            {"RO01", "icon_evento_encaminhado", "#FF9800"},
            {"DO01", "icon_evento_encaminhado", "#FF9800"},
            {"OEC01", "icon_evento_encaminhado", "#8BC34A"},
            {"LDI01", "icon_evento_retirada_caixapostal", "#9C27B0"},
            {"LDI02", "icon_evento_retirada_caixapostal", "#9C27B0"},
            {"BDE41", "icon_evento_aguarde", "#9E9E9E"},
            {"update", "icon_evento_aguarde", "#FFC107"},
            {"time", "time", "#03A9F4"},
    };

    public HashMap<String, String> getIcons() {
        return column(1);
    }

    /**
     * Index 0 would map each key to itself and 3 or more throws ArrayIndexOutOfBoundsException; a
     * later row replaces an earlier one with the same key, and a key absent from the table reads
     * as null.
     */
    static HashMap<String, String> column(int index) {
        HashMap<String, String> map = new HashMap<>();
        for (String[] event : EVENTS) {
            map.put(event[0], event[index]);
        }
        return map;
    }
}
