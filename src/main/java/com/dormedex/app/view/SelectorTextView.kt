package com.dormedex.app.view

import android.content.Context
import android.text.Selection
import android.text.Spannable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text view of a rendered markdown segment whose text the user can select and copy from the
 * long-press menu.
 */
class SelectorTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Makes the text selectable and selects all of it, so the user can narrow the selection and
     * copy. (Named as TextSelectionHelper calls it.)
     */
    fun u() {
        setTextIsSelectable(true)
        requestFocus()
        val content = text
        if (content is Spannable) {
            Selection.setSelection(content, 0, content.length)
        }
    }
}
