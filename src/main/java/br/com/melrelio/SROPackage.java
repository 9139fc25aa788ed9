/*
 * Registers the app's native modules with React Native: each call of createNativeModules builds a
 * new SROModule bound to the context it is given, and the package adds no view managers.
 */
package br.com.melrelio;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's own native modules for the JavaScript side: SROModule.
 */
public class SROPackage implements ReactPackage {

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // A new instance per call, so each React context React Native creates gets its own
        // SROModule.
        modules.add(new SROModule(reactContext));
        return modules;
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        // No native views come from this package; the host's MainReactPackage supplies the
        // built-in ones.
        return Collections.emptyList();
    }
}
