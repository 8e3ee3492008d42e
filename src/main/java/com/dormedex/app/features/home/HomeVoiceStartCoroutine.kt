/*
 * Suspending voice start: it sets the delegate's recording flag, waits 400 ms, then starts
 * recording. Because the flag is set before the wait, the delegate already reports recording
 * during that window.
 */
package com.dormedex.app.features.home

import kotlinx.coroutines.delay

class HomeVoiceStartCoroutine(
    private val fragment: HomeChatFragment
) {
    suspend operator fun invoke() {
        fragment.voiceDelegate.isRecording = true
        delay(400L)
        fragment.voiceDelegate.startRecording()
    }
}
