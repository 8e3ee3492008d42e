/*
 * Runs the multi-select share mode over the chat list. enterShareMode wires the top bar, close
 * button and four share targets, then setShareMode(true, ...) locks scrolling and input, hides the
 * toolbar and bottom panel and, 300 ms later, slides in the share bar or the delete/collect bar
 * chosen by the shareOrDel string. Leaving goes through setShareMode(false, ...), which re-enables
 * list and input, plays a slide-out on the matching bar and, 300 ms later, hides both bars and
 * calls restoreListState to return to the list state saved on entry. Each share target calls
 * shareSelectedMessages with its own code from 1 to 4.
 */
package app.chat2;

import app.resources.AnimRes;

import app.resources.DrawableRes;

import app.ui.binding.MainDrawerBinding;

import app.util.AndroidUtils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormedex.app.MainActivity;
import com.dormedex.app.entity.HomeChatEntity;

import app.common.AppLog;
import app.common.ExpandAnimator;
import app.common.IconToast;
import app.common.MainThreadScheduler;
import app.common.SystemBarsHelper;
import app.common.UserSession;

import C6.x_2;

import D6.D_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.viewmodel2.MainViewModel;

/**
 * 分享模式控制器
 * 负责分享功能相关的UI状态管理、分享操作等
 */
public final class ShareModeController {

    /**
     * Compared against shareOrDel; "del" is the only other value the code reacts to, and any other
     * string shows or animates no bottom bar.
     */
    private static final String SHARE_CONSTANT = "share";

    private final MainActivity activity;
    private final MainViewModel viewModel;
    private final MainDrawerBinding binding;

    public ShareModeController(MainActivity activity, MainViewModel viewModel, MainDrawerBinding binding) {
        this.activity = activity;
        this.viewModel = viewModel;
        this.binding = binding;
    }

    /**
     * 进入分享模式
     * @param position 触发分享的列表位置
     */
    public void enterShareMode(int position) {
        // Guests are sent to the login screen, and no listener or mode change happens.
        AppLog.INSTANCE.debug(null, "onShare: " +position);
        // 检查是否游客登录
        if (UserSession.INSTANCE.hasGuestToken()) {
            activity.openLoginScreen();
            return;
        }
        
        // 设置点击事件
        binding.viewShareTop.setOnClickListener(it -> toggleSelectMode(it));
        binding.closeButton.setOnClickListener(it -> cancelShareMode(it));

        // 分享
        TextView tvWechatHy = binding.tvWechatHy;
        // Each share target uses a debounced listener whose helper passes its code (1 to 4) to
        // shareSelectedMessages.
        AndroidUtils.setDebouncedClickListener(tvWechatHy, it -> shareToWechatHy(this, it));

        TextView tvWechatPyq = binding.tvWechatPyq;
        AndroidUtils.setDebouncedClickListener(tvWechatPyq, it -> shareToWechatPyq(this, it));

        TextView tvShareImage = binding.tvShareImage;
        AndroidUtils.setDebouncedClickListener(tvShareImage, it -> shareAsImage(this, it));

        TextView tvCopyLink = binding.tvCopyLink;
        AndroidUtils.setDebouncedClickListener(tvCopyLink, it -> copyShareLink(this, it));

        // The list state is saved after the mode is on; hideShareBottomBar restores it when share
        // mode ends.
        setShareMode(true, position, SHARE_CONSTANT);
        activity.saveListState();
        activity.updateLayoutVisibility();
    }


    private void toggleSelectMode(View view) {
        // Flips the adapter's current flag, so two taps bring it back to where it started.
        activity.getListAdapter().setSelectMode(!activity.getListAdapter().isSelectMode());
    }

    /**
     * 设置分享模式
     * @param isEnabled 是否启用分享模式
     * @param position 改变的position
     * @param shareOrDel 是分享还是刪除
     */
    public void setShareMode(boolean isEnabled, int position, String shareOrDel) {
        if (isEnabled) {
            // Top padding equals the status bar height so the share top bar sits below the status
            // bar.
            binding.viewShareTop.setPadding(0, SystemBarsHelper.INSTANCE.getStatusBarHeight(activity), 0,0);
            // Only the given position is marked, matching the fixed one-round label set below.
            activity.getListAdapter().setSelectModeAt(true, position);
            // 禁用滚动
            activity.getRecyclerViewManager().setScrollEnabled(false);

            // 禁用输入框
            binding.searchInput.setEnabled(false);

            View bottomPosition = binding.bottomPosition;
            bottomPosition.setVisibility(View.GONE);

            View toolbar = binding.toolbar;
            toolbar.setVisibility(View.GONE);

            LinearLayout viewBottom = binding.viewBottom;
            ImageView imageMainAddAttach = binding.imageMainAddAttach;
            // rotateIcon runs on the bottom panel and attach icon before the panel is hidden.
            ExpandAnimator.INSTANCE.rotateIcon(viewBottom, imageMainAddAttach);
            viewBottom.setVisibility(View.GONE);

            // 显示顶部栏
            View viewShareTop = binding.viewShareTop;
            viewShareTop.setVisibility(View.VISIBLE);

            View line = binding.line;
            line.setVisibility(View.GONE);

            binding.mainChatRecyclerView.s1(position+1);

            binding.noteText.setText("已选中1轮对话");

            // The select-all icon shows checked only when getSelectedFiles has exactly 2 entries;
            // any other size, 0 included, shows unchecked.
            if (2 == activity.getSelectedFiles().size()) {
                binding.syncIcon.setImageResource(DrawableRes.ic_select_all_checked);
            } else {
                binding.syncIcon.setImageResource(DrawableRes.ic_select_all_unchecked);
            }
            // The bottom bar appears 300 ms after the other changes; showShareBottomBar picks it
            // from shareOrDel.
            MainThreadScheduler.getInstance().postDelayed(300, () -> showShareBottomBar(shareOrDel, this));
        } else {
            // 恢复滚动
            activity.getRecyclerViewManager().setScrollEnabled(true);
            activity.getRecyclerViewManager().restoreScroll();
            
            // 启用输入框
            binding.searchInput.setEnabled(true);

            View toolbar = binding.toolbar;
            toolbar.setVisibility(View.VISIBLE);

            // 隐藏顶部栏
            View viewShareTop = binding.viewShareTop;
            viewShareTop.setVisibility(View.GONE);
            
            // 清除所有选中状态
            activity.getListAdapter().setSelectable(false);
            activity.getListAdapter().setSelectMode(false);

            Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), AnimRes.slide_out_bottom);
            // Only the bar matching shareOrDel slides out; with "" (what cancelShareMode ends up
            // passing) neither animates, but both are still hidden 300 ms later.
            if (Objects.equals(shareOrDel, SHARE_CONSTANT)) {
                binding.viewShareBottom.startAnimation(animation);
            }
            if (Objects.equals(shareOrDel, "del")) {
                binding.viewDelAndCollectBottom.startAnimation(animation);
            }

            MainThreadScheduler.getInstance().postDelayed(300, () -> hideShareBottomBar(this));
        }
    }

    /**
     * Bit 2 of mask replaces position with 0 and bit 4 replaces shareOrDel with ""; handler is
     * never read. Example: mask 6 gives setShareMode(isEnabled, 0, ""), mask 0 passes both through
     * unchanged.
     */
    public static void setShareModeWithDefaults(ShareModeController controller, boolean isEnabled, int position, String shareOrDel, int mask, Object handler) {
        if ((mask & 2) != 0) {
            position = 0;
        }
        if ((mask & 4) != 0) {
            shareOrDel = "";
        }
        controller.setShareMode(isEnabled, position, shareOrDel);
    }


    private void cancelShareMode(View view) {
        // Mask 6 turns this into setShareMode(false, 0, ""), so the bars are hidden after 300 ms
        // without a slide-out.
        setShareModeWithDefaults(this, false, 0, null, 6, null);
    }


    /**
     * Objects.equals makes a null or unknown string show nothing; only "share" and "del" each
     * reveal and slide in their own bar.
     */
    private static void showShareBottomBar(String shareOrDel, ShareModeController controller) {
        if (Objects.equals(shareOrDel,SHARE_CONSTANT)){
            View viewShareBottom = controller.binding.viewShareBottom;
            viewShareBottom.setVisibility(View.VISIBLE);

            Animation animation = AnimationUtils.loadAnimation(controller.activity.getApplicationContext(), AnimRes.slide_in_bottom);

            controller.binding.viewShareBottom.startAnimation(animation);
        }
        if (Objects.equals(shareOrDel,"del")) {
            View viewDelAndCollectBottom = controller.binding.viewDelAndCollectBottom;
            viewDelAndCollectBottom.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(controller.activity.getApplicationContext(), AnimRes.slide_in_bottom);
            controller.binding.viewDelAndCollectBottom.startAnimation(animation);
        }
    }

    private static x_2 shareToWechatHy(ShareModeController controller, View it) {
        controller.shareSelectedMessages(1);
        return x_2.a;
    }

    private static x_2 shareToWechatPyq(ShareModeController controller, View it) {
        controller.shareSelectedMessages(2);
        return x_2.a;
    }

    private static x_2 shareAsImage(ShareModeController controller, View it) {
        controller.shareSelectedMessages(3);
        return x_2.a;
    }

    private static x_2 copyShareLink(ShareModeController controller, View it) {
        controller.shareSelectedMessages(4);
        return x_2.a;
    }

    /**
     * dataType goes to setPendingCount first. Ids are collected from D_2.w0 over the adapter
     * items, keeping user messages whose type is 902. With none, a toast asks the user to tick
     * conversations and nothing else happens; otherwise the ids and the activity's draft text go
     * to viewModel.deleteMessages, which is skipped when the draft text is null.
     */
    public void shareSelectedMessages(int dataType) {
        activity.setPendingCount(dataType);
        List<Long> selectedIds = new ArrayList<>();
        
        for (HomeChatEntity chat : D_2.w0(activity.getListAdapter().getItems())) {
            if (chat.isUserMessage()) {
                if (chat.getType() == 902) {
                    selectedIds.add(chat.getId());
                }
            }
        }
        
        if (selectedIds.size() > 0) {
            String id = activity.getDraftText();
            if (id != null) {
                viewModel.deleteMessages(id, selectedIds);
            }
        } else {
            IconToast.INSTANCE.show("请勾选需要分享的对话", null, null, 0);
        }
    }

    /**
     * Hides both bottom bars regardless of mode, shows the divider hidden on entry, and restores
     * the list state saved by enterShareMode.
     */
    private static void hideShareBottomBar(ShareModeController controller) {
        View viewHaveSelect = controller.binding.viewShareBottom;
        viewHaveSelect.setVisibility(View.GONE);

        View viewDelAndCollectBottom = controller.binding.viewDelAndCollectBottom;
        viewDelAndCollectBottom.setVisibility(View.GONE);
        View line = controller.binding.line;
        line.setVisibility(View.VISIBLE);
        controller.activity.restoreListState();
    }

}
