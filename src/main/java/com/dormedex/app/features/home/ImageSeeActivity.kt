/*
 * Shows one image full screen, given either as a Uri in the intent data or as a string under the
 * "path" extra, with one companion starter for each form. initViews sets the status bar colour and
 * clears the light-status-bar appearance, so the status bar icons are drawn light. It then hands
 * whichever sources are present to Glide for the photo view.
 */
package com.dormedex.app.features.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.WindowInsetsController
import app.ui.binding.PhotoViewBinding2
import com.dormedex.app.base.BaseActivity
import com.bumptech.glide.Glide
import androidx.core.content.ContextCompat
import app.resources.ColorRes

class ImageSeeActivity : BaseActivity<PhotoViewBinding2>() {




    companion object {

        /**
         * 使用 Uri
         */
        fun startWithUri(context: Context, path: Uri) {
            val intent = Intent(context, ImageSeeActivity::class.java)
            intent.setData(path)
            context.startActivity(intent)
        }

        /**
         * 使用图片
         */
        fun startWithPath(context: Context, path: String) {
            val intent = Intent(context, ImageSeeActivity::class.java)
            intent.putExtra("path", path)
            context.startActivity(intent)
        }

    }


    override fun createViewBinding(): PhotoViewBinding2 {
        return PhotoViewBinding2.inflate(layoutInflater)
    }

    private fun finishActivity() {
       finish()
    }

    override fun initViews() {
        window.statusBarColor = ContextCompat.getColor(this, ColorRes.status_bar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and later, passing 0 with the light-status-bar mask clears only that
            // appearance bit; older versions clear the same flag on the decor view by bitmask.
            window.insetsController?.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }

        viewBinding.actionBar.setOnBackClickListener {
            finishActivity()
        }

        // If both sources are present, both loads target the same view; Glide replaces the earlier
        // request, so the intent data wins.
        intent.getStringExtra("path")?.apply {
            Glide.with(this@ImageSeeActivity).load(this).into(viewBinding.photoView)
        }
        intent.data?.apply {
            Glide.with(this@ImageSeeActivity).load(this).into(viewBinding.photoView)
        }

    }




}
