package app.chat3

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import app.common.SpeechRecognizerManager
import app.common.VoiceRecorder
import app.resources.ColorRes
import app.resources.StringRes
import app.ui.binding.VoiceChatBinding
import com.dormedex.app.features.home.RobotChatActivity
import com.dormedex.app.view.VoiceWaveView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 语音录音与波形控制器
 *
 * 封装语音输入的完整流程，包括：
 * - 录音启动与停止（VoiceRecorder + SpeechRecognizerManager）
 * - 波形动画展示（VoiceWaveView）
 * - 录音计时与最后 10 秒倒计时提示
 * - 震动反馈
 * - UI 重置
 */
class VoiceInputController(
    private val activity: RobotChatActivity,
    private val binding: VoiceChatBinding
) {
    private lateinit var voiceMonitorUtil: VoiceRecorder
    lateinit var speechRecognizerManagerDB: SpeechRecognizerManager
    private lateinit var waveLineView: VoiceWaveView
    private var countdownJob: Job? = null

    var recording = false
    var elapsedSeconds = 0

    // 是否展示倒计时
    /** 是否倒计时   50 - 60*/
    var showCountdown = true

    /**
     * Must run before startRecording, stopRecording or resetUi, which use the lateinit fields
     * unchecked.
     */
    fun init() {
        // 波形视图
        waveLineView = binding.voiceWaveView
        waveLineView.startIdle()

        // 初始化录音器
        voiceMonitorUtil = VoiceRecorder(activity)
        voiceMonitorUtil.setListener(object : VoiceRecorder.VoiceLevelListener {
            override fun onVoiceLevel(level: Float, isSpeaking: Boolean) {
                waveLineView.setVolumeLevel(level)
            }
        })

        // 初始化语音管理器
        speechRecognizerManagerDB = SpeechRecognizerManager(activity)
    }

    /** The recognizer built by init, which RobotChatActivity starts and stops. */
    fun getSpeechManager(): SpeechRecognizerManager = speechRecognizerManagerDB

    /**
     * Shows the voice panel at the start of a press, or hides it. A new press counts as inside the
     * panel (release sends) and marks recording on, so startRecording's timer runs.
     */
    fun showVoicePanel(show: Boolean) {
        if (!show) {
            resetUi()
            return
        }
        showCountdown = true
        recording = true
        binding.avatarImage.visibility = View.VISIBLE
        binding.rightLayout.visibility = View.VISIBLE
        binding.voiceWaveView.visibility = View.VISIBLE
        binding.dateText.visibility = View.VISIBLE
    }

    /** Release inside the panel: recording stops, and the recognised text is sent when it arrives. */
    fun stopAndSend() {
        stopRecording()
    }

    /** Release outside the panel, or a cancelled touch: recording stops and its text is dropped. */
    fun cancel() {
        showCountdown = false
        stopRecording()
    }

    /** Whether the finger is over the panel; outside, a release cancels and no countdown shows. */
    fun setInside(inside: Boolean) {
        showCountdown = inside
    }

    /** Seconds recorded so far; the countdown shows from 50. */
    fun getCountdown(): Int = elapsedSeconds

    fun setWaveColor(@ColorInt bg: Int) {
        // Guards calls made before setupViews has created the wave view.
        if (::waveLineView.isInitialized) {
            waveLineView.setWaveColor(bg)
        }
    }

    fun startRecording() {
        binding.avatarImage.visibility = View.VISIBLE
        binding.rightLayout.visibility = View.VISIBLE
        waveLineView.visibility = View.VISIBLE
        binding.dateText.visibility = View.VISIBLE

        // 启动语音监控
        voiceMonitorUtil.startRecording()

        // 震动反馈
        try {
            val vibrator =
                activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            if (vibrator != null && vibrator.hasVibrator()) {
                // VibrationEffect needs API 26; older devices record without vibration.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE))
                }
            }

            // 启动计时
            elapsedSeconds = 0
            // The timer loop runs only while recording is true and checks it once per second;
            // resetUi clears the flag and cancels this job.
            countdownJob = CoroutineScope(Dispatchers.Main).launch {
                while (recording) {
                    delay(1000L)
                    elapsedSeconds++

                    // 最后 10 秒倒计时
                    if (elapsedSeconds in 50..59) {
                        if (showCountdown) {
                            val remaining = 60 - elapsedSeconds
                            binding.dateText.text = "${remaining}秒后停止录音"
                            binding.dateText.setTextColor(ContextCompat.getColor(activity, ColorRes.countdownWarning))
                        }
                    }

                    // 达到最大时长，自动结束
                    if (elapsedSeconds >= 60) {
                        resetUi()
                        speechRecognizerManagerDB.onTouchRelease()
                        return@launch
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopRecording() {
        recording = false
        resetUi()
    }

    fun resetUi() {
        elapsedSeconds = 0
        binding.dateText.text = activity.getString(StringRes.recordHint)
        binding.dateText.setTextColor(ContextCompat.getColor(activity, ColorRes.textDefault))

        recording = false

        waveLineView.stopAnimations()
        voiceMonitorUtil.stopRecording()

        binding.dateText.visibility = View.GONE
        binding.rightLayout.visibility = View.GONE
        binding.avatarImage.visibility = View.GONE
        waveLineView.visibility = View.GONE

        countdownJob?.cancel()
    }
}
