/*
 * Shows a bottom sheet of tappable text rows. The second, third and fourth rows report options 0,
 * 1 and 2 to the registered listener and then close the sheet, while the first row only closes it.
 * The fourth row's visibility comes from a flag stored by setSaveImageVisible and applied when
 * initView runs, so callers set the flag and the listener before showing the sheet.
 */
package com.dormedex.app.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseBottomSheetDialog
import app.ui.binding.InfoPanelBinding
import app.util.setDebouncedClickListener

class ImageSourceDialog : BaseBottomSheetDialog<InfoPanelBinding, ImageSourceDialog>() {

    /**
     * Read only in initView, so changing it afterwards has no visible effect unless
     * updateSaveImageVisibility is also called.
     */
    private var isShouldDisplaySaveImage: Boolean = false

    private var selectionListener: ImageSourceOptionListener? = null

    override fun initView() {
        binding.secondText.setDebouncedClickListener {
            selectionListener?.onOptionSelected(0)
            dismiss()
        }

        binding.thirdText.setDebouncedClickListener {
            selectionListener?.onOptionSelected(1)
            dismiss()
        }

        binding.fourthText.setDebouncedClickListener {
            selectionListener?.onOptionSelected(2)
            dismiss()
        }

        binding.firstText.setOnClickListener {
            dismiss()
        }

        updateSaveImageVisibility(isShouldDisplaySaveImage)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): InfoPanelBinding {
        return InfoPanelBinding.inflate(inflater, container, false)
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden row leaves no gap in the sheet.
     */
    fun updateSaveImageVisibility(isVisible: Boolean) {
        binding.fourthText.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    // Setter for isShouldDisplaySaveImage
    fun setSaveImageVisible(isVisible: Boolean) {
        isShouldDisplaySaveImage = isVisible
    }

    fun setSelectionListener(listener: ImageSourceOptionListener?) {
        this.selectionListener = listener
    }

    companion object FACTORY {
        fun newInstance(): ImageSourceDialog {
            return ImageSourceDialog()
        }

        fun create(): ImageSourceDialog = newInstance()
    }

    interface ImageSourceOptionListener {
        fun onOptionSelected(option: Int)
    }
}
