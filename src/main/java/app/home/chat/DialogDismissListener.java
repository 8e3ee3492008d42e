/*
 * Cancel handler for the delete-conversation dialog; it only dismisses the dialog, leaving the
 * conversation untouched.
 */
package app.home.chat;

import com.dormedex.app.dialog.AgreementDialog;

public final class DialogDismissListener implements AgreementDialog.CancelListener {
    public final AgreementDialog dialog;

    public DialogDismissListener(AgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
