// Stand-in for the Facebook SDK's AppEventsLogger: logged events go nowhere (no analytics service).
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
    }
}
