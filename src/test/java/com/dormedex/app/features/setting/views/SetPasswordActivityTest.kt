package com.dormedex.app.features.setting.views

import android.view.View
import com.dormedex.app.MyApplication
import com.dormedex.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class SetPasswordActivityTest {
    @Before fun setUp() = setUpSettings()

    @After fun tearDown() = tearDownSettings()

    @Test
    fun submitChecksTheFieldsInOrder() {
        val activity = Robolectric.buildActivity(SetPasswordActivity::class.java).setup().get()
        val b = activity.viewBinding

        click(b.btn)
        assertEquals(View.VISIBLE, b.labelTwo.visibility)
        assertEquals(activity.getString(R.string.fill_in_all_fields), b.labelTwo.text.toString())

        b.searchInput.setText("123456")
        b.pwd.setText("12345678")
        b.pwdAgan.setText("12345678")
        click(b.btn)
        assertEquals(activity.getString(R.string.password_not_all_digits), b.labelTwo.text.toString())

        b.pwd.setText("abc12345")
        click(b.btn)
        assertEquals(activity.getString(R.string.password_not_match), b.labelTwo.text.toString())
    }
}
