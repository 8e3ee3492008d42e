// Stand-in for the ByteDance (Volcengine) speech SDK's SpeechEngineDefines, which is not served on
// Maven Central. Only the constants the app uses.
package com.bytedance.speech.speechengine;

public final class SpeechEngineDefines {
    private SpeechEngineDefines() {}

    public static final int ERR_NO_ERROR = 0;

    public static final String PARAMS_KEY_ENGINE_NAME_STRING = "engine_name";
    public static final String ASR_ENGINE = "asr";

    public static final int DIRECTIVE_START_ENGINE = 1000;
    public static final int DIRECTIVE_FINISH_TALKING = 1100;
    public static final int DIRECTIVE_SYNC_STOP_ENGINE = 2000;

    public static final int MESSAGE_TYPE_ENGINE_START = 1001;
    public static final int MESSAGE_TYPE_ENGINE_STOP = 1002;
    public static final int MESSAGE_TYPE_FINAL_RESULT = 1204;
}
