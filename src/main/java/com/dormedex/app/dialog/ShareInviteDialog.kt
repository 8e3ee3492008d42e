/*
 * Shows a bottom sheet for sharing an invite link: to a WeChat friend, to WeChat Moments, by
 * copying the link, or by handing off to image generation through the close listener. shareUrl,
 * inviteTitle and inviteDescription are public and can be changed before the sheet is shown.
 */
package com.dormedex.app.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseBottomSheetDialog
import app.common.IconToast
import app.common.WXApiManager
import app.common.shareContent
import app.common.shareContentAsync
import app.ui.binding.ShareFragmentBinding
import app.util.AndroidUtils

class ShareInviteDialog : BaseBottomSheetDialog<ShareFragmentBinding, ShareInviteDialog>() {
    
    companion object {
        fun newInstance(): ShareInviteDialog {
            return ShareInviteDialog()
        }
    }
    
    /**
     * Called only by generateShareImage, after the sheet has been dismissed.
     */
    private var onCloseListener: (() -> Unit)? = null
    
    var shareUrl: String = "https://www.novaask.example"
    /**
     * Computed once, when the instance is created. An empty WeChat name falls back to the default
     * wording.
     */
    var inviteTitle: String = "${app.common.UserSession.weiXinName.takeIf { it.isNotEmpty() } ?: "我"}邀请你体验NovaAsk"
    var inviteDescription: String = "NovaAsk是你的AI智能搜索助手，有问题，尽管问"
    
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ShareFragmentBinding {
        return ShareFragmentBinding.inflate(inflater, container, false)
    }
    
    /**
     * Returns this so that it can be chained after newInstance().
     */
    fun setCloseListener(listener: () -> Unit): ShareInviteDialog {
        onCloseListener = listener
        return this
    }
    
    /**
     * When WeChat is installed, the sheet stays open after sharing. Otherwise a toast is shown and
     * the sheet is dismissed.
     */
    private fun shareToWeChatFriend() {
        if (WXApiManager.isWxInstalled()) {
            WXApiManager.shareContent(shareUrl, inviteTitle, inviteDescription)
        } else {
            IconToast.show("请先安装微信")
            dismiss()
        }
    }
    
    private fun shareToWeChatMoments() {
        if (WXApiManager.isWxInstalled()) {
            WXApiManager.shareContentAsync(shareUrl, inviteTitle, inviteDescription)
        } else {
            IconToast.show("请先安装微信")
            dismiss()
        }
    }
    
    override fun initView() {
        AndroidUtils.setDebouncedClickListener(binding.ivClose) { dismiss() }
        
        AndroidUtils.setDebouncedClickListener(binding.tvWechatFriend) {
            shareToWeChatFriend()
        }
        
        AndroidUtils.setDebouncedClickListener(binding.tvWechatMoments) {
            shareToWeChatMoments()
        }
        
        AndroidUtils.setDebouncedClickListener(binding.tvGenerateShareImage) {
            generateShareImage()
        }
        
        AndroidUtils.setDebouncedClickListener(binding.tvCopyLink) {
            copyShareLink()
        }
    }
    
    private fun copyShareLink() {
        // requireActivity throws if the sheet is not attached, so this only works while the sheet
        // is showing.
        val clipboard = requireActivity().getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("分享链接", shareUrl)
        clipboard.setPrimaryClip(clip)
        app.common.IconToast.show("链接已复制到剪贴板")
        dismiss()
    }
    
    /**
     * The sheet is dismissed before the listener runs, so the caller can open the image dialog in
     * its place.
     */
    private fun generateShareImage() {
        dismiss()
        onCloseListener?.invoke()
    }
}
