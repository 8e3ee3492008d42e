/*
 * Confirm handler for the reset dialog. It dismisses the dialog first, then has the chat fragment,
 * reached through HomeDialogController.getActivity, jump to login.
 */
package app.home.chat;

import com.dormedex.app.dialog.AgreementDialog;

public final class ResetConfirmListener implements AgreementDialog.ConfirmListener {
    public final AgreementDialog dialog;

    public final HomeDialogController controller;

    public ResetConfirmListener(AgreementDialog dialog, HomeDialogController controller) {
        this.dialog = dialog;
        this.controller = controller;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        HomeDialogController.getActivity(controller).jumpToLogin();
    }
}
