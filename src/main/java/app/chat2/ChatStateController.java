/*
 * Resets the chat screen to a fresh state and reloads the conversation list, working on views of
 * the shared MainDrawerBinding and on state holders from MainViewModel. resetChatState first sends
 * users who are neither logged in nor holding a guest token to the login screen and stops there.
 * Otherwise it empties the draft and list, deselects the page, stops an active agent flow and
 * restyles the bottom input area. refreshConversation clears the activity's history items, calls
 * i() on the file store and loads conversations with an empty argument.
 */
package app.chat2;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.StringRes;

import app.ui.binding.MainDrawerBinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.dormedex.app.MainActivity;

import app.common.AppLog;
import app.common.UserSession;

import app.viewmodel2.MainViewModel;

import app.compat.ContextColors;

/**
 * ChatStateController — resets the current chat state and refreshes the
 * conversation list.
 */
public final class ChatStateController {

    public final MainActivity mainActivity;

    public final MainViewModel viewModel;

    @NonNull
    public final MainDrawerBinding binding;

    public ChatStateController(
            @NonNull MainActivity activity,
            @NonNull MainViewModel             viewModel,
            @NonNull MainDrawerBinding         binding
       ) {
        this.mainActivity = activity;
        this.viewModel = viewModel;

        this.binding = binding;

    }

    // ── Lifecycle ────────────────────────────────────────────────────────────

    /** No-op. */
    public void release() {
    }

    // ── Chat state reset ─────────────────────────────────────────────────────

    public void resetChatState() {
        UserSession session = UserSession.INSTANCE;
        // Both checks must fail to redirect: being logged in or holding a guest token is enough to
        // go on with the reset.
        if (!session.isLoggedIn() && !session.hasGuestToken()) {
            mainActivity.openLoginScreen();
            return;
        }

         mainActivity.applyThemeMode(true);
         // The clearing branch runs only when the list adapter's D() holds at least one entry.
         // With zero entries, only the DrawableRes.k background is set before the shared steps at
         // the end.
         if (mainActivity.getListAdapter().D().size() > 0) {

             viewModel.getDraftState().n(
                        mainActivity.getString(StringRes.s0));

               mainActivity.getListAdapter().N();
               mainActivity.getListAdapter().setMinHeight(0);

             mainActivity.setDraftText("");

            // Deselect the previously selected conversation
            Integer pos = viewModel.getPageIndexState().e();
            // A null or -1 page index skips deselection. After a real index is handled, the index
            // is set back to -1, so a second reset does not touch the file store again.
            if (pos != null && pos != -1) {
                mainActivity.getFileStore().D().get(
                         viewModel.getPageIndexState().e()).setSelected(false);

                mainActivity.getFileStore().j(
                         viewModel.getPageIndexState().e());
                viewModel.getPageIndexState().n(-1);
            }

            mainActivity.setUploading(true);
            binding.imageMainAddAttach.setSelected(false);

            if (Boolean.TRUE.equals(viewModel.getAgentState().e())) {
                  viewModel.getAgentState().n(Boolean.FALSE);
                viewModel.stopFlow(2);
            }
            mainActivity.refreshLoginUi();
            View bottomPosition = binding.bottomPosition;
            bottomPosition.setVisibility(View.GONE);

            // The size is read again after N() ran, so the style follows the list as it is after
            // that call. A non-empty list gets the ColorRes.p color with the divider line shown;
            // an empty list gets DrawableRes.k with the line hidden.
            if (mainActivity.getListAdapter().D().size() > 0) {
                binding.layoutBottomView.setBackgroundColor(
                            ContextColors.getColor(mainActivity,
                                    ColorRes.p));
                View layoutBottomViewLine =  binding.layoutBottomViewLine;
                layoutBottomViewLine.setVisibility(View.VISIBLE);
            }else{
                binding.layoutBottomView.setBackgroundResource(
                                DrawableRes.k);
                View layoutBottomViewLine =  binding.layoutBottomViewLine;
                layoutBottomViewLine.setVisibility(View.GONE);
            }
        }else{
             binding.layoutBottomView.setBackgroundResource(
                            DrawableRes.k);
        }
         // These steps run on both branches, so any reset that passed the login check still
         // updates the layout and handles a missing network.
         mainActivity.updateLayoutVisibility();
         if (!mainActivity.getNetworkDelegate().getNetworkMonitor().isNetworkAvailable()) {
            mainActivity.getNetworkDelegate().handleNetworkUnavailable();
        }
    }


    // ── Conversation refresh ─────────────────────────────────────────────────

    public void refreshConversation() {
        AppLog log = AppLog.instance;
        log.debug("Main", "refreshConversation");
        mainActivity.getHistoryItems().clear();
        mainActivity.getFileStore().i();
        mainActivity.setRecording(false);
        viewModel.loadConversations("");
    }
}
