/*
 * Confirm handler that first requests storage permission with the record tip text and then
 * dismisses the dialog.
 */
package com.dormedex.app.features.home

import com.dormedex.app.dialog.AgreementDialog
import app.resources.StringRes

class HomeRecordPermissionCallback(
    private val fragment: HomeChatFragment,
    private val dialog: AgreementDialog
) : AgreementDialog.ConfirmListener {
    override fun onConfirm() {
        fragment.permissionDelegate.requestStoragePermission(StringRes.record_permission_tip)
        dialog.dismiss()
    }
}
