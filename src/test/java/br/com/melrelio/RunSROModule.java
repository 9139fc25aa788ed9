package br.com.melrelio;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import br.com.melrelio.newarchitecture.MainApplicationReactNativeHost;
import stubs.correios.TrackingServer;
import stubs.mercadolivre.MercadoLivreServer;

/**
 * The start command of the React Native half: does the JavaScript caller's part. It builds
 * MainApplication under Robolectric, takes SROModule from its package and calls the methods in
 * -Dcalls ("name {json}; name [json, ...]; ..."): a JSON object is the ReadableMap argument, an
 * array the other arguments in order, and each Callback prints its answer. The tracking and
 * Mercado Livre stand-ins run on free ports meanwhile. Not a test: Surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
public class RunSROModule {

    @Test
    public void run() throws Exception {
        // The app's service user and password (w1.PackageUpdater, InitWorker). A stand-in already
        // running elsewhere (e.g. one with orders put in) is used instead when its address is given.
        TrackingServer tracking = System.getProperty("melrelio.tracking.url") != null ? null
                : new TrackingServer("YOUR_SRO_USER", "YOUR_SRO_PASSWORD");
        MercadoLivreServer mercadoLivre = System.getProperty("melrelio.ml.url") != null ? null : new MercadoLivreServer();
        if (tracking != null) {
            System.setProperty("melrelio.tracking.url", "http://127.0.0.1:" + tracking.start(0));
        }
        if (mercadoLivre != null) {
            System.setProperty("melrelio.ml.url", "http://127.0.0.1:" + mercadoLivre.start(0));
        }
        System.out.println("stand-ins: " + System.getProperty("melrelio.tracking.url") + " " + System.getProperty("melrelio.ml.url"));
        try {
            MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
            Robolectric.setupContentProvider(InitializationProvider.class, "br.com.melrelio.androidx-startup");
            // The device's network is up and validated, as the workers' CONNECTED constraint asks.
            ConnectivityManager connectivity = application.getSystemService(ConnectivityManager.class);
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
            ReactApplicationContext context = new ReactApplicationContext(application);
            NativeModule module = null;
            for (ReactPackage reactPackage : ((MainApplicationReactNativeHost) application.getReactNativeHost()).getPackages()) {
                if (reactPackage instanceof SROPackage) {
                    module = reactPackage.createNativeModules(context).get(0);
                }
            }
            for (String call : System.getProperty("calls", "").split(";")) {
                if (!call.trim().isEmpty()) {
                    call(module, call.trim());
                }
            }
        } finally {
            if (tracking != null) {
                tracking.stop();
            }
            if (mercadoLivre != null) {
                mercadoLivre.stop();
            }
        }
    }

    private static void call(NativeModule module, String call) throws Exception {
        String name = call.split("[\\s\\[{]", 2)[0];
        String json = call.substring(name.length()).trim();
        JsonElement arguments = json.isEmpty() ? null : JsonParser.parseString(json);
        Iterator<JsonElement> positional = arguments != null && arguments.isJsonArray()
                ? arguments.getAsJsonArray().iterator() : null;
        for (Method method : module.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(ReactMethod.class)) {
                boolean[] answered = {false};
                Object[] values = new Object[method.getParameterCount()];
                for (int i = 0; i < values.length; i++) {
                    Class<?> type = method.getParameterTypes()[i];
                    if (type == Callback.class) {
                        values[i] = (Callback) args -> {
                            answered[0] = true;
                            System.out.println(name + " -> " + (args.length == 1 ? args[0] : Arrays.toString(args)));
                        };
                    } else if (type == ReadableMap.class) {
                        values[i] = readableMap(arguments != null && arguments.isJsonObject()
                                ? new Gson().fromJson(arguments, Map.class) : new HashMap<>());
                    } else {
                        values[i] = new Gson().fromJson(positional.next(), type);
                    }
                }
                // As React Native does, private @ReactMethods are called too.
                method.setAccessible(true);
                method.invoke(module, values);
                // Answers may come later on the main thread (Firestore, WorkManager, handlers).
                for (int waited = 0; waited < 50 && !answered[0]; waited++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(100);
                    if (!Arrays.asList(method.getParameterTypes()).contains(Callback.class)) {
                        break;
                    }
                }
                if (!answered[0]) {
                    System.out.println(name + ": no answer");
                }
                return;
            }
        }
        System.out.println(name + ": no such @ReactMethod in SROModule");
    }

    /** JSON strings, numbers (as doubles) and booleans, as the bridge hands them over. */
    private static JavaOnlyMap readableMap(Map<String, Object> map) {
        List<Object> keysAndValues = new ArrayList<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            keysAndValues.add(entry.getKey());
            keysAndValues.add(entry.getValue());
        }
        return JavaOnlyMap.of(keysAndValues.toArray());
    }
}
