package com.gallaren.afm;

import android.content.Context;

import loader.ResourceLoader;

/**
 * Process-wide settings of the afm markdown code: the application context and the loader that
 * supplies the drawables markdown image sources name. HomeActivity sets them once per process.
 */
public final class AfmConfig {
    private static Context appContext;
    private static ResourceLoader resourceLoader;

    private AfmConfig() {
    }

    /** Keeps the application context rather than the caller's, so no Activity is held. */
    public static void init(Context context, ResourceLoader loader) {
        appContext = context.getApplicationContext();
        resourceLoader = loader;
    }

    /** Null until init has run. */
    public static Context getContext() {
        return appContext;
    }

    /** Null until init has run. */
    public static ResourceLoader getResourceLoader() {
        return resourceLoader;
    }
}
