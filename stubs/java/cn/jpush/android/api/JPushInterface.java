// Stand-in for the JPush Android SDK's cn.jpush.android.api.JPushInterface (cn.jiguang.sdk:jpush, not on
// Maven Central). No push server is reached: init hands a registration id made on this device to the
// app's JPushMessageReceiver, setAlias answers with a successful alias result, and the push-stopped state
// is a flag kept in SharedPreferences.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    /** Intent action of the receiver that the app declares for JPush callbacks. */
    public static final String ACTION_RECEIVER_MESSAGE = "cn.jpush.android.intent.RECEIVER_MESSAGE";
    /** Extras of that broadcast, read by JPushMessageReceiver.onReceive. */
    public static final String EXTRA_CALLBACK = "cn.jpush.android.CALLBACK";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String CALLBACK_REGISTER = "register";
    public static final String CALLBACK_CONNECTED = "connected";
    public static final String CALLBACK_ALIAS = "alias";

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Makes the registration id once per install, then reports it and the connection. */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String rid = prefs.getString("rid", null);
        if (rid == null) {
            rid = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            prefs.edit().putString("rid", rid).apply();
        }
        log("init, registration id " + rid);
        Intent register = callback(context, CALLBACK_REGISTER);
        register.putExtra(EXTRA_REGISTRATION_ID, rid);
        context.sendBroadcast(register);
        context.sendBroadcast(callback(context, CALLBACK_CONNECTED));
    }

    public static void setAlias(Context context, int sequence, String alias) {
        log("setAlias " + sequence);
        Intent intent = callback(context, CALLBACK_ALIAS);
        intent.putExtra(EXTRA_SEQUENCE, sequence);
        intent.putExtra(EXTRA_ALIAS, alias);
        context.sendBroadcast(intent);
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    private static Intent callback(Context context, String kind) {
        Intent intent = new Intent(ACTION_RECEIVER_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        intent.putExtra(EXTRA_CALLBACK, kind);
        return intent;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }
}
