/*
 * Drives hold-to-talk voice input on the chat screen. initialize wires the binding's wave view to
 * a VoiceRecorder level listener and creates the speech recognizer manager. It must run before
 * beginRecording or resetRecordingUi, which use those fields without checks. beginRecording shows
 * the recording views, starts the recorder, vibrates briefly and starts a one-second timer
 * coroutine that shows a countdown from second 50 and ends the session at 60. The recording flag,
 * the seconds counter and the timer job are shared by the timer, stopRecording and
 * resetRecordingUi, which hides the views and cancels the timer.
 */
package app.chat2

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import androidx.core.content.ContextCompat
import app.common.SpeechRecognizerManager
import app.common.VoiceRecorder
import app.resources.ColorRes
import app.resources.StringRes
import app.ui.binding.MainDrawerBinding
import com.dormedex.app.MainActivity
import com.dormedex.app.view.VoiceWaveView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VoiceInputController(
    private val activity: MainActivity,
    private val binding: MainDrawerBinding
) {

    private lateinit var waveLineView: VoiceWaveView
    lateinit var speechRecognizerManagerDB: SpeechRecognizerManager
    /**
     * Seconds elapsed in the current recording; only the timer loop advances it, and every start
     * and reset sets it back to zero.
     */
    var secondsCount = 0
    private lateinit var voiceMonitorUtil: VoiceRecorder

    /**
     * 初始化语音输入
     */
    fun initialize() {
        waveLineView = binding.waveView
        waveLineView.startIdle()
        // 初始化声波控制器
        voiceMonitorUtil = VoiceRecorder(activity)
        voiceMonitorUtil.setListener(object : VoiceRecorder.VoiceLevelListener {
            override fun onVoiceLevel(amp: Float, speaking: Boolean) {
                // Each level reported by the recorder drives the wave height; the speaking flag is
                // ignored.
                waveLineView.setVolumeLevel(amp)
            }
        })
        //语音初始化
        speechRecognizerManagerDB = SpeechRecognizerManager(activity)
    }

    /**
     * 释放语音输入资源
     */
    fun release() {
        // Each release step is guarded, so release can run even if initialize never did.
        job?.cancel()
        if (::voiceMonitorUtil.isInitialized) {
            voiceMonitorUtil.release()
        }
        if (::waveLineView.isInitialized) {
            waveLineView.stopAnimations()
        }
        if (::speechRecognizerManagerDB.isInitialized) {
            speechRecognizerManagerDB.releaseEngine()
        }
    }

    /**
     * 开始录音动画
     */
    fun startWaveAnimation() {
        if (::waveLineView.isInitialized) {
            waveLineView.startIdle()
        }
    }

    /**
     * 停止录音动画
     */
    fun stopWaveAnimation() {
        if (::waveLineView.isInitialized) {
            waveLineView.stopAnimations()
        }
    }

    /**
     * 设置波形颜色
     */
    fun setWaveColor(color: Int) {
        if (::waveLineView.isInitialized) {
            waveLineView.setWaveColor(color)
        }
    }

    /**
     * 开始录音
     */
    fun beginRecording() {
        binding.badgeIcon.visibility = View.VISIBLE
        binding.rowFour.visibility = View.VISIBLE
        waveLineView.visibility = View.VISIBLE
        binding.albumText.visibility = View.VISIBLE

        voiceMonitorUtil.startRecording()
        try {
            // The one-shot 40 ms vibration needs VibrationEffect, so on versions below Android O
            // the recording starts without vibration.
            val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            if (vibrator != null && vibrator.hasVibrator() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(
                    VibrationEffect.createOneShot(
                        40,
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
            }
            secondsCount = 0

            // 使用协程定时，1秒执行一次
            job = CoroutineScope(Dispatchers.Main).launch {
                // recording is never set true in this class; if the caller has not set it before
                // beginRecording, the loop ends before its first tick.
                while (recording) {
                    delay(1000)
                    secondsCount++
                    if (secondsCount in 50..59 && showCountdown) {
                        // Counts down only in seconds 50 to 59 when showCountdown is on: at second
                        // 50 the hint reads 10秒后停止录音, at 59 it reads 1秒后停止录音.
                        val remaining = 60 - secondsCount
                        binding.albumText.text = "${remaining}秒后停止录音"
                        binding.albumText.setTextColor(
                            ContextCompat.getColor(activity, ColorRes.countdownWarning)
                        )
                    }


                    // 达到60秒自动结束
                    if (secondsCount >= 60) {
                        // resetRecordingUi cancels this same job, but onTouchRelease still runs
                        // because no suspension point comes before it, and break then ends the
                        // loop.
                        resetRecordingUi()
                        speechRecognizerManagerDB.onTouchRelease()
                        break
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 停止录音
     */
    fun stopRecording() {
        // Clearing the flag also stops the timer loop at its next check, and resetRecordingUi
        // cancels the job as well.
        recording = false
        resetRecordingUi()
    }

    /**
     * 重置录音 UI
     */
    fun resetRecordingUi() {
        secondsCount = 0

        // Restores the hint text and colour that the countdown changed, so the next session starts
        // from the default look.
        binding.albumText.text = activity.getString(StringRes.voiceRecordHint)
        binding.albumText.setTextColor(
            ContextCompat.getColor(activity, ColorRes.hintText)
        )
        recording = false
        waveLineView.stopAnimations()
        voiceMonitorUtil.stopRecording()
        binding.albumText.visibility = View.GONE
        binding.rowFour.visibility = View.GONE
        binding.badgeIcon.visibility = View.GONE
        waveLineView.visibility = View.GONE

        job?.cancel()
    }

    /**
     * 停止语音监控
     */
    fun stopVoiceMonitor() {
        // Stops only the level recorder and leaves the views, the timer and the recording flag as
        // they are.
        if (::voiceMonitorUtil.isInitialized) {
            voiceMonitorUtil.stopRecording()
        }
    }

    private var job: Job? = null
    var recording = false
    /**
     * When false, the timer still stops the recording at 60 seconds but never changes the hint
     * text.
     */
    var showCountdown = true
}
