package com.dormedex.app.features.ptu

import com.dormedex.app.dialog.AgreementDialog

class PtuCancelListener(
    private val activity: PtuActivity,
) : AgreementDialog.CancelListener {
    /**
     * Cancelling passes false to the has-more state's n.
     */
    override fun onCancel() {
        activity.getViewModel().getHasMoreState().n(false)
    }
}
