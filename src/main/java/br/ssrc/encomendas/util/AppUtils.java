package br.ssrc.encomendas.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class AppUtils {

    /**
     * Calendar days from the date of from to the date of to, negative when to comes first. Both
     * start with "yyyy-MM-dd"; the time of day is ignored.
     */
    public int daysBetween(String from, String to) throws ParseException {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long millis = day.parse(to).getTime() - day.parse(from).getTime();
        return (int) Math.round(millis / 86400000.0);
    }
}
