// Stand-in for the JVerification SDK's cn.jiguang.verifysdk.api.JVerificationInterface (carrier one-click
// login, cn.jiguang.sdk:jverification, not on Maven Central). The real SDK asks the carrier, over the
// mobile data network, for the phone number of the SIM. This machine has no carrier network, so, as the
// real SDK does there, initialisation succeeds (8000) while verification is not available: pre-login and
// login answer 2016 (network not supported) and no authorisation page is shown. Callbacks arrive on the
// main thread, after the call has returned.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JVerificationInterface {
    private static final String TAG = "JVerificationInterface";
    private static final int CODE_INIT_SUCCESS = 8000;
    private static final int CODE_NETWORK_NOT_SUPPORTED = 2016;
    private static final String MSG_NETWORK_NOT_SUPPORTED = "network type not supported";

    private static boolean initSuccess;
    private static boolean debugMode;

    public static void init(Context context, RequestCallback<String> callback) {
        initSuccess = true;
        log("init");
        onMain(() -> callback.onResult(CODE_INIT_SUCCESS, "init success"));
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /** Without a carrier network there is no number to fetch in advance. */
    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        log("preLogin: " + MSG_NETWORK_NOT_SUPPORTED);
        onMain(() -> listener.onResult(CODE_NETWORK_NOT_SUPPORTED, MSG_NETWORK_NOT_SUPPORTED, null));
    }

    /** Verification needs the mobile data network of a carrier, which this machine lacks. */
    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    /** The authorisation page is never shown, so its look is not kept. */
    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    /** No page is shown and no token is issued; the callback gets the failure code. */
    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        log("loginAuth: " + MSG_NETWORK_NOT_SUPPORTED);
        onMain(() -> listener.onResult(CODE_NETWORK_NOT_SUPPORTED, MSG_NETWORK_NOT_SUPPORTED, "", null));
    }

    /** There is no authorisation page to close. */
    public static void dismissLoginAuthActivity() {
    }

    private static void onMain(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    private static void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }
}
