/*
 * Splits each gesture between text selection and normal scrolling, and decides on the DOWN event
 * by where the finger landed. A DOWN on a selection handle goes to the shared selection manager,
 * which keeps the gesture. A DOWN on selectable text is handed to the manager and then scrolls as
 * usual. A DOWN anywhere else becomes a tap candidate, reported through onTapConfirmed if it stays
 * short and still. onInterceptTouchEvent and onTouchEvent share the touch-state fields set on that
 * DOWN, while the scroll callbacks lock the manager during movement and notify it when scrolling
 * stops. With no manager set, the touch and scroll overrides behave like a plain RecyclerView.
 */
package com.dormedex.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView that coordinates text selection across its CrossSelectableTextView items
 * by forwarding touch and scroll events to a shared selection manager.
 */
class CrossSelectableRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Null until setGlobalSelectionManager is called. Every use goes through ?., so a null manager
     * reads as having no selection and no text.
     */
    private var selectionManager: CrossSelectableTextView.GlobalSelectionManager? = null

    /** Set the shared selection manager. */
    fun setGlobalSelectionManager(manager: CrossSelectableTextView.GlobalSelectionManager?) {
        this.selectionManager = manager
    }

    // Touch state tracking
    private var isSelecting = false
    /**
     * This field and onSelectionHandle hold the hitTestSelection result from the last DOWN. Both
     * are false when that DOWN found no selection or text.
     */
    private var onSelectableText = false
    private var onSelectionHandle = false
    /**
     * When true, moves go to RecyclerView's own scrolling, and onScrolled may lock and notify the
     * manager.
     */
    private var allowScrollIntercept = false
    /**
     * The DOWN position in this view's coordinates and its wall-clock time, used as the reference
     * for the slop and tap checks.
     */
    private var downX = 0f
    private var downY = 0f
    private var downTimeMillis = 0L
    /**
     * Becomes true once the finger leaves the slop square; a gesture that has moved can no longer
     * count as a tap.
     */
    private var hasMoved = false
    private var pendingLongPress = false  // Set when the touch starts outside any text view; used to detect a tap

    private val tapTimeoutMillis = 300L  // Max duration for a tap to be considered confirmed
    private val baseTouchSlop = 10f  // Base touch slop in dp
    /**
     * For example, on a density-3 screen the slop is 30 px, and a move counts only when dx or dy
     * exceeds it.
     */
    private val touchSlopPx = baseTouchSlop * context.resources.displayMetrics.density

    // Minimum interval between scroll notifications
    private val scrollThrottleMillis = 50L
    /**
     * Starts at 0, so the first real scroll step always notifies.
     */
    private var lastScrollTime = 0L

    // ==================== Helper Methods ====================

    /**
     * Collects all CrossSelectableTextViews within a view hierarchy.
     */
    private fun collectTextViews(view: View, result: MutableList<CrossSelectableTextView>) {
        // Searches depth-first in child-index order, so the list follows the layout tree. A
        // matched text view is not searched any further.
        when (view) {
            is CrossSelectableTextView -> result.add(view)
            is ViewGroup -> {
                for (i in 0 until view.childCount) {
                    collectTextViews(view.getChildAt(i), result)
                }
            }
        }
    }

    /**
     * Returns (on selectable text, on selection handle) for the given coordinates.
     */
    private fun hitTestSelection(eventX: Float, eventY: Float): Pair<Boolean, Boolean> {
        // The handle check runs first, so a handle drawn over text wins over the text beneath it.
        if (selectionManager?.isOnSelectionHandle(eventX, eventY) == true) {
            return false to true
        }
        val tv = findTextViewAt(eventX, eventY) ?: return false to false
        // Side effect: a hit on a text view passes the point to startSelectionAt on the manager
        // before any movement happens.
        selectionManager?.startSelectionAt(tv, eventX, eventY)
        return true to false
    }

    // ==================== Touch Detection ====================

    /**
     * Finds the CrossSelectableTextView under the given coordinates.
     * Returns the view containing the point, or null if not found.
     */
    private fun findTextViewAt(eventX: Float, eventY: Float): CrossSelectableTextView? {
        // findChildViewUnder takes this view's local coordinates and returns only the direct item
        // child, so nested text views are searched below.
        val child = findChildViewUnder(eventX, eventY) ?: return null

        // Convert touch coordinates to window coordinates
        val recyclerLoc = IntArray(2)
        // Adding the window origin turns local coordinates into window coordinates. For example,
        // with this view at window y 200 and eventY 50, windowEventY is 250, which falls inside a
        // text view at window top 240 with height 40.
        getLocationInWindow(recyclerLoc)
        val windowEventX = eventX + recyclerLoc[0]
        val windowEventY = eventY + recyclerLoc[1]

        // Find all TextViews in the child hierarchy
        val textViews = mutableListOf<CrossSelectableTextView>()
        collectTextViews(child, textViews)

        // Find the TextView containing the point
        for (tv in textViews) {
            val loc = IntArray(2)
            tv.getLocationInWindow(loc)
            val left = loc[0]
            val top = loc[1]
            val right = left + tv.width
            val bottom = top + tv.height

            // Edges are inclusive, and the first text view in collection order that contains the
            // point is returned.
            if (windowEventX >= left && windowEventX <= right &&
                windowEventY >= top && windowEventY <= bottom
            ) {
                return tv
            }
        }

        return null
    }

    // ==================== Selection Management ====================

    /**
     * Dispatches a touch event to the active selection manager.
     * Returns true if the event was handled by the selection manager.
     */
    private fun dispatchSelectionTouch(event: MotionEvent): Boolean {
        // Any other action, such as a second finger going down, returns false.
        return when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val tv = findTextViewAt(event.x, event.y)
                if (tv != null) {
                    // Convert coordinates to target TextView's reference frame
                    val tvLoc = IntArray(2)
                    val recyclerLoc = IntArray(2)
                    val tvLocScreen = IntArray(2)
                    val recyclerLocScreen = IntArray(2)
                    tv.getLocationInWindow(tvLoc)
                    getLocationInWindow(recyclerLoc)
                    tv.getLocationOnScreen(tvLocScreen)
                    getLocationOnScreen(recyclerLocScreen)
                    // The screen origins shift the point into the text view's frame. For example,
                    // with this view at screen x 0, the text view at screen x 48 and event.x 100,
                    // relX is 52.
                    val relX = (event.x + recyclerLocScreen[0] - tvLocScreen[0])
                    val relY = (event.y + recyclerLocScreen[1] - tvLocScreen[1])
                    // The copy keeps the original times and action. It is recycled right after
                    // dispatch, so the manager may use it only during that call.
                    val toSend = MotionEvent.obtain(
                        event.downTime,
                        event.eventTime,
                        event.action,
                        relX,
                        relY,
                        event.metaState
                    )
                    val res = selectionManager?.dispatchTouchTo(tv, toSend) ?: false
                    toSend.recycle()
                    res
                } else {
                    // No TextView under the finger: pass the event without a target view.
                    selectionManager?.dispatchTouchTo(null, event) ?: false
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // UP and CANCEL end any handle drag: the selecting flag clears, the parent may
                // intercept again, and the manager gets the untranslated event with no target
                // view.
                isSelecting = false
                parent?.requestDisallowInterceptTouchEvent(false)
                selectionManager?.dispatchTouchTo(null, event) ?: false
            }
            else -> false
        }
    }

    private fun scheduleIdleNotify() {
        // Runs only when there is something to refresh, and post defers the callback to a later
        // turn of the main message queue.
        if (selectionManager?.hasActiveSelection() == true ||
            selectionManager?.hasSelectableText() == true
        ) {
            post { selectionManager?.onScrollIdle() }
        }
    }

    // ==================== RecyclerView Overrides ====================

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // Dragging and settling both lock, so the lock lasts through a fling. Only the idle state
        // unlocks it and then notifies the manager.
        when (state) {
            SCROLL_STATE_IDLE -> {
                selectionManager?.setScrollLocked(false)
                scheduleIdleNotify()
            }
            SCROLL_STATE_DRAGGING -> {
                selectionManager?.setScrollLocked(true)
            }
            SCROLL_STATE_SETTLING -> {
                selectionManager?.setScrollLocked(true)
            }
        }
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        // RecyclerView also calls this with 0 and 0 after a layout pass that changes the visible
        // range, and those calls are ignored here.
        if (dx == 0 && dy == 0) return
        // Only lock scroll while there is selectable text and scroll interception is allowed.
        val manager = selectionManager ?: return
        if (!manager.hasSelectableText() || !allowScrollIntercept) return

        // The lock is set on every real scroll step, while the notification below is throttled.
        manager.setScrollLocked(true)
        val now = System.currentTimeMillis()
        // The gap must be strictly greater than 50 ms. For example, after a notify at 1000 ms,
        // steps at 1016, 1033 and 1050 are skipped (1050 is exactly 50 ms later), and 1066
        // notifies.
        if (now - lastScrollTime > scrollThrottleMillis) {
            lastScrollTime = now
            post { selectionManager?.onScrolled() }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Both flags are read once per event, before any of the state below changes.
        val isDraggingHandle = selectionManager?.isHandleDragging() == true
        val hasSelectionOrText =
            selectionManager?.hasActiveSelection() == true ||
                selectionManager?.hasSelectableText() == true

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // With nothing selected or selectable, every flag is reset and RecyclerView
                // handles the gesture as usual.
                if (!hasSelectionOrText) {
                    isSelecting = false
                    allowScrollIntercept = true
                    onSelectableText = false
                    onSelectionHandle = false
                    hasMoved = false
                    pendingLongPress = false
                    return super.onInterceptTouchEvent(ev)
                }

                // The DOWN point and time are recorded before the hit test. They anchor the slop
                // and tap checks for the whole gesture.
                downX = ev.x
                downY = ev.y
                downTimeMillis = System.currentTimeMillis()
                hasMoved = false
                pendingLongPress = false
                isSelecting = false
                allowScrollIntercept = false
                onSelectableText = false
                onSelectionHandle = false

                if (hasSelectionOrText) {
                    val hit = hitTestSelection(ev.x, ev.y)
                    onSelectableText = hit.first
                    onSelectionHandle = hit.second
                    // On a handle, the parent is kept from stealing the gesture. If the manager
                    // accepts the DOWN, returning true keeps children out of this gesture and
                    // later events go straight to onTouchEvent. If it refuses, the DOWN falls
                    // through to RecyclerView's own check at the end.
                    if (onSelectionHandle) {
                        parent?.requestDisallowInterceptTouchEvent(true)
                        if (dispatchSelectionTouch(ev)) {
                            isSelecting = true
                            return true
                        }
                    } else if (onSelectableText) {
                        // Touch on selectable text: intercept the gesture.
                        allowScrollIntercept = true
                        // hitTestSelection has already handed this point to the manager.
                        // allowScrollIntercept makes onTouchEvent pass the rest of the gesture to
                        // RecyclerView scrolling.
                        pendingLongPress = false
                        return true
                    } else {
                        // No text view under the finger makes this a tap candidate; RecyclerView
                        // still sees the DOWN, which normally leaves the gesture with the children.
                        val tv = findTextViewAt(ev.x, ev.y)
                        if (tv == null) {
                            // Marks a tap candidate that the UP branch later confirms or drops.
                            pendingLongPress = true
                            allowScrollIntercept = true
                            return super.onInterceptTouchEvent(ev)
                        }
                        pendingLongPress = false
                        allowScrollIntercept = true
                        return super.onInterceptTouchEvent(ev)
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (!hasSelectionOrText) return super.onInterceptTouchEvent(ev)

                // A tap candidate that leaves the slop square is cancelled for the rest of the
                // gesture.
                if (pendingLongPress) {
                    val dx = Math.abs(ev.x - downX)
                    val dy = Math.abs(ev.y - downY)
                    if (dy > touchSlopPx || dx > touchSlopPx) {
                        hasMoved = true
                        pendingLongPress = false
                    }
                }

                // During a handle drag or an accepted handle DOWN, the gesture stays here and the
                // parent is blocked on every move.
                if (isDraggingHandle || isSelecting) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }

                // Every DOWN that reached the hit test sets this, except a handle hit, so this is
                // the usual path for moves.
                if (allowScrollIntercept) {
                    val dx = Math.abs(ev.x - downX)
                    val dy = Math.abs(ev.y - downY)
                    // Beyond slop, the move is recorded; in both cases RecyclerView decides as
                    // usual.
                    if (dy > touchSlopPx || dx > touchSlopPx) {
                        hasMoved = true
                        pendingLongPress = false
                    }
                    return super.onInterceptTouchEvent(ev)
                }

                // Reached when allowScrollIntercept is false and neither hit flag is set. Past
                // slop, scrolling is enabled for later moves while this move itself is not
                // intercepted.
                if (!onSelectionHandle && !onSelectableText) {
                    val dx = Math.abs(ev.x - downX)
                    val dy = Math.abs(ev.y - downY)
                    if (dy > touchSlopPx || dx > touchSlopPx) {
                        hasMoved = true
                        allowScrollIntercept = true
                        pendingLongPress = false
                        return false
                    }
                }
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                if (hasSelectionOrText) {
                    // Check if this is a confirmed tap (quick, no significant movement)
                    if (pendingLongPress && hasSelectionOrText) {
                        // Elapsed time is measured by the wall clock. For example, with a 30 px
                        // slop, an UP 180 ms after DOWN and 6 px away, with no earlier movement,
                        // is a tap. An UP at 350 ms or 40 px away is not.
                        val elapsed = System.currentTimeMillis() - downTimeMillis
                        val dx = Math.abs(ev.x - downX)
                        val dy = Math.abs(ev.y - downY)
                        val isConfirmedTap = elapsed <= tapTimeoutMillis &&
                            dx <= touchSlopPx && dy <= touchSlopPx && !hasMoved

                        if (isConfirmedTap) {
                            // User confirmed a tap - notify selection manager
                            selectionManager?.onTapConfirmed()
                            hasMoved = false
                            pendingLongPress = false
                            // Intercepting the UP sends CANCEL to the child that held the gesture,
                            // so the child does not also treat it as its own click.
                            return true
                        }
                    }

                    // Reset tracking for normal cases.
                    hasMoved = false
                    // isSelecting and allowScrollIntercept are left for the next DOWN to reset.
                    pendingLongPress = false
                }
            }
        }

        // Every path that has not returned ends in RecyclerView's own intercept decision.
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Reached for events this view intercepted or that no child consumed. The flags set in
        // onInterceptTouchEvent's DOWN decide the route.
        val isDraggingHandle = selectionManager?.isHandleDragging() == true
        val hasSelectionOrText =
            selectionManager?.hasActiveSelection() == true ||
                selectionManager?.hasSelectableText() == true
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (!isDraggingHandle && !hasSelectionOrText) {
                    return super.onTouchEvent(event)
                }
                // onSelectionHandle comes from the hit test in onInterceptTouchEvent. Even if the
                // manager refuses the DOWN, it is consumed while a selection or text exists.
                if (onSelectionHandle) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                    if (dispatchSelectionTouch(event)) {
                        isSelecting = true
                        return true
                    }
                    if (hasSelectionOrText) return true
                    return super.onTouchEvent(event)
                } else if (allowScrollIntercept) {
                    return super.onTouchEvent(event)
                }
                // Not on a handle: let the selection manager take the touch without a target view.
                if (selectionManager?.dispatchTouchTo(null, event) == true) {
                    return true
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Selection moves go to the manager, translated into the text view's frame, and
                // are always consumed.
                if (isDraggingHandle || isSelecting) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                    dispatchSelectionTouch(event)
                    return true
                }

                // In scroll mode, moves pass to RecyclerView; any move past slop is noted so no
                // tap is confirmed.
                if (allowScrollIntercept) {
                    val dx = Math.abs(event.x - downX)
                    val dy = Math.abs(event.y - downY)
                    if (dy > touchSlopPx || dx > touchSlopPx) {
                        hasMoved = true
                        pendingLongPress = false
                    }
                    return super.onTouchEvent(event)
                }

                if (!hasSelectionOrText) return super.onTouchEvent(event)
                // Within slop, the move is consumed so RecyclerView cannot start a scroll yet.
                // Past slop, the gesture switches to scroll mode and this move goes to super.
                if (!onSelectionHandle) {
                    val dx = Math.abs(event.x - downX)
                    val dy = Math.abs(event.y - downY)
                    if (dy > touchSlopPx || dx > touchSlopPx) {
                        hasMoved = true
                        allowScrollIntercept = true
                        pendingLongPress = false
                        return super.onTouchEvent(event)
                    }
                    return true
                }
                // On a handle without an active drag, moves are swallowed.
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Ends a handle drag: the parent may intercept again, and the manager receives the
                // final event before the flags clear.
                if (isSelecting || isDraggingHandle) {
                    parent?.requestDisallowInterceptTouchEvent(false)
                    dispatchSelectionTouch(event)
                    isSelecting = false
                    allowScrollIntercept = false
                    return true
                }

                // Applies the same tap rule as onInterceptTouchEvent, for a gesture whose UP
                // reaches this view directly.
                if (pendingLongPress && !hasMoved && hasSelectionOrText) {
                    val elapsed = System.currentTimeMillis() - downTimeMillis
                    val dx = Math.abs(event.x - downX)
                    val dy = Math.abs(event.y - downY)
                    val isConfirmedTap = elapsed <= tapTimeoutMillis &&
                        dx <= touchSlopPx && dy <= touchSlopPx && !hasMoved

                    if (isConfirmedTap) {
                        selectionManager?.onTapConfirmed()
                        return true
                    }
                }

                // Any other UP or CANCEL resets the gesture state and the parent lock, then still
                // reaches RecyclerView so it can finish its own gesture handling.
                isSelecting = false
                allowScrollIntercept = false
                hasMoved = false
                pendingLongPress = false
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }

        return super.onTouchEvent(event)
    }
}
