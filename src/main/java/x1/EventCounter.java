package x1;

import br.ssrc.encomendas.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EventCounter {

    /**
     * Day counts of a parcel from dates in "yyyy-MM-dd HH:mm": [0] sending to last event,
     * [1] first to last event, [2] sending to today, [3] first event to today. Without events the
     * first event counts as the sending and the last as today. A delivered parcel is read from
     * [0] and [1], one still on its way from all four.
     */
    public ArrayList<Integer> countEvents(String send, String first, String last) throws ParseException {
        AppUtils utils = new AppUtils();
        String today = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        if (first == null) first = send;
        if (last == null) last = today;
        ArrayList<Integer> counts = new ArrayList<>();
        counts.add(utils.daysBetween(send, last));
        counts.add(utils.daysBetween(first, last));
        counts.add(utils.daysBetween(send, today));
        counts.add(utils.daysBetween(first, today));
        return counts;
    }
}
