/*
 * Walks from CommunityActivity's wxgzh row to CommunityCodeActivity and its copy button.
 * Robolectric only records the intent the row starts, so the test checks that intent and builds
 * the code page from it. The page must show the image from StringIds.wxgzhQr, show the copy button
 * and put the button's text on the clipboard.
 */
package com.dormedex.app.features.setting.views

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import app.resources.StringIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommunityActivityTest {
    @Test
    fun channelOpensItsQrCodePageWhoseAccountCanBeCopied() {
        val community = Robolectric.buildActivity(CommunityActivity::class.java).setup().get()
        click(community.binding.wxgzh)

        val intent = shadowOf(community).nextStartedActivity
        assertEquals(CommunityCodeActivity::class.java.name, intent.component!!.className)
        // The channel reaches the page as the int extra, here 2; the default of 0 makes a missing
        // extra fail.
        assertEquals(2, intent.getIntExtra("int", 0))
        val code = Robolectric.buildActivity(CommunityCodeActivity::class.java, intent).setup().get()
        assertEquals(StringIds.wxgzhQr, shadowOf(code.binding.iconImage.drawable).createdFromResId)
        assertEquals(View.VISIBLE, code.binding.copy.visibility)

        click(code.binding.copy)
        val clipboard = code.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The first clip item must equal the text shown in buttonText.
        assertEquals(code.binding.buttonText.text.toString(), clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
