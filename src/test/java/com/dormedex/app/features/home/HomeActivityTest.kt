/*
 * Checks the home screen's bottom tabs, its fragment set after recreation, the user data shown on
 * the settings tab and the WebSocket it opens, each after a HomeStandIn login. Tabs are switched
 * by clicking panels of the activity's binding and pumping the main looper. Tab fragments are
 * shown and hidden rather than replaced, so each test finds them in supportFragmentManager by
 * type. HomeStandIn.leave runs after every test.
 */
package com.dormedex.app.features.home

import com.dormedex.app.AppDriver
import com.dormedex.app.features.setting.views.SetAccountActivity
import com.dormedex.app.features.setting.views.serverState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import robotlist.RobotListFragment
import robotlist.SettingsFragment
import websocket.WebSocketManager

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    @After fun tearDown() = HomeStandIn.leave()

    @Test
    fun tabsSwitchBetweenChatAgentsAndSettings() {
        HomeStandIn.login()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        HomeStandIn.pump(100)
        val fragments = activity.supportFragmentManager
        // At start the manager holds only the chat tab; the other tabs are added on their first
        // click.
        assertTrue(fragments.fragments.single() is HomeChatFragment)

        activity.binding.rightPanel.performClick()
        HomeStandIn.pump(100)
        val agents = fragments.fragments.filterIsInstance<RobotListFragment>().single()
        assertTrue(agents.isVisible)
        // The chat tab stays added but hidden, which is why filterIsInstance is used from here on
        // instead of fragments.single().
        assertTrue(fragments.fragments.filterIsInstance<HomeChatFragment>().single().isHidden)

        activity.binding.centerPanel.performClick()
        HomeStandIn.pump(100)
        val settings = fragments.fragments.filterIsInstance<SettingsFragment>().single()
        assertTrue(settings.isVisible)
        assertFalse(agents.isVisible)
        settings.binding.settingRow.performClick()
        assertEquals("com.dormedex.app.features.setting.views.SettingActivity", shadowOf(activity).nextStartedActivity.component!!.className)

        // Back from another tab returns to the chat tab.
        activity.onBackPressed()
        HomeStandIn.pump(100)
        assertTrue(fragments.fragments.filterIsInstance<HomeChatFragment>().single().isVisible)
    }

    @Test
    fun aRecreatedHomeKeepsOneChatTab() {
        HomeStandIn.login()
        // recreate() restores the saved fragments; single() fails if the new activity adds a
        // second chat tab on top of the restored one.
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().recreate().get()
        HomeStandIn.pump(100)
        assertTrue(activity.supportFragmentManager.fragments.single() is HomeChatFragment)
    }

    @Test
    fun settingsTabAndAccountScreenShowTheUserOfTheServer() {
        // logged in (the login keeps token, id and mobile) by a user who has bound WeChat
        val token = HomeStandIn.login()
        // The code is built from the token's last eight characters, so each login binds its own
        // code.
        HomeStandIn.api("POST", "user/bindingWeixin", token, """{"type":"SAVE","code":"tab-${token.takeLast(8)}"}""")
        val user = HomeStandIn.api("GET", "user/info", token, null).asJsonObject
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.binding.centerPanel.performClick()
        HomeStandIn.pump(100)
        val settings = activity.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        // The name arrives after a network call, so it is polled instead of read at once.
        assertTrue(AppDriver.waitUntil { settings.binding.nameText.text.toString() == user["username"].asString })

        settings.binding.headerLayout.performClick()
        // The header tap opens the account screen, which shows the same user's name and bound
        // WeChat name as the server reports.
        val account = AppDriver.next(activity) as SetAccountActivity
        assertEquals(user["username"].asString, account.viewBinding.titleText.text.toString())
        assertEquals(user["weixinName"].asString, account.viewBinding.valueText.text.toString())
    }

    @Test
    fun socketOpensForTheUserAndPingsEveryThirtySeconds() {
        HomeStandIn.login()
        val received = mutableListOf<String>()
        // The listener is registered before the activity opens the socket, so no frame is missed.
        // The list is guarded by a lock because the listener and the polling wait may run on
        // different threads.
        WebSocketManager.addListener(object : WebSocketManager.WebSocketListener {
            override fun onOpen() {}
            override fun onTextMessage(text: String) { synchronized(received) { received.add(text) } }
            override fun onBinaryMessage(bytes: okio.ByteString) {}
            override fun onFailure(t: Throwable) {}
            override fun onClosed(code: Int, reason: String) {}
        })
        // Sockets of earlier tests may still be closing on the server; waiting for zero makes the
        // final count of one belong to this test.
        HomeStandIn.waitUntil(what = "earlier sockets closed") { serverState().getInt("sockets") == 0 }
        // sends while the socket is still opening (a chat screen's first frames) open no second one
        repeat(2) { WebSocketManager.send("{\"type\":\"ping\"}") }
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        HomeStandIn.waitUntil(what = "socket open") { WebSocketManager.isSocketOpen() }

        // The ping is posted 30 s after the socket opened; the stand-in answers it with a pong.
        HomeStandIn.pump(50)
        // Advances the main looper's clock by thirty seconds, which runs the ping posted when the
        // socket opened.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30))
        HomeStandIn.waitUntil(what = "pong") { synchronized(received) { received.any { it.contains("\"pong\"") } } }
        // Still one socket: the two early sends did not open another.
        assertEquals(1, serverState().getInt("sockets"))
    }
}
