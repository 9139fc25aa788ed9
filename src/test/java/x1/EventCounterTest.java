/*
 * Tests EventCounter.countEvents, which takes three yyyy-MM-dd HH:mm times and returns whole-day
 * counts between them, and between them and today.
 */
package x1;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class EventCounterTest {

    /**
     * Gives the current time of day moved back the given number of calendar days, in the pattern
     * the counter reads.
     */
    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime());
    }

    @Test
    public void deliveredParcelCountsUpToItsLastEvent() throws Exception {
        ArrayList<Integer> counts = new EventCounter().countEvents("2024-01-01 12:00", "2024-01-03 08:00", "2024-01-10 23:00");
        // 1 to 10 January is 9 days, and 3 to 10 January is 7; the hours do not change the whole
        // days.
        assertEquals(9, (int) counts.get(0));
        assertEquals(7, (int) counts.get(1));
    }

    @Test
    public void parcelOnItsWayCountsUpToToday() throws Exception {
        ArrayList<Integer> counts = new EventCounter().countEvents(daysAgo(6), daysAgo(4), daysAgo(1));
        // 6 and 4 days ago, counted to 1 day ago, give 5 and 3; counted to today, they give 6 and
        // 4.
        assertEquals(5, (int) counts.get(0));
        assertEquals(3, (int) counts.get(1));
        assertEquals(6, (int) counts.get(2));
        assertEquals(4, (int) counts.get(3));

        ArrayList<Integer> noEvents = new EventCounter().countEvents(daysAgo(2), null, null);
        // With no other dates, the count from 2 days ago to today is 2.
        assertEquals(2, (int) noEvents.get(0));
    }
}
