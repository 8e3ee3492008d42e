// Stand-in for Baidu Mobile Statistics (com.baidu.mobstat.StatService), which is not served on
// Maven Central. Only the members the app calls; they record nothing and send nothing.
package com.baidu.mobstat;

import android.app.Activity;
import android.content.Context;

public final class StatService {
    private StatService() {}

    public static void init(Context context, String appKey, String channel) {}

    public static void setAuthorizedState(Context context, boolean authorized) {}

    public static void setDebugOn(boolean debugOn) {}

    public static void start(Activity activity) {}
}
