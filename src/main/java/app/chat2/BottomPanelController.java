package app.chat2;

import app.resources.AnimRes;

import app.ui.binding.MainDrawerBinding;

import app.util.AndroidUtils;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dormedex.app.MainActivity;

import app.common.ExpandAnimator;
import app.common.MainThreadScheduler;

import app.viewmodel2.MainViewModel;

/**
 * BottomPanelController — handles the attachment bottom panel visibility
 * and the expandable network/auto row.
 */
public final class BottomPanelController {

    public final MainActivity activity;
    @NonNull
    public final MainDrawerBinding binding;
    public final MainViewModel            viewModel;

    public BottomPanelController(
            @NonNull MainActivity           activity,
            @NonNull MainViewModel          viewModel,
            @NonNull MainDrawerBinding      binding) {
        this.activity = activity;
        this.viewModel = viewModel;

        this.binding = binding;
    }

    // ── Attachment bottom sheet ──────────────────────────────────────────────

    /**
     * Animate the bottom attachment panel into view with a slide-up animation,
     * hide the AI tip, rotate the add-attachment icon, and toggle the
     * network/auto row if it is shown.
     */
    private void showBottomViewAnimated() {
        // The panel is made visible before the animation starts, because an animation on a GONE
        // view is not drawn.
        View viewBottom = binding.viewBottom;
        viewBottom.setVisibility(View.VISIBLE);
        Animation slideUp = AnimationUtils.loadAnimation(
                activity.getApplicationContext(),
                AnimRes.d);
        binding.viewBottom.startAnimation(slideUp);
        View tvAiTip = binding.tvAiTip;
        tvAiTip.setVisibility(View.GONE);

        // The icon always rotates from 0 to -45 degrees over 500 ms, whatever its current angle.
        ObjectAnimator animation = ObjectAnimator.ofFloat(binding.imageMainAddAttach, "rotation", 0f, -45f);
        animation.setDuration(500);
        animation.start();

        LinearLayout layoutNetWorkAuto = binding.layoutNetWorkAuto;
        // A GONE row is left alone; a shown row is toggled as the panel opens.
        if (layoutNetWorkAuto.getVisibility() == View.GONE) {
            return;
        }
        ExpandAnimator.toggleExpand$default
                (ExpandAnimator.instance,
                        layoutNetWorkAuto,
                        binding.ivExpand,
                        binding.layoutBottomView,
                        activity,
                        false,
                        16,
                        null);
    }

    /**
     * Hide the keyboard and show the bottom sheet after a 300 ms delay.
     */
    public void scheduleBottomViewShow() {
        AndroidUtils.hideKeyboard(activity);
        final BottomPanelController self = this;
        // The panel is shown 300 ms after the keyboard is asked to hide, so the two do not animate
        // at the same moment.
        MainThreadScheduler.getInstance().postDelayed(300,
                self::showBottomViewAnimated);
    }

    // ── Network / auto row ───────────────────────────────────────────────────

    /**
     * Toggle the network/auto row using {@link ExpandAnimator},
     * unless the row is hidden.
     */
    public void toggleNetworkAutoLayout() {
        LinearLayout layoutNetWorkAuto = binding.layoutNetWorkAuto;
        // Same guard as in showBottomViewAnimated: a GONE row is never toggled.
        if (layoutNetWorkAuto.getVisibility() == View.GONE) {
            return;
        }
        ExpandAnimator.toggleExpand$default(
                ExpandAnimator.instance,
                layoutNetWorkAuto,
                    binding.ivExpand,
                    binding.layoutBottomView,
                    activity,
                    false,
                    16,
                    null);

    }

    /** Hide the bottom sheet and show the keyboard again when the sending state is false. */
    public void hideBottomView() {
        // rotateIcon runs while the panel is still visible, before it is set to GONE.
        ExpandAnimator.instance.rotateIcon(binding.viewBottom, binding.imageMainAddAttach);
        View viewBottom = binding.viewBottom;
        viewBottom.setVisibility(View.GONE);
        // Only an explicit false reopens the keyboard; null or true leaves it closed.
        Boolean isSending = viewModel.getSendingState().e();
        if (isSending != null && !isSending) {
            AndroidUtils.showKeyboard(activity, binding.editHomeContent);
        }
    }

    /**
     * Close or re-open the network/auto row with animation and hide the
     * bottom sheet if it is visible.
     *
     * @param autoDetectLanguage passed on to {@link ExpandAnimator}.
     */
    public void updateNetworkAutoLayout(boolean autoDetectLanguage) {
        AndroidUtils.hideKeyboard(activity);
        LinearLayout layoutNetWorkAuto = binding.layoutNetWorkAuto;
        // This toggles regardless of the row's visibility, unlike toggleNetworkAutoLayout, and
        // passes the caller's flag instead of a fixed false.
        ExpandAnimator.instance.toggleExpand
                (layoutNetWorkAuto,
                        binding.ivExpand,
                        binding.layoutBottomView,
                        activity,
                        autoDetectLanguage);
        View viewBottom = binding.viewBottom;
        // The bottom panel is hidden only if it is showing. hideBottomView may bring the keyboard
        // back right after the hide above.
        if (viewBottom.getVisibility() == View.GONE) {
            return;
        }
        hideBottomView();
    }

  }
