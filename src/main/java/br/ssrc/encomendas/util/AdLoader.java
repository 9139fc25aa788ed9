package br.ssrc.encomendas.util;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Loads the banner of a screen into its AdView.
 */
public class AdLoader {

    public AdLoader(Context context, AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }
}
