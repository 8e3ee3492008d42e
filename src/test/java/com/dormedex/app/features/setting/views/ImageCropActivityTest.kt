package com.dormedex.app.features.setting.views

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.common.UserSession
import com.dormedex.app.MyApplication
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageCropActivityTest {
    private val server = MockWebServer()

    @Before fun setUp() {
        setUpSettings()
        server.start()
        useServer(server)
    }

    @After fun tearDown() {
        server.shutdown()
        tearDownSettings()
    }

    @Test
    fun confirmedCropIsUploadedAsTheAvatarAndReturned() {
        val context = ApplicationProvider.getApplicationContext<MyApplication>()
        val picture = File(context.cacheDir, "picked.png")
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
            .compress(Bitmap.CompressFormat.PNG, 100, picture.outputStream())
        server.enqueue(MockResponse().setBody("""{"code":10000,"message":"success","data":true}"""))
        server.enqueue(MockResponse().setBody("""{"code":10000,"message":"success","data":{"userId":"u1","mobile":null,
            "username":"Ann","status":1,"weixinBinding":false,"weixinName":null,"avatar":"https://img.example/a.jpg","voice":"Cherry"}}"""))
        val intent = Intent(context, ImageCropActivity::class.java)
            .putExtra("image_path", Uri.fromFile(picture).toString()).putExtra("type", 0)
        val activity = Robolectric.buildActivity(ImageCropActivity::class.java, intent).setup().get()

        click(activity.viewBinding.btnConfirm)
        idleUntil { activity.isFinishing }

        assertEquals("/user/avatar", server.takeRequest().path)
        assertEquals("/user/info", server.takeRequest().path)
        assertEquals("https://img.example/a.jpg", UserSession.avatar)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getStringExtra("image_path")!!.startsWith("content://com.dormedex.app.fileprovider/"))
    }
}
