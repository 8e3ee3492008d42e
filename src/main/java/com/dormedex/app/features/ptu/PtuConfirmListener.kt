/*
 * On confirm, it asks PtuActivity to request microphone permission and then dismisses the dialog
 * it holds.
 */
package com.dormedex.app.features.ptu

import com.dormedex.app.dialog.AgreementDialog

class PtuConfirmListener(
    private val activity: PtuActivity,
    private val dialog: AgreementDialog,
) : AgreementDialog.ConfirmListener {
    override fun onConfirm() {
        activity.requestMicPermission()
        dialog.dismiss()
    }
}
