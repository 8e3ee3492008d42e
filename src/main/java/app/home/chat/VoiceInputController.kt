/*
 * Runs a voice recording session in the home chat. It shows the recording widgets, passes
 * microphone levels from VoiceRecorder to the wave view, and counts elapsed seconds on a
 * main-thread coroutine. The counter shows a countdown during seconds 50 to 59 and stops the
 * session at 60. init has to run first, because startRecording and stopRecording use the wave
 * view, recorder and recognizer manager it sets up without checking them. startRecording never
 * sets isRecording, so the counter only ticks if the flag is already true when the coroutine
 * starts. The other methods check each lateinit before using it and can be called before init.
 */
package app.home.chat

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
import app.ui.binding.PlayerBinding
import com.dormedex.app.features.home.HomeChatFragment
import com.dormedex.app.view.VoiceWaveView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VoiceInputController(
    private val context: Context,
    private val fragment: HomeChatFragment,
    private val binding: PlayerBinding
) {
    var isRecording = false
    var elapsedSeconds = 0
    private var recordingJob: Job? = null
    var isCountdownEnabled = true
    private lateinit var waveLineView: VoiceWaveView
    private lateinit var voiceMonitorUtil: VoiceRecorder
    lateinit var speechRecognizerManagerDB: SpeechRecognizerManager

    fun init() {
        waveLineView = binding.voiceWaveView
        waveLineView.startIdle() // 静止态波形
        // 绑定音量回调（联动VoiceWaveView）
        voiceMonitorUtil = VoiceRecorder(context)
        voiceMonitorUtil.setListener(object : VoiceRecorder.VoiceLevelListener {
            override fun onVoiceLevel(level: Float, isSpeaking: Boolean) {
                waveLineView.setVolumeLevel(level)
            }
        })
        // The recognizer manager is built from the fragment, not the context, and is the one told
        // when a session reaches 60 seconds.
        speechRecognizerManagerDB = SpeechRecognizerManager(fragment)
    }

    fun startRecording() {
        binding.badgeIcon.visibility = View.VISIBLE
        binding.rowLayoutTwo.visibility = View.VISIBLE
        waveLineView.visibility = View.VISIBLE
        binding.labelB.visibility = View.VISIBLE
        voiceMonitorUtil.startRecording()
        // 触发震动
        try {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            if (vibrator != null && vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The 40 ms vibration only happens on API 26 and above; older devices get no
                    // vibration.
                    vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE))
                }
            }
            // 重置计时器并启动新的录音Job
            elapsedSeconds = 0
            // This scope is not tied to the fragment's lifecycle. The job ends through the cancel
            // in stopRecording or release, or when isRecording turns false.
            recordingJob = CoroutineScope(Dispatchers.Main).launch {
                // Each pass waits one second before counting, so elapsedSeconds reaches 1 after
                // the first second. For example, at 52 with isCountdownEnabled the label reads
                // "8秒后停止录音" in the warning color.
                while (isRecording) {
                    delay(1000)
                    elapsedSeconds++
                    when {
                        elapsedSeconds in 50..59 && isCountdownEnabled -> {
                            val remaining = 60 - elapsedSeconds
                            binding.labelB.text = "${remaining}秒后停止录音"
                            binding.labelB.setTextColor(ContextCompat.getColor(context, ColorRes.warning))
                        }
                    }
                    // At 60 the session stops itself and tells the recognizer the touch was
                    // released. stopRecording also cancels this job, and break leaves the loop
                    // right away.
                    if (elapsedSeconds >= 60) {
                        stopRecording()
                        speechRecognizerManagerDB.onTouchRelease()
                        break
                    }
                }
            }
        } catch (e: Exception) {
            // 获取 VIBRATOR_SERVICE 失败或调用异常时打印堆栈
            e.printStackTrace()
        }
    }

    fun stopVolumeMonitor(){
        // Only the level monitor stops here; the wave view, flag and counter job are left running.
        if (::voiceMonitorUtil.isInitialized) voiceMonitorUtil.stopRecording()
    }

    fun stopRecording() {
        // 重置计数器
        elapsedSeconds = 0
        // 重置提示文字和颜色
        binding.labelB.text = context.getString(StringRes.record_hint)
        // Clearing isRecording below ends the counter loop at its next check, and the cancel at
        // the end also interrupts a pending delay.
        binding.labelB.setTextColor(ContextCompat.getColor(context, ColorRes.hint))
        // 设置 isRecording 为 false，这样循环会退出
        isRecording = false
        // 停止波形动画
        waveLineView.stopAnimations()
        // 停止音量监测
        voiceMonitorUtil.stopRecording()
        // 隐藏录音相关控件
        binding.labelB.visibility = View.GONE
        binding.rowLayoutTwo.visibility = View.GONE
        binding.badgeIcon.visibility = View.GONE
        waveLineView.visibility = View.GONE

        // 取消录音循环 Job
        recordingJob?.cancel()
    }

    /** 取消录音 */
    fun cancelRecording() {
        isRecording = false
        // Behaves like stopRecording, which also clears isRecording itself.
        stopRecording()
    }

    /** 暂停波形（静止态） */
    fun pauseWave() {
        if (::waveLineView.isInitialized) waveLineView.stopAnimations()
    }

    /** 重置波形 */
    fun resetWave() {
        if (::waveLineView.isInitialized) waveLineView.startIdle()
    }

    /** 设置波形颜色 */
    fun setWaveColor(color: Int) {
        if (::waveLineView.isInitialized) waveLineView.setWaveColor(color)
    }

    /** 释放资源 */
    fun release() {
        // The loop flag and job are stopped first, then each component is released only if init
        // created it, so this can be called at any point.
        isRecording = false
        recordingJob?.cancel()
        if (::voiceMonitorUtil.isInitialized) voiceMonitorUtil.release()
        if (::waveLineView.isInitialized) waveLineView.stopAnimations()
        if (::speechRecognizerManagerDB.isInitialized) speechRecognizerManagerDB.releaseEngine()
    }
}
