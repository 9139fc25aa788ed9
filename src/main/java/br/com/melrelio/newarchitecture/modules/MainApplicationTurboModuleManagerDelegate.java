/*
 * Provides the app's TurboModule manager delegate, whose native half is created by initHybrid. The
 * nested Factory is the builder that turns a context and package list into an instance, and
 * maybeLoadOtherSoLibraries loads the app's own native library before it is needed.
 */
package br.com.melrelio.newarchitecture.modules;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.soloader.SoLoader;

import java.util.List;

public class MainApplicationTurboModuleManagerDelegate extends ReactPackageTurboModuleManagerDelegate {

    /**
     * Static, so the flag is shared by every instance, and volatile, so a write on one thread is
     * seen by others.
     */
    private static volatile boolean soLoaded = false;

    protected MainApplicationTurboModuleManagerDelegate(ReactApplicationContext reactApplicationContext,
                                                        List packages) {
        super(reactApplicationContext, packages);
    }

    @Override
    protected native HybridData initHybrid();

    @Override
    protected synchronized void maybeLoadOtherSoLibraries() {
        if (!soLoaded) {
            // Loads the app's native modules library only once
            SoLoader.loadLibrary("v4_encomendas_appmodules");
            // Set only after loadLibrary returns, so a load that throws leaves the flag false and
            // a later call tries again.
            soLoaded = true;
        }
    }

    native boolean canCreateTurboModule(String moduleName);

    public static class Factory extends ReactPackageTurboModuleManagerDelegate.Builder {
        @Override
        protected MainApplicationTurboModuleManagerDelegate build(ReactApplicationContext context, List packages) {
            return new MainApplicationTurboModuleManagerDelegate(context, packages);
        }
    }
}
