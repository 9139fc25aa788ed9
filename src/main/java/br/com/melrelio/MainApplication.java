package br.com.melrelio;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.config.ReactFeatureFlags;
import com.facebook.soloader.SoLoader;

import br.com.melrelio.newarchitecture.MainApplicationReactNativeHost;

public class MainApplication extends Application implements ReactApplication {

    /**
     * The new architecture (TurboModules and Fabric) needs the app's own native libraries
     * (v4_encomendas_appmodules, fabricjni), which this build does not make; off, as a React
     * Native app's newArchEnabled is by default.
     */
    public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;

    private final ReactNativeHost mReactNativeHost = new MainApplicationReactNativeHost(this);

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // If you opted-in for the New Architecture, we enable the TurboModule system
        ReactFeatureFlags.useTurboModules = IS_NEW_ARCHITECTURE_ENABLED;
        // SoLoader reads the app's native library directory, which a device always gives and a
        // host without Android's native code (Robolectric) does not; there no library loads.
        if (getApplicationInfo().nativeLibraryDir != null) {
            SoLoader.init(this, /* native exopackage */ false);
        }
    }
}
