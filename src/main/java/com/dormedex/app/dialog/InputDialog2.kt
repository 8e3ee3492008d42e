/*
 * Shows a search panel as an overlay just below an anchor view, with a dimming scrim behind it,
 * and tears it down with a fade-and-slide animation. show() either wraps the panel in a full-size
 * FrameLayout inside the drawer's first child or adds panel and scrim straight to rootLayout, then
 * binds the buttons, tracks keyboard height to lift the results list, watches typing and animates
 * in. dismiss() and reset() undo the same pieces in matching order, and the attached flag keeps
 * show and teardown paired. On dismissal the dialog's text and the keyboard state are passed back
 * to sourceEditText after short main-thread delays.
 */
package com.dormedex.app.dialog

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.resources.LayoutIds
import app.resources.ViewIds
import app.util.AndroidUtils
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout

/**
 * Input dialog that positions as an overlay panel for search functionality.
 * Handles keyboard visibility and provides search results container.
 *
 * @property context Context used to create views and reach system services
 * @property rootLayout Layout the dialog is attached to
 * @property anchorView View to anchor the dialog position to
 * @property sourceEditText Optional reference to the source EditText for text sync
 */
class InputDialog2(
    private val context: Context,
    private val rootLayout: ViewGroup,
    private val anchorView: View,
    private val sourceEditText: EditText?
) {
    /**
     * Guards show() and dismiss() so each only runs once per cycle; cleared inside the dismiss
     * animation's end action, so a second dismiss() during the fade-out is ignored.
     */
    private var attached = false
    private var overlayContainer: FrameLayout? = null
    private var panel: View? = null
    private var scrim: View? = null
    private var searchInput: EditText? = null
    private var resultsContainer: LinearLayout? = null
    private var submitListener: ((String) -> Unit)? = null
    private var dismissListener: (() -> Unit)? = null
    private var textChangeListener: ((String) -> Unit)? = null
    /**
     * Read only in bindViews, so setInitialQuery must be called before show() to take effect.
     */
    private var initialQuery: String = ""
    private var clearOnSubmit: Boolean = true
    private var textWatcher: TextWatcher? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Set when the measured keyboard height exceeds 200; dismiss() uses it with wasFocused to
     * decide whether the keyboard is handed back to sourceEditText.
     */
    private var keyboardVisible = false
    /**
     * Last height applied by the global layout listener, so the bottom margin is only rewritten
     * when the height actually changes.
     */
    private var lastKeyboardHeight = 0
    private var wasFocused = false
    /**
     * true means sourceEditText is emptied on dismissal instead of receiving the dialog's text;
     * reset to false on every show().
     */
    private var clearQuery = false

    /**
     * Returns the first child of rootLayout, or null if it has no children.
     */
    private fun getFirstChild(): View? = if (rootLayout.childCount > 0) rootLayout.getChildAt(0) else null

    /**
     * Returns the current search query text.
     */
    fun getQueryText(): String = searchInput?.text?.toString().orEmpty()

    /**
     * Returns whether the query was cleared.
     */
    fun isClearQuery(): Boolean = clearQuery

    /**
     * Determines whether the root layout is a DrawerLayout.
     *
     * @return true if rootLayout is a DrawerLayout or its class name contains "DrawerLayout", false otherwise.
     */
    private fun isInDrawerLayout(): Boolean = rootLayout is DrawerLayout || rootLayout.javaClass.simpleName.contains("DrawerLayout")

    /**
     * Hides keyboard from search input.
     */
    private fun hideKeyboard() {
        // The window token of the search input is used, so nothing happens before bindViews has
        // found it.
        val input = searchInput ?: return
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
            hideSoftInputFromWindow(input.windowToken, 0)
        }
    }

    /**
     * The full-size container catches taps outside the panel and dismisses; the scrim is added
     * first so the panel, added later, draws above it.
     */
    private fun wrapInOverlay(parent: ViewGroup) {
        overlayContainer = FrameLayout(context).apply {
            // Both dimensions are -1, which Android treats as MATCH_PARENT, so the overlay covers
            // the whole parent.
            layoutParams = ViewGroup.LayoutParams(-1, -1)
            elevation = 0f
            setOnClickListener { dismiss() }
        }
        val scrimDialog = View(context).apply {
            layoutParams = FrameLayout.LayoutParams(-1, -1)
            setBackgroundColor(Color.parseColor("#80000000"))
            // Starts invisible; animateIn fades it to full opacity.
            alpha = 0f
        }
        scrim = scrimDialog
        overlayContainer?.addView(scrimDialog)
        parent.addView(overlayContainer)
    }

    private fun attachPanelToContainer() {
        // Needs inflatePanel and wrapInOverlay to have run first, otherwise it silently does
        // nothing.
        val content = panel ?: return
        val container = overlayContainer ?: return
        val location = IntArray(2)
        anchorView.getLocationInWindow(location)
        val containerLocation = IntArray(2)
        container.getLocationInWindow(containerLocation)
        content.layoutParams = FrameLayout.LayoutParams(-1, -1).apply {
            // Places the panel just below the anchor, relative to the container, e.g. anchor at
            // window y 120 with height 56 in a container at window y 0 gives a top margin of 176.
            topMargin = location[1] - containerLocation[1] + anchorView.height
        }
        // These start values are what animateIn animates from: fully transparent and shifted 50 px
        // down.
        content.alpha = 0f
        content.translationY = 50f
        content.elevation = 0f
        // An empty click listener consumes taps on the panel so they never reach the overlay's
        // dismiss listener.
        content.setOnClickListener {}
        container.addView(content)
    }

    private fun attachPanelToRoot() {
        val content = panel ?: return
        // Each option is a MarginLayoutParams subtype, which lets the cast below set topMargin for
        // any root type.
        content.layoutParams = when (rootLayout) {
            is FrameLayout -> FrameLayout.LayoutParams(-1, -1)
            is ConstraintLayout -> ConstraintLayout.LayoutParams(-1, -1)
            else -> ViewGroup.MarginLayoutParams(-1, -1)
        }
        val location = IntArray(2)
        anchorView.getLocationInWindow(location)
        val rootLocation = IntArray(2)
        rootLayout.getLocationInWindow(rootLocation)
        (content.layoutParams as ViewGroup.MarginLayoutParams).topMargin = location[1] - rootLocation[1] + anchorView.height
        content.alpha = 0f
        content.translationY = 50f
        content.elevation = 0f
        content.setOnClickListener {}
        rootLayout.addView(content)
    }

    private fun addScrimView() {
        val scrimView = View(context).apply {
            setBackgroundColor(Color.parseColor("#80000000"))
            layoutParams = when (rootLayout) {
                is FrameLayout -> FrameLayout.LayoutParams(-1, -1)
                is ConstraintLayout -> ConstraintLayout.LayoutParams(-1, -1)
                else -> ViewGroup.MarginLayoutParams(-1, -1)
            }
            elevation = 0f
            alpha = 0f
            setOnClickListener { dismiss() }
        }
        scrim = scrimView
        // Inserting the scrim at the panel's index pushes the panel up one, so the scrim draws
        // directly beneath it; if the panel isn't a child, the scrim goes to the bottom.
        val panelIndex = rootLayout.indexOfChild(panel)
        if (panelIndex >= 0) rootLayout.addView(scrimView, panelIndex) else rootLayout.addView(scrimView, 0)
    }

    private fun setupLayoutListeners() {
        val content = panel ?: return
        // Bails out when the layout has no results container, since both listeners exist only to
        // move its bottom margin.
        resultsContainer ?: return
        ViewCompat.setOnApplyWindowInsetsListener(content) { _, insets ->
            val keyboardHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            setBottomMargin(keyboardHeight)
            keyboardVisible = keyboardHeight > 200
            insets
        }
        layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            content.getWindowVisibleDisplayFrame(rect)
            // Keyboard height is the part of the root view below the visible frame, e.g. root
            // height 2400 and visible bottom 1500 give 900, which counts as visible.
            val keyboardHeight = content.rootView.height - rect.bottom
            keyboardVisible = keyboardHeight > 200
            // Negative values are ignored so an odd frame measurement never produces a negative
            // margin.
            if (keyboardHeight != lastKeyboardHeight && keyboardHeight >= 0) {
                lastKeyboardHeight = keyboardHeight
                setBottomMargin(keyboardHeight)
            }
        }
        content.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        // A delayed measurement catches a keyboard that opened before the layout listener saw a
        // change.
        Handler(Looper.getMainLooper()).postDelayed({ updateKeyboardHeight() }, 100)
    }

    private fun addTextWatcher() {
        val input = searchInput ?: return
        // Removing any earlier watcher first keeps a second call from notifying textChangeListener
        // twice per edit.
        textWatcher?.let { input.removeTextChangedListener(it) }
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val queryText = s?.toString().orEmpty()
                textChangeListener?.invoke(queryText)
                // An empty query hides the results list; any other text shows it.
                if (queryText.isEmpty()) resultsContainer?.visibility = View.GONE
                else resultsContainer?.visibility = View.VISIBLE
            }
            override fun afterTextChanged(s: Editable?) {}
        }
        // Added after bindViews has set the initial query, so that first setText does not reach
        // textChangeListener or change the results visibility.
        input.addTextChangedListener(textWatcher)
    }

    private fun bindViews() {
        val content = panel ?: return
        searchInput = content.findViewById(ViewIds.searchInput)
        resultsContainer = content.findViewById(ViewIds.resultsContainer)
        val submitButton = content.findViewById<View>(ViewIds.submitButton)
        val closeButton = content.findViewById<ImageView>(ViewIds.closeButton)
        val clearButton = content.findViewById<TextView>(ViewIds.clearButton)
        searchInput?.apply {
            // Placing the cursor at the end lets the user keep typing after a prefilled query.
            setText(initialQuery)
            if (initialQuery.isNotEmpty()) {
                setSelection(initialQuery.length)
            }
        }
        AndroidUtils.setDebouncedClickListener(submitButton) {
            val query = searchInput?.text?.toString().orEmpty()
            // Empty queries are ignored, so the dialog stays open and no listener fires.
            if (query.isNotEmpty()) {
                if (clearOnSubmit) clearQuery = true
                submitListener?.invoke(query)
                // Forcing this false makes dismiss() hide the keyboard and skip handing it to
                // sourceEditText after a submit.
                keyboardVisible = false
                dismiss()
            }
        }
        AndroidUtils.setDebouncedClickListener(clearButton) {
            // Goes through the text watcher, so the listener sees an empty string and the results
            // list is hidden.
            searchInput?.setText("")
        }
        AndroidUtils.setDebouncedClickListener(closeButton) {
            // Closing keeps the typed text, which restoreFocusAndKeyboard then copies into
            // sourceEditText.
            clearQuery = false
            dismiss()
        }
        focusSearchInput()
    }

    private fun focusSearchInput() {
        val input = searchInput ?: return
        input.requestFocus()
        // Showing the keyboard 100 ms after requesting focus gives the new input time to become
        // focused; the state is then sampled 200 ms later.
        Handler(Looper.getMainLooper()).postDelayed({
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
            Handler(Looper.getMainLooper()).postDelayed({
                keyboardVisible = isKeyboardShown()
            }, 200)
        }, 100)
    }

    private fun isKeyboardShown(): Boolean {
        val content = panel ?: return false
        val rect = Rect()
        content.getWindowVisibleDisplayFrame(rect)
        // Uses the same 200 threshold as the layout listeners.
        return (content.rootView.height - rect.bottom) > 200
    }

    private fun setBottomMargin(bottomMargin: Int) {
        val results = resultsContainer ?: return
        val params = results.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = bottomMargin
        // Assigning the params back is what asks the view to lay out again with the new margin.
        results.layoutParams = params
    }

    private fun updateKeyboardHeight() {
        val content = panel ?: return
        val rect = Rect()
        content.getWindowVisibleDisplayFrame(rect)
        val keyboardHeight = content.rootView.height - rect.bottom
        keyboardVisible = keyboardHeight > 200
        // Unlike the global layout listener, this only applies a margin when the keyboard counts
        // as visible.
        if (keyboardHeight > 200) {
            lastKeyboardHeight = keyboardHeight
            setBottomMargin(keyboardHeight)
        }
    }

    private fun inflatePanel() {
        // No parent is passed, so the attach methods supply the layout params.
        panel = LayoutInflater.from(context).inflate(LayoutIds.inputDialog, null)
    }

    private fun captureFocusState() {
        // Taken at the start of show(), before the search input takes focus away from
        // sourceEditText.
        wasFocused = sourceEditText?.hasFocus() ?: false
    }

    /**
     * Restores focus and keyboard state after dialog dismissal.
     */
    private fun restoreFocusAndKeyboard(showKeyboard: Boolean) {
        val sourceInput = sourceEditText ?: return
        // Runs 100 ms after the views are removed; getQueryText still works because searchInput is
        // kept after panel is cleared.
        Handler(Looper.getMainLooper()).postDelayed({
            if (clearQuery) {
                sourceInput.setText("")
            } else {
                val currentQuery = getQueryText()
                // Skipping an identical value avoids setText firing the source field's own
                // watchers for no change.
                if (currentQuery != sourceInput.text.toString()) {
                    sourceInput.setText(currentQuery)
                }
            }
            // Focus and keyboard are only touched when sourceEditText had focus when show() was
            // called.
            if (wasFocused) {
                if (showKeyboard) {
                    sourceInput.requestFocus()
                    try {
                        sourceInput.setSelection(sourceInput.text?.length ?: 0)
                    } catch (e: Exception) {
                    }
                    Handler(Looper.getMainLooper()).postDelayed({
                        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.showSoftInput(sourceInput, InputMethodManager.SHOW_IMPLICIT)
                        // Ask again once the input has settled, in case the first request was ignored
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (sourceInput.hasFocus()) {
                                // The second request is sent only if the field still has focus 100
                                // ms later.
                                imm.showSoftInput(sourceInput, InputMethodManager.SHOW_FORCED)
                            }
                        }, 100)
                    }, 50)
                } else {
                    // Focus returns to the source field, but its keyboard is hidden; the cursor is
                    // moved to the end again after hiding.
                    sourceInput.requestFocus()
                    try {
                        sourceInput.setSelection(sourceInput.text?.length ?: 0)
                    } catch (e: Exception) {
                    }
                    Handler(Looper.getMainLooper()).postDelayed({
                        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(sourceInput.windowToken, 0)
                        try {
                            sourceInput.setSelection(sourceInput.text?.length ?: 0)
                        } catch (e: Exception) {
                        }
                    }, 50)
                }
            }
        }, 100)
    }

    private fun animateIn() {
        val content = panel ?: return
        val scrimDialog = scrim ?: return
        // Scrim and panel animate together over 300 ms, the panel rising 50 px to its laid-out
        // position while fading in.
        scrimDialog.animate().alpha(1f).setDuration(300).start()
        content.animate().alpha(1f).translationY(0f).setDuration(300)
            .setInterpolator(DecelerateInterpolator(1.5f)).start()
    }

    private fun animateOut(action: () -> Unit) {
        val content = panel ?: return
        val scrimDialog = scrim ?: return
        scrimDialog.animate().alpha(0f).setDuration(200).start()
        // action runs only when the panel's animation ends, so views are removed after they have
        // faded out.
        content.animate().alpha(0f).translationY(50f).setDuration(200)
            .setInterpolator(AccelerateInterpolator(1.2f)).withEndAction { action.invoke() }.start()
    }

    /**
     * Sets whether to clear query text on submit.
     */
    fun setClearOnSubmit(clear: Boolean): InputDialog2 {
        // Returns this so setters can be chained before show().
        clearOnSubmit = clear
        return this
    }

    /**
     * Sets initial query text for the search input.
     */
    fun setInitialQuery(text: String): InputDialog2 {
        initialQuery = text
        return this
    }

    /**
     * Sets listener for dismiss events.
     */
    fun setDismissListener(listener: () -> Unit): InputDialog2 {
        dismissListener = listener
        return this
    }

    /**
     * Sets listener for search submit events.
     */
    fun setSubmitListener(listener: (String) -> Unit): InputDialog2 {
        submitListener = listener
        return this
    }

    /**
     * Sets listener for text change events.
     */
    fun setTextChangeListener(listener: (String) -> Unit): InputDialog2 {
        textChangeListener = listener
        return this
    }

    /**
     * Displays the input dialog panel with animation.
     */
    fun show() {
        // A second show() while attached is ignored, so views are never added twice.
        if (attached) return
        captureFocusState()
        clearQuery = false
        if (isInDrawerLayout()) {
            // Under a drawer the overlay goes inside the first child, provided it is a ViewGroup.
            getFirstChild()?.let {
                if (it is ViewGroup) {
                    wrapInOverlay(it)
                    inflatePanel()
                    attachPanelToContainer()
                    bindViews()
                    setupLayoutListeners()
                    addTextWatcher()
                    animateIn()
                }
            }
        } else {
            // Here bindViews runs before addScrimView, and in both branches before
            // setupLayoutListeners, which needs resultsContainer.
            inflatePanel()
            attachPanelToRoot()
            bindViews()
            addScrimView()
            setupLayoutListeners()
            addTextWatcher()
            animateIn()
        }
        attached = true
    }

    /**
     * Hides the input dialog panel with animation.
     */
    fun dismiss() {
        if (!attached) return
        // Computed before anything is torn down, since hiding the keyboard would otherwise change
        // the outcome.
        val shouldRestore = wasFocused && keyboardVisible
        // Listeners are detached right away so keyboard changes during the fade-out no longer
        // adjust the departing panel.
        layoutListener?.let { panel?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        layoutListener = null
        textWatcher?.let { searchInput?.removeTextChangedListener(it) }
        textWatcher = null
        // When the keyboard is up and the source input had focus it is left open here;
        // restoreFocusAndKeyboard later decides whether the source input shows or hides it.
        if (!shouldRestore) {
            hideKeyboard()
        }
        animateOut {
            if (isInDrawerLayout()) {
                (overlayContainer?.parent as? ViewGroup)?.removeView(overlayContainer)
                overlayContainer = null
            } else {
                panel?.let { rootLayout.removeView(it) }
                scrim?.let { rootLayout.removeView(it) }
            }
            panel = null
            scrim = null
            // Runs before attached is cleared and before the dismiss listener, which therefore
            // sees the final clearQuery value.
            restoreFocusAndKeyboard(shouldRestore)
            attached = false
            dismissListener?.invoke()
        }
    }

    /**
     * Releases internal references and resets dialog state.
     */
    fun reset() {
        // Tears down immediately with no animation, no text or focus handoff to sourceEditText and
        // no dismiss callback.
        if (attached) {
            layoutListener?.let { panel?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
            layoutListener = null
            textWatcher?.let { searchInput?.removeTextChangedListener(it) }
            textWatcher = null
            if (isInDrawerLayout()) {
                (overlayContainer?.parent as? ViewGroup)?.removeView(overlayContainer)
                overlayContainer = null
            } else {
                panel?.let { rootLayout.removeView(it) }
                scrim?.let { rootLayout.removeView(it) }
            }
            panel = null
            scrim = null
            attached = false
        }
        // Listeners are cleared even when not attached, while initialQuery and clearOnSubmit are
        // kept for a later show().
        submitListener = null
        dismissListener = null
        textChangeListener = null
    }

    companion object
}
