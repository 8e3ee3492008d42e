package com.dormedex.app.view;

import app.resources.ColorRes;
import app.resources.DimenIds;

import R5.d_2;
import R5.e_2;
import R5.f_2;

import S5.c_2;

import W5.b_2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import q0.a_2;

/**
 * Pull-to-refresh header built like ClassicsFooter: a centred Lottie animation on a solid
 * background. Keep the two initViews matching if the look changes.
 */
public class ClassicsHeader extends LinearLayout implements d_2 {

    public LottieAnimationView loadingView;

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        loadingView = new LottieAnimationView(context);
        loadingView.setAnimation(DimenIds.loadingAnimation);
        loadingView.o(true);
        loadingView.q();
        // 添加 loadingView 到 ClassicsHeader
        LayoutParams lottieLayoutParams = new LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The minimum height set below keeps the header visible even while the animation has no
        // size.
        addView(loadingView, lottieLayoutParams);
        // 设置背景纯色
        setBackgroundColor(a_2.b(context, ColorRes.refreshBackground));
        // 设置最小高度
        setMinimumHeight(b_2.c(40));
    }

    @NonNull
    @Override
    public c_2 getSpinnerStyle() {
        return c_2.d;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void h(@NonNull e_2 kernel, int height, int maxDragHeight) {

    }

    /**
     * Only forwards to LinearLayout. initView's background call also passes through here.
     */
    @Override
    public void setBackgroundColor(int color) {
        // 设置纯色背景
        super.setBackgroundColor(color);
    }

    @Override
    public void d(float percent, int offset, int height) {

    }

    @Override
    public void b(@NonNull f_2 layout, int height, int maxDragHeight) {

    }

    @Override
    public void f(@NonNull f_2 layout, @NonNull S5.b_2 oldState, @NonNull S5.b_2 newState) {
        // Every listed state has an empty branch, and unlisted states match no case. So the header
        // looks the same in every state.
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
    public void i(@NonNull f_2 layout, int height, int maxDragHeight) {

    }

    @Override
    public int a(@NonNull f_2 layout, boolean success) {
        return 0;
    }

    @Override
    public boolean e() {
        return false;
    }

    @Override
    public void g(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public View getView() {
        return this;
    }
}
