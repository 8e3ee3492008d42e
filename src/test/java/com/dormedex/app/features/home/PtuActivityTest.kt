package com.dormedex.app.features.home

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.common.PrefsStore
import com.dormedex.app.features.ptu.PtuActivity
import com.dormedex.app.network.Resource
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class PtuActivityTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun pickedImageIsUploadedAndTheRestyleRequestGoesBack() {
        HomeStandIn.login()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Both image-reading permissions are granted so the preview tap is not held up by a
        // permission request, whichever of the two the activity checks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(PtuActivity::class.java).setup().get()

        // The image model list comes from GET sys/model; its default IMAGE model is shown.
        HomeStandIn.waitUntil(what = "model name") { activity.binding.tvModelName.text.isNotEmpty() }
        assertEquals("Stand-in Painter", activity.binding.tvModelName.text.toString())
        // The chosen model is also written under "modelDraw" in PrefsStore, so the test looks for
        // the model name inside that stored string.
        assertTrue(PrefsStore.getInstance().getString("modelDraw", "")!!.contains("Stand-in Painter"))

        // Tapping the preview opens the picker; the picked image is uploaded at once
        // (POST sys/uploadFile) and the preview shows it.
        val picture = File(app.cacheDir, "ptu-source.png").apply { writeBytes(URL(HomeStandIn.start() + "_stub/png/ptu.png?size=64").readBytes()) }
        activity.binding.layoutImagePreview.performClick()
        // Pumping lets the click's posted work run before the started-for-result intent is read.
        HomeStandIn.pump(100)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // receiveResult returns the picked file to the activity as the picker would, and that
        // starts the upload.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        HomeStandIn.waitUntil(what = "upload") { activity.imageViewModel.uploadResult.value is Resource.Success }
        val url = (activity.imageViewModel.uploadResult.value as Resource.Success).data
        // Fetching the returned URL and comparing the bytes shows the server stored exactly the
        // picked file.
        assertArrayEquals(picture.readBytes(), URL(url).readBytes())

        // Style 阳光特写, the preset ratio 4:3 and a prompt go back to the chat as the result.
        val styles = activity.binding.recyclerViewStyles
        // Style rows are filled asynchronously, so the test waits for the holder at position 0
        // before clicking it.
        HomeStandIn.waitUntil(what = "style rows") { styles.findViewHolderForAdapterPosition(0) != null }
        styles.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        activity.binding.editHomeContent.setText("背景换成海边")
        activity.binding.imageMainSend.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertEquals(url, result.getStringExtra("path"))
        assertEquals("阳光特写", result.getStringExtra("ptu_style"))
        assertEquals("4:3", result.getStringExtra("ptu_radio"))
        // The prompt combines the style name, the ratio and the typed text. The test never picks a
        // ratio, so "4:3" comes from the preset.
        assertEquals("把图片转换为阳光特写风格，比例：4:3，背景换成海边", result.getStringExtra("ptu_prompt"))
    }
}
