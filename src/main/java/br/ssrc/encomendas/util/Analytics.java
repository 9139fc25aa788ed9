package br.ssrc.encomendas.util;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import x1.AppConfig;

/**
 * The native screens' settings (AppConfig) and their one own analytics event.
 */
public class Analytics extends AppConfig {

    /**
     * Logs that the estimate fell back to the previous month's data.
     */
    public void logEvent() {
        Answers.getInstance().logContentView(new ContentViewEvent().putContentId("ESTIMATIVA_MES_ANTERIOR"));
    }
}
