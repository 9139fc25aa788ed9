package x1;

/**
 * The app's settings in one place. The service addresses can be pointed elsewhere with the
 * system properties melrelio.tracking.url and melrelio.ml.url.
 */
public class AppConfig {

    /** Root segment of the Firebase paths and Firestore collections. */
    private static final String PATH_PREFIX = "encomendas";
    private static final int INTERVAL_MINUTES = 30;
    private static final String ENVIRONMENT = "production";

    public static String getTrackingBaseUrl() {
        return System.getProperty("melrelio.tracking.url", "http://127.0.0.1:8089");
    }

    public static String getMlBaseUrl() {
        return System.getProperty("melrelio.ml.url", "http://127.0.0.1:8090");
    }

    public String getPathPrefix() {
        return PATH_PREFIX;
    }

    /**
     * Minutes between background checks of the parcels.
     */
    public int getIntervalMinutes() {
        return INTERVAL_MINUTES;
    }

    public String getEnvironment() {
        return ENVIRONMENT;
    }
}
