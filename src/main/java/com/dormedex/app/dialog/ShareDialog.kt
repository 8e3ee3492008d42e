/*
 * Shows a bottom sheet of share actions and reports the chosen one as a string code to a single
 * listener. initView wires six debounced buttons: close only dismisses, while each of the other
 * five sends its code, 1 through 5, and then dismisses. The listener must be set before a tap to
 * receive the code; with none set, the sheet still closes. create and setShareListener return the
 * dialog, so the calls can be chained.
 */
package com.dormedex.app.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseBottomSheetDialog
import app.ui.binding.DialogShareBinding
import app.util.AndroidUtils

class ShareDialog : BaseBottomSheetDialog<DialogShareBinding, ShareDialog>() {

    /**
     * Codes are 1 friend, 2 moments, 3 open in browser, 4 copy link, 5 refresh.
     */
    interface ShareListener {
        fun onShareOptionSelected(optionIndex: String)
    }

    protected var listener: ShareListener? = null

    /**
     * Returns this, so the call can be chained after create.
     */
    fun setShareListener(listener: ShareListener): ShareDialog {
        this.listener = listener
        return this
    }

    /**
     * Passing false keeps the inflated root unattached to the container.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogShareBinding =
        DialogShareBinding.inflate(inflater, container, false)

    override fun initView() {
        // The close button dismisses without notifying the listener.
        AndroidUtils.setDebouncedClickListener(binding.ivShareClose) { onCloseClicked(it) }
        AndroidUtils.setDebouncedClickListener(binding.tvWechatHy) { onWechatFriendClicked(it) }
        AndroidUtils.setDebouncedClickListener(binding.tvWechatPyq) { onWechatMomentsClicked(it) }
        AndroidUtils.setDebouncedClickListener(binding.tvWebOpen) { onOpenInBrowserClicked(it) }
        AndroidUtils.setDebouncedClickListener(binding.tvCopyLink) { onCopyLinkClicked(it) }
        AndroidUtils.setDebouncedClickListener(binding.tvRefresh) { onRefreshClicked(it) }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onWechatFriendClicked(view: View) {
        // The listener runs before dismiss, while the dialog is still showing.
        listener?.onShareOptionSelected("1")
        dismiss()
    }

    private fun onWechatMomentsClicked(view: View) {
        listener?.onShareOptionSelected("2")
        dismiss()
    }

    private fun onOpenInBrowserClicked(view: View) {
        listener?.onShareOptionSelected("3")
        dismiss()
    }

    private fun onCopyLinkClicked(view: View) {
        listener?.onShareOptionSelected("4")
        dismiss()
    }

    private fun onRefreshClicked(view: View) {
        listener?.onShareOptionSelected("5")
        dismiss()
    }



    companion object factory {
        fun create(): ShareDialog {
            return ShareDialog()
        }

    }
}
