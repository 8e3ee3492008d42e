/*
 * Confirm action of the delete dialog. It closes the dialog first, then asks the view model to
 * clear the conversation whose id comes from the entity it was built with. It reaches the view
 * model through ChatDialogController.getViewModel.
 */
package app.chat2;

import app.viewmodel2.MainViewModel;

import com.dormedex.app.dialog.AgreementDialog;
import com.dormedex.app.entity.HomeConversationEntity;

public final class DeleteConfirmListener implements AgreementDialog.ConfirmListener {
    private final AgreementDialog dialog;
    private final ChatDialogController controller;
    private final HomeConversationEntity entity;

    public DeleteConfirmListener(AgreementDialog dialog, ChatDialogController controller, HomeConversationEntity entity) {
        this.dialog = dialog;
        this.controller = controller;
        this.entity = entity;
    }

    @Override
    public void onConfirm() {
        this.dialog.dismiss();
        MainViewModel viewModel = ChatDialogController.getViewModel(controller);
        viewModel.clearConversation(this.entity.getId());
    }
}
