package com.dormedex.app

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (README, "Start"): starts the stand-in server, boots the app from its manifest
 * (Application, then the launcher activity) and prints each screen it reaches and the texts it
 * shows. With -Dstart.agree=true it taps "agree" on the privacy dialog and prints where that leads.
 * Not part of the test run (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        println("stand-in server: " + StandIn.url)
        val launcher = AppDriver.launch()
        println(AppDriver.screen(launcher))
        val splash = AppDriver.follow(launcher)
        AppDriver.waitUntil(3_000) { AppDriver.latestDialog() != null }
        println(AppDriver.screen(splash))
        if (System.getProperty("start.agree") == "true") {
            AppDriver.latestDialog()?.findViewById<android.view.View>(R.id.yesButton)?.performClick()
            println(AppDriver.screen(AppDriver.follow(splash)))
        }
    }
}
