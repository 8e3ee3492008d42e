/*
 * Drives a loading spinner and a check icon from an integer state, and fills the problem section
 * of a ReaderPanelBinding from a Node. bindProblemNode shows the section, copies the node title
 * into captionTwo and sets finish to 2 when that title equals the finishedTitle string. It then
 * hands finish to setLoadingState, which picks the icons.
 */
package app.common

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import app.resources.DrawableRes
import app.resources.StringRes
import app.ui.binding.ReaderPanelBinding
import com.dormedex.app.entity.Node

class StatusIconBinder(private val context: Context) {

    /**
     * State 0 shows the animated spinner and makes the check INVISIBLE, so it keeps its space.
     * State 1 shows the check with readIconResId. State 2 shows the check without changing its
     * image. Any other value leaves both views untouched.
     */
    fun setLoadingState(
        loadingView: ImageView,
        checkView: ImageView,
        state: Int,
        readIconResId: Int = DrawableRes.checkDefault
    ) {
        when (state) {
            0 -> {
                loadingView.visibility = View.VISIBLE
                checkView.visibility = View.INVISIBLE
                // The spinner drawable follows the current light or dark theme of the loading
                // view's context.
                val loadRes = if (SystemBarsHelper.isLightTheme(loadingView.context)) {
                    DrawableRes.loadingLight
                } else {
                    DrawableRes.loadingDark
                }
                loadingView.setImageResource(loadRes)
                (loadingView.drawable as AnimationDrawable).start()
            }
            1 -> {
                loadingView.visibility = View.GONE
                checkView.visibility = View.VISIBLE
                checkView.setImageResource(readIconResId)
            }
            2 -> {
                loadingView.visibility = View.GONE
                checkView.visibility = View.VISIBLE
            }
        }
    }

    fun setProblemVisibility(binding: ReaderPanelBinding, result: Int) {
        // Any nonzero result shows the section.
        binding.layoutProblem.visibility = if (result == 0) View.GONE else View.VISIBLE
    }

    fun bindProblemNode(binding: ReaderPanelBinding, node: Node) {
        binding.layoutProblem.visibility = View.VISIBLE
        binding.captionTwo.text = node.title
        binding.lineNo.visibility = View.GONE

        // The comparison uses the text now held by the view. A match changes finish on the
        // caller's Node before the icons are set from it.
        if (binding.captionTwo.text.toString() == context.getString(StringRes.finishedTitle)) {
            node.finish = 2
        }

        setLoadingState(binding.problemLoad, binding.problemCheck, node.finish)
    }

    companion object
}
