/*
 * Invokes AvatarActivity's right action-bar listener and expects an ImageSourceDialog under the
 * tag ImageSelectionDialog. The main looper is idled first so the pending fragment transaction has
 * run before the lookup.
 */
package com.dormedex.app.features.setting.views

import android.os.Looper
import com.dormedex.app.dialog.ImageSourceDialog
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AvatarActivityTest {
    @Test
    fun rightIconOpensTheImageSourceSheet() {
        val activity = Robolectric.buildActivity(AvatarActivity::class.java).setup().get()

        activity.viewBinding.actionBar.onRightClickListener!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.supportFragmentManager.findFragmentByTag("ImageSelectionDialog") is ImageSourceDialog)
    }
}
