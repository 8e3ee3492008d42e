/*
 * Attaches long-press handling to views. A touch listener records the raw press point in the
 * view's tag, and the long-click listener opens an OptionPopup there, or at the view's center when
 * no point was stored. Popup choices return through PopupMenuCallback, which turns item ids into
 * like, dislike, copy, share and delete actions or starts text selection. Opening the popup and
 * starting selection each trigger a 50 ms vibration.
 */
package app.common

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.PointF
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.dormedex.app.dialog.OptionPopup
import com.dormedex.app.view.SelectorTextView
import androidx.core.content.ContextCompat

class TextSelectionHelper(private val context: Context) {

    /**
     * When true, long presses are consumed without opening the popup.
     */
    var longClickSuppressed = false

    var menuEnabled = false

    fun copyToClipboard(text: String) {
        val clipboardManager = ContextCompat.getSystemService(context, ClipboardManager::class.java)
        // The text is passed through TextFormatter.toClipText, and "label" becomes the clip's
        // description.
        val clip = ClipData.newPlainText("label", TextFormatter.toClipText(text))
        clipboardManager?.setPrimaryClip(clip)
    }

    fun showTextSelection(textView: View, x: Float, y: Float) {
        Log.d("TextSelection", "Enabling custom text selection at x=$x, y=$y")
        // A SelectorTextView has u() called on it, while a plain TextView only gets a toast. The
        // vibration happens for any view.
        if (textView is SelectorTextView) {
            textView.u()
        } else if (textView is TextView) {
            IconToast.show("暂不支持选择文本")
        }
        vibrate()
    }

    fun setupLongClick(
        view: View,
        id: Int,
        copyText: String,
        toast: String,
        disable: Boolean = true,
        hideItem: Int = 0,
        onLikeClick: (Int, String) -> Unit
    ) {
        // Disabling is the default. It clears both listeners, so any earlier handlers on the view
        // are removed.
        if (disable) {
            view.setOnTouchListener(null)
            view.setOnLongClickListener(null)
            return
        }

        // The touch listener sees ACTION_DOWN before the long click fires, so the press point is
        // already in the tag when onLongClick reads it.
        view.setOnTouchListener { v, event -> onTouchRecordPosition(v, event) }
        view.setOnLongClickListener { v ->
            onLongClick(id, copyText, toast, hideItem, onLikeClick, v)
        }
    }

    // Remembers where the finger went down so the popup can open at that point
    private fun onTouchRecordPosition(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            // Raw coordinates are relative to the screen, which matches the getLocationOnScreen
            // fallback. Any other tag on the view is overwritten.
            MotionEvent.ACTION_DOWN -> view.tag = PointF(event.rawX, event.rawY)
        }
        // Returning false leaves the event unconsumed, so long-click detection still runs.
        return false
    }

    private fun onLongClick(
        id: Int,
        copyText: String,
        toast: String,
        hideItem: Int,
        onLikeClick: (Int, String) -> Unit,
        view: View
    ): Boolean {
        // Returning true marks the long press as handled even though nothing is shown.
        if (longClickSuppressed) {
            return true
        }

        val startPoint = view.tag as? PointF
        if (startPoint != null) {
            showActionPopup(
                view,
                startPoint.x,
                startPoint.y,
                id,
                copyText,
                toast,
                hideItem,
                onLikeClick
            )
        } else {
            // No touch point recorded: open the popup at the view's center
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            showActionPopup(
                view,
                location[0] + (view.width / 2.0f),
                location[1] + (view.height / 2.0f),
                id,
                copyText,
                toast,
                hideItem,
                onLikeClick
            )
        }
        return true
    }

    fun showActionPopup(
        view: View,
        x: Float,
        y: Float,
        id: Int,
        copyText: String,
        toast: String,
        hideItem: Int,
        onLikeClick: (Int, String) -> Unit
    ) {
        // Sets popupState to true before the popup is built. postValue delivers the value on the
        // main thread later.
        StateRepository.popupState.postValue(true)
        val popup = OptionPopup(context, hideItem)
        popup.buildPopup()

        if (copyText.isEmpty()) {
            // An empty copyText hides the extra options.
            popup.hideExtraOptions()
        }

        popup.setListener(PopupMenuCallback(
            onLikeClick,
            id,
            copyText,
            toast,
            view
        ))

        // The coordinates are truncated to Int.
        popup.showAt(view, x.toInt(), y.toInt())
        vibrate()
    }

    fun vibrate() {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // On API 26 and above a one-shot effect is used, and below that the duration-only call.
        // Both last 50 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(50)
        }
    }

    /**
     * Holds the target view and the action arguments so that popup selections can be routed back
     * to onLikeClick or to this helper.
     */
    private inner class PopupMenuCallback(
        private val onLikeClick: (Int, String) -> Unit,
        private val likeId: Int,
        private val copyText: String,
        private val toast: String,
        private val view: View
    ) : OptionPopup.OptionPopupListener {

        override fun onMoreSelected(f1: Float, f2: Float) {
            // f1 and f2 are passed through unchanged as selection coordinates.
            showTextSelection(view, f1, f2)
        }

        override fun onItemSelected(id: Int) {
            // Ids 0, 1, 3 and 4 forward likeId with an action string. Id 2 copies locally, and any
            // other id is ignored.
            when (id) {
                0 -> onLikeClick(likeId, "like")
                1 -> onLikeClick(likeId, "dislike")
                2 -> {
                    // copyText is formatted by prepareCopyText here and again by toClipText inside
                    // copyToClipboard.
                    copyToClipboard(TextFormatter.prepareCopyText(copyText))
                    IconToast.show(toast)
                }
                3 -> onLikeClick(likeId, "share")
                4 -> onLikeClick(likeId, "del")
            }
        }
    }
}
