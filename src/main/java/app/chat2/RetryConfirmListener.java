/*
 * Confirm action of the retry dialog. It dismisses the dialog, then asks the activity, reached
 * through ChatDialogController.getActivity, to open the login screen.
 */
package app.chat2;

import com.dormedex.app.MainActivity;
import com.dormedex.app.dialog.AgreementDialog;

public final class RetryConfirmListener implements AgreementDialog.ConfirmListener {
    private final AgreementDialog dialog;
    private final ChatDialogController controller;

    public RetryConfirmListener(AgreementDialog dialog, ChatDialogController controller) {
        this.dialog = dialog;
        this.controller = controller;
    }

    @Override
    public void onConfirm() {
        this.dialog.dismiss();
        MainActivity activity = ChatDialogController.getActivity(controller);
        activity.openLoginScreen();
    }
}
