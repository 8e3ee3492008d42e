package app.common

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.bytedance.speech.speechengine.SpeechEngine
import com.bytedance.speech.speechengine.SpeechEngineDefines
import com.bytedance.speech.speechengine.SpeechEngineGenerator
import org.json.JSONObject

/**
 * Push-to-talk speech recognition over the ByteDance speech engine (ASR). The recognised text goes
 * to the host, which implements StringCallback, on the main thread; empty results are dropped.
 * The host is the screen (Activity or Fragment) that owns the talk button.
 */
class SpeechRecognizerManager(private val host: Any) : SpeechEngine.SpeechListener {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var engine: SpeechEngine? = null

    init {
        val context: Context? = when (host) {
            is Context -> host
            is Fragment -> host.context
            else -> null
        }
        val created = SpeechEngineGenerator.getInstance()
        created.createEngine()
        context?.let { created.setContext(it.applicationContext) }
        created.setOptionString(SpeechEngineDefines.PARAMS_KEY_ENGINE_NAME_STRING, SpeechEngineDefines.ASR_ENGINE)
        val code = created.initEngine()
        if (code == SpeechEngineDefines.ERR_NO_ERROR) {
            created.setListener(this)
            engine = created
        } else {
            AppLog.error("SpeechRecognizer", "initEngine failed: $code")
            created.destroyEngine()
        }
    }

    /** Starts listening, ending any session still running. */
    fun startListening() {
        engine?.sendDirective(SpeechEngineDefines.DIRECTIVE_SYNC_STOP_ENGINE, "")
        engine?.sendDirective(SpeechEngineDefines.DIRECTIVE_START_ENGINE, "")
    }

    /** The user stopped talking: the engine delivers its final result. */
    fun stopListening() {
        engine?.sendDirective(SpeechEngineDefines.DIRECTIVE_FINISH_TALKING, "")
    }

    fun start() = startListening()

    fun stop() = stopListening()

    fun onTouchRelease() = stopListening()

    fun releaseEngine() {
        engine?.sendDirective(SpeechEngineDefines.DIRECTIVE_SYNC_STOP_ENGINE, "")
        engine?.destroyEngine()
        engine = null
        mainHandler.removeCallbacksAndMessages(null)
    }

    fun release() = releaseEngine()

    override fun onSpeechMessage(type: Int, data: ByteArray, len: Int) {
        if (type != SpeechEngineDefines.MESSAGE_TYPE_FINAL_RESULT) return
        val text = try {
            JSONObject(String(data, 0, len, Charsets.UTF_8))
                .optJSONArray("result")?.optJSONObject(0)?.optString("text").orEmpty()
        } catch (e: Exception) {
            AppLog.error("SpeechRecognizer", "result: ${e.message}")
            ""
        }
        if (text.isNotEmpty()) {
            mainHandler.post { (host as? StringCallback)?.accept(text) }
        }
    }
}
