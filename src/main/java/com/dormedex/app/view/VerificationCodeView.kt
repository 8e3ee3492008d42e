/*
 * Shows a horizontal row of EditText boxes that together hold a numeric code, one digit per box.
 * init reads the XML attributes and then rebuildBoxes creates codeLength boxes. Listeners on each
 * box send typed, deleted or pasted text to fillBoxes and fillCode. Those two rewrite every box
 * and then call notifyCodeChanged, which reports the joined string and whether it is complete. The
 * shared flag isFillingCode marks those writes so the box watchers skip them. While the view is
 * attached and paste is enabled, a clipboard listener posts an automatic paste of any clip holding
 * four to eight digits.
 */
package com.dormedex.app.view

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import com.dormedex.app.R

/**
 * 多框验证码输入控件
 * 支持多种使用方式：
 *
 * 1. 代码配置（纯代码使用）
 * ```kotlin
 * val verificationCodeView = VerificationCodeView(context)
 * verificationCodeView.apply {
 *     setCodeLength(6)
 *     setBoxSpacing(8.dp)
 *     setBorderColor(Color.GRAY)
 *     setFocusedBorderColor(Color.BLUE)
 *     setCornerRadius(8f)
 *     setEnablePaste(true)
 *     
 *     setOnCodeCompleteListener { code ->
 *         // 验证码输入完成
 *         Toast.makeText(context, "验证码: $code", Toast.LENGTH_SHORT).show()
 *     }
 *     
 *     setOnCodeChangeListener { code, isComplete ->
 *         // 验证码变化监听（可选）
 *     }
 * }
 *
 * // 设置验证码
 * verificationCodeView.code = "123456"
 *
 * // 获取验证码
 * val code = verificationCodeView.code
 * ```
 *
 * 2. 布局文件配置（XML布局使用）
 * ```xml
 * <com.dormedex.app.view.VerificationCodeView
 *     android:id="@+id/verification_code"
 *     android:layout_width="wrap_content"
 *     android:layout_height="wrap_content"
 *     app:codeLength="6"
 *     app:boxWidth="48dp"
 *     app:boxHeight="48dp"
 *     app:boxSpacing="8dp"
 *     app:borderColor="@android:color/darker_gray"
 *     app:focusedBorderColor="@android:color/holo_blue_dark"
 *     app:borderWidth="2dp"
 *     app:cornerRadius="8dp"
 *     app:textColor="@android:color/black"
 *     app:textSize="18sp"
 *     app:boxBackgroundColor="@android:color/white"
 *     app:enablePaste="true" />
 * ```
 *
 * 属性说明：
 * - codeLength: 验证码长度，默认6位
 * - boxWidth: 每个框的宽度，支持dp/sp单位
 * - boxHeight: 每个框的高度，支持dp/sp单位
 * - boxSpacing: 框之间的间距，支持dp/sp单位
 * - borderColor: 未聚焦时的边框颜色
 * - focusedBorderColor: 聚焦时的边框颜色
 * - borderWidth: 边框宽度，支持dp单位
 * - cornerRadius: 圆角半径，支持dp单位
 * - textColor: 输入文字颜色
 * - textSize: 文字大小，支持sp单位
 * - boxBackgroundColor: 框背景颜色
 * - enablePaste: 是否启用粘贴功能
 *
 * 事件监听：
 * - setOnCodeCompleteListener: 验证码输入完成回调（(String) -> Unit）
 * - setOnCodeChangeListener: 验证码变化监听（(String, Boolean) -> Unit，第二个参数表示是否已输入完整）
 */
class VerificationCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // 配置属性
    private var codeLength: Int = 6

    /**
     * Box sizes, spacing and border width are in pixels. These defaults apply only when there are
     * no XML attributes; otherwise init replaces them with density-scaled fallbacks such as 40dp.
     */
    private var boxWidth: Int = 120

    private var boxHeight: Int = 120

    private var boxSpacing: Int = 20

    private var borderColor: Int = Color.GRAY

    private var focusedBorderColor: Int = Color.BLUE

    private var borderWidth: Int = 2

    private var cornerRadius: Float = 12f

    private var textColor: Int = Color.BLACK

    /**
     * Stored in pixels. createBox divides by scaledDensity because EditText.setTextSize(Float)
     * expects sp, so 48 px at scaledDensity 3.0 becomes 16 sp.
     */
    private var textSize: Float = 18f

    private var boxBackgroundColor: Int = Color.WHITE

    /**
     * Read by createBox to choose the per-box length filter and the long-click paste, and by
     * registerClipListener on attach.
     */
    private var enablePaste: Boolean = true

    // 事件监听
    private var codeCompleteListener: ((String) -> Unit)? = null
    /**
     * Called on every notifyCodeChanged, with the second argument true only when the joined text
     * is codeLength long.
     */
    private var codeChangeListener: ((String, Boolean) -> Unit)? = null

    // 内部状态
    private val editTexts = mutableListOf<EditText>()
    /**
     * True only while fillCode writes the boxes. afterTextChanged returns early while it is set,
     * so those writes do not move focus, refill or notify once per box.
     */
    private var isFillingCode = false

    // 剪切板相关
    private val clipboardManager: ClipboardManager by lazy {
        // Fetched on first use, which happens either at attach time or on the first paste.
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }
    /**
     * Non-null exactly while registered. registerClipListener checks it so the listener is never
     * added twice, and unregisterClipListener clears it.
     */
    private var clipChangedListener: ClipboardManager.OnPrimaryClipChangedListener? = null

    private fun onClipChanged(): Unit {
        // 剪切板变化时，post 到消息队列后再尝试自动粘贴
        post { autoPasteDeferred() }
    }

    private fun autoPasteDeferred(): Unit {
        autoPasteFromClipboard()
    }

    // 获取和设置验证码
    var code: String
        get() {
            // Empty boxes add nothing, so the result can be shorter than codeLength and a gap
            // shifts later digits left: boxes "1", "", "3" yield "13".
            val code = editTexts.joinToString("") { it.text.toString() }
            return code  // 即使不完整也返回已输入的内容
        }
        set(value) {
            // Assigning sends the value through fillCode, so non-digits leave their box empty,
            // characters past codeLength are dropped and listeners are notified.
            fillCode(value)
        }

    /**
     * Attributes must be read before rebuildBoxes, because createBox and the layout params use the
     * size, colour and paste fields.
     */
    init {
        // 设置根布局的基本属性
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        // 解析XML属性
        attrs?.let { attributeSet ->
            context.obtainStyledAttributes(attributeSet, R.styleable.VerificationCodeView).apply {
                try {
                    codeLength = getInt(R.styleable.VerificationCodeView_codeLength, 6)
                    boxWidth = getDimensionPixelSize(R.styleable.VerificationCodeView_boxWidth, dpToPx(40f))
                    boxHeight = getDimensionPixelSize(R.styleable.VerificationCodeView_boxHeight, dpToPx(40f))
                    boxSpacing = getDimensionPixelSize(R.styleable.VerificationCodeView_boxSpacing, dpToPx(8f))
                    borderColor = getColor(R.styleable.VerificationCodeView_borderColor, Color.GRAY)
                    focusedBorderColor = getColor(R.styleable.VerificationCodeView_focusedBorderColor, Color.BLUE)
                    borderWidth = getDimensionPixelSize(R.styleable.VerificationCodeView_borderWidth, dpToPx(1f))
                    // getDimension keeps the fractional pixel value, which the corner radius and
                    // text size use as floats.
                    cornerRadius = getDimension(R.styleable.VerificationCodeView_cornerRadius, dpToPx(4f).toFloat())
                    textColor = getColor(R.styleable.VerificationCodeView_textColor, Color.BLACK)
                    textSize = getDimension(R.styleable.VerificationCodeView_textSize, spToPx(16f).toFloat())
                    boxBackgroundColor = getColor(R.styleable.VerificationCodeView_boxBackgroundColor, Color.WHITE)
                    enablePaste = getBoolean(R.styleable.VerificationCodeView_enablePaste, true)
                } finally {
                    // recycle runs in finally so the TypedArray is released even if reading an
                    // attribute throws.
                    recycle()
                }
            }
        }

        // 初始化输入框
        rebuildBoxes()
    }

    /**
     * Rebuilding replaces every box, so any digits already typed are discarded. Passing the
     * current length does nothing.
     */
    fun setCodeLength(length: Int) {
        if (length != codeLength) {
            codeLength = length
            rebuildBoxes()
        }
    }

    /**
     * Only the existing boxes get the new margin; boxes created later by rebuildBoxes read
     * boxSpacing themselves.
     */
    fun setBoxSpacing(spacing: Int) {
        boxSpacing = spacing
        // 最后一个框之后不需要间距
        for (i in 0 until childCount - 1) {
            val params = getChildAt(i).layoutParams as LinearLayout.LayoutParams
            params.marginEnd = spacing
            getChildAt(i).layoutParams = params
        }
    }

    /**
     * The colour and corner radius setters redraw every box through updateBoxBackgrounds, keeping
     * each box's current focus colour.
     */
    fun setBorderColor(color: Int) {
        borderColor = color
        updateBoxBackgrounds()
    }

    fun setFocusedBorderColor(color: Int) {
        focusedBorderColor = color
        updateBoxBackgrounds()
    }

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        updateBoxBackgrounds()
    }

    fun setEnablePaste(enable: Boolean) {
        enablePaste = enable
        // With paste on, each box accepts codeLength characters, so a 6-digit paste into one box
        // arrives whole before fillBoxes spreads it.
        editTexts.forEach { it.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(if (enable) codeLength else 1)) }
    }

    fun setOnCodeChangeListener(listener: (String, Boolean) -> Unit) {
        codeChangeListener = listener
    }

    fun setOnCodeCompleteListener(listener: (String) -> Unit) {
        codeCompleteListener = listener
    }

    /**
     * Views and the editTexts list are cleared and refilled together, so index i in editTexts is
     * always child i of this layout.
     */
    private fun rebuildBoxes() {
        // 清除现有的输入框
        removeAllViews()
        editTexts.clear()

        // 重新创建输入框
        for (i in 0 until codeLength) {
            val editText = createBox(i)
            editTexts.add(editText)

            // 设置LayoutParams
            val params = LinearLayout.LayoutParams(boxWidth, boxHeight)
            if (i < codeLength - 1) {
                params.marginEnd = boxSpacing
            }
            addView(editText, params)
        }
    }

    /**
     * index is captured by every listener below to know which box to fill from, advance to or step
     * back from.
     */
    private fun createBox(index: Int): EditText {
        val editText = EditText(context).apply {
            // 基础设置
            gravity = Gravity.CENTER
            inputType = InputType.TYPE_CLASS_NUMBER
            // With paste enabled each box accepts up to codeLength characters, not one, so that a
            // multi-digit paste into a single box arrives whole and can be spread across the boxes
            // by fillBoxes. With paste disabled each box accepts one character.
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(if (enablePaste) codeLength else 1))
            setTextColor(textColor)
            setTextSize(this@VerificationCodeView.textSize / resources.displayMetrics.scaledDensity)

            // 设置背景
            background = createBoxBackground(false)

            // 文本变化监听
            addTextChangedListener(object : TextWatcher {
                // Set in onTextChanged when a paste is handed to fillBoxes, so the
                // afterTextChanged call for the same edit returns without handling it again.
                var isSelfChange = false
                // Holds the text before the edit; growth by more than one character relative to it
                // marks a paste.
                var previousText = ""
                // Offset where the latest edit began, used to keep the newly typed digit when a
                // box would hold two.
                var typedStart = 0

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    previousText = s?.toString() ?: ""
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    typedStart = start
                    // typedStart is recorded even for self-caused edits, so afterTextChanged never
                    // sees a stale offset.
                    if (isSelfChange) return

                    val text = s?.toString() ?: ""

                    // 检测是否是粘贴操作（一次性输入多个字符）
                    val isPasteOperation = count > 1 ||
                            (previousText.isEmpty() && text.length > 1) ||
                            (text.length - previousText.length > 1)

                    // Pasting "123456" into an empty box gives count 6, so fillBoxes spreads the
                    // digits over boxes 0 to 5 right away.
                    if (enablePaste && isPasteOperation) {
                        // 支持多个方框的粘贴功能
                        isSelfChange = true
                        fillBoxes(text, index)
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                    // The flag covers one edit only and is cleared here, so the next user edit is
                    // processed normally.
                    if (isSelfChange) {
                        isSelfChange = false
                        return
                    }
                    // A pass for text that fillBoxes has already replaced (a paste handled in
                    // onTextChanged) is skipped, so the paste is not filled and reported again.
                    if (isFillingCode || s !== this@apply.text) return

                    val text = s?.toString() ?: ""

                    // 再次检测是否是粘贴操作（处理一些边缘情况）
                    val isPasteOperation = enablePaste && text.length - previousText.length > 1

                    // If a box already holds "3" and the user types 7 after it, the text is "37"
                    // with typedStart 1, so only "7" is kept. That setText runs this watcher again
                    // with one character, which advances focus and notifies.
                    if (isPasteOperation) {
                        fillBoxes(text, index)
                    } else if (text.length > 1) {
                        // 已有数字的框中再输入一位时，只保留新输入的数字
                        setText(text.getOrElse(typedStart) { text.last() }.toString())
                    } else {
                        // 正常输入处理
                        if (text.length == 1) {
                            // 输入一个字符，移动到下一个框
                            if (index < codeLength - 1) {
                                // Moving focus forward lets the user type the next digit without
                                // tapping the next box.
                                editTexts[index + 1].requestFocus()
                            } else {
                                // 最后一个框，隐藏键盘
                                hideKeyboard()
                            }
                        }
                        // Also reached when a box becomes empty, so deletions are reported with
                        // isComplete false.
                        notifyCodeChanged()
                    }
                }
            })

            // 焦点变化监听
            setOnFocusChangeListener { _, hasFocus ->
                background = createBoxBackground(hasFocus)
            }

            // 按键监听
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                    // Delete on an empty box moves back and clears the previous box. Returning
                    // true consumes the key, and clearing that box fires its watcher, which
                    // notifies.
                    if (text.isEmpty() && index > 0) {
                        // 删除时返回前一个框
                        editTexts[index - 1].requestFocus()
                        editTexts[index - 1].setText("")
                        return@setOnKeyListener true
                    }
                }
                false
            }

            // 长按粘贴
            if (enablePaste) {
                setOnLongClickListener {
                    // Returning true consumes the long click, so this clipboard fill runs in place
                    // of the default long-press handling.
                    pasteFromClipboard(this)
                    true
                }
            }

            // 编辑器操作监听
            setOnEditorActionListener { _, _, _ ->
                if (enablePaste && text.toString().length > 1) {
                    // An editor action on a box holding several characters spreads them over the
                    // boxes and consumes the action.
                    fillBoxes(text.toString(), index)
                    return@setOnEditorActionListener true
                }
                false
            }
        }

        return editText
    }

    /**
     * A new drawable is built on every call, so boxes never share one mutable background.
     */
    private fun createBoxBackground(isFocused: Boolean): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(boxBackgroundColor)
            setCornerRadius(this@VerificationCodeView.cornerRadius)
            setStroke(borderWidth, if (isFocused) focusedBorderColor else borderColor)
        }
    }

    /**
     * Each box is rebuilt with its own focus state, so only the focused box takes
     * focusedBorderColor.
     */
    private fun updateBoxBackgrounds() {
        editTexts.forEachIndexed { index, editText ->
            editText.background = createBoxBackground(editText.hasFocus())
        }
    }

    private fun notifyCodeChanged() {
        val currentCode = code
        // With six boxes, "12345" reports false and only the change listener fires; "123456" also
        // fires the complete listener.
        val isComplete = currentCode.length == codeLength
        codeChangeListener?.invoke(currentCode, isComplete)
        if (isComplete) {
            codeCompleteListener?.invoke(currentCode)
        }
    }

    /**
     * 清空所有框里的数字
     */
    fun clearBoxes() {
        // Each setText fires that box's watcher, so listeners may get one change call per box
        // before focus returns to the first box.
        editTexts.forEach { it.setText("") }
        editTexts.firstOrNull()?.requestFocus()
    }

    /**
     * 填充验证码
     * @param codeStr 要填充的验证码字符串
     */
    private fun fillCode(codeStr: String) {
        val digits = codeStr.toCharArray()
        isFillingCode = true
        for (i in editTexts.indices) {
            // Only a digit fills its position, so "12a4" leaves box 2 empty, and box 2 then gets
            // focus as the first empty box.
            if (i < digits.size && digits[i].isDigit()) {
                editTexts[i].setText(digits[i].toString())
            } else {
                editTexts[i].setText("")
            }
        }
        isFillingCode = false
        // Focus goes to the first empty box if there is one; otherwise to the last box.
        var firstEmptyIndex = -1
        for (i in editTexts.indices) {
            if (editTexts[i].text.isEmpty()) {
                firstEmptyIndex = i
                break
            }
        }
        if (firstEmptyIndex != -1) {
            editTexts[firstEmptyIndex].requestFocus()
        } else {
            // 所有框都有内容，按实际填充情况决定焦点位置
            if (codeStr.length < codeLength) {
                // 输入的内容不足codeLength，焦点放到最后一个框
                editTexts.lastOrNull()?.requestFocus()
            } else {
                // 输入完整，焦点放到最后一个框并隐藏键盘
                editTexts.lastOrNull()?.requestFocus()
                // The keyboard is hidden only when every box is filled and the input had at least
                // codeLength characters.
                hideKeyboard()
            }
        }
        // One notification covers all writes, because isFillingCode made the per-box watchers skip
        // them.
        notifyCodeChanged()
    }

    /**
     * Reads the first clip item and fills from the pressed box's index. Clipboard exceptions are
     * swallowed, so a failed read leaves the boxes unchanged.
     */
    private fun pasteFromClipboard(editText: EditText) {
        try {
            if (clipboardManager.hasPrimaryClip()) {
                val clipData = clipboardManager.primaryClip
                if (clipData != null && clipData.itemCount > 0) {
                    val text = clipData.getItemAt(0).text?.toString() ?: ""
                    if (isValidCode(text)) {
                        fillBoxes(text, editTexts.indexOf(editText))
                    }
                }
            }
        } catch (e: Exception) {
            // 忽略剪切板访问异常
        }
    }

    /**
     * 检查字符串中的数字个数是否在4-8位之间
     * 规则说明：
     * - 忽略所有非数字字符（包括空格、分隔符、字母等），只留下 0-9 的数字作为最终验证码候选。
     * - 最终数字长度必须在 4 到 8 位之间即可通过（示例："1234"、"123 456"、"短信 1234" 都算可用）。
     */
    private fun isValidCode(text: String): Boolean {
        // 提取所有数字
        val digitsOnly = text.filter { it.isDigit() }

        // 检查长度是否在4-8位之间
        return digitsOnly.length >= 4 &&
               digitsOnly.length <= 8
    }

    /**
     * 在 onAttachedToWindow 中注册剪切板监听。
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerClipListener()
    }

    /**
     * 在 onDetachedFromWindow 中移除剪切板监听，防止内存泄漏。
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unregisterClipListener()
    }

    /**
     * 在适当位置调用（如 onAttachedToWindow），注册剪切板变化监听。
     */
    private fun registerClipListener() {
        // Registered only if paste is enabled when the view is attached.
        if (enablePaste && clipChangedListener == null) {
            clipChangedListener = ClipboardManager.OnPrimaryClipChangedListener {
                onClipChanged()
            }
            clipboardManager.addPrimaryClipChangedListener(clipChangedListener)
        }
    }

    /**
     * 在适当位置调用（如 onDetachedFromWindow），移除剪切板变化监听。
     */
    private fun unregisterClipListener() {
        clipChangedListener?.let {
            clipboardManager.removePrimaryClipChangedListener(it)
            clipChangedListener = null
        }
    }

    /**
     * 剪切板中有符合要求的验证码时，自动粘贴到方框
     */
    private fun autoPasteFromClipboard() {
        // Runs after a clipboard change once the posted message is handled.
        if (!enablePaste) return

        try {
            if (clipboardManager.hasPrimaryClip()) {
                val clipData = clipboardManager.primaryClip
                if (clipData != null && clipData.itemCount > 0) {
                    val text = clipData.getItemAt(0).text?.toString() ?: ""
                    if (isValidCode(text)) {
                        // 检查是否有方框被选中
                        val hasSelectedBox = editTexts.any { it.hasFocus() }

                        // The automatic fill needs a focused box and an incomplete code, and it
                        // always starts at box 0. It never overwrites a full code.
                        if (hasSelectedBox) {
                            // 检查当前验证码是否已经填满
                            val currentCode = this.code
                            val isCodeFull = currentCode.length >= codeLength

                            if (!isCodeFull) {
                                // 验证码未填满，支持粘贴新值
                                fillBoxes(text, 0)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // 静默处理异常
        }
    }

    private fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // windowToken ties the request to this view's window; flag 0 asks for a plain hide.
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * 将粘贴的文本分发填充到多个方框
     * @param text 粘贴的文本
     * @param startIndex 开始填充的框索引
     */
    private fun fillBoxes(text: String, startIndex: Int) {
        // 清理文本，移除空格和非数字字符
        val cleanText = text.filter { it.isDigit() }

        // Text with no digits returns here, leaving the current boxes as they are.
        if (cleanText.isEmpty()) return

        // 清空所有方框
        clearBoxes()

        // 使用统一的fillCode方法来填充所有方框
        fillCode(cleanText)

        // 起始框中仍有多个字符时，只保留该位置对应的数字
        if (startIndex < editTexts.size && editTexts[startIndex].text.length > 1) {
            // If the start box still holds several characters, it keeps only its own position's
            // digit: "1234" handled from box 1 leaves "2" there, and a start past the digits
            // leaves it empty.
            if (startIndex < cleanText.length) {
                editTexts[startIndex].setText(cleanText[startIndex].toString())
            } else {
                editTexts[startIndex].setText("")
            }
        }
    }

    // 单位换算
    private fun dpToPx(dp: Float): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel: 40dp at density 2.75 gives
        // 110.5, which becomes 110.
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }

    private fun spToPx(sp: Float): Int {
        return (sp * resources.displayMetrics.scaledDensity + 0.5f).toInt()
    }
}
