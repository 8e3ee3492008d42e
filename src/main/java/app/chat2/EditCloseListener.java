/*
 * Cancel action of the rename dialog; it dismisses the InputDialog it holds and leaves the
 * conversation unchanged.
 */
package app.chat2;

import com.dormedex.app.dialog.InputDialog;

public final class EditCloseListener implements InputDialog.CancelListener {
    private final InputDialog dialog;

    public EditCloseListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }
}
