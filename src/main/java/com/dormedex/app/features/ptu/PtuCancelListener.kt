package com.dormedex.app.features.ptu

import com.dormedex.app.dialog.AgreementDialog

class PtuCancelListener(
    private val activity: PtuActivity,
) : AgreementDialog.CancelListener {
    /**
     * Cancelling sets the has-more state to false.
     */
    override fun onCancel() {
        activity.imageViewModel.hasMoreState.value = false
    }
}
