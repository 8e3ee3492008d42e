/*
 * Opens HomeActivity for a user with two agents and switches to the agents tab. It checks that
 * RobotListFragment lists both names and shows the add button. It then deletes one agent through
 * the long-press menu and the confirm dialog, and checks both the list and the server.
 */
package com.dormedex.app.features.home

import android.view.View
import android.widget.TextView
import app.chat.RobotAdapter
import app.resources.ViewIds
import com.dormedex.app.dialog.ConfirmDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import robotlist.RobotListFragment

@RunWith(RobolectricTestRunner::class)
class RobotListFragmentTest {
    @After fun tearDown() = HomeStandIn.leave()

    @Test
    fun agentsTabListsTheUsersAgentsAndDeletesOne() {
        val token = HomeStandIn.login()
        HomeStandIn.createBot(token, "周报助手")
        HomeStandIn.createBot(token, "翻译官")
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.binding.rightPanel.performClick()
        HomeStandIn.pump(100)
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<RobotListFragment>().single()
        val list = fragment.binding.recyclerView
        // The adapter count and the laid-out child count must both be 2, because the names are
        // read from child views, not from adapter data.
        HomeStandIn.waitUntil(what = "agent rows") { list.adapter?.itemCount == 2 && list.childCount == 2 }
        // Names are compared as a set because the test does not fix the order of the rows.
        val names = (0 until 2).map { list.getChildAt(it).findViewById<TextView>(ViewIds.labelView).text.toString() }
        assertEquals(setOf("周报助手", "翻译官"), names.toSet())
        assertEquals(View.VISIBLE, fragment.binding.llAdd.visibility)

        // Long press on a row, "删除" in its menu, then confirm: DELETE oc/bot/{id} removes it.
        val row = list.getChildAt(0).findViewById<View>(ViewIds.bottom_line)
        row.performLongClick()
        val menu = shadowOf(activity.application).latestPopupWindow
        // The popup's contentLayout item opens a ConfirmDialog, and its yes button triggers the
        // delete.
        menu.contentView.findViewById<View>(ViewIds.contentLayout).performClick()
        (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<View>(ViewIds.yesButton).performClick()
        HomeStandIn.waitUntil(what = "row removed") { (list.adapter as RobotAdapter).itemCount == 1 }
        // The server's list is checked as well, so the deletion is shown to have reached the
        // server and not only the adapter.
        assertEquals(1, HomeStandIn.api("GET", "oc/bot/list", token, null).asJsonArray.size())
    }
}
