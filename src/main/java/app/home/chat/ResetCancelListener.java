/*
 * Cancel handler for the reset dialog built by HomeDialogController; it only dismisses the dialog,
 * with no further action.
 */
package app.home.chat;

import com.dormedex.app.dialog.AgreementDialog;

public final class ResetCancelListener implements AgreementDialog.CancelListener {
    public final AgreementDialog dialog;

    public ResetCancelListener(AgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
