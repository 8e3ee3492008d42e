package com.dormedex.app.features.ptu

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PtuDelayedCoroutine(
    private val activity: PtuActivity
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // recording is set before the 400 ms wait, so it is already true while the recording UI
        // is pending.
        activity.recording = true
        delay(400)
        activity.startVoiceRecordingUi()
    }
}
