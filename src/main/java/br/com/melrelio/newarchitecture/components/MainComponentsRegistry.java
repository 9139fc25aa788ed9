/*
 * Hands a ComponentFactory to native code: loading the class loads fabricjni, and register, the
 * only way to build an instance, passes the factory to the native initHybrid and keeps the
 * HybridData it returns.
 */
package br.com.melrelio.newarchitecture.components;

import com.facebook.proguard.annotations.DoNotStrip;

import com.facebook.jni.HybridData;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.soloader.SoLoader;

/**
 * Registers the custom Fabric components through the native "fabricjni" library.
 */
@DoNotStrip
public class MainComponentsRegistry {

    static {
        // Runs once when the class is first loaded, so the native initHybrid is linked before any
        // constructor can call it.
        SoLoader.loadLibrary("fabricjni");
    }

    @DoNotStrip private final HybridData mHybridData;

    @DoNotStrip
    private MainComponentsRegistry(ComponentFactory componentFactory) {
        mHybridData = initHybrid(componentFactory);
    }

    @DoNotStrip
    private native HybridData initHybrid(ComponentFactory componentFactory);

    @DoNotStrip
    public static MainComponentsRegistry register(ComponentFactory componentFactory) {
        return new MainComponentsRegistry(componentFactory);
    }
}
