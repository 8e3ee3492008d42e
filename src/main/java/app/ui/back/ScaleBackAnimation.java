/*
 * Shrinks a view toward its bottom edge while a back gesture is tracked, then animates it away or
 * back. startBackProgress2 stores the event in the inherited field. updateBackProgress2 calls
 * applyScale only when an earlier event was already stored, because updateBackEvent returns the
 * previous one. commitBackScale takes the stored event and, if there was one, animates the scales
 * back to 1. startBackAnimation slides the view down by its scaled height and resets it at the
 * end, while animateCancelScale animates the scales back to 1 without touching the stored event.
 */
package app.ui.back;

import c.b_2;
import Z4.a_2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

public class ScaleBackAnimation extends BackAnimationHelper {

    /**
     * Dimension resources in pixels; applyScale divides them by the view's current size to get
     * fractions.
     */
    public final float shrinkWidth;
    public final float shrinkHeight;

    public ScaleBackAnimation(View view) {
        super(view);

        Resources resources = view.getResources();
        shrinkWidth = resources.getDimension(Y4.c_2.f);
        shrinkHeight = resources.getDimension(Y4.c_2.g);

    }

    public void commitBackScale() {

        // cancelBackProgress2 clears the stored event and returns the old one; null means no
        // gesture was started, so a warning is logged and nothing animates.
        if (cancelBackProgress2() == null) {
            return;
        }

        Animator animator = createScaleAnimator();
        animator.setDuration(durationSmall);
        animator.start();
    }

    public final Animator createScaleAnimator() {
        // Only end values of 1 are given, so the animators start from whatever scale applyScale
        // last set.
        Animator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f);
        Animator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // Children get only a scaleY animator, matching applyScale, which changes only their
            // scaleY; each joins the set with no ordering, so all run alongside the parent's.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                Animator childScaleY = ObjectAnimator.ofFloat(child, View.SCALE_Y, 1f);
                animatorSet.playTogether(childScaleY);
            }
        }

        animatorSet.setInterpolator(new Q0.b_2());
        return animatorSet;
    }

    public void startBackAnimation(
            b_2 backEvent, Animator.AnimatorListener animationFinishListener
    ) {

        // Uses the visible, scaled height: a height of 800 at scaleY 0.95 gives 760 pixels of
        // downward travel.
        float totalScrollAmount = view.getHeight() * view.getScaleY();
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                view,
                View.TRANSLATION_Y,
                totalScrollAmount
        );

        animator.setInterpolator(new Q0.b_2());
        int totalDuration = a_2.c(durationLarge, durationMedium, backEvent.a());
        animator.setDuration(totalDuration);
        // This listener is added before the caller's, so the view is reset before
        // animationFinishListener gets its onAnimationEnd.
        animator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Reset to initial state
                        view.setTranslationY(0f);
                        applyScale(0f);
                    }
                }
        );
        if (animationFinishListener != null) {
            animator.addListener(animationFinishListener);
        }
        animator.start();
    }

    /**
     * Unlike commitBackScale, this leaves the stored event in place, and its duration comes from
     * durationLarge, durationMedium and the event's a() value.
     */
    public void animateCancelScale(
            b_2 backEvent, Animator.AnimatorListener animationFinishListener
    ) {
        Animator animator = createScaleAnimator();
        int totalDuration = a_2.c(durationLarge, durationMedium, backEvent.a());
        animator.setDuration(totalDuration);
        if (animationFinishListener != null) {
            animator.addListener(animationFinishListener);
        }
        animator.start();
    }

    public void startBackProgress2(b_2 backEvent) {
        super.setBackEvent(backEvent);
    }

    public void applyScale(float progress) {
        // The raw value first goes through the interpolator that BackAnimationHelper resolves from
        // the theme.
        progress = interpolate(progress);

        float currentWidth = view.getWidth();
        float currentHeight = view.getHeight();
        // A zero size before layout would divide by zero below, so the method returns and leaves
        // the scales unchanged.
        if (currentWidth <= 0 || currentHeight <= 0) {
            return;
        }

        // Example: shrinkWidth 48 on a 1080-pixel view gives 48 / 1080 ≈ 0.044, the fraction
        // handed to a_2.a along with the progress.
        float widthDiffPercentage = shrinkWidth / currentWidth;
        float heightDiffPercentage = shrinkHeight / currentHeight;

        float currentWidthDiff = a_2.a(0, widthDiffPercentage, progress);
        float currentHeightDiff = a_2.a(0, heightDiffPercentage, progress);

        float scaleX = 1 - currentWidthDiff;
        float scaleY = 1 - currentHeightDiff;

        view.setScaleX(scaleX);
        // A pivot at the bottom edge keeps the bottom fixed while the view shrinks upward.
        view.setPivotY(currentHeight);

        view.setScaleY(scaleY);

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                // In child coordinates, -top is the parent's top edge, so children scale from the
                // parent's top.
                child.setPivotY(child.getTop() * -1);

                // Multiplying the parent's scaleY by this factor gives scaleX, so children end up
                // scaled uniformly. For example, scaleX 0.96 and scaleY 0.98 give 0.96 / 0.98 ≈
                // 0.980. The zero check avoids dividing by zero.
                float viewScaleX = scaleY != 0f ? scaleX / scaleY : 1f;

                child.setScaleY(viewScaleX);
            }
        }
    }

    public void updateBackProgress2(b_2 backEvent ) {
        b_2 lastBackEvent = super.updateBackEvent(backEvent);
        // No stored event means startBackProgress2 was not called first; updateBackEvent has
        // already logged a warning, and the view is left as it is.
        if (lastBackEvent == null) {
            return;
        }
        float progress = backEvent.a();
        applyScale(progress);
    }
}
