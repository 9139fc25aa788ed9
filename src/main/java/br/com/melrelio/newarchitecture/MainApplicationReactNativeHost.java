/*
 * Configures the React Native runtime for MainApplication: the JS entry module "index", no
 * developer support, and React Native's core package together with SROPackage. For the new
 * architecture it also hands React Native a TurboModule delegate factory and a JSI module package
 * whose one spec builds the Fabric UI manager. Both of these are built by React Native when it
 * asks for them, not when the host is created.
 */
package br.com.melrelio.newarchitecture;

import android.app.Application;

import androidx.annotation.NonNull;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.JSIModuleProvider;
import com.facebook.react.bridge.JSIModuleSpec;
import com.facebook.react.bridge.JSIModuleType;
import com.facebook.react.bridge.JavaScriptContextHolder;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.react.fabric.CoreComponentsRegistry;
import com.facebook.react.fabric.EmptyReactNativeConfig;
import com.facebook.react.fabric.FabricJSIModuleProvider;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManagerRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import br.com.melrelio.SROPackage;
import br.com.melrelio.newarchitecture.components.MainComponentsRegistry;
import br.com.melrelio.newarchitecture.modules.MainApplicationTurboModuleManagerDelegate;

/**
 * The app's ReactNativeHost: React Native's core package and SROPackage, the TurboModule delegate
 * of newarchitecture.modules and the Fabric components of newarchitecture.components. React
 * Native uses the last two only with the new architecture on (MainApplication).
 */
public class MainApplicationReactNativeHost extends ReactNativeHost {

    public MainApplicationReactNativeHost(Application application) {
        super(application);
    }

    @Override
    public boolean getUseDeveloperSupport() {
        // With developer support off there is no development server or developer menu, so the JS
        // bundle has to be packaged with the app.
        return false;
    }

    @Override
    public List<ReactPackage> getPackages() {
        // Builds a new list on every call: MainReactPackage gives React Native's built-in modules
        // and view managers, and SROPackage gives the app's SROModule.
        return Arrays.<ReactPackage>asList(new MainReactPackage(), new SROPackage());
    }

    @Override
    protected String getJSMainModuleName() {
        // Name of the JS module the bundle starts from.
        return "index";
    }

    @NonNull
    @Override
    protected ReactPackageTurboModuleManagerDelegate.Builder getReactPackageTurboModuleManagerDelegateBuilder() {
        // Returns a builder rather than a delegate; React Native makes the delegate itself when
        // TurboModules start.
        return new MainApplicationTurboModuleManagerDelegate.Factory();
    }

    @Override
    protected JSIModulePackage getJSIModulePackage() {
        return new JSIModulePackage() {
            @Override
            public List<JSIModuleSpec> getJSIModules(final ReactApplicationContext reactApplicationContext,
                                                     final JavaScriptContextHolder jsContext) {
                // The list holds a single spec, the UI manager, so no other JSI module is
                // installed.
                final List<JSIModuleSpec> specs = new ArrayList<>();
                specs.add(new JSIModuleSpec() {
                    @Override
                    public JSIModuleType getJSIModuleType() {
                        return JSIModuleType.UIManager;
                    }

                    @Override
                    public JSIModuleProvider<UIManager> getJSIModuleProvider() {
                        // The components registries load fabricjni: only here, when the UI manager
                        // is made for the new architecture.
                        final ComponentFactory componentFactory = new ComponentFactory();
                        // Core components and the app's components go into one shared factory,
                        // which is then passed to FabricJSIModuleProvider.
                        CoreComponentsRegistry.register(componentFactory);
                        MainComponentsRegistry.register(componentFactory);
                        final ReactInstanceManager reactInstanceManager = getReactInstanceManager();
                        // The registry is built from the view managers of the packages in
                        // getPackages, created for this same context.
                        ViewManagerRegistry viewManagerRegistry = new ViewManagerRegistry(
                                reactInstanceManager.getOrCreateViewManagers(reactApplicationContext));
                        // EmptyReactNativeConfig gives Fabric its default value for each config
                        // key it reads.
                        return new FabricJSIModuleProvider(reactApplicationContext, componentFactory,
                                new EmptyReactNativeConfig(), viewManagerRegistry);
                    }
                });
                return specs;
            }
        };
    }
}
