/*
 * Keeps the home chat screen in step with connectivity. initNetworkMonitor builds a NetworkMonitor
 * and registers a listener whose callbacks move to the UI thread, set the connected flag, toggle
 * the no-network view and set the view model's enabled state. startNetworkMonitoring and
 * stopNetworkMonitoring only forward to the monitor, so initNetworkMonitor or setNetworkMonitor
 * must run first. The connected flag limits toasts to transitions: a connect toast shows only
 * while the flag reads false, and a loss toast only while it reads true. showChatInput separately
 * opens the text input when the user is neither a guest nor blocked by the agent state.
 */
package app.home.chat;

import app.resources.DrawableRes;
import app.resources.StringRes;

import app.ui.binding.PlayerBinding;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.util.AndroidUtils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dormedex.app.features.home.HomeChatFragment;
import com.dormedex.app.network.NetworkMonitor;

import app.common.UserSession;
import app.common.AppLog;
import app.common.IconToast;
import app.common.MainThreadScheduler;


import app.viewmodel2.MainViewModel;

public final class HomeNetworkController {

    public final HomeChatFragment activity;
    public final MainViewModel viewModel;
    public final PlayerBinding binding;
    public final HomeBottomPanel animationDelegate;
    public final AttachmentController fileDelegate;
    public NetworkMonitor networkMonitor;

    /**
     * Starts true, so the first onNetworkAvailable after init shows no toast, while the first
     * onNetworkLost does.
     */
    public boolean connected = true;

    public HomeNetworkController(final HomeChatFragment activity, final MainViewModel viewModel,
                                 final PlayerBinding binding,
                                 final HomeBottomPanel animationDelegate, final AttachmentController fileDelegate) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(animationDelegate, "animationDelegate");
        Intrinsics.checkNotNullParameter(fileDelegate, "fileDelegate");
        this.activity = activity;
        this.viewModel = viewModel;
        this.binding = binding;
        this.animationDelegate = animationDelegate;
        this.fileDelegate = fileDelegate;
    }

    public final boolean isConnected() {
        return this.connected;
    }

    public final void setConnected(boolean z) {
        this.connected = z;
    }

    /**
     * networkMonitor is assigned only by initNetworkMonitor or setNetworkMonitor. Call one of them
     * before isNetworkAvailable, startNetworkMonitoring or stopNetworkMonitoring, or this reaches
     * Intrinsics.throwUninitializedPropertyAccessException with no monitor.
     */
    public final NetworkMonitor getNetworkMonitor() {
        NetworkMonitor networkMonitor = this.networkMonitor;
        if (networkMonitor != null) {
            return networkMonitor;
        }
        Intrinsics.throwUninitializedPropertyAccessException("networkMonitor");
        return null;
    }

    public final void setNetworkMonitor(NetworkMonitor networkMonitor) {
        Intrinsics.checkNotNullParameter(networkMonitor, "<set-?>");
        this.networkMonitor = networkMonitor;
    }

    public final boolean isNetworkAvailable() {
        return getNetworkMonitor().isNetworkAvailable();
    }

    /**
     * Switches to the full-screen no-network state only when the chat adapter holds no entries;
     * with any history present nothing changes here. 0 is View.VISIBLE and 8 is View.GONE, so
     * actionLayoutFour is shown while actionLayoutTwo, listView, relativeLayout and
     * actionLayoutThree are hidden.
     */
    public final void updateNoNetworkState() {
        if (this.activity.getHomeChatAdapter().getData().isEmpty()) {
            View viewNoNetwork = this.binding.actionLayoutFour;
            Intrinsics.checkNotNullExpressionValue(viewNoNetwork, "viewNoNetwork");
            viewNoNetwork.setVisibility(0);
            View viewInit = this.binding.actionLayoutTwo;
            Intrinsics.checkNotNullExpressionValue(viewInit, "viewInit");
            viewInit.setVisibility(8);
            View mainChatRecyclerView = this.binding.listView;
            Intrinsics.checkNotNullExpressionValue(mainChatRecyclerView, "mainChatRecyclerView");
            mainChatRecyclerView.setVisibility(8);
            View bottomPosition = this.binding.relativeLayout;
            Intrinsics.checkNotNullExpressionValue(bottomPosition, "bottomPosition");
            bottomPosition.setVisibility(8);
            View viewLogin = this.binding.actionLayoutThree;
            Intrinsics.checkNotNullExpressionValue(viewLogin, "viewLogin");
            viewLogin.setVisibility(8);
        }
    }

    /**
     * Hides actionLayoutFour and sets enabledState to true. The views that updateNoNetworkState
     * hid are not re-shown here; restoring them is left to the fragment's
     * updateViewsForLoginState.
     */
    public final void hideNoNetworkView() {
        View viewNoNetwork = this.binding.actionLayoutFour;
        Intrinsics.checkNotNullExpressionValue(viewNoNetwork, "viewNoNetwork");
        viewNoNetwork.setVisibility(8);
        this.viewModel.getEnabledState().setValue(true);
        this.activity.updateViewsForLoginState();
    }

    /**
     * Opens the typing state of the chat input. A guest token, or an agentState that reads true,
     * each stop it early with a toast and leave the layout untouched. Otherwise the attachment is
     * cleared, and actionLayoutTwo, controlsLayout, the three icons and both question lists go
     * GONE. Then overlayLayout, layoutHttpRead and dividerFour are shown and the hint text is
     * refreshed.
     */
    public final void showChatInput() {
        if (UserSession.INSTANCE.hasGuestToken()) {
            IconToast instance = IconToast.instance;
            String message = this.activity.getString(StringRes.loginRequired);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            // Kotlin's $default convention: mask 14 sets bits 2, 4 and 8, so the three parameters
            // after the message keep their defaults.
            IconToast.show$default(instance, message, null, null, 0, 14, null);
            return;
        }
        // areEqual against true means a null agentState value is treated as not busy and falls
        // through.
        if (Intrinsics.areEqual(this.viewModel.getAgentState().getValue(), true)) {
            IconToast instance2 = IconToast.instance;
            String message2 = this.activity.getString(StringRes.agentBusy);
            Intrinsics.checkNotNullExpressionValue(message2, "getString(...)");
            IconToast.show$default(instance2, message2, null, null, 0, 14, null);
            return;
        }
        this.fileDelegate.clearAttachment();
        View viewInit = this.binding.actionLayoutTwo;
        Intrinsics.checkNotNullExpressionValue(viewInit, "viewInit");
        viewInit.setVisibility(8);
        View layoutBtn = this.binding.controlsLayout;
        Intrinsics.checkNotNullExpressionValue(layoutBtn, "layoutBtn");
        layoutBtn.setVisibility(8);
        this.animationDelegate.refreshNetworkLayout();
        View imageMainPhoto = this.binding.menuIcon;
        Intrinsics.checkNotNullExpressionValue(imageMainPhoto, "imageMainPhoto");
        imageMainPhoto.setVisibility(8);
        View imageMainSpeech = this.binding.moreIcon;
        Intrinsics.checkNotNullExpressionValue(imageMainSpeech, "imageMainSpeech");
        imageMainSpeech.setVisibility(8);
        View imageMainAddAttach = this.binding.backIcon;
        Intrinsics.checkNotNullExpressionValue(imageMainAddAttach, "imageMainAddAttach");
        imageMainAddAttach.setVisibility(8);
        View questionRecyclerView = this.binding.secondListView;
        Intrinsics.checkNotNullExpressionValue(questionRecyclerView, "questionRecyclerView");
        questionRecyclerView.setVisibility(8);
        View recommendQuestionRecyclerView = this.binding.thirdListView;
        Intrinsics.checkNotNullExpressionValue(recommendQuestionRecyclerView, "recommendQuestionRecyclerView");
        recommendQuestionRecyclerView.setVisibility(8);
        this.viewModel.getSendingState().setValue(false);
        View rlSend = this.binding.overlayLayout;
        Intrinsics.checkNotNullExpressionValue(rlSend, "rlSend");
        rlSend.setVisibility(0);
        // The send button follows the current text. Blank or whitespace-only input gets the
        // disabled background and setEnabled(false), and any other text the enabled pair, so text
        // already in the field keeps a usable send button.
        if (StringsKt.isBlank(String.valueOf(this.binding.searchInput.getText()))) {
            this.binding.shareIcon.setBackgroundResource(DrawableRes.sendButtonDisabled);
            this.binding.shareIcon.setEnabled(false);
        } else {
            this.binding.shareIcon.setBackgroundResource(DrawableRes.sendButtonEnabled);
            this.binding.shareIcon.setEnabled(true);
        }
        View layoutHttpRead = this.binding.searchBarBinding.layoutHttpRead;
        Intrinsics.checkNotNullExpressionValue(layoutHttpRead, "layoutHttpRead");
        layoutHttpRead.setVisibility(0);
        View lineView = this.binding.dividerFour;
        Intrinsics.checkNotNullExpressionValue(lineView, "lineView");
        lineView.setVisibility(0);
        this.activity.updateHintText();
        // The keyboard is requested 300 ms later and only if the fragment is still added at that
        // point, so leaving the screen during the delay skips showKeyboard.
        if (Intrinsics.areEqual(this.viewModel.getSendingState().getValue(), false)) {
            new MainThreadScheduler().postDelayed(300L, () -> {
                if (activity.isAdded()) {
                    showInputMethod(this);
                }
            });
        }
    }

    private static void showInputMethod(HomeNetworkController controller) {
        AndroidUtils.showKeyboard(controller.activity.getHomeActivity(), controller.binding.searchInput);
    }

    /**
     * requireContext throws if the fragment is not attached, so this must run while it is attached
     * and before any start or stop call. Each call builds a new monitor and listener and replaces
     * the field.
     */
    public final void initNetworkMonitor() {
        Context context = this.activity.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        setNetworkMonitor(new NetworkMonitor(context));
        getNetworkMonitor().setNetworkListener(new NetworkMonitor.NetworkListener() {

            @Override
            public void onNetworkAvailable(final int networkType, final boolean isFullyConnected) {
                Activity activity = HomeNetworkController.this.activity.getHomeActivity();
                HomeNetworkController controller = HomeNetworkController.this;
                // The handling touches views, so it is posted to the UI thread with runOnUiThread
                // instead of running inside the callback.
                activity.runOnUiThread(() -> handleNetworkAvailable(networkType, controller, isFullyConnected));
            }

            private static void handleNetworkAvailable(int networkType, HomeNetworkController controller, boolean isFullyConnected) {
                // networkType 0 picks StringRes.networkTypeMobile, 1 picks networkTypeWifi and any
                // other value networkTypeOther. For example, networkType 1 with isFullyConnected
                // false builds the wifi text plus the notFullyConnected text for the toast.
                String networkTypeText = networkType != 0 ? networkType != 1 ? controller.activity.getString(StringRes.networkTypeOther) : controller.activity.getString(StringRes.networkTypeWifi) : controller.activity.getString(StringRes.networkTypeMobile);
                Intrinsics.checkNotNull(networkTypeText);
                String connectionText = controller.activity.getString(isFullyConnected ? StringRes.fullyConnected : StringRes.notFullyConnected);
                Intrinsics.checkNotNull(connectionText);

                // The toast appears only on a transition; while the flag is already true, repeated
                // availability callbacks stay silent.
                if (!controller.isConnected()) {
                    IconToast.show$default(IconToast.instance, "网络已连接: " + networkTypeText + ", " + connectionText, null, null, 0, 14, null);
                }
                controller.setConnected(true);

                // Both branches end in the same state: actionLayoutFour hidden, enabledState true
                // and the login-dependent views refreshed. The partial-connection case reaches it
                // through hideNoNetworkView.
                if (!isFullyConnected) {
                    controller.hideNoNetworkView();
                    return;
                }
                View viewNoNetwork = controller.binding.actionLayoutFour;
                Intrinsics.checkNotNullExpressionValue(viewNoNetwork, "viewNoNetwork");
                viewNoNetwork.setVisibility(8);
                controller.viewModel.getEnabledState().setValue(true);
                controller.activity.updateViewsForLoginState();
            }

            @Override
            public void onNetworkLost() {
                AppLog.instance.debug("MainActivity", "网络已断开");
                Activity activity = HomeNetworkController.this.activity.getHomeActivity();
                HomeNetworkController controller = HomeNetworkController.this;
                activity.runOnUiThread(() -> handleNetworkLost(controller));
            }

            // Mirrors the available path. The toast shows only while the flag is true, so a run of
            // loss callbacks produces one toast. Input is then disabled through enabledState, and
            // the no-network layout is applied only if the chat is empty.
            private static void handleNetworkLost(HomeNetworkController controller) {
                if (controller.isConnected()) {
                    IconToast instance = IconToast.instance;
                    String message = controller.activity.getString(StringRes.networkDisconnected);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    IconToast.show$default(instance, message, null, null, 0, 14, null);
                }
                controller.setConnected(false);

                controller.viewModel.getEnabledState().setValue(false);

                controller.updateNoNetworkState();
            }
        });
    }

    public final void startNetworkMonitoring() {
        getNetworkMonitor().startMonitoring();
    }

    public final void stopNetworkMonitoring() {
        getNetworkMonitor().stopMonitoring();
    }
}
