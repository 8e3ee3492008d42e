/*
 * Cancel handler with no state of its own that has the user session save a notify time.
 */
package com.dormedex.app.features.home

import com.dormedex.app.dialog.AgreementDialog
import app.common.UserSession

class HomeLogoutCallback : AgreementDialog.CancelListener {
    override fun onCancel() {
        UserSession.saveNotifyTime()
    }
}
