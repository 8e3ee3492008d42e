/*
 * Dismisses the AgreementDialog it was built with when that dialog's cancel action fires; the
 * delete confirmation uses it.
 */
package app.chat2;

import com.dormedex.app.dialog.AgreementDialog;

public final class CancelListener implements AgreementDialog.CancelListener {
    private final AgreementDialog dialog;

    public CancelListener(AgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }
}
