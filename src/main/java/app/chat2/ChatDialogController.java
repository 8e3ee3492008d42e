/*
 * Builds and shows the main screen's dialogs: delete and rename confirmations for a conversation,
 * a retry prompt that leads to login, a citations sheet and the image-processing progress sheet.
 * Each confirm or cancel action goes to a small listener class that holds the dialog and this
 * controller. Those listeners reach the activity and view model back through the static
 * getActivity and getViewModel accessors. updatePtuState reads the progress sheet back from the
 * activity and sets its state from the chat list.
 */
package app.chat2;

import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.StyleIds;
import app.resources.DrawableRes;

import app.ui.binding.MainDrawerBinding;

import app.util.AndroidUtils;

import app.viewmodel2.MainViewModel;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dormedex.app.MainActivity;
import com.dormedex.app.dialog.AgreementDialog;
import com.dormedex.app.dialog.CitationsFragment;
import com.dormedex.app.dialog.ImageProcessingFragment;
import com.dormedex.app.dialog.InputDialog;
import com.dormedex.app.entity.HomeChatEntity;
import com.dormedex.app.entity.HomeConversationEntity;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class ChatDialogController {
    private final MainActivity activity;
    private final MainViewModel viewModel;
    private final MainDrawerBinding binding;

    public ChatDialogController(@NotNull MainActivity activity,
                               @NotNull MainViewModel viewModel,
                               @NotNull MainDrawerBinding binding) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.activity = activity;
        this.viewModel = viewModel;
        this.binding = binding;
    }

    /**
     * These static accessors let the listener classes reach the private activity and view model
     * fields.
     */
    public static final MainActivity getActivity(ChatDialogController controller) {
        return controller.activity;
    }

    public static final MainViewModel getViewModel(ChatDialogController controller) {
        return controller.viewModel;
    }

    /**
     * Stores the position as the activity's scroll offset, then shows a full-screen confirmation
     * that names the conversation. Confirming clears it through DeleteConfirmListener.
     */
    public final void showDeleteDialog(@NotNull HomeConversationEntity item, int position) {
        Intrinsics.checkNotNullParameter(item, "item");
        this.activity.setScrollOffset(position);
        final AgreementDialog dialog =
                new AgreementDialog(this.activity, StyleIds.DIALOG_THEME);
        dialog.setContentView(LayoutIds.CONFIRM_DIALOG);
        final Window window = dialog.getWindow();
        if (window != null) {
            // -1 is MATCH_PARENT for both width and height, so the dialog window fills the screen.
            window.setLayout(-1, -1);
        }
        dialog.show();
        String string = this.activity.getString(StringRes.DELETE_TITLE);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        dialog.setTitle(string);
        // The conversation name is passed as the format argument of the delete message.
        String string2 =
                this.activity.getString(StringRes.DELETE_MESSAGE, item.getName());
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        dialog.setMessage(string2);
        String string3 = this.activity.getString(StringRes.DELETE_CONFIRM);
        Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
        String string4 = this.activity.getString(StringRes.CANCEL);
        Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
        // Both buttons are set together with the danger background drawable.
        dialog.setButtons(string3, string4, DrawableRes.BUTTON_DANGER);
        dialog.setConfirmListener(new DeleteConfirmListener(dialog, this, item));
        dialog.setCancelListener(new CancelListener(dialog));
    }

    /**
     * Hides the keyboard first, then shows a confirmation with a title and no message. Confirming
     * dismisses it and opens the login screen through RetryConfirmListener.
     */
    public final void showRetryDialog() {
        AndroidUtils.hideKeyboard(this.activity);
        final AgreementDialog dialog =
                new AgreementDialog(this.activity, StyleIds.DIALOG_THEME);
        dialog.setContentView(LayoutIds.CONFIRM_DIALOG);
        final Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(-1, -1);
        }
        dialog.show();
        String string = this.activity.getString(StringRes.RETRY_TITLE);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        dialog.setTitle(string);
        View messageView = dialog.getMessageView();
        if (messageView != null) {
            // 8 is View.GONE, so the message area takes no space.
            messageView.setVisibility(8);
        }
        String string2 = this.activity.getString(StringRes.RETRY_MESSAGE);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        String string3 = this.activity.getString(StringRes.CANCEL);
        Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
        dialog.setButtons(string2, string3, DrawableRes.BUTTON_DANGER);
        dialog.setConfirmListener(new RetryConfirmListener(dialog, this));
        dialog.setCancelListener(new DismissListener(dialog));
    }

    /**
     * Opens a new citations sheet keyed by otherString; WebLinkListener forwards a citation click.
     */
    public final void showWebDialog(@NotNull String otherString) {
        Intrinsics.checkNotNullParameter(otherString, "otherString");
        final CitationsFragment citationsFragment =
                CitationsFragment.Companion.newInstance();
        citationsFragment.setContentKey(otherString);
        citationsFragment.setCitationListener(new WebLinkListener());
        citationsFragment.show(this.activity.getSupportFragmentManager(), "OtherWebDialog");
    }

    /**
     * If the sheet returned by getDialogDelegate2 is already added, nothing happens, so repeated
     * calls do not stack sheets.
     */
    public final void showPtuProgress() {
        Fragment fragment = this.activity.getDialogDelegate2();
        if (fragment != null && fragment.isAdded()) {
            return;
        }
        // The new draggable sheet is handed to setOptionsDialog. The steps below act on whatever
        // getDialogDelegate2 then returns, and each step null-checks it.
        this.activity.setOptionsDialog((ImageProcessingFragment)
                ImageProcessingFragment.Companion.newInstance().setDraggable(true));

        final ImageProcessingFragment imageProcessingFragment =
                (ImageProcessingFragment) this.activity.getDialogDelegate2();
        if (imageProcessingFragment != null) {
            imageProcessingFragment.setStyleName(this.activity.getSelectedModel());
        }

        DialogFragment dialogFragment = this.activity.getDialogDelegate2();
        if (dialogFragment != null) {
            dialogFragment.show(this.activity.getSupportFragmentManager(), "ptu_process");
        }

        // The no-argument Handler posts to the calling thread's looper, so this call needs a
        // thread with a looper. After 200 ms updatePtuState sets the sheet state.
        new Handler().postDelayed(() -> refreshPtuState(this), 200L);
    }

    /**
     * Picks the sheet state from the first chat entry whose inputs type is "1": parsing if that
     * entry has ended, generating otherwise. A missing entry also gives generating, and nothing
     * happens when no sheet is held.
     */
    public final void updatePtuState() {
        final ImageProcessingFragment imageProcessingFragment =
                (ImageProcessingFragment) this.activity.getDialogDelegate2();
        if (imageProcessingFragment != null) {
            // First chat entry whose input type is "1"
            final Iterator iterator =
                    this.activity.getListAdapter().getItems().iterator();
            Object obj = null;
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Object next = iterator.next();
                // The loop breaks at the first match, so later entries with type "1" are never
                // looked at.
                if (Intrinsics.areEqual(
                        ((HomeChatEntity) next).getInputs().getType(), "1")) {
                    obj = next;
                    break;
                }
            }
            HomeChatEntity homeChatEntity = (HomeChatEntity) obj;
            if (homeChatEntity != null) {
                Log.d("PtuDebug",
                        "更新P图弹窗状态: answer=" + homeChatEntity.getAnswer()
                                + ", isEnd=" + homeChatEntity.isEnd());
                if (homeChatEntity.isEnd()) {
                    imageProcessingFragment.showParsingState();
                } else if (StringsKt.contains(homeChatEntity.getAnswer(),
                        "http", false)) {
                    imageProcessingFragment.showGeneratingState();
                } else {
                    imageProcessingFragment.showGeneratingState();
                }
            } else {
                imageProcessingFragment.showGeneratingState();
            }
        }
    }

    /**
     * Static entry point that the delayed runnable in showPtuProgress uses.
     */
    public static final void refreshPtuState(ChatDialogController chatDialogController) {
        chatDialogController.updatePtuState();
    }

    /**
     * Records the scroll offset, then shows a full-screen input dialog prefilled with the
     * conversation name. EditSendListener renames on confirm and EditCloseListener dismisses.
     */
    public final void showEditDialog(@NotNull HomeConversationEntity item, int position) {
        Intrinsics.checkNotNullParameter(item, "item");
        this.activity.setScrollOffset(position);
        final InputDialog inputDialog =
                new InputDialog(this.activity, StyleIds.DIALOG_THEME);
        inputDialog.setContentView(LayoutIds.INPUT_DIALOG);
        final Window window = inputDialog.getWindow();
        if (window != null) {
            window.setLayout(-1, -1);
        }
        inputDialog.show();
        inputDialog.setInputText(item.getName());
        inputDialog.setConfirmListener(new EditSendListener(inputDialog, this, item));
        inputDialog.setCancelListener(new EditCloseListener(inputDialog));
    }
}
