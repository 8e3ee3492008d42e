/*
 * Builds a bottom-sheet error report form with three multi-select tag groups and a free-text
 * field. Each group's select listener rebuilds one selection string and then calls
 * updateSubmitState. The text watcher calls updateSubmitState too, so the submit view stays
 * enabled only while some tag or some text is present. On submit, the non-empty parts are joined
 * and passed to the SubmitListener before the sheet dismisses. The close view dismisses without
 * any callback.
 */
package com.dormedex.app.dialog

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.BaseBottomSheetDialog
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import app.ui.binding.TagSelectBinding
import app.resources.LayoutIds
import app.resources.ViewIds
import app.util.AndroidUtils

/**
 * 错误上报弹窗
 * 提供标签多选和文本输入，提交时将所选内容拼接后回调
 */
class ErrorReportDialog : BaseBottomSheetDialog<TagSelectBinding, ErrorReportDialog>() {

    /**
     * Stays null unless setSubmitListener is called; submitting then still dismisses the sheet but
     * reports nothing.
     */
    private var submitListener: SubmitListener? = null
    /**
     * Each selection holds the chosen labels of one group joined by '|', or an empty string when
     * nothing in that group is picked.
     */
    private var firstSelection = ""
    private var secondSelection = ""
    private var thirdSelection = ""

    private val firstTagOptions = listOf("未识别问题中的错误")
    private val secondTagOptions = listOf("事实错误", "推理错误", "内容不完整", "引用错误", "计算错误", "违法有害")
    private val thirdTagOptions = listOf("格式错误", "乱码错误", "内容重复")

    /**
     * Returns the dialog itself so the call can be chained after create().
     */
    fun setSubmitListener(listener: SubmitListener): ErrorReportDialog {
        submitListener = listener
        return this
    }

    override fun initView() {
        // coverImage closes the sheet and emptyText acts as the submit button, whose enabled state
        // is driven by updateSubmitState.
        AndroidUtils.setDebouncedClickListener(binding.coverImage) { onCloseClick(it) }
        AndroidUtils.setDebouncedClickListener(binding.emptyText) { onSubmitClick(it) }

        // The view names do not follow the option order: firstTagOptions fill tagLayoutThree,
        // secondTagOptions fill tagLayoutOne and thirdTagOptions fill tagLayoutTwo, and the select
        // listeners below keep the same pairing.
        binding.tagLayoutThree.setAdapter(object : TagAdapter<String>(firstTagOptions) {
            override fun getView(parent: FlowLayout, position: Int, t: String): View {
                val view = LayoutInflater.from(context).inflate(
                    LayoutIds.itemTag, binding.tagLayoutThree, false
                )
                view.findViewById<TextView>(ViewIds.tagText).text = t
                return view
            }
        })

        binding.tagLayoutOne.setAdapter(object : TagAdapter<String>(secondTagOptions) {
            override fun getView(parent: FlowLayout, position: Int, t: String): View {
                val view = LayoutInflater.from(context).inflate(
                    LayoutIds.itemTag, binding.tagLayoutThree, false
                )
                view.findViewById<TextView>(ViewIds.tagText).text = t
                return view
            }
        })

        binding.tagLayoutTwo.setAdapter(object : TagAdapter<String>(thirdTagOptions) {
            override fun getView(parent: FlowLayout, position: Int, t: String): View {
                val view = LayoutInflater.from(context).inflate(
                    LayoutIds.itemTag, binding.tagLayoutThree, false
                )
                view.findViewById<TextView>(ViewIds.tagText).text = t
                return view
            }
        })

        // Each callback receives positions from its own adapter, so they index the same option
        // list that adapter was built from.
        binding.tagLayoutThree.setOnSelectListener { selectedSet -> onFirstTagsSelected(selectedSet) }
        binding.tagLayoutOne.setOnSelectListener { selectedSet -> onSecondTagsSelected(selectedSet) }
        binding.tagLayoutTwo.setOnSelectListener { selectedSet -> onThirdTagsSelected(selectedSet) }

        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Re-evaluated after every edit, so clearing the text can disable submit again.
            override fun afterTextChanged(s: Editable) { updateSubmitState() }
        })
    }

    /**
     * True if any one of the three selections or the typed text is non-empty; text made only of
     * spaces still counts as content.
     */
    fun updateSubmitState() {
        val hasContent = firstSelection.isNotEmpty()
                || secondSelection.isNotEmpty()
                || thirdSelection.isNotEmpty()
                || binding.searchInput.text.toString().isNotEmpty()
        binding.emptyText.isEnabled = hasContent
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TagSelectBinding {
        return TagSelectBinding.inflate(inflater, container, false)
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    /**
     * Joins the non-empty parts in a fixed order (first, second, third group, then text) with a
     * full-width comma, adding the comma only once something is already present. Example: second
     * group '事实错误|推理错误' plus text 'abc' gives '事实错误|推理错误，abc'.
     */
    private fun onSubmitClick(v: View) {
        var content = ""
        if (firstSelection.isNotEmpty()) {
            content += firstSelection
        }
        if (secondSelection.isNotEmpty()) {
            content += if (content.isNotEmpty()) "，$secondSelection" else secondSelection
        }
        if (thirdSelection.isNotEmpty()) {
            content += if (content.isNotEmpty()) "，$thirdSelection" else thirdSelection
        }
        if (binding.searchInput.text.toString().isNotEmpty()) {
            content += if (content.isNotEmpty()) "，${binding.searchInput.text}" else binding.searchInput.text.toString()
        }
        submitListener?.onSubmit(content)
        dismiss()
    }

    /**
     * Rebuilds the string from scratch on each change, in the order the set yields positions, so
     * deselected tags drop out; an empty set leaves ''.
     */
    private fun onFirstTagsSelected(selectedSet: Set<Int>) {
        firstSelection = ""
        selectedSet.forEachIndexed { index, position ->
            if (index == 0) {
                firstSelection = firstTagOptions[position]
            } else {
                firstSelection += "|" + firstTagOptions[position]
            }
        }
        updateSubmitState()
    }

    /**
     * Same scheme as the first group: positions {0, 2} give '事实错误|内容不完整'.
     */
    private fun onSecondTagsSelected(selectedSet: Set<Int>) {
        secondSelection = ""
        selectedSet.forEachIndexed { index, position ->
            if (index == 0) {
                secondSelection = secondTagOptions[position]
            } else {
                secondSelection += "|" + secondTagOptions[position]
            }
        }
        updateSubmitState()
    }

    /**
     * Same scheme for the third group: positions {1} give '乱码错误'.
     */
    private fun onThirdTagsSelected(selectedSet: Set<Int>) {
        thirdSelection = ""
        selectedSet.forEachIndexed { index, position ->
            if (index == 0) {
                thirdSelection = thirdTagOptions[position]
            } else {
                thirdSelection += "|" + thirdTagOptions[position]
            }
        }
        updateSubmitState()
    }

    /**
     * Receives the joined text built in onSubmitClick, and is called just before the sheet
     * dismisses.
     */
    interface SubmitListener {
        fun onSubmit(content: String)
    }

    companion object {
        /**
         * Plain factory; the submit listener is attached afterwards with setSubmitListener.
         */
        fun create(): ErrorReportDialog {
            return ErrorReportDialog()
        }
    }
}
