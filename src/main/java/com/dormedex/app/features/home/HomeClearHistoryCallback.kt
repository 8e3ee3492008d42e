/*
 * Cancel handler for an agreement dialog that sets the chat view model's hasMoreState value to
 * false.
 */
package com.dormedex.app.features.home

import com.dormedex.app.dialog.AgreementDialog

class HomeClearHistoryCallback(
    private val fragment: HomeChatFragment
) : AgreementDialog.CancelListener {
    override fun onCancel() {
        fragment.chatViewModel.hasMoreState.value = false
    }
}
