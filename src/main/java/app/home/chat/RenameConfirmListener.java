/*
 * Confirm handler for the rename dialog. It dismisses the dialog and copies the typed text into
 * the fragment's answer snapshot. When that text is non-empty, it asks the view model to rename
 * the captured conversation by id; empty text shows a hint toast instead.
 */
package app.home.chat;

import app.resources.StringRes;

import kotlin.jvm.internal.Intrinsics;

import android.widget.EditText;

import com.dormedex.app.dialog.InputDialog;
import com.dormedex.app.entity.HomeConversationEntity;
import com.dormedex.app.features.home.HomeChatFragment;

import app.common.IconToast;

public final class RenameConfirmListener implements InputDialog.ConfirmListener {
    public final InputDialog dialog;

    public final HomeDialogController controller;

    public final HomeConversationEntity entity;

    public RenameConfirmListener(
            InputDialog dialog, 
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
        HomeChatFragment homeChatFragment = HomeDialogController.getActivity(controller);
        EditText it = dialog.getInputField();
        // The snapshot is written before the length check, so even empty input replaces the
        // previous snapshot value.
        homeChatFragment.setAnswerSnapshot(String.valueOf(it != null ? it.getText() : null));
        // Only length is checked, so whitespace-only text such as "  " is accepted as a new name.
        if (HomeDialogController.getActivity(controller).getAnswerSnapshot().length() > 0) {
            HomeDialogController.getViewModel(controller).renameConversation(
                    HomeDialogController.getActivity(controller).getAnswerSnapshot(),
                    entity.getId()
            );
            return;
        }
        String prompt = HomeDialogController.getActivity(controller).getString(StringRes.rename_empty_hint);
        Intrinsics.checkNotNullExpressionValue(prompt, "getString(...)");
        IconToast.show$default(IconToast.INSTANCE, prompt, null, null, 0, 14, null);
    }
}
