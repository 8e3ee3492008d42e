/*
 * Drives the chat's share/selection mode. enterShareMode binds the share targets and header
 * buttons, then setShareMode(true) locks input, swaps the toolbar for the share header, puts the
 * adapter in share mode at the given position and, 300 ms later, slides in the bottom panel for
 * the code. The close button leaves through setShareMode(false), which unlocks input, plays an
 * exit animation and hides both bottom panels after another 300 ms before notifying the fragment.
 * shareSelected records the share type, collects ids of qualifying entries in reversed adapter
 * order and hands them to the view model.
 */
package app.home.chat;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import app.resources.DrawableRes;

import app.ui.binding.PlayerBinding;

import kotlin.jvm.internal.Intrinsics;

import app.util.AndroidUtils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormedex.app.entity.HomeChatEntity;
import com.dormedex.app.features.home.HomeChatFragment;

import app.common.ExpandAnimator;
import app.common.MainThreadScheduler;
import app.common.SystemBarsHelper;
import app.common.UserSession;
import app.common.AppLog;
import app.common.IconToast;

import app.resources.AnimRes;

import java.util.ArrayList;
import java.util.List;

import app.viewmodel2.MainViewModel;

public final class SharePanelController {

    public final HomeChatFragment activity;
    public final MainViewModel viewModel;
    public final PlayerBinding binding;

    public SharePanelController(final HomeChatFragment activity, final MainViewModel viewModel,
                                final PlayerBinding binding) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.activity = activity;
        this.viewModel = viewModel;
        this.binding = binding;
    }

    /**
     * A guest token sends the user to login and changes nothing else. Otherwise each share target
     * is bound to shareSelected with a fixed code: statText16 gives 1, statText17 gives 2,
     * statText12 gives 3 and labelF gives 4. volumeLayout toggles select-all and closeIcon exits.
     * The listeners are bound on every call, before the mode switch, and the fragment is notified
     * after the layout change.
     */
    public final void enterShareMode(int position) {
        AppLog.debug$default(AppLog.instance, null, "onShare: " + position, 1, null);
        if (UserSession.INSTANCE.hasGuestToken()) {
            this.activity.showLogin();
            return;
        }
        TextView tvWechatHy = this.binding.statText16;
        Intrinsics.checkNotNullExpressionValue(tvWechatHy, "tvWechatHy");
        AndroidUtils.setClickListener(tvWechatHy, it -> shareSelected$lambda$4(this, (View) it));
        TextView tvWechatPyq = this.binding.statText17;
        Intrinsics.checkNotNullExpressionValue(tvWechatPyq, "tvWechatPyq");
        AndroidUtils.setClickListener(tvWechatPyq, it -> shareSelected$lambda$5(this, (View) it));
        TextView tvShareImage = this.binding.statText12;
        Intrinsics.checkNotNullExpressionValue(tvShareImage, "tvShareImage");
        AndroidUtils.setClickListener(tvShareImage, it -> shareSelected$lambda$6(this, (View) it));
        TextView tvCopyLink = this.binding.labelF;
        Intrinsics.checkNotNullExpressionValue(tvCopyLink, "tvCopyLink");
        AndroidUtils.setClickListener(tvCopyLink, it -> shareSelected$lambda$7(this, (View) it));
        this.binding.volumeLayout.setOnClickListener(view -> toggleMultiSelect(this, view));
        this.binding.closeIcon.setOnClickListener(view -> exitShareMode(this, view));
        setShareMode(true, position, "share");
        this.activity.onShareModeEntered();
        this.activity.onSharePanelShown();
    }

    /**
     * enabled enters (true) or leaves (false) share mode. shareCode picks which bottom panel
     * animates: "share" for progressLayout, "del" for actionLayoutOne. Any other code animates none,
     * but both panels are still hidden after the delay on exit.
     */
    public final void setShareMode(boolean enabled, int position, String shareCode) {
        Intrinsics.checkNotNullParameter(shareCode, "shareCode");
        if (enabled) {
            Context context = this.activity.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
            // The status bar height becomes the top padding of volumeLayout, so the share header
            // sits below the status bar while the toolbar is hidden.
            int statusBarHeight = SystemBarsHelper.instance.getStatusBarHeight(context);
            View viewShareTop = this.binding.volumeLayout;
            viewShareTop.setPadding(0, statusBarHeight, 0, 0);
            // The adapter enters share mode at position, and the panel controller and search input
            // stop taking input for as long as share mode lasts.
            this.activity.getHomeChatAdapter().setShareMode(true, position);
            this.activity.getPanelController().setEnabled(false);
            this.binding.searchInput.setEnabled(false);
            View bottomPosition = this.binding.relativeLayout;
            Intrinsics.checkNotNullExpressionValue(bottomPosition, "bottomPosition");
            bottomPosition.setVisibility(8);
            View toolbar = this.binding.toolbar;
            Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
            toolbar.setVisibility(8);

            LinearLayout linearLayout = this.binding.footerLayoutOne;
            Intrinsics.checkNotNullExpressionValue(linearLayout, "viewBottom");
            ImageView imageView = this.binding.backIcon;
            Intrinsics.checkNotNullExpressionValue(imageView, "imageMainAddAttach");
            ExpandAnimator.instance.rotateIcon(linearLayout, imageView);

            View viewBottom = this.binding.footerLayoutOne;
            Intrinsics.checkNotNullExpressionValue(viewBottom, "viewBottom");
            viewBottom.setVisibility(8);

            View viewShareTop2 = this.binding.volumeLayout;
            Intrinsics.checkNotNullExpressionValue(viewShareTop2, "viewShareTop");
            viewShareTop2.setVisibility(0);

            View viewTitleHint = this.binding.historyLayout;
            Intrinsics.checkNotNullExpressionValue(viewTitleHint, "viewTitleHint");
            viewTitleHint.setVisibility(8);

            View line = this.binding.dividerThree;
            Intrinsics.checkNotNullExpressionValue(line, "line");
            line.setVisibility(8);

            // Scrolls to the row after position; for example, position 3 scrolls listView to index
            // 4.
            this.binding.listView.smoothScrollToPosition(position + 1);

            // The header text is set once on entry, and nothing in this class updates it when the
            // selection changes.
            this.binding.statusText.setText("已选中1轮对话");

            // The header icon depends on the item count. Exactly 2 items picks the dark or light
            // icon according to the current dark mode, and any other count picks the default icon.
            if (2 == this.activity.getItems().size()) {
                Context context1 = this.activity.requireContext();
                Intrinsics.checkNotNullExpressionValue(context1, "requireContext(...)");
                if (AndroidUtils.isDarkMode(context1)) {
                    this.binding.statusIcon.setImageResource(DrawableRes.shareTitleIconDark);
                } else {
                    this.binding.statusIcon.setImageResource(DrawableRes.shareTitleIconLight);
                }
            } else {
                this.binding.statusIcon.setImageResource(DrawableRes.shareTitleIconDefault);
            }

            // The bottom panel animates 300 ms later and only if the fragment is still added;
            // shareCode is captured, so the delayed run uses the code given now.
            MainThreadScheduler.getInstance().postDelayed(300L, () -> {
                if (activity.isAdded()) {
                    animateShareBottom(shareCode, this);
                }
            });
            return;
        }
        // Exit path: the panel controller is re-enabled and asked to update, the search input
        // unlocks, and the toolbar and historyLayout replace the share header. The adapter leaves
        // both selectable and select-all.
        this.activity.getPanelController().setEnabled(true);
        this.activity.getPanelController().scheduleUpdate();
        this.binding.searchInput.setEnabled(true);
        View toolbar2 = this.binding.toolbar;
        Intrinsics.checkNotNullExpressionValue(toolbar2, "toolbar");
        toolbar2.setVisibility(0);
        View viewShareTop3 = this.binding.volumeLayout;
        Intrinsics.checkNotNullExpressionValue(viewShareTop3, "viewShareTop");
        viewShareTop3.setVisibility(8);
        View viewTitleHint2 = this.binding.historyLayout;
        Intrinsics.checkNotNullExpressionValue(viewTitleHint2, "viewTitleHint");
        viewTitleHint2.setVisibility(0);
        this.activity.getHomeChatAdapter().setSelectable(false);
        this.activity.getHomeChatAdapter().setSelectAll(false);
        Animation loadAnimation = AnimationUtils.loadAnimation(this.activity.getHomeActivity().getApplicationContext(), AnimRes.panelExit);
        if (Intrinsics.areEqual(shareCode, "share")) {
            this.binding.progressLayout.startAnimation(loadAnimation);
        }
        if (Intrinsics.areEqual(shareCode, "del")) {
            this.binding.actionLayoutOne.startAnimation(loadAnimation);
        }
        // The hide runs 300 ms after the exit animation starts. Unlike the entry delay, it runs
        // without an isAdded check.
        MainThreadScheduler.getInstance().postDelayed(300L, () -> hideShareBottom(this));
    }

    // Falls back to default position and share code for the bits set in the mask.
    public static void setShareModeDefaults$default(SharePanelController panel, boolean z, int i, String str, int mask, Object obj) {
        // For example, exitShareMode passes mask 6 (bits 2 and 4), so position becomes 0 and
        // shareCode becomes the empty string, which matches neither share nor del, so no exit
        // animation plays.
        if ((mask & 2) != 0) {
            i = 0;
        }
        if ((mask & 4) != 0) {
            str = "";
        }
        panel.setShareMode(z, i, str);
    }

    private static void exitShareMode(SharePanelController panel, View view) {
        setShareModeDefaults$default(panel, false, 0, null, 6, null);
    }

    /**
     * Flips select-all based on the adapter's current value, so successive taps on the header
     * alternate between all and none.
     */
    private static void toggleMultiSelect(SharePanelController panel, View view) {
        panel.activity.getHomeChatAdapter().setSelectAll(!panel.activity.getHomeChatAdapter().isSelectAll());
    }

    /**
     * Each of the four click lambdas returns Unit as AndroidUtils.setClickListener's callback, and
     * they differ only in the code passed to shareSelected.
     */
    private static Unit shareSelected$lambda$4(SharePanelController panel, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        panel.shareSelected(1);
        return Unit.INSTANCE;
    }

    private static Unit shareSelected$lambda$5(SharePanelController panel, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        panel.shareSelected(2);
        return Unit.INSTANCE;
    }

    private static Unit shareSelected$lambda$6(SharePanelController panel, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        panel.shareSelected(3);
        return Unit.INSTANCE;
    }

    private static Unit shareSelected$lambda$7(SharePanelController panel, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        panel.shareSelected(4);
        return Unit.INSTANCE;
    }

    /**
     * Stores the share type on the fragment before gathering ids. Entries are walked in reversed
     * adapter order and kept only when isUserMessage is true and getType() is 902. For example,
     * data [A, B, C] with A and C qualifying yields [C's id, A's id].
     */
    public final void shareSelected(int sharePosition) {
        this.activity.setShareType(sharePosition);
        List allList = new ArrayList();
        for (HomeChatEntity homeChatEntity : (List<HomeChatEntity>) CollectionsKt.reversed(this.activity.getHomeChatAdapter().getData())) {
            if (homeChatEntity.isUserMessage() && homeChatEntity.getType() == 902) {
                allList.add(homeChatEntity.getId());
            }
        }
        // With at least one id and a non-null chat id, the list goes to viewModel.deleteMessages.
        // With a null chat id nothing happens and no toast appears. An empty list shows the fixed
        // prompt toast instead.
        if (allList.size() > 0) {
            String chatId = this.activity.getChatId();
            if (chatId != null) {
                this.viewModel.deleteMessages(chatId, allList);
                return;
            }
            return;
        }
        IconToast.show$default(IconToast.instance, "请勾选需要分享的对话", null, null, 0, 14, null);
    }

    /**
     * Runs from the delayed entry step: the panel matching the code is made VISIBLE before
     * panelEnter starts on it. Any other code leaves both panels as they are.
     */
    private static void animateShareBottom(String shareCode, SharePanelController panel) {
        if (Intrinsics.areEqual(shareCode, "share")) {
            View viewShareBottom = panel.binding.progressLayout;
            Intrinsics.checkNotNullExpressionValue(viewShareBottom, "viewShareBottom");
            viewShareBottom.setVisibility(0);
            Animation loadAnimation = AnimationUtils.loadAnimation(panel.activity.getHomeActivity().getApplicationContext(), AnimRes.panelEnter);
            panel.binding.progressLayout.startAnimation(loadAnimation);
        }
        if (Intrinsics.areEqual(shareCode, "del")) {
            View viewDelAndCollectBottom = panel.binding.actionLayoutOne;
            Intrinsics.checkNotNullExpressionValue(viewDelAndCollectBottom, "viewDelAndCollectBottom");
            viewDelAndCollectBottom.setVisibility(0);
            Animation loadAnimation2 = AnimationUtils.loadAnimation(panel.activity.getHomeActivity().getApplicationContext(), AnimRes.panelEnter);
            panel.binding.actionLayoutOne.startAnimation(loadAnimation2);
        }
    }

    /**
     * Hides both panels whichever one was shown, re-shows dividerThree that entry hid, and
     * notifies the fragment last.
     */
    private static void hideShareBottom(SharePanelController panel) {
        View viewShareBottom = panel.binding.progressLayout;
        Intrinsics.checkNotNullExpressionValue(viewShareBottom, "viewShareBottom");
        viewShareBottom.setVisibility(8);
        View viewDelAndCollectBottom = panel.binding.actionLayoutOne;
        Intrinsics.checkNotNullExpressionValue(viewDelAndCollectBottom, "viewDelAndCollectBottom");
        viewDelAndCollectBottom.setVisibility(8);
        View line = panel.binding.dividerThree;
        Intrinsics.checkNotNullExpressionValue(line, "line");
        line.setVisibility(0);
        panel.activity.onShareModeExited();
    }
}
