package app.common

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * Animations of the chat input's bottom panel: the add icon's turn and the expandable network row.
 * Java callers reach it through INSTANCE or instance; the `$default` forms stand for the Kotlin
 * default argument.
 */
object ExpandAnimator {

    @JvmField
    val instance: ExpandAnimator = this

    /**
     * Turns the add icon back to 0 degrees while the panel is showing (it is about to close), and
     * to -45 degrees otherwise.
     */
    /** Turns the add icon back to 0 degrees, the closed position. */
    fun collapse(panel: View, icon: ImageView) {
        ObjectAnimator.ofFloat(icon, "rotation", icon.rotation, 0f).setDuration(300).start()
    }

    fun rotateIcon(panel: View, icon: ImageView) {
        val target = if (panel.visibility == View.VISIBLE) 0f else -45f
        ObjectAnimator.ofFloat(icon, "rotation", icon.rotation, target).setDuration(300).start()
    }

    fun toggleExpand(row: LinearLayout, icon: ImageView, divider: View, context: Context) =
        toggleExpand(row, icon, divider, context, false)

    /**
     * Collapses a visible row and expands a hidden one, turning the arrow with it. The bottom view
     * is marked selected while the row is open. With [immediate] the change is made without
     * animation.
     */
    fun toggleExpand(row: LinearLayout, icon: ImageView, divider: View, context: Context, immediate: Boolean) {
        val expand = row.visibility != View.VISIBLE
        divider.isSelected = expand
        val duration = context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        if (immediate) {
            row.visibility = if (expand) View.VISIBLE else View.GONE
            icon.rotation = if (expand) 180f else 0f
            return
        }
        ObjectAnimator.ofFloat(icon, "rotation", icon.rotation, if (expand) 180f else 0f)
            .setDuration(duration).start()

        val parentWidth = (row.parent as? View)?.width ?: 0
        val widthSpec = if (parentWidth > 0) {
            View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
        } else {
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }
        row.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val fullHeight = row.measuredHeight
        val animator = if (expand) ValueAnimator.ofInt(0, fullHeight) else ValueAnimator.ofInt(row.height, 0)
        if (expand) {
            row.layoutParams.height = 0
            row.visibility = View.VISIBLE
        }
        animator.duration = duration
        animator.addUpdateListener {
            row.layoutParams.height = it.animatedValue as Int
            row.requestLayout()
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (!expand) {
                    row.visibility = View.GONE
                }
                row.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                row.requestLayout()
            }
        })
        animator.start()
    }

    @JvmStatic
    fun `toggleExpand$default`(
        animator: ExpandAnimator, row: LinearLayout, icon: ImageView, divider: View, context: Context,
        immediate: Boolean, mask: Int, marker: Any?
    ) = animator.toggleExpand(row, icon, divider, context, if (mask and 16 != 0) false else immediate)

    @JvmStatic
    fun toggleExpandDefault(
        animator: ExpandAnimator, row: LinearLayout, icon: ImageView, divider: View, context: Context,
        immediate: Boolean, mask: Int, marker: Any?
    ) = `toggleExpand$default`(animator, row, icon, divider, context, immediate, mask, marker)
}
