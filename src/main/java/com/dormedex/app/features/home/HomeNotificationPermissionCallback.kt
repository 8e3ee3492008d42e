/*
 * Confirm handler that asks the fragment's permission delegate for audio permission, then
 * dismisses the agreement dialog.
 */
package com.dormedex.app.features.home

import com.dormedex.app.dialog.AgreementDialog

class HomeNotificationPermissionCallback(
    private val fragment: HomeChatFragment,
    private val dialog: AgreementDialog
) : AgreementDialog.ConfirmListener {
    override fun onConfirm() {
        fragment.permissionDelegate.requestAudioPermission()
        dialog.dismiss()
    }
}
