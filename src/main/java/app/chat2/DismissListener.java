/*
 * Cancel action of the retry dialog; it only dismisses the AgreementDialog it holds.
 */
package app.chat2;

import com.dormedex.app.dialog.AgreementDialog;

public final class DismissListener implements AgreementDialog.CancelListener {
    private final AgreementDialog dialog;

    public DismissListener(AgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }
}
