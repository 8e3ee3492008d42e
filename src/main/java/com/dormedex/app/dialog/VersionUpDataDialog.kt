/*
 * Shows an app-update prompt and, once a version is bound, downloads the new package with
 * AppUpdater while showing progress in the dialog. onCreate inflates the layout and initViews
 * looks up the views. The setters and bindYesButton therefore only take effect after the dialog
 * has been created, for example after show(). Before that the view fields are still null and the
 * safe calls do nothing. The yes button starts with an empty handler, and bindYesButton swaps in
 * the download handler; the no button dismisses and then notifies the CancelListener.
 */
package com.dormedex.app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.resources.ColorRes
import app.resources.DrawableRes
import app.resources.LayoutIds
import app.resources.ViewIds
import com.dormedex.app.entity.VersionEntity
import com.king.app.updater.AppUpdater
import com.king.app.updater.callback.UpdateCallback
import androidx.core.content.ContextCompat as ContextColors
import java.io.File

class VersionUpDataDialog(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {

    private var yesButton: TextView? = null
    private var noButton: TextView? = null
    private var contentText: TextView? = null
    private var updateLogText: TextView? = null
    private var progressText: TextView? = null
    /**
     * Optional, and called only from onNoClick, not when the dialog closes after a finished
     * download.
     */
    private var cancelListener: CancelListener? = null

    interface CancelListener {
        fun onCancel()
    }

    // 绑定版本数据
    fun bindYesButton(data: VersionEntity) {
        // Replaces the empty handler set in initViews; each tap builds a new AppUpdater, but the
        // buttons stay disabled from onStart until the download ends, which blocks a second start.
        yesButton?.setOnClickListener { view ->
            startDownload(data, view)
        }

    }

    private fun initViews() {
        yesButton = findViewById(ViewIds.yesButton)
        noButton = findViewById(ViewIds.noButton)
        contentText = findViewById(ViewIds.contentText)
        updateLogText   =findViewById(ViewIds.updateLogText)
        progressText = findViewById(ViewIds.progressText)

        yesButton?.setOnClickListener { view -> onYesClick(view) }
        noButton?.setOnClickListener { view -> onNoClick(view) }
    }

    private fun startDownload(data: VersionEntity, view: View) {
            val updater = AppUpdater.Builder(context  ).setUrl(data.apkUrl).build()
            updater.setUpdateCallback(object : UpdateCallback {
                override fun onStart(url: String) {
                    progressText?.visibility = View.VISIBLE
                    // Disabling both buttons blocks repeat taps and the no-button dismissal while
                    // the download runs; only the yes button is dimmed.
                    yesButton?.isEnabled = false
                    noButton?.isEnabled = false
                    yesButton?.alpha = 0.5f
                    progressText?.text = "正在下载中（0%）"
                }

                @SuppressLint("SetTextI18n")
                override fun onProgress(progress: Long, total: Long, isChanged: Boolean) {
                    // Multiplying before dividing keeps the percentage under integer division: 512
                    // of 2048 bytes gives 51200 / 2048 = 25. An unknown length (0 or -1) shows 0.
                    val percent = if (total > 0) ((progress * 100) / total).toInt() else 0
                    progressText?.text = "正在下载中（$percent%）"
                }

                override fun onFinish(file: File) {
                    progressText?.visibility = View.GONE
                    yesButton?.isEnabled = true
                    noButton?.isEnabled = true
                    yesButton?.alpha = 1.0f

                    // When updateType is 2 the dialog stays open after the download with its
                    // buttons enabled again; any other value dismisses it.
                    if (data.updateType != 2) {
                        dismiss()
                    }
                }

                // Errors and cancellation only restore the buttons and hide the progress text,
                // leaving the dialog open so the user can tap again.
                override fun onError(e: Exception) {
                    progressText?.visibility = View.GONE
                    yesButton?.isEnabled = true
                    noButton?.isEnabled = true
                    yesButton?.alpha = 1.0f
                }

                override fun onCancel() {
                    progressText?.visibility = View.GONE
                    yesButton?.isEnabled = true
                    noButton?.isEnabled = true
                    yesButton?.alpha = 1.0f
                }

                override fun onDownloading(isDownloading: Boolean) {
                }
            })

            updater.start() // 开始下载



    }

    // No action until initVersion sets the download listener
    private  fun onYesClick(view: View) {

    }

    private fun onNoClick(view: View) {
        // Dismisses before notifying, so the listener runs while the dialog is already closing.
        dismiss()
        cancelListener?.onCancel()
    }

    fun setButtonTexts(yesText: String, noText: String) {
        yesButton?.text = yesText
        noButton?.text = noText

        // Besides the labels, this applies the button backgrounds and the no-button text color, so
        // it also needs the views that onCreate looks up.
        yesButton?.setBackgroundResource(DrawableRes.yesButtonBackground)
        noButton?.setBackgroundResource(DrawableRes.noButtonBackground)
        noButton?.setTextColor(ContextColors.getColor(context, ColorRes.noButtonTextColor))
    }

    fun setUpdateLogText(text: String) {
        updateLogText?.text = text
    }
    fun setCancelListener(listener: CancelListener?) {
        this.cancelListener = listener
    }

    fun setContentText(text: String) {
        contentText?.text = text
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.versionUpDataDialog)
        initViews()
    }
}
