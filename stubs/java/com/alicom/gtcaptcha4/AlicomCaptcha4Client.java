// Stand-in for the Alibaba Cloud captcha SDK's com.alicom.gtcaptcha4.AlicomCaptcha4Client (GeeTest 4
// captcha, not on Maven Central). The real client shows a puzzle dialog and, once it is solved, hands
// the app a JSON string with captcha_id, lot_number, pass_token, gen_time and captcha_output, which the
// app's server checks. This stand-in shows no puzzle: verifyWithCaptcha reports success with such a JSON
// string, made for each call, on the main thread after the call has returned.
package com.alicom.gtcaptcha4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

public class AlicomCaptcha4Client {
    private static final String TAG = "AlicomCaptcha4Client";
    private static final SecureRandom RANDOM = new SecureRandom();

    public interface OnSuccessListener {
        void onSuccess(boolean status, String response);
    }

    public interface OnFailureListener {
        void onFailure(String error);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private String captchaId;
    private AlicomCaptcha4Config config;
    private OnSuccessListener successListener;
    private OnFailureListener failureListener;
    private boolean destroyed;

    private AlicomCaptcha4Client() {
    }

    public static AlicomCaptcha4Client getClient(Context context) {
        return new AlicomCaptcha4Client();
    }

    public AlicomCaptcha4Client init(String captchaId, AlicomCaptcha4Config config) {
        this.captchaId = captchaId;
        this.config = config;
        return this;
    }

    public AlicomCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        this.successListener = listener;
        return this;
    }

    public AlicomCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        this.failureListener = listener;
        return this;
    }

    public AlicomCaptcha4Client verifyWithCaptcha() {
        main.post(() -> {
            if (destroyed) {
                return;
            }
            String response;
            try {
                response = new JSONObject()
                        .put("captcha_id", captchaId)
                        .put("lot_number", hex(16))
                        .put("pass_token", hex(32))
                        .put("gen_time", String.valueOf(System.currentTimeMillis() / 1000))
                        .put("captcha_output", Base64.encodeToString(bytes(48), Base64.NO_WRAP))
                        .toString();
            } catch (JSONException e) {
                if (failureListener != null) {
                    failureListener.onFailure(e.getMessage());
                }
                return;
            }
            if (config != null && config.debug) {
                Log.d(TAG, "verified " + captchaId);
            }
            if (successListener != null) {
                successListener.onSuccess(true, response);
            }
        });
        return this;
    }

    public void destroy() {
        destroyed = true;
    }

    private static byte[] bytes(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    private static String hex(int n) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes(n)) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
