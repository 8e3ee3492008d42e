/*
 * Confirm handler that passes the chats captured at construction to the view model for deletion,
 * then dismisses the dialog.
 */
package com.dormedex.app.features.home

import com.dormedex.app.dialog.AgreementDialog
import com.dormedex.app.entity.HomeChatEntity

class HomeDeleteChatCallback(
    private val fragment: HomeChatFragment,
    private val chats: List<HomeChatEntity>,
    private val dialog: AgreementDialog
) : AgreementDialog.ConfirmListener {
    override fun onConfirm() {
        fragment.chatViewModel.deleteChats(chats)
        dialog.dismiss()
    }
}
