/*
 * Displays the page named by the launching intent's "URL" extra in a WebView with JavaScript, a
 * wide viewport and pinch zoom, with a banner ad on the same screen. The banner is handed to
 * AdLoader, then paused, resumed and destroyed with the activity lifecycle.
 */
package br.ssrc.encomendas.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.melrelio.R;
import br.ssrc.encomendas.util.AdLoader;

import com.google.android.gms.ads.AdView;

public class WebViewActivity extends AppCompatActivity {
    private WebView webView;
    private AdView adView;
    private String url;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        adView = (AdView) findViewById(R.id.adViewWeb);

        webView = (WebView) findViewById(R.id.webview_test1);

        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());

        webView.setBackgroundColor(Color.WHITE);
        // Draws the WebView with software rendering instead of a hardware layer.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        WebSettings settings = webView.getSettings();

        webView.getSettings().setJavaScriptEnabled(true);

        // Together with a wide viewport, the page is zoomed out to fit the screen width when it
        // first loads.
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);

        webView.getSettings().setBuiltInZoomControls(true);
        // Zoom works by gestures, with no on-screen zoom buttons.
        webView.getSettings().setDisplayZoomControls(false);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);


        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);


        // The launching intent must carry a "URL" string extra; an empty string leaves the WebView
        // blank.
        this.url = getIntent().getExtras().getString("URL");

        if (!url.isEmpty()) {
            webView.loadUrl(url);
        }
        // Runs after adView is looked up, since AdLoader receives that reference.
        loadAds();

    }


        //region AnuncioGoogle
    private void loadAds() {
        try {
            AdLoader adLoader = new AdLoader(getApplicationContext(), adView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
        //endregion

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroying the banner here releases it when the screen ends.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
