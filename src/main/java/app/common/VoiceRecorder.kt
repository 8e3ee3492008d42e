/*
 * Opens the microphone as 16 kHz mono 16-bit PCM, reads it on a background thread and posts a 0 to
 * 1 loudness for each buffer to the listener on the main thread. The volatile running flag is the
 * only link between the caller and that thread: startRecording sets it before starting the thread,
 * stopRecording clears it, and the thread then leaves its loop, stops the recorder and releases
 * it.
 */
package app.common

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import kotlin.math.log10
import kotlin.math.sqrt

/**
 * Microphone level meter for the voice wave. It only measures loudness; the speech itself goes to
 * SpeechRecognizerManager. Without the RECORD_AUDIO permission it stays silent.
 */
class VoiceRecorder(private val context: Context) {

    fun interface VoiceLevelListener {
        /** [level] runs from 0 (silence) to 1 (loud); [isSpeaking] is true above the speech threshold. */
        fun onVoiceLevel(level: Float, isSpeaking: Boolean)
    }

    private var listener: VoiceLevelListener? = null

    /**
     * Written on the caller's thread and read by the reading thread on every loop, hence volatile.
     */
    @Volatile
    private var running = false
    private val mainHandler = Handler(Looper.getMainLooper())

    fun setListener(listener: VoiceLevelListener?) {
        this.listener = listener
    }

    fun startRecording() {
        // A second start while a session runs is ignored.
        if (running) return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        val bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        // getMinBufferSize returns a negative error code when the device cannot record in this
        // format.
        if (bufferSize <= 0) return
        val record = try {
            AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize)
        } catch (e: Exception) {
            AppLog.error("VoiceRecorder", "AudioRecord: ${e.message}")
            return
        }
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            return
        }
        running = true
        record.startRecording()
        // The reading thread owns the recorder and releases it once running is cleared.
        Thread({ readLevels(record, bufferSize / 2) }, "VoiceRecorder").start()
    }

    /**
     * samples is bufferSize / 2 because the buffer size is in bytes and each 16-bit sample takes
     * two.
     */
    private fun readLevels(record: AudioRecord, samples: Int) {
        val buffer = ShortArray(samples)
        try {
            while (running) {
                val read = record.read(buffer, 0, buffer.size)
                // A zero or negative read (an error code) waits 50 ms instead of spinning.
                if (read <= 0) {
                    Thread.sleep(INTERVAL_MS)
                    continue
                }
                // Squares are summed as Double because one full-scale sample squared is about
                // 1.07e9, so an Int sum would overflow within a few samples.
                var sum = 0.0
                for (i in 0 until read) {
                    sum += buffer[i].toDouble() * buffer[i]
                }
                val rms = sqrt(sum / read)
                // -60 dBFS and below reads as 0, full scale as 1.
                val db = if (rms > 0) 20 * log10(rms / Short.MAX_VALUE) else -60.0
                // Example: rms 3277 gives 20 * log10(0.1) = -20 dBFS and level (-20 + 60) / 60 ≈
                // 0.67, which counts as speaking. The 0.3 threshold is -42 dBFS.
                val level = ((db + 60) / 60).toFloat().coerceIn(0f, 1f)
                val speaking = level > SPEAKING_LEVEL
                mainHandler.post { listener?.onVoiceLevel(level, speaking) }
            }
        } catch (e: InterruptedException) {
            // Stopped while waiting for audio.
        } finally {
            record.stop()
            record.release()
        }
    }

    fun stopRecording() {
        running = false
    }

    fun startMonitor() = startRecording()

    fun stopMonitor() = stopRecording()

    fun release() {
        stopRecording()
        listener = null
        // Drops levels that were posted but not yet delivered, so none reach the listener after
        // release.
        mainHandler.removeCallbacksAndMessages(null)
    }

    private companion object {
        const val SAMPLE_RATE = 16000
        const val INTERVAL_MS = 50L
        const val SPEAKING_LEVEL = 0.3f
    }
}
