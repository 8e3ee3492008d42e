package com.dormedex.app.features.imageviewer

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import app.common.UiStateHolder
import app.viewmodel2.MainViewModel
import com.dormedex.app.AppDriver
import com.dormedex.app.StandIn
import com.dormedex.app.dialog.ShareImageDialog2
import com.dormedex.app.entity.WebBean
import com.dormedex.app.features.login.leaveStandIn
import com.dormedex.app.features.login.useStandIn
import com.dormedex.app.features.setting.views.click
import com.dormedex.app.network.Resource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric

/**
 * The home chat opens the viewer on one tapped picture (HomeChatFragmentTest); its list form, which
 * nothing opens, is started here through its own launchList.
 */
@RunWith(RobolectricTestRunner::class)
class ImageViewerActivityTest {
    @After fun tearDown() = leaveStandIn()

    @Test
    fun opensAtTheIndexSharesTheImagesLinkAndHandsTheShownImageToAiEdit() {
        useStandIn()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val urls = listOf(StandIn.url + "_stub/png/first.png", StandIn.url + "_stub/png/second.png")
        ImageViewerActivity.launchList(host, urls, currentIndex = 1, prompt = "一只猫", conversationId = "c1", msgId = "m1")
        // The viewer is the activity that launchList started from host.
        val viewer = AppDriver.next(host)!! as ImageViewerActivity
        assertEquals(2, viewer.binding.viewPager.adapter!!.itemCount)
        // currentItem 1 shows that the pager opens at the passed index, not at the first image.
        assertEquals(1, viewer.binding.viewPager.currentItem)

        click(viewer.binding.ivShare)
        val shared = viewer.getViewModel<MainViewModel>().deleteResultLiveData
        assertTrue(AppDriver.waitUntil { shared.value is Resource.Success })
        val sheet = viewer.supportFragmentManager.findFragmentByTag("ImageViewerShareDialog") as ShareImageDialog2
        (sheet.requireView() as android.view.ViewGroup).children.first { (it as TextView).text == "复制链接" }.performClick()
        val link = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(link, link.startsWith(StandIn.url + "_stub/share/"))
        assertTrue("the share page shows no image", StandIn.get(link.removePrefix(StandIn.url)).contains(urls[1]))

        // Moving to page 0 before AI edit checks that the handed-over URL follows the current
        // page, not the starting index.
        viewer.binding.viewPager.currentItem = 0
        click(viewer.binding.btnAiEdit)
        assertEquals(WebBean("一只猫", urls[0]), UiStateHolder.complete.value)
        assertTrue(viewer.isFinishing)
    }
}
