/*
 * Sets up a reversed LinearLayoutManager on the given RecyclerView and watches its scrolling for
 * two purposes: it pauses Glide image requests while the list moves, and it reports reaching or
 * leaving the end through ScrollVisibilityListener. updateButtonVisibility estimates the total
 * content height from the laid-out children. It shows scrollDownButton only when that estimate
 * exceeds the view height and the item at position 0 is not fully visible. The enabled flag stops
 * both the scroll tracking and scheduleUpdate, but a direct call to updateButtonVisibility ignores
 * it.
 */
package app.common

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class ScrollDownButtonHelper(
    private val context: Context,
    private val recyclerView: RecyclerView,
    private val scrollDownButton: View
) {

    /**
     * Last vertical offset seen by onScrolled. A value of 0 means no baseline yet, so the next
     * scroll event only records an offset. The field is public and writable.
     */
    var scrollOffset = 0
    /**
     * Becomes 1 after a downward delta and -1 after an upward one. It stays 0 until the first
     * movement and keeps its old value when dy is 0.
     */
    private var scrollDirection = 0
    var enabled = true

    interface ScrollVisibilityListener {
        fun onBottomStateChanged(atBottom: Boolean)
    }

    var listener: ScrollVisibilityListener? = null

    /** Whether the list follows a streaming answer; paused while the keyboard moves the list. */
    private var autoScroll = true

    /**
     * Only stores the flag. Nothing in this class reads autoScroll besides isAutoScrollEnabled.
     */
    fun setAutoScrollEnabled(enabled: Boolean) {
        autoScroll = enabled
    }

    fun isAutoScrollEnabled(): Boolean = autoScroll

    init {
        // Replaces any layout manager set earlier. reverseLayout places adapter position 0 at the
        // bottom edge.
        val layoutManager = LinearLayoutManager(recyclerView.context)
        layoutManager.reverseLayout = true
        layoutManager.stackFromEnd = true
        recyclerView.layoutManager = layoutManager
        layoutManager.isItemPrefetchEnabled = true
        layoutManager.initialPrefetchItemCount = 14

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Image loading only runs while the list is idle
                if (newState == 0) {
                    Glide.with(context).resumeRequests()
                } else {
                    Glide.with(context).pauseRequests()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!enabled) return
                val scrollRange = recyclerView.computeVerticalScrollRange()
                val currentOffset = recyclerView.computeVerticalScrollOffset()
                val currentExtent = recyclerView.computeVerticalScrollExtent()

                // The first event after a reset only captures the baseline and reports nothing.
                if (scrollOffset == 0) {
                    scrollOffset = currentOffset
                    return
                }

                when {
                    dy > 0 -> scrollDirection = 1
                    dy < 0 -> scrollDirection = -1
                }

                // An offset of 0 with a non-empty viewport always reports not-at-bottom, whatever
                // the direction.
                if (currentOffset == 0 && currentExtent > 0) {
                    listener?.onBottomStateChanged(false)
                } else {
                    var safeRange = scrollRange
                    if (scrollDirection > 0) {
                        // Treat the last 120 px as already being at the end
                        safeRange -= 120
                        // With range 3000 and extent 1000, a downward scroll reports the end once
                        // the offset reaches 1880, because 1000 + 1880 >= 2880. It then saves the
                        // offset and returns early.
                        if (currentExtent + currentOffset >= safeRange) {
                            listener?.onBottomStateChanged(true)
                            scrollOffset = currentOffset
                            return
                        }
                    }
                    // Upward movement reports leaving the end. A downward scroll that falls short
                    // of the threshold reports nothing.
                    if (scrollDirection < 0) {
                        listener?.onBottomStateChanged(false)
                    }
                }
                scrollOffset = currentOffset
            }
        })
    }

    fun updateButtonVisibility() {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val adapter = recyclerView.adapter ?: return

        // With an adapter but no items the button is hidden. With no adapter at all, the method
        // returns and leaves the visibility unchanged.
        if (adapter.itemCount == 0) {
            scrollDownButton.visibility = View.GONE
            return
        }

        // Estimate the full content height from the average height of the laid-out children
        var estimatedHeight = 0
        for (i in 0 until recyclerView.childCount) {
            estimatedHeight += recyclerView.getChildAt(i).height
        }

        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()

        if (firstVisible > 0) {
            val avgHeight = estimatedHeight / recyclerView.childCount
            estimatedHeight += firstVisible * avgHeight
        }

        if (lastVisible < adapter.itemCount - 1 && recyclerView.childCount != 0) {
            val avgHeight = estimatedHeight / recyclerView.childCount
            estimatedHeight += (adapter.itemCount - 1 - lastVisible) * avgHeight
        }

        // The button is shown only when the content is estimated to overflow the view and position
        // 0 is not completely visible.
        if (estimatedHeight > recyclerView.height && !isAtTop()) {
            scrollDownButton.visibility = View.VISIBLE
        } else {
            scrollDownButton.visibility = View.GONE
        }
    }

    fun isAtTop(): Boolean {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        if (recyclerView.adapter == null) return true
        // Returns true only while adapter position 0 is completely on screen. With reverseLayout
        // this is the bottom edge.
        return layoutManager.findFirstCompletelyVisibleItemPosition() == 0
    }

    fun scheduleUpdate() {
        if (!enabled) return
        // Posting defers the check until after the current layout pass, so the children and
        // visible positions are up to date.
        recyclerView.post {
            updateButtonVisibility()
        }
    }
}
