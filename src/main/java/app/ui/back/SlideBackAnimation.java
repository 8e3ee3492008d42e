/*
 * Scales a view toward one horizontal side while a back gesture is tracked, then slides it off
 * that side or restores it. The side comes from touchSide resolved to absolute gravity: LEFT
 * anchors the view at its left edge and slides it left, and any other gravity anchors it right and
 * slides it right. startBackProgress3 stores the event, and updateBackProgress3 calls applySlide
 * only when an earlier event was stored. commitBackSlide consumes the event and animates the
 * scales back to 1 over durationSmall.
 */
package app.ui.back;

import c.b_2;
import B0.e0_2;
import B0.t_2;
import Z4.a_2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class SlideBackAnimation extends BackAnimationHelper {

    /**
     * Pixel dimensions that applySlide turns into fractions of the view's size: startShiftX
     * narrows the view, endShiftX widens it and shiftY shortens it.
     */
    public final float startShiftX;
    public final float endShiftX;
    public final float shiftY;

    public SlideBackAnimation(View view) {
        super(view);

        Resources resources = view.getResources();
        startShiftX = resources.getDimension(Y4.c_2.i);
        endShiftX = resources.getDimension(Y4.c_2.h);
        shiftY = resources.getDimension(Y4.c_2.j);
    }

    public void commitBackSlide() {
        // No stored event means no gesture was started; the method returns after the warning
        // logged in cancelBackProgress2.
        if (super.cancelBackProgress2() == null) {
            return;
        }

        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f)
        );

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                // Only each child's scaleY is animated back to 1 here.
                animator.playTogether(ObjectAnimator.ofFloat(child, View.SCALE_Y, 1f));
            }
        }

        animator.setDuration(durationSmall);
        animator.start();
    }

    public final boolean hasGravity(int gravity, int expectedGradivty) {
        // All expected bits must be present: Gravity.LEFT is 0x03 and Gravity.RIGHT is 0x05, so
        // RIGHT & LEFT is 0x01 and a right gravity gives false for LEFT.
        int absoluteGravity = t_2.b(gravity, e0_2.A(view));
        return (absoluteGravity & expectedGradivty) == expectedGradivty;
    }

    public final int getHorizontalMargin(boolean expectGetLeftMargin) {
        int margin = 0;
        // Layout params without margin fields yield 0.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) layoutParams;
            margin =
                    expectGetLeftMargin
                            ? marginLayoutParams.leftMargin
                            : marginLayoutParams.rightMargin;
        }
        return margin;
    }

    public void startBackProgress3(b_2 backEvent) {
        super.setBackEvent(backEvent);
    }

    public void updateBackProgress3(b_2 backEvent, int touchSide) {
        b_2 lastBackEvent = super.updateBackEvent(backEvent);
        if (lastBackEvent == null) {
            return;
        }
        // fromLeft is true only when the event's b() returns 0, and the a() value is passed on as
        // progress.
        boolean fromLeft = backEvent.b() == 0;
        float progress = backEvent.a();
        applySlide(progress, fromLeft, touchSide);
    }

    public void startBackAnimation(
            b_2 backEvent,
            int touchSide,
            Animator.AnimatorListener animationFinishListener,
            ValueAnimator.AnimatorUpdateListener animatorUpdateListener
    ) {
        boolean swipingFromLeft = backEvent.b() == 0;
        boolean towardsLeft = hasGravity(touchSide, Gravity.LEFT);
        int horizontalMargin = getHorizontalMargin(towardsLeft);
        // Scaled width plus the margin on the exit side: width 1000 at scaleX 0.9 with a 16-pixel
        // margin gives 916, negated to -916 for LEFT gravity.
        float totalScrollAmount = view.getWidth() * view.getScaleX() + horizontalMargin;

        ObjectAnimator animator = ObjectAnimator.ofFloat(
                view,
                View.TRANSLATION_X,
                towardsLeft ? -totalScrollAmount : totalScrollAmount
        );
        if (animatorUpdateListener != null) {
            animator.addUpdateListener(animatorUpdateListener);
        }
        animator.setInterpolator(new Q0.b_2());
        int totalDuration = a_2.c(durationLarge, durationMedium, backEvent.a());
        animator.setDuration(totalDuration);
        // The reset runs before the caller's finish listener, which is added after it.
        animator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Reset to initial state
                        view.setTranslationX(0);
                        applySlide(0, swipingFromLeft, touchSide);
                    }
                });

        if (animationFinishListener != null) {
            animator.addListener(animationFinishListener);
        }
        animator.start();
    }

    public void applySlide(float progress, boolean fromLeft, int touchSide) {
        progress = interpolate(progress);
        boolean towardsLeft = hasGravity(touchSide, Gravity.LEFT);
        // Swiping from the same side the view is anchored to widens it; otherwise it narrows.
        boolean growsTowardsRight = fromLeft == towardsLeft;
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        // Before layout the size is 0; returning here avoids dividing by zero below.
        if (viewWidth <= 0
                || viewHeight <= 0) {
            return;
        }

        float startScaleXDiffPercentage = startShiftX / viewWidth;
        float endScaleXDiffPercentage = endShiftX / viewWidth;

        float startScaleYDiffPercentage = shiftY / viewHeight;

        // Anchoring at the gravity side keeps that edge fixed while the view scales.
        view
                .setPivotX(towardsLeft ? 0 : viewWidth);

        // A positive fraction widens the view and a negative one narrows it: with endShiftX 20 on
        // a 1000-pixel width, the grow case uses 0.02, and the other case uses -startShiftX /
        // 1000.
        float scaleXDiffPercentage = growsTowardsRight
                ? endScaleXDiffPercentage
                : -startScaleXDiffPercentage;
        float scaleXDiff = a_2.a(0, scaleXDiffPercentage, progress);
        float scaleX = 1 + scaleXDiff;
        view.setScaleX(scaleX);

        float scaleYDiff = a_2.a(0, startScaleYDiffPercentage, progress);
        float scaleY = 1 - scaleYDiff;
        view.setScaleY(scaleY);

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                View child = viewGroup.getChildAt(i);
                // In child coordinates, viewWidth minus the child's left offset is the parent's
                // right edge and -left is its left edge, so children pivot on the parent edge
                // opposite the parent's own pivot.
                float pivotX =
                        towardsLeft ? viewWidth - child.getRight() + child.getWidth() : -child.getLeft();
                child.setPivotX(pivotX);
                // -top puts each child's vertical pivot on the parent's top edge.
                child.setPivotY(-child.getTop());

                float childScaleXDiff = growsTowardsRight ? 1f - scaleXDiff : 1f;
                // This makes the child's total vertical scale equal to its total horizontal scale.
                // With scaleX 1.02, scaleY 0.97 and a child scaleX of 0.98, the child gets 1.02 /
                // 0.97 × 0.98 ≈ 1.031, and 0.97 × 1.031 ≈ 1.02 × 0.98 ≈ 0.9996.
                float childScaleYDiff = scaleY != 0f ? scaleX / scaleY * childScaleXDiff : 1f;
                child.setScaleX(childScaleXDiff);
                child.setScaleY(childScaleYDiff);
            }
        }
    }

}
