/*
 * Shows and hides the attachment panel under the chat input and keeps the collapsible network row
 * in step with it. Opening hides the keyboard first, waits, then makes viewBottom visible and
 * turns the attach icon. Closing runs ExpandAnimator.rotateIcon and may reopen the keyboard. When
 * the network row is on screen, opening the panel and refreshNetworkLayout both pass it to
 * toggleExpand, and updateNetworkAuto closes an open panel after toggling that row. Every method
 * reads views from the shared binding, and all but hideBottomPanel call requireContext, which
 * needs the fragment to be attached.
 */
package app.home.chat;

import app.ui.binding.PlayerBinding;

import kotlin.jvm.internal.Intrinsics;

import app.util.AndroidUtils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormedex.app.features.home.HomeChatFragment;

import app.viewmodel2.MainViewModel;

import app.resources.AnimRes;

import app.common.ExpandAnimator;
import app.common.MainThreadScheduler;

/**
 * 底部面板.
 */
public final class HomeBottomPanel {

    public final HomeChatFragment activity;
    public final MainViewModel viewModel;
    public final PlayerBinding binding;

    /**
     * Each dependency is null-checked and stored in a final field, so a panel stays tied to one
     * fragment, view model and binding.
     */
    public HomeBottomPanel(HomeChatFragment activity, MainViewModel viewModel, PlayerBinding binding) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.activity = activity;
        this.viewModel = viewModel;
        this.binding = binding;
    }

    /**
     * Rotates the attach icon through ExpandAnimator, then collapses viewBottom to GONE. The
     * keyboard is reopened on the input only when the sending state is exactly FALSE; a TRUE or
     * still-unset (null) value leaves it closed.
     */
    public void hideBottomPanel() {
        ExpandAnimator expandAnimator = ExpandAnimator.INSTANCE;
        LinearLayout bottomLayout = binding.viewBottom;
        Intrinsics.checkNotNullExpressionValue(bottomLayout, "viewBottom");
        ImageView attachIcon = binding.imageMainAddAttach;
        Intrinsics.checkNotNullExpressionValue(attachIcon, "imageMainAddAttach");
        expandAnimator.rotateIcon(bottomLayout, attachIcon);
        View bottomView = binding.viewBottom;
        Intrinsics.checkNotNullExpressionValue(bottomView, "viewBottom");
        bottomView.setVisibility(View.GONE);
        if (Intrinsics.areEqual(viewModel.getSendingState().getValue(), Boolean.FALSE)) {
            AndroidUtils.showKeyboard(activity.getHomeActivity(), binding.editHomeContent);
        }
    }

    public void refreshNetworkLayout() {
        View networkView = binding.layoutNetWorkAuto;
        Intrinsics.checkNotNullExpressionValue(networkView, "layoutNetWorkAuto");
        // There is nothing to refresh while the network row is hidden.
        if (networkView.getVisibility() == View.GONE) {
            return;
        }
        ExpandAnimator expandAnimator = ExpandAnimator.INSTANCE;
        LinearLayout networkLayout = binding.layoutNetWorkAuto;
        Intrinsics.checkNotNullExpressionValue(networkLayout, "layoutNetWorkAuto");
        ImageView expandIcon = binding.ivExpand;
        Intrinsics.checkNotNullExpressionValue(expandIcon, "ivExpand");
        View bottomView = binding.layoutBottomView;
        Intrinsics.checkNotNullExpressionValue(bottomView, "layoutBottomView");
        Context context = activity.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        // The mask 16 sets the bit of the fifth parameter, so Kotlin's default-argument bridge
        // uses that parameter's declared default and the false passed here is ignored.
        ExpandAnimator.toggleExpand$default(expandAnimator, networkLayout, expandIcon, bottomView, context, false, 16, null);
    }

    /**
     * Hides the keyboard now and opens the panel 300 ms later on the main thread.
     */
    public void showBottomPanelDelayed() {
        AndroidUtils.hideKeyboard(activity.getHomeActivity());
        MainThreadScheduler.getInstance().postDelayed(300L, () -> {
            // The fragment may be detached during the 300 ms wait. Without this check,
            // showBottomPanel would call requireContext on a detached fragment and throw.
            if (activity.isAdded()) {
                showBottomPanel(this);
            }
        });
    }

    /**
     * Static so the delayed callback can pass the panel in. It makes viewBottom visible, starts
     * the AnimRes.d animation on it and turns the attach icon from 0 to -45 degrees over 500 ms.
     * The animation is loaded with the application context.
     */
    public static void showBottomPanel(HomeBottomPanel panel) {
        View bottomView = panel.binding.viewBottom;
        Intrinsics.checkNotNullExpressionValue(bottomView, "viewBottom");
        bottomView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(panel.activity.getHomeActivity().getApplicationContext(), AnimRes.d);
        panel.binding.viewBottom.startAnimation(animation);
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(panel.binding.imageMainAddAttach, "rotation", 0f, -45f);
        rotateAnimator.setDuration(500L);
        rotateAnimator.start();
        View networkView = panel.binding.layoutNetWorkAuto;
        Intrinsics.checkNotNullExpressionValue(networkView, "layoutNetWorkAuto");
        // This is the same network-row step as refreshNetworkLayout: it is skipped when the row is
        // GONE, and otherwise the row is toggled with the fifth argument left to its default.
        if (networkView.getVisibility() == View.GONE) {
            return;
        }
        ExpandAnimator expandAnimator = ExpandAnimator.INSTANCE;
        LinearLayout networkLayout = panel.binding.layoutNetWorkAuto;
        Intrinsics.checkNotNullExpressionValue(networkLayout, "layoutNetWorkAuto");
        ImageView expandIcon = panel.binding.ivExpand;
        Intrinsics.checkNotNullExpressionValue(expandIcon, "ivExpand");
        View layoutBottomView = panel.binding.layoutBottomView;
        Intrinsics.checkNotNullExpressionValue(layoutBottomView, "layoutBottomView");
        Context context = panel.activity.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        ExpandAnimator.toggleExpand$default(expandAnimator, networkLayout, expandIcon, layoutBottomView, context, false, 16, null);
    }

    /**
     * Unlike the other callers, this passes selected straight to toggleExpand instead of leaving
     * that argument to its default.
     */
    public void updateNetworkAuto(boolean selected) {
        AndroidUtils.hideKeyboard(activity.getHomeActivity());
        ExpandAnimator expandAnimator = ExpandAnimator.INSTANCE;
        LinearLayout networkLayout = binding.layoutNetWorkAuto;
        Intrinsics.checkNotNullExpressionValue(networkLayout, "layoutNetWorkAuto");
        ImageView expandIcon = binding.ivExpand;
        Intrinsics.checkNotNullExpressionValue(expandIcon, "ivExpand");
        View bottomView = binding.layoutBottomView;
        Intrinsics.checkNotNullExpressionValue(bottomView, "layoutBottomView");
        Context context = activity.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        expandAnimator.toggleExpand(networkLayout, expandIcon, bottomView, context, selected);
        View viewBottom = binding.viewBottom;
        Intrinsics.checkNotNullExpressionValue(viewBottom, "viewBottom");
        // Only an open panel is closed. hideBottomPanel can show the keyboard again, so the
        // keyboard hidden above stays hidden only when the sending state is not FALSE.
        if (viewBottom.getVisibility() == View.GONE) {
            return;
        }
        hideBottomPanel();
    }
}
