// Stand-in for the Facebook SDK's FacebookSdk: keeps the application context, talks to no server.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        // The real SDK initialises itself when the app starts; here the running application is
        // taken from Android the first time it is needed before sdkInitialize.
        if (applicationContext == null) {
            try {
                applicationContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }
        return applicationContext;
    }
}
