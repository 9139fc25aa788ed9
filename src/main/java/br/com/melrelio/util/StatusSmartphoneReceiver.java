/*
 * Receives broadcasts, but its onReceive body is empty, so delivered intents cause no work. Keep
 * retains the class through code shrinking.
 */
package br.com.melrelio.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

@Keep
public class StatusSmartphoneReceiver extends BroadcastReceiver {

    public StatusSmartphoneReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
