/*
 * Confirm action of the rename dialog. It closes the dialog and copies the dialog's text to the
 * activity as the input hint. Then it renames the conversation using the activity's pending
 * prompt, or shows an empty-input toast.
 */
package app.chat2;

import android.widget.EditText;

import app.common.IconToast;
import app.resources.StringRes;

import com.dormedex.app.MainActivity;
import com.dormedex.app.dialog.InputDialog;
import com.dormedex.app.entity.HomeConversationEntity;

import kotlin.jvm.internal.Intrinsics;

public final class EditSendListener implements InputDialog.ConfirmListener {
    private final InputDialog dialog;
    private final ChatDialogController controller;
    private final HomeConversationEntity entity;

    public EditSendListener(InputDialog dialog, ChatDialogController controller, HomeConversationEntity entity) {
        this.dialog = dialog;
        this.controller = controller;
        this.entity = entity;
    }

    @Override
    public void onConfirm() {
        this.dialog.dismiss();
        MainActivity activity = ChatDialogController.getActivity(controller);
        EditText inputField = dialog.getInputField();
        // If the dialog has no input field, String.valueOf(null) gives the four-character text
        // "null", and that becomes the hint.
        String text = String.valueOf(inputField != null ? inputField.getText() : null);
        activity.setInputHint(text);

        // The rename uses getPendingPrompt, not the text read above. An empty pending prompt shows
        // the toast instead and leaves the name unchanged.
        if (ChatDialogController.getActivity(controller).getPendingPrompt().length() > 0) {
            ChatDialogController.getViewModel(controller).renameConversation(
                    ChatDialogController.getActivity(controller).getPendingPrompt(),
                    entity.getId());
        } else {
            IconToast toast = IconToast.INSTANCE;
            String message = ChatDialogController.getActivity(controller).getString(StringRes.INPUT_EMPTY);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            IconToast.showDefault(toast, message, null, null, 0, 14, null);
        }
    }
}
