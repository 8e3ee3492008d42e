/*
 * Checks that confirming a crop in ImageCropActivity uploads the image as the user's avatar and
 * hands a result back to the caller. A 400 by 300 solid blue PNG is written to the cache directory
 * and passed as a file URI in the image_path extra, with type 0. After the debounced confirm
 * click, the test waits for the activity to finish and then checks the avatar on the server, in
 * UserSession and in the result intent.
 */
package com.dormedex.app.features.setting.views

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.common.UserSession
import com.dormedex.app.AppDriver
import com.dormedex.app.MyApplication
import com.dormedex.app.StandIn
import com.dormedex.app.features.login.Server
import com.dormedex.app.features.login.leaveStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ImageCropActivityTest {
    @After fun tearDown() = leaveStandIn()

    @Test
    fun confirmedCropBecomesTheAvatarOnTheServerAndIsReturned() {
        val user = standInUser()
        val context = ApplicationProvider.getApplicationContext<MyApplication>()
        val picture = File(context.cacheDir, "picked.png")
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
            .compress(Bitmap.CompressFormat.PNG, 100, picture.outputStream())
        val intent = Intent(context, ImageCropActivity::class.java)
            .putExtra("image_path", Uri.fromFile(picture).toString()).putExtra("type", 0)
        val activity = Robolectric.buildActivity(ImageCropActivity::class.java, intent).setup().get()

        click(activity.viewBinding.btnConfirm)
        assertTrue(AppDriver.waitUntil { activity.isFinishing })

        // The avatar URL must point into the server's _stub/files area and decode as a bitmap, so
        // the upload has to carry real image data.
        val avatar = Server.info(user.token).getString("avatar")
        assertTrue(avatar, avatar.startsWith(StandIn.url + "_stub/files/"))
        assertEquals(avatar, UserSession.avatar)
        assertNotNull("the upload is no image", BitmapFactory.decodeStream(URL(avatar).openStream()))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The returned image_path is a content URI from the app's FileProvider, not the file URI
        // that was passed in.
        assertTrue(shadowOf(activity).resultIntent.getStringExtra("image_path")!!.startsWith("content://com.dormedex.app.fileprovider/"))
    }
}
