/*
 * Provides a SmartRefreshLayout pull-down header that is a centered, looping Lottie animation on a
 * solid background at least 40dp tall, built in the constructor through initView. The animation
 * plays from construction onward, because onStateChanged takes no action in any state and the
 * other RefreshHeader callbacks are empty or return fixed values. The setBackgroundColor override
 * only forwards to LinearLayout, so initView's background call passes through it.
 */
package com.dormedex.app.view;

import app.resources.ColorRes;
import app.resources.DimenIds;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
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

public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    public LottieAnimationView loadingView;

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Runs once from the constructor and does the same setup as ClassicsFooter.initView: it starts
     * the looping animation, centers it, sets the background color and enforces a 40dp minimum
     * height.
     */
    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        loadingView = new LottieAnimationView(context);
        loadingView.setAnimation(DimenIds.loadingAnimation);
        loadingView.loop(true);
        loadingView.playAnimation();
        // 添加 loadingView 到 ClassicsHeader
        LayoutParams lottieLayoutParams = new LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The animation keeps its own size through WRAP_CONTENT and is centered by the gravity set
        // above.
        addView(loadingView, lottieLayoutParams);
        // 设置背景纯色
        setBackgroundColor(ContextCompat.getColor(context, ColorRes.refreshBackground));
        // 设置最小高度
        setMinimumHeight(SmartUtil.dp2px(40));
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // FixedFront keeps the header in front of the content at a fixed size rather than
        // stretching with the pull.
        return SpinnerStyle.FixedFront;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    /**
     * Forwards unchanged to LinearLayout. The call in initView lands here, so any change to this
     * method also changes the refresh background.
     */
    @Override
    public void setBackgroundColor(int color) {
        // 设置纯色背景
        super.setBackgroundColor(color);
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Each listed state falls through with no action, and unlisted states have no case, so the
        // animation does not react to pulling, releasing or refreshing.
        switch (newState) {
            case None:
                // 初始状态

                break;
            case PullDownToRefresh:
                // 下拉刷新

                break;
            case Refreshing:
                // 正在刷新中

                break;
            case ReleaseToRefresh:
                // 释放以刷新

                break;
        }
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
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public View getView() {
        // The refresh layout places this view itself, so the header is its own content.
        return this;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }
}
