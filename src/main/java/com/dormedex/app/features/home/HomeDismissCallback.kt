/*
 * Cancel handler whose only action is dismissing the agreement dialog it was given.
 */
package com.dormedex.app.features.home

import com.dormedex.app.dialog.AgreementDialog

class HomeDismissCallback(
    private val dialog: AgreementDialog
) : AgreementDialog.CancelListener {
    override fun onCancel() {
        dialog.dismiss()
    }
}
