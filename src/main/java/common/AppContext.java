package common;

import app.common.IconToast;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for code that has no Context of its own. init runs first thing
 * in Application.onCreate.
 */
public final class AppContext {
    public static Context context;

    private AppContext() {}

    public static void init(Application application) {
        context = application.getApplicationContext();
        // IconToast needs the application before its first show.
        IconToast.instance.init(application);
    }
}
