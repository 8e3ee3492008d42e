/*
 * Shows a bottom sheet with a grid of six fixed voice options in three columns. Tapping an option
 * only records it in selectedVoice. Tapping the title confirms the choice: the listener gets the
 * recorded voice if there is one, and the sheet is dismissed either way. selectedVoice is a public
 * var, so a caller can preset it, and confirming without a tap then returns that preset.
 */
package com.dormedex.app.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BaseBottomSheetDialog
import app.ui.binding.TitledListBinding
import app.chat.VoiceOptionAdapter
import com.dormedex.app.entity.VoiceOption

class VoiceSelectionFragment : BaseBottomSheetDialog<TitledListBinding, VoiceSelectionFragment>() {

    // 当前选中的音色
    var selectedVoice: VoiceOption? = null

    // 回调接口，当用户选择音色并关闭时调用
    private var voiceSelectedListener: ((VoiceOption) -> Unit)? = null

    // 可用的音色列表
    private val voiceOptions = listOf(
        VoiceOption(1, "温柔女声"),
        VoiceOption(2, "新闻播报"),
        VoiceOption(3, "新闻男声"),
        VoiceOption(4, "标准女声"),
        VoiceOption(5, "新闻女声"),
        VoiceOption(6, "机灵小兰")
    )

    companion object {
        fun newInstance(): VoiceSelectionFragment {
            return VoiceSelectionFragment()
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): TitledListBinding {
        return TitledListBinding.inflate(inflater, container, false)
    }

    // 初始化音色列表和确认按钮
    override fun initView() {
        setupRecyclerView()
        binding.listTitleText.setOnClickListener { v -> onConfirmClicked(v) }
    }

    private fun onVoiceChosen(voiceOption: VoiceOption) {
        this.selectedVoice = voiceOption
    }

    private fun setupRecyclerView() {
        // Three columns put the six options in two rows of three.
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.recyclerView.adapter = VoiceOptionAdapter(
            requireContext(),
            voiceOptions,
        ) { voiceOption -> onVoiceChosen(voiceOption as VoiceOption) }
    }

    fun setVoiceSelectedListener(listener: (VoiceOption) -> Unit) {
        voiceSelectedListener = listener
    }

    private fun onConfirmClicked(v: View) {
        // The property is checked for null and then read again with !! because it is a mutable var
        // and Kotlin cannot smart-cast it.
        if (selectedVoice != null) {
            voiceSelectedListener?.invoke(selectedVoice!!)
        }
        // Dismisses even when no voice was chosen, so closing without a choice sends no callback.
        dismiss()
    }
}
