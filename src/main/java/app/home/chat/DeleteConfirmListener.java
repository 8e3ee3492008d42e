/*
 * Confirm handler for the delete-conversation dialog. It dismisses the dialog, then asks the view
 * model to clear the conversation whose id comes from the entity captured when the dialog was
 * built.
 */
package app.home.chat;

import com.dormedex.app.dialog.AgreementDialog;
import com.dormedex.app.entity.HomeConversationEntity;

public final class DeleteConfirmListener implements AgreementDialog.ConfirmListener {
    public final AgreementDialog dialog;

    public final HomeDialogController controller;

    public final HomeConversationEntity entity;

    public DeleteConfirmListener(
            AgreementDialog dialog, 
            HomeDialogController controller, 
            HomeConversationEntity entity
    ) {
        this.dialog = dialog;
        this.controller = controller;
        this.entity = entity;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        // Reaches the view model through HomeDialogController's static accessor.
        HomeDialogController.getViewModel(controller).clearConversation(entity.getId());
    }
}
