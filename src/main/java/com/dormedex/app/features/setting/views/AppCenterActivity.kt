/*
 * Settings screen opened for a result that sends a two-way choice back to its caller through the
 * result intent. The title bar's back action and the two option views each end the activity, and
 * only the option views set a result before finishing.
 */
package com.dormedex.app.features.setting.views

import android.app.Activity
import android.content.Intent
import com.dormedex.app.base.BaseActivity
import appcenter.AppCenterViewModel
import databinding.ActivityAppCenterBinding
import app.util.setDebouncedClickListener as onClick
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Lets the user pick one of two options and returns the choice
 * to the caller as the boolean "deepSeek" result extra.
 */
class AppCenterActivity : BaseActivity<ActivityAppCenterBinding>() {

    private val viewModel: AppCenterViewModel by viewModel()

    override fun inflateBinding(): ActivityAppCenterBinding = ActivityAppCenterBinding.inflate(layoutInflater)

    override fun setupViews() {

        // Back finishes without calling setResult, so the caller gets RESULT_CANCELED and no
        // deepSeek extra.
        binding.titleBar.setOnBackClickListener { finishActivity()}

        // The two views are wired through the debounced click helper imported as onClick; v3 sends
        // false and r1 sends true.
        binding.v3.onClick { finishWithDeepSeekDisabled() }
        binding.r1.onClick {finishWithDeepSeekEnabled() }
    }

    private fun finishActivity(){
        finish()
    }

    private fun finishWithDeepSeekEnabled() {
        val resultIntent = Intent().apply { putExtra("deepSeek", true) }
        // setResult has to run before finish, or the caller will not get RESULT_OK and the extra.
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    private fun finishWithDeepSeekDisabled() {
        // Both choices return RESULT_OK, so the caller can tell them apart only by the value of
        // the extra.
        val resultIntent = Intent().apply { putExtra("deepSeek", false) }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }
}
