// Stand-in for the ByteDance (Volcengine) speech SDK's SpeechEngine, which is not served on Maven
// Central. Only the members the app calls.
package com.bytedance.speech.speechengine;

import android.content.Context;

public interface SpeechEngine {

    interface SpeechListener {
        void onSpeechMessage(int type, byte[] data, int len);
    }

    long createEngine();

    void setContext(Context context);

    void setOptionString(String key, String value);

    int initEngine();

    void setListener(SpeechListener listener);

    int sendDirective(int directive, String data);

    void destroyEngine();
}
