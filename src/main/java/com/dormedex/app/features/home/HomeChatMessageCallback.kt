/*
 * Submit handler for an error report dialog. It sends the message through the chat view model with
 * the id of the entity at index, read when submit fires.
 */
package com.dormedex.app.features.home

import com.dormedex.app.dialog.ErrorReportDialog

class HomeChatMessageCallback(
    private val fragment: HomeChatFragment,
    private val index: Int
) : ErrorReportDialog.SubmitListener {
    override fun onSubmit(message: String) {
        fragment.chatViewModel.sendMessage(
            message = message,
            id = fragment.chatEntities[index].id
        )
    }
}
