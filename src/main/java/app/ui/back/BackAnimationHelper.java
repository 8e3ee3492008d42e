package app.ui.back;

import c.b_2;
import D0.a_2;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * backEvent holds the latest gesture event; null means no start was recorded or the last one was
 * consumed.
 */
public abstract class BackAnimationHelper {
    public b_2 backEvent;

    public final TimeInterpolator interpolator;
    public final int durationLarge;
    public final int durationMedium;
    public final int durationSmall;
    public final View view;

    public BackAnimationHelper(View view) {
        this.view = view;
        Context context = view.getContext();

        interpolator = AppContext.resolveInterpolator(context, Y4.a_2.J, a_2.a(0,0,0,1));
        durationLarge = AppContext.resolveDuration(context, Y4.a_2.B, 300);
        durationMedium = AppContext.resolveDuration(context, Y4.a_2.E, 150);
        durationSmall = AppContext.resolveDuration(context, Y4.a_2.D, 100);

    }
    public float interpolate(float progress) {
        return interpolator.getInterpolation(progress);
    }

    /**
     * Returns the stored event and clears it, so a second call returns null.
     */
    public b_2 consumeBackEvent() {
        b_2 oldBackEvent = backEvent;
        backEvent = null;
        return oldBackEvent;
    }

    public void setBackEvent(b_2 backEvent) {
        this.backEvent = backEvent;
    }

    /**
     * Stores the new event and returns the previous one.
     * Also acts as a null-check to see if the back progress should be updated.
     */
    public b_2 updateBackEvent(b_2 backEvent) {
        // This only logs. The new event is still stored, and callers treat a null return as a
        // reason to skip this update.
        if (this.backEvent == null) {
            Log.w("MaterialBackHelper", "Must call startBackProgress() before updateBackProgress()");
        }

        b_2 oldBackEvent = this.backEvent;
        this.backEvent = backEvent;
        return oldBackEvent;
    }

    /**
     * Clears the stored event and returns it.
     * Also acts as a null-check to see if the back progress should be committed.
     */
    public b_2 cancelBackProgress2() {
        // This only logs. Callers treat a null return as nothing to commit or cancel.
        if (this.backEvent == null) {
            Log.w(
                    "MaterialBackHelper",
                    "Must call startBackProgress() and updateBackProgress() before"
                            + " cancelBackProgress()");
        }

        b_2 oldBackEvent = this.backEvent;
        this.backEvent = null;
        return oldBackEvent;
    }

}
