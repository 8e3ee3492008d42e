/*
 * Shows source text as a selectable, syntax-coloured TextView next to a line-number column, nested
 * in a vertical ScrollView inside a HorizontalScrollView. All content state lives in a CodeOptions
 * value that each setter replaces through a with-call. Setters return the view so calls can be
 * chained, and most of them end in render. render formats the code unless the language is html or
 * xml, turns it into HTML through SyntaxHighlighter, parses it with Html.fromHtml, and then syncs
 * the line-number column's height and text to the result.
 */
package com.dormedex.app.view.highlight.codeview

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import codelang.CodeOptions
import codelang.ColorTheme
import androidx.core.content.ContextCompat as ContextColors

class CodeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var options = CodeOptions()
    private var showLineNumbers = true
    private val lineNumberView: TextView
    private val codeView: TextView
    private val codeRow: LinearLayout
    private val scrollView: ScrollView
    private val horizontalScroll: HorizontalScrollView
    // Getter methods instead of properties
    fun getLanguage(): String = options.language
    fun getCode(): String = options.code
    fun getColorTheme(): ColorTheme = options.colorTheme
    fun getOptions(): CodeOptions = options
    init {
        orientation = HORIZONTAL
        // Line number view
        lineNumberView = TextView(context).apply {
            setPadding(16, 20, 16, 16)
            textSize = 12f
            typeface = Typeface.MONOSPACE
            // These colours are overwritten by applyColors at the end of init, so the theme
            // colours are what appears.
            setBackgroundColor(ContextColors.getColor(context, android.R.color.darker_gray))
            setTextColor(ContextColors.getColor(context, android.R.color.white))
            // 完全移除所有额外间距
            includeFontPadding = false
            setLineSpacing(0f, 1f)
            gravity = Gravity.TOP
        }
        // Code view
        codeView = TextView(context).apply {
            setPadding(16, 16, 16, 16)
            textSize = 12f
            typeface = Typeface.MONOSPACE
            setTextIsSelectable(true)
            isSingleLine = false
            // Horizontal scrolling keeps long lines unwrapped, so each source line matches exactly
            // one number in the gutter.
            setHorizontallyScrolling(true)
            includeFontPadding = false
            setLineSpacing(0f, 1f)
            gravity = Gravity.TOP
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
        // Container layout
        codeRow = LinearLayout(context).apply {
            orientation = HORIZONTAL
            addView(lineNumberView)
            addView(codeView)
        }
        scrollView = ScrollView(context).apply {
            addView(codeRow)
        }
        horizontalScroll = HorizontalScrollView(context).apply {
            addView(scrollView)
        }
        addView(
            horizontalScroll,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )
        // This runs after every child exists, because it touches codeView, scrollView and
        // lineNumberView.
        applyColors()
    }

    private fun applyColors() {
        val colors = options.colorTheme.colors
        codeView.setBackgroundColor(colors.background)
        scrollView.setBackgroundColor(colors.background)
        lineNumberView.setBackgroundColor(colors.lineNumberBackground)
        lineNumberView.setTextColor(colors.lineNumberText)
    }

    private fun updateLineNumbers(code: String) {
        // For "a\nb\n" the split gives 3 parts and the builder "1\n2\n3\n". Trimming removes the
        // final newline, so the result is "1\n2\n3".
        val lines = code.split("\n")
        val builder = StringBuilder()
        for (i in lines.indices) {
            builder.append("${i + 1}\n")
        }
        // .trim() 会移除末尾空白
        lineNumberView.text = builder.toString().trim()
    }

    fun setCode(code: String): CodeView {
        options = options.withCode(code)
        render()
        return this
    }

    fun setColorTheme(colorTheme: ColorTheme): CodeView {
        options = options.withColorTheme(colorTheme)
        applyColors()
        render()
        return this
    }

    fun setTextSize(size: Float): CodeView {
        // Nothing is re-rendered here, and the gutter's line height is copied from codeView only
        // inside render.
        codeView.textSize = size
        lineNumberView.textSize = size
        return this
    }

    fun setLanguage(lang: String): CodeView {
        options = options.withLanguage(lang)
        render()
        return this
    }

    fun setLineNumbersVisible(show: Boolean): CodeView {
        showLineNumbers = show
        // Turning numbers on re-renders, so they match the current code.
        lineNumberView.visibility = if (show) VISIBLE else GONE
        // While numbers are off, render leaves the gutter text stale, so turning them on needs a
        // fresh pass.
        if (show) render()
        return this
    }

    private fun render() {
        // An empty code string clears both views and skips formatting and highlighting entirely.
        if (options.code.isEmpty()) {
            codeView.text = ""
            lineNumberView.text = ""
            return
        }

        // 格式化代码（如果需要）
        val formattedCode = if (options.language.equals("html", true) ||
            options.language.equals("xml", true)
        ) {
            options.code
        } else {
            CodeFormatter.format(options.code, 4)
        }
        // 使用处理后的代码进行高亮
        val highlighted = SyntaxHighlighter.highlight(
            formattedCode, options.language, options.colorTheme
        )
        // 使用最标准的 Html.fromHtml 处理
        val spanned = Html.fromHtml(highlighted, Html.FROM_HTML_MODE_COMPACT)
        codeView.text = spanned
        // Copying the code view's line height into the gutter keeps each number level with its
        // line, even when the spans change the spacing.
        TextViewCompat.setLineHeight(lineNumberView, codeView.lineHeight)
        // 更新行号 - 使用格式化后的代码计算行数
        if (showLineNumbers) {
            // Counting the formatted text, not options.code, keeps the numbers in step with what
            // is displayed.
            updateLineNumbers(formattedCode)
        }
    }
}
