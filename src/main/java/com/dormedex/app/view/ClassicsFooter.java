/*
 * Provides a SmartRefreshLayout footer that is just a centered, looping Lottie animation on a
 * solid background at least 40dp tall. All setup happens in the constructor through initView. The
 * animation starts there and keeps playing whatever the refresh state, because every RefreshFooter
 * callback is either empty or returns a fixed value.
 */
package com.dormedex.app.view;

import app.resources.ColorRes;
import app.resources.DimenIds;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;

import com.scwang.smart.refresh.layout.util.SmartUtil;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    /**
     * Created and started in initView; this class never stops or replaces it.
     */
    public LottieAnimationView loadingView;

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Being final, it cannot be overridden, so the constructor always runs exactly this setup
     * before the view is attached.
     */
    public final void initView(Context context) {
        setGravity(Gravity.CENTER);
        loadingView = new LottieAnimationView(context);
        loadingView.setAnimation(DimenIds.loadingAnimation);
        loadingView.loop(true);
        loadingView.playAnimation();
        // 添加 loadingView 到 ClassicsFooter
        LayoutParams lottieLayoutParams = new LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // WRAP_CONTENT on both axes keeps the animation at its own size, and the CENTER gravity
        // set above centers it in the footer.
        addView(loadingView, lottieLayoutParams);
        // 设置背景纯色
        setBackgroundColor(ContextCompat.getColor(context, ColorRes.refreshBackground));
        // 设置最小高度
        setMinimumHeight(SmartUtil.dp2px(40));
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // FixedFront keeps the footer drawn in front of the content at a fixed size instead of
        // stretching it while dragging.
        return SpinnerStyle.FixedFront;
    }

    @Override
    public View getView() {
        // The refresh layout places this view itself, so the footer and its content are the same
        // object.
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState refreshState, @NonNull RefreshState state) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Returns 0 for every outcome, whatever the value of success.
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Returns false whatever noMoreData is, and no no-more-data appearance is shown.
        return false;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }
}
