package com.dormedex.app.view;

import app.resources.ColorRes;
import app.resources.DimenIds;

import R5.c_2;
import R5.e_2;
import R5.f_2;

import S5.b_2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import q0.a_2;

/**
 * Load-more footer showing only a centred Lottie loading animation on a solid background. Every
 * callback is empty, so its look never follows pull or load state.
 */
public class ClassicsFooter extends LinearLayout implements c_2 {

    public LottieAnimationView loadingView;

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        setGravity(Gravity.CENTER);
        loadingView = new LottieAnimationView(context);
        // The animation is set up once here, and this class never touches loadingView again.
        loadingView.setAnimation(DimenIds.loadingAnimation);
        loadingView.o(true);
        loadingView.q();
        // 添加 loadingView 到 ClassicsFooter
        LayoutParams lottieLayoutParams = new LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // WRAP_CONTENT keeps the animation at its own size, centred by the gravity set above.
        addView(loadingView, lottieLayoutParams);
        // 设置背景纯色
        setBackgroundColor(a_2.b(context, ColorRes.refreshBackground));
        // 设置最小高度
        setMinimumHeight(W5.b_2.c(40));
    }

    @NonNull
    @Override
    public S5.c_2 getSpinnerStyle() {
        return S5.c_2.d;
    }

    @Override
    public View getView() {
        // The footer itself is returned, with no wrapper view.
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void h(@NonNull e_2 kernel, int height, int maxDragHeight) {

    }

    @Override
    public void d(float percent, int offset, int height) {

    }

    @Override
    public void b(@NonNull f_2 layout, int height, int maxDragHeight) {

    }

    @Override
    public void f(@NonNull f_2 layout, @NonNull b_2 refreshState, @NonNull b_2 state) {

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
    public boolean c(boolean noMoreData) {
        return false;
    }

    @Override
    public void g(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }
}
