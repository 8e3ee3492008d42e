// Stand-in for the ByteDance (Volcengine) speech SDK's SpeechEngineGenerator, which is not served
// on Maven Central. The engine it hands out listens to nothing: it reports start and stop, and on
// finish-talking a final result with empty text, so the app's recognition flow runs to its end
// without hearing anything.
package com.bytedance.speech.speechengine;

import android.app.Application;
import android.content.Context;

import java.nio.charset.StandardCharsets;

public final class SpeechEngineGenerator {
    private SpeechEngineGenerator() {}

    public static void PrepareEnvironment(Context context, Application application) {}

    public static SpeechEngine getInstance() {
        return new SilentEngine();
    }

    private static final class SilentEngine implements SpeechEngine {
        private SpeechListener listener;
        private boolean started;

        @Override
        public long createEngine() {
            return 1L;
        }

        @Override
        public void setContext(Context context) {}

        @Override
        public void setOptionString(String key, String value) {}

        @Override
        public int initEngine() {
            return SpeechEngineDefines.ERR_NO_ERROR;
        }

        @Override
        public void setListener(SpeechListener listener) {
            this.listener = listener;
        }

        @Override
        public int sendDirective(int directive, String data) {
            switch (directive) {
                case SpeechEngineDefines.DIRECTIVE_START_ENGINE:
                    started = true;
                    report(SpeechEngineDefines.MESSAGE_TYPE_ENGINE_START, "{}");
                    break;
                case SpeechEngineDefines.DIRECTIVE_FINISH_TALKING:
                    if (started) {
                        report(SpeechEngineDefines.MESSAGE_TYPE_FINAL_RESULT, "{\"result\":[{\"text\":\"\"}]}");
                        stop();
                    }
                    break;
                case SpeechEngineDefines.DIRECTIVE_SYNC_STOP_ENGINE:
                    stop();
                    break;
                default:
                    break;
            }
            return SpeechEngineDefines.ERR_NO_ERROR;
        }

        private void stop() {
            if (started) {
                started = false;
                report(SpeechEngineDefines.MESSAGE_TYPE_ENGINE_STOP, "{}");
            }
        }

        private void report(int type, String json) {
            SpeechListener current = listener;
            if (current != null) {
                byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
                current.onSpeechMessage(type, bytes, bytes.length);
            }
        }

        @Override
        public void destroyEngine() {
            listener = null;
            started = false;
        }
    }
}
