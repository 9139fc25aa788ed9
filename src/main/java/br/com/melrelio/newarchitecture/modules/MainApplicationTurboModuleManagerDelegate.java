package br.com.melrelio.newarchitecture.modules;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.y_2;
import com.facebook.soloader.SoLoader;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class MainApplicationTurboModuleManagerDelegate extends y_2 {

    /**
     * Static, so it is shared by every instance; volatile so the set value is seen across threads.
     */
    private static volatile boolean soLoaded = false;

    protected MainApplicationTurboModuleManagerDelegate(ReactApplicationContext reactApplicationContext,
                                                        List packages)
            throws NoSuchMethodException, InvocationTargetException {
        super(reactApplicationContext, packages);
    }

    @Override
    protected native HybridData initHybrid();

    @Override
    protected synchronized void maybeLoadOtherSoLibraries() {
        if (!soLoaded) {
            // Loads the app's native modules library only once
            SoLoader.r("v4_encomendas_appmodules");
            soLoaded = true;
        }
    }

    native boolean canCreateTurboModule(String moduleName);

    public static class Factory extends y_2.c_2 {
        @Override
        protected MainApplicationTurboModuleManagerDelegate b(ReactApplicationContext context, List packages)
                throws NoSuchMethodException, InvocationTargetException {
            return new MainApplicationTurboModuleManagerDelegate(context, packages);
        }
    }
}
