/*
 * Handles the conversation list and the switch to a fresh chat for the home chat fragment, working
 * through the fragment's adapters and the view model's states. clearConversations empties the list
 * before asking the view model to load it again. resetToNewConversation clears the current chat's
 * selection, page index and agent flow, then restores the input area and network monitoring. The
 * stream callbacks refresh the bottom bar and reload the list when a new chat is streaming.
 */
package app.home.chat;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.StringRes;

import app.ui.binding.PlayerBinding;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.dormedex.app.entity.BaseConversationEntity;
import com.dormedex.app.features.home.HomeChatFragment;

import app.common.UserSession;
import app.common.AppLog;

import java.util.List;

import app.viewmodel2.MainViewModel;

/**
 * 会话控制器.
 */
public final class HomeConversationController {

    public final HomeChatFragment activity;
    public final MainViewModel viewModel;
    public final PlayerBinding binding;

    /**
     * Each dependency is null-checked and stored in a final field.
     */
    public HomeConversationController(HomeChatFragment activity, MainViewModel viewModel, PlayerBinding binding) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.activity = activity;
        this.viewModel = viewModel;
        this.binding = binding;
    }

    /**
     * Clearing and notifying before the reload keeps old rows off screen while the view model
     * fetches again with an empty string. The pending scroll-to-bottom flag is also turned off.
     */
    public void clearConversations() {
        AppLog.instance.debug("Main", "refreshConversation");
        activity.getConversationItems().clear();
        activity.getConversationAdapter().notifyDataSetChanged();
        activity.setPendingScrollBottom(false);
        viewModel.loadConversations("");
    }

    public void resetToNewConversation() {
        UserSession userSession = UserSession.INSTANCE;
        // A user with neither a login nor a guest token is sent to login, and nothing else is
        // reset.
        if (!userSession.isLoggedIn() && !userSession.hasGuestToken()) {
            activity.jumpToLogin();
            return;
        }
        activity.setSelectedIndex(0);
        activity.applyThemeColor(true);
        // The reset steps below run only when the home chat list has items; an empty list just
        // gets the DrawableRes.k background. In both cases the input view is reset afterwards and
        // network monitoring may start.
        if (activity.getHomeChatAdapter().getItems().size() > 0) {
            // The draft state is set to the StringRes.s0 text, and the conversation id is set to
            // an empty string, so no existing conversation stays attached to the new chat.
            viewModel.getDraftState().setValue(activity.getString(StringRes.s0));
            activity.getHomeChatAdapter().clearSelection();
            activity.getHomeChatAdapter().setCurrentPosition(0);
            activity.setConversationId("");
            Integer num = viewModel.getPageIndexState().getValue();
            // A page index of -1 (or none) means no conversation is highlighted. Any other index
            // must be a valid position in the conversation list. That row is deselected and
            // redrawn, then the index is set to -1.
            if (num != null && num != -1) {
                List<BaseConversationEntity> items = activity.getConversationAdapter().getItems();
                Integer pageIndex = viewModel.getPageIndexState().getValue();
                Intrinsics.checkNotNull(pageIndex);
                items.get(pageIndex).setSelected(false);
                Integer changedIndex = viewModel.getPageIndexState().getValue();
                Intrinsics.checkNotNull(changedIndex);
                activity.getConversationAdapter().notifyItemChanged(changedIndex);
                viewModel.getPageIndexState().setValue(-1);
            }
            activity.setNewChatActive(true);
            binding.imageMainAddAttach.setSelected(false);
            Boolean agentActive = viewModel.getAgentState().getValue();
            // areEqual against TRUE means a null agent state counts as inactive, and then no flow
            // is stopped.
            if (Intrinsics.areEqual(agentActive, Boolean.TRUE)) {
                viewModel.getAgentState().setValue(false);
                viewModel.stopFlow(2);
            }
            activity.updateViewsForLoginState();
            View bottomPosition = binding.bottomPosition;
            Intrinsics.checkNotNullExpressionValue(bottomPosition, "bottomPosition");
            bottomPosition.setVisibility(View.GONE);
            // This is the same list-size check as the outer branch, read again after the calls
            // above. A non-empty list gets the flat ColorRes.p color and an empty one gets the
            // DrawableRes.k drawable.
            if (activity.getHomeChatAdapter().getItems().size() > 0) {
                binding.layoutBottomView.setBackgroundColor(ContextCompat.getColor(activity.requireContext(), ColorRes.p));
            } else {
                binding.layoutBottomView.setBackgroundResource(DrawableRes.k);
            }
        } else {
            binding.layoutBottomView.setBackgroundResource(DrawableRes.k);
        }
        activity.resetInputView();
        // Monitoring is started only when the network monitor reports no connection.
        if (!activity.getNetworkDelegate().getNetworkMonitor().isNetworkAvailable()) {
            activity.getNetworkDelegate().startNetworkMonitoring();
        }
    }

    public void onPause() {
    }

    /**
     * An answer started streaming (workflow_started, or workflow_finished of a new chat): the send
     * button turns into stop, and a chat that just got its conversation id is listed.
     */
    public void beginStream() {
        activity.refreshBottomBar();
        // resetToNewConversation sets this flag to true, so the list is reloaded for a stream only
        // while that flag is set.
        if (activity.isNewChatActive()) {
            viewModel.loadConversations("");
        }
    }

    /**
     * The stream ended, failed or closed: the input is usable again.
     */
    public void resetStream() {
        activity.refreshBottomBar();
    }
}
