package app.base

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import app.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import resources.ViewIds

/**
 * @description
 *1. Abstract class for bottom sheet dialogs with fluent API for configuration.
 *2.Handles dialog inflation, view binding and common behaviors.
 */
abstract class BaseBottomSheetDialog<VB : ViewBinding, T : BaseBottomSheetDialog<VB, T>>: BottomSheetDialogFragment() {
    //1. define properties with default values.
    // define binding and configuration properties
    private var _binding: VB? = null
    /**
     * Throws if read before onCreateView sets _binding, so only use it from onCreateView onwards.
     */
    protected val binding: VB
        @JvmName("requireBinding") get() = _binding!!

    /** The same binding, in the call form some subclasses use. */
    protected fun getBinding(): VB = _binding!!
    private var fullScreen = false
    /**
     * A value of 0 or less leaves the sheet's peek height as it is; only positive values are
     * applied when the sheet shows.
     */
    private var peekHeight = 0
    private var draggable = true


    //2. abstract method for binding.
    // abstract method for creating view bindings
    protected abstract fun createBinding( inflater: LayoutInflater, container: ViewGroup?): VB

    //3. custom dialog theme.
    override fun getTheme(): Int = R.style.SheetDialogTheme

    // Override onCreateDialog()
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // BottomSheetDialogFragment builds a BottomSheetDialog, which is what makes this cast
        // hold.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener {sheetDialog ->
            applyTransparentBackground(dialog, sheetDialog)
        }
        return dialog
    }


    //4. Fluent configuration methods.
    // fluent configuration methods
    fun setFullScreen(fullScreen: Boolean): T {
        this.fullScreen = fullScreen
        // T must be the subclass's own type so chained calls keep that type.
        return self()
    }
    fun setPeekHeight(height: Int): T {
        this.peekHeight = height
        return self()
    }
    fun setDraggable(draggable: Boolean): T {
        this.draggable = draggable
        return self()
    }
    //5. lifecycle methods with common behavior.
    // lifecycle methods
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = createBinding(inflater, container)
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // A dialog keeps one show listener, so this one replaces the listener set in
        // onCreateDialog.
        attachOnShowListener()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    //6. Optional method for view initialization.
    // optional method for view initialization
    protected open fun initView() {}
    //7. helper methods for common behaviors.
    // helper methods for common behaviors
    private fun attachOnShowListener() {
        dialog?.setOnShowListener { sheetDialog ->
            onDialogShown(sheetDialog)
        }
    }


    //8. Generic self return for fluent API.
    // generic self return for fluent API
    @Suppress("UNCHECKED_CAST")
    private fun self(): T = this as T

    /** The same as self(), for subclasses that return it from their factories. */
    protected val self: T
        get() = self()

    //9. DismissCallback nested class.
    // dismiss callback nested class
    private class DismissCallback(private val baseDialog: BaseBottomSheetDialog<*, *>) : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            baseDialog.checkDismissState()
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            baseDialog.checkDismissState()
            // Only the hidden state dismisses; every other state change just runs
            // checkDismissState.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                baseDialog.dismiss()
            }
        }
    }

    //10. private helper methods.
    // private helper methods
    private fun applyTransparentBackground(dialog: BottomSheetDialog, sheetDialog: DialogInterface) {
        dialog.findViewById<FrameLayout>(ViewIds.bottomSheetContainer)?.setBackgroundResource(android.R.color.transparent)
    }
    private fun onDialogShown(sheetDialog: DialogInterface) {
        val sheet = dialog?.findViewById<FrameLayout>(ViewIds.bottomSheetContainer)
        sheet?.apply {
            // Repeated here because the onCreateDialog listener that also did this has been
            // replaced.
            setBackgroundResource(android.R.color.transparent)
            BottomSheetBehavior.from(this).apply {
                // These flags are read when the sheet is shown, so the fluent setters must run
                // before then.
                if (fullScreen) state = BottomSheetBehavior.STATE_EXPANDED
                if (fullScreen) skipCollapsed = true
                if (this@BaseBottomSheetDialog.peekHeight > 0) peekHeight = this@BaseBottomSheetDialog.peekHeight
                isDraggable = draggable
                addBottomSheetCallback(DismissCallback(this@BaseBottomSheetDialog))
            }
        }
        // Falls back to color 0 when the fragment has no context.
        dialog?.window?.navigationBarColor = context?.resources?.getColor(R.color.dark) ?: 0
    }
    // no marker is attached, so this always yields null
    private fun checkDismissState(): DialogMarker? = null

    //11. marker interface for dialogs.
    // marker interface for dialogs
    interface DialogMarker
}
