/*
 * Wraps an Android GestureDetector so that a double tap records where it happened. The detector's
 * callback writes the event's x and y into lastX and lastY and sets tapState to 1 for other code
 * to read. Touch and tap slop are fixed at construction, and active and ready start out true.
 */
package app.gesture;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public final class GestureTracker {
    public final Context context;
    public GestureDetector detector;
    public final Listener listener;
    public float lastX;
    public float lastY;
    public final int tapSlop;
    public int tapState;
    public final int touchSlop;
    public static final Companion companion = new Companion(null);
    public boolean active = true;
    public boolean ready = true;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public interface Listener {
    }

    public GestureTracker(Context context, Listener listener) {
        this(context, 0, 0, listener, 6, null);
    }

    /**
     * Intrinsics throws before any field is set if context or listener is null.
     */
    public GestureTracker(Context context, int touchSlop, int tapSlop, Listener listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.context = context;
        this.touchSlop = touchSlop;
        this.tapSlop = tapSlop;
        this.listener = listener;
        this.detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                Intrinsics.checkNotNullParameter(motionEvent, "e");
                // getX and getY are relative to the view that delivered the event.
                GestureTracker.this.lastX = motionEvent.getX();
                GestureTracker.this.lastY = motionEvent.getY();
                GestureTracker.this.tapState = 1;
                return true;
            }
        });
    }

    /**
     * Each set bit in mask replaces its argument with a default. Bit 2 gives twice the system's
     * scaled touch slop, so a scaled slop of 8 becomes 16, and bit 4 gives a tap slop of 0. The
     * two-argument constructor passes 6, so both defaults apply.
     */
    public GestureTracker(Context context, int touchSlop, int tapSlop, Listener listener, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? ViewConfiguration.get(context).getScaledTouchSlop() * 2 : touchSlop, (mask & 4) != 0 ? 0 : tapSlop, listener);
    }
}
