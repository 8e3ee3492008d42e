/*
 * Builds and shows the chat screen's dialogs: delete and rename prompts for a conversation, a
 * reset prompt that leads to login, a citations sheet and the image-processing progress sheet.
 * Each prompt is wired to small listener classes that hold the dialog and this controller. Those
 * listeners call back through the static accessors to reach the fragment and view model. The
 * progress sheet is stored on the fragment as its prompt dialog, so showPtuDialog creates it only
 * when none is added. updatePtuDialogState then picks the sheet's state from the chat records.
 */
package app.home.chat;

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.StyleIds;

import app.ui.binding.PlayerBinding;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.util.AndroidUtils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.dormedex.app.dialog.AgreementDialog;
import com.dormedex.app.dialog.CitationsFragment;
import com.dormedex.app.dialog.ImageProcessingFragment;
import com.dormedex.app.dialog.InputDialog;
import com.dormedex.app.entity.HomeChatEntity;
import com.dormedex.app.entity.HomeConversationEntity;
import com.dormedex.app.features.home.HomeChatFragment;

import java.util.Iterator;


import app.viewmodel2.MainViewModel;

public final class HomeDialogController {
    public final HomeChatFragment activity;
    public final MainViewModel viewModel;
    public final PlayerBinding binding;

    public HomeDialogController(
            HomeChatFragment activity,
            MainViewModel viewModel,
            PlayerBinding binding
    ) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.activity = activity;
        this.viewModel = viewModel;
        this.binding = binding;
    }

    /**
     * Used by the confirm listeners to reach the fragment; getViewModel below plays the same role
     * for the view model.
     */
    public static final HomeChatFragment getActivity(HomeDialogController controller) {
        return controller.activity;
    }

    public static final MainViewModel getViewModel(HomeDialogController controller) {
        return controller.viewModel;
    }

    /**
     * Entry point for the delayed task posted by showPtuDialog.
     */
    public static final void refreshPtuDialogState(HomeDialogController controller) {
        controller.updatePtuDialogState();
    }

    /**
     * Records the list position on the fragment before building the dialog, so the position is
     * kept even if the user cancels. Then it shows a full-screen confirm dialog whose message
     * includes the conversation name.
     */
    public final void showDeleteDialog(HomeConversationEntity item, int position) {
        Intrinsics.checkNotNullParameter(item, "item");
        activity.setConversationLimit(position);
        Context context = activity.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        AgreementDialog dialog = new AgreementDialog(context, StyleIds.dialog_full_screen);
        dialog.setContentView(LayoutIds.dialog_confirm);
        Window window = dialog.getWindow();
        if (window != null) {
            // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
            window.setLayout(-1, -1);
        }
        dialog.show();
        String title = activity.getString(StringRes.delete_conversation_title);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        dialog.setTitle(title);
        // The conversation name is the format argument of the message string.
        String message = activity.getString(StringRes.delete_conversation_message, item.getName());
        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
        dialog.setMessage(message);
        String confirmText = activity.getString(StringRes.delete);
        Intrinsics.checkNotNullExpressionValue(confirmText, "getString(...)");
        String cancelText = activity.getString(StringRes.cancel);
        Intrinsics.checkNotNullExpressionValue(cancelText, "getString(...)");
        dialog.setButtons(confirmText, cancelText, DrawableRes.bg_dialog_confirm);
        // Confirm clears the conversation by the item's id; cancel only dismisses.
        dialog.setConfirmListener(new DeleteConfirmListener(dialog, this, item));
        dialog.setCancelListener(new DialogDismissListener(dialog));
    }

    /**
     * Hides the keyboard first, then reuses the confirm layout with its message view hidden so
     * only the title and two buttons show. Confirm leads to login through ResetConfirmListener.
     */
    public final void showResetDialog() {
        AndroidUtils.hideKeyboard(activity.getHostActivity());
        Context context = activity.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        AgreementDialog dialog = new AgreementDialog(context, StyleIds.dialog_full_screen);
        dialog.setContentView(LayoutIds.dialog_confirm);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(-1, -1);
        }
        dialog.show();
        String title = activity.getString(StringRes.reset_title);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        dialog.setTitle(title);
        View dialogMessage = dialog.getMessageView();
        // When the dialog reports no message view, nothing is hidden and the dialog still shows.
        if (dialogMessage != null) {
            dialogMessage.setVisibility(8);
        }
        String confirmText = activity.getString(StringRes.reset_confirm);
        Intrinsics.checkNotNullExpressionValue(confirmText, "getString(...)");
        String cancelText = activity.getString(StringRes.cancel);
        Intrinsics.checkNotNullExpressionValue(cancelText, "getString(...)");
        dialog.setButtons(confirmText, cancelText, DrawableRes.bg_dialog_confirm);
        dialog.setConfirmListener(new ResetConfirmListener(dialog, this));
        dialog.setCancelListener(new ResetCancelListener(dialog));
    }

    /**
     * Each call creates a new citations sheet keyed by otherString. Citation clicks go through
     * WebLinkListener, and the sheet is shown on the host activity's support fragment manager
     * under the tag "OtherWebDialog".
     */
    public final void showWebDialog(String otherString) {
        Intrinsics.checkNotNullParameter(otherString, "otherString");
        CitationsFragment fragment = CitationsFragment.Companion.newInstance();
        fragment.setContentKey(otherString);
        fragment.setCitationListener(new WebLinkListener());
        fragment.show(activity.getHostActivity().getSupportFragmentManager(), "OtherWebDialog");
    }

    /**
     * A new sheet is made only when the fragment has no prompt dialog or its dialog is not added.
     * If one is already added, nothing happens, not even a state refresh. The new sheet is stored
     * on the fragment, styled from getPtuStyle and shown under the tag "ptu_process".
     */
    public final void showPtuDialog() {
        ImageProcessingFragment existingDialog = activity.getPromptDialog();
        if (!(existingDialog != null && existingDialog.isAdded())) {
            activity.setPromptDialog((ImageProcessingFragment) ImageProcessingFragment.Companion.newInstance().setDraggable(true));
            ImageProcessingFragment promptDialog = activity.getPromptDialog();
            if (promptDialog != null) {
                promptDialog.setStyleName(activity.getPtuStyle());
            }
            DialogFragment dialogFragment = activity.getPromptDialog();
            if (dialogFragment != null) {
                dialogFragment.show(activity.getHostActivity().getSupportFragmentManager(), "ptu_process");
            }
            // new Handler() without a Looper binds to the calling thread's looper, so this method
            // must run on a thread that has one; the state refresh happens 200 ms later.
            new Handler().postDelayed(() -> refreshPtuDialogState(this), 200L);
        }
    }

    /**
     * Records the position, then opens a full-screen input dialog prefilled with the current name.
     * RenameConfirmListener validates and applies the new name; RenameCancelListener only
     * dismisses.
     */
    public final void showRenameDialog(HomeConversationEntity item, int position) {
        Intrinsics.checkNotNullParameter(item, "item");
        activity.setConversationLimit(position);
        Context context = activity.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        InputDialog dialog = new InputDialog(context, StyleIds.dialog_full_screen);
        dialog.setContentView(LayoutIds.dialog_input);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(-1, -1);
        }
        dialog.show();
        dialog.setInputText(item.getName());
        dialog.setConfirmListener(new RenameConfirmListener(dialog, this, item));
        dialog.setCancelListener(new RenameCancelListener(dialog));
    }

    /**
     * Does nothing when the fragment has no prompt dialog. With no type "1" record the sheet shows
     * generating; a finished record shows parsing; an unfinished one shows generating. Example:
     * records with types "0" then "1" (isEnd false) give generating.
     */
    public final void updatePtuDialogState() {
        ImageProcessingFragment promptDialog = activity.getPromptDialog();
        if (promptDialog != null) {
            // First chat record whose input type is "1"
            HomeChatEntity record = null;
            Iterator it = activity.getHomeChatAdapter().getData().iterator();
            while (it.hasNext()) {
                HomeChatEntity candidate = (HomeChatEntity) it.next();
                // areEqual is null-safe, so a record whose inputs type is null never matches.
                if (Intrinsics.areEqual(candidate.getInputs().getType(), "1")) {
                    record = candidate;
                    break;
                }
            }
            if (record == null) {
                promptDialog.showGeneratingState();
                return;
            }
            Log.d("PtuDebug", "更新P图弹窗状态: answer=" + record.getAnswer() + ", isEnd=" + record.isEnd());
            if (record.isEnd()) {
                promptDialog.showParsingState();
                return;
            }
            // contains is case-sensitive here; whichever branch runs, an unfinished record leaves
            // the sheet in the generating state.
            if (StringsKt.contains(record.getAnswer(), "http", false)) {
                promptDialog.showGeneratingState();
            } else {
                promptDialog.showGeneratingState();
            }
        }
    }
}
