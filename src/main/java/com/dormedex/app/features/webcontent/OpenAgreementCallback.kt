/*
 * Handles the confirm of an AppDialog: it dismisses that dialog first, then starts
 * AgreementWebActivity from the given WebContentActivity with the stored title, the URL and a true
 * flag.
 */
package com.dormedex.app.features.webcontent

import com.dormedex.app.dialog.AppDialog
import com.dormedex.app.features.login.views.AgreementWebActivity

class OpenAgreementCallback(
    private val dialog: AppDialog,
    private val ac: WebContentActivity,
    private val title: String,
    private val url: String
) :
    AppDialog.Listener {
    override fun onConfirm() {
        dialog.dismiss()
        AgreementWebActivity.start(
            ac,
            title,
            url,
            true
        )
    }


}
