package com.dormedex.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Shows one state at a time. A child tagged "loading", "empty" or "error" belongs to that state;
 * untagged children are the content.
 */
class MultiStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class ViewState { CONTENT, LOADING, EMPTY, ERROR }

    var viewState: ViewState = ViewState.CONTENT
        set(value) {
            field = value
            applyState()
        }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        applyState()
    }

    private fun applyState() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val state = (child.tag as? String)?.let { tag ->
                ViewState.values().firstOrNull { it.name.equals(tag, ignoreCase = true) }
            } ?: ViewState.CONTENT
            child.visibility = if (state == viewState) View.VISIBLE else View.GONE
        }
    }
}
