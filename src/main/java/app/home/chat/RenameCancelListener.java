/*
 * Cancel handler for the rename dialog; it closes the dialog and leaves the conversation name
 * unchanged.
 */
package app.home.chat;

import com.dormedex.app.dialog.InputDialog;

public final class RenameCancelListener implements InputDialog.CancelListener {
    public final InputDialog dialog;

    public RenameCancelListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
