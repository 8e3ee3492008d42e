/*
 * Confirm handler that has the permission delegate save the image at the captured url, then
 * dismisses the agreement dialog.
 */
package com.dormedex.app.features.home

import com.dormedex.app.dialog.AgreementDialog

class HomePermissionConfirmCallback(
    private val fragment: HomeChatFragment,
    private val url: String,
    private val dialog: AgreementDialog
) : AgreementDialog.ConfirmListener {
    override fun onConfirm() {
        fragment.permissionDelegate.saveImageFromUrl(url)
        dialog.dismiss()
    }
}
