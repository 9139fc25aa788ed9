package x1;

import java.util.HashMap;

/**
 * Colour of each event, keyed like EventIcons.
 */
public class EventColors {

    public HashMap<String, String> getColors() {
        return EventIcons.column(2);
    }
}
