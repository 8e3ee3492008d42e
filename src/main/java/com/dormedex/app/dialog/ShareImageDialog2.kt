package com.dormedex.app.dialog

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Share menu of the image viewer: make a share card, copy the image link, or save the image. The
 * save row shows only when the image's bitmap is loaded.
 */
class ShareImageDialog2 : BottomSheetDialogFragment() {

    interface ShareCallback {
        fun onGenerateShare()
        fun onCopyLink(imageUrl: String)
        fun onSaveImage(imageBitmap: Bitmap)
    }

    companion object {
        @JvmStatic
        fun newInstance(): ShareImageDialog2 = ShareImageDialog2()
    }

    private var imageUrl: String = ""
    private var bitmap: Bitmap? = null
    private var callback: ShareCallback? = null

    fun setImage(imageUrl: String, bitmap: Bitmap?): ShareImageDialog2 {
        this.imageUrl = imageUrl
        this.bitmap = bitmap
        return this
    }

    fun setCallback(callback: ShareCallback): ShareImageDialog2 {
        this.callback = callback
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(0, dp(8), 0, dp(8))
        }
        fun row(label: String, onClick: () -> Unit) {
            root.addView(TextView(context).apply {
                text = label
                gravity = Gravity.CENTER
                setTextColor(Color.parseColor("#1B1F26"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setPadding(0, dp(14), 0, dp(14))
                setOnClickListener {
                    dismiss()
                    onClick()
                }
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        row("生成分享图") { callback?.onGenerateShare() }
        row("复制链接") { callback?.onCopyLink(imageUrl) }
        bitmap?.let { image -> row("保存图片") { callback?.onSaveImage(image) } }
        row("取消") {}
        return root
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
}
