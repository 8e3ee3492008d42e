package app.chat

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.common.AppLog
import app.common.ChatBubbleFactory
import app.common.IconToast
import app.common.MainThreadScheduler
import app.common.TextSelectionHelper
import app.common.UserSession
import app.ui.aurora.TextListener
import app.ui.binding.DetailPageBinding
import app.ui.binding.PlainLinearBinding
import app.ui.binding.RoundedCardBinding2
import app.ui.loading.LoadingDialogManager
import app.ui.loading.LoadingStyle
import app.util.dpToPx
import com.dormedex.app.R
import com.dormedex.app.dialog.CodePreviewDialog
import com.dormedex.app.entity.RobotChatEntity
import com.dormedex.app.view.SelectorTextView
import com.bumptech.glide.Glide
import callback.FootnoteClickListener
import app.listener.CodeBlockListener
import com.gallaren.afm.markdown.span.LinkClickSpan
import com.dormedex.app.view.latex.JLatexMathPlugin
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.core.CoreProps
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.ext.tables.TableRowSpan
import io.noties.markwon.ext.tasklist.TaskListPlugin
import io.noties.markwon.html.HtmlPlugin
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.AsyncDrawableSpan
import io.noties.markwon.image.ImagesPlugin
import io.noties.markwon.inlineparser.MarkwonInlineParser
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin
import org.commonmark.node.Image
import org.commonmark.node.Link
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MarkdownChatAdapter(
    val activity: AppCompatActivity,
    values: List<RobotChatEntity>
) : BaseListAdapter<Any>(values) {

    companion object {
        private const val TYPE_EMPTY = 0
        private const val TYPE_USER = 901
        private const val TYPE_BOT = 902
    }

    private val measureView = TextView(activity).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
    }
    private val segmentViews = mutableListOf<SelectorTextView>()
    private val previousSegments = mutableListOf<MarkdownSegment>()
    private var answerLayout: LinearLayout? = null
    private var lastSpannable = android.text.SpannableStringBuilder()
    private var lastEntityId: String? = null
    private val imageHandler: CodeBlockListener = CodeBlockListener { key, value ->
        footnoteHandler.b(key, value)
    }
    private val footnoteHandler: FootnoteClickHandler = FootnoteClickHandler()
    private val markdownRenderer: Markwon = buildMarkwon()
    var avatarUrl: String = ""
    var isEditing = false
    var editListener: EditListener? = null
    private val popupMenu = TextSelectionHelper(activity)

    interface EditListener {
        fun onEdit(position: Int)
    }

    override fun getItemViewType(position: Int, item: Any): Int {
        return resolveViewType(position, item as RobotChatEntity)
    }

    fun resolveViewType(position: Int, item: RobotChatEntity): Int {
        return when (item.role) {
            "USER" -> TYPE_USER
            "BOT", "SYSTEM" -> TYPE_BOT
            else -> TYPE_EMPTY
        }
    }

    override fun registerFactories() {
        registerFactory(TYPE_EMPTY) { inflater, parent, attachToParent ->
            PlainLinearBinding.inflate(inflater, parent, attachToParent)
        }
        registerFactory(TYPE_USER) { inflater, parent, attachToParent ->
            DetailPageBinding.inflate(inflater, parent, attachToParent)
        }
        registerFactory(TYPE_BOT) { inflater, parent, attachToParent ->
            RoundedCardBinding2.inflate(inflater, parent, attachToParent)
        }
    }

    override fun onBindViewHolder(holder: BaseListAdapter.BindingHolder, item: Any, position: Int) {
        when (val binding = holder.binding) {
            is DetailPageBinding -> bindUserItem(binding, item as RobotChatEntity, position)
            is RoundedCardBinding2 -> bindAnswer(binding, item as RobotChatEntity, position)
        }
    }

    fun bindAnswer(binding: RoundedCardBinding2, item: RobotChatEntity, position: Int) {
        if (item.isEdit) {
            binding.root.alpha = 0.1f
        } else {
            binding.root.alpha = 1f
        }
        if (position < getItems().size) {
            val nextRole = (getItems().getOrNull(position + 1) as? RobotChatEntity)?.role
            if (nextRole == "BOT" || nextRole == "SYSTEM") {
                binding.avatar.visibility = View.INVISIBLE
                binding.itemView.setPadding(
                    binding.itemView.paddingLeft,
                    -(4.dpToPx().toInt()),
                    binding.itemView.paddingRight,
                    6.dpToPx().toInt()
                )
            } else {
                Glide.with(binding.root.context).load(avatarUrl)
                    .placeholder(R.drawable.ic_logo)
                    .into(binding.avatar)
                binding.avatar.visibility = View.VISIBLE
                binding.itemView.setPadding(
                    binding.itemView.paddingLeft,
                    6.dpToPx().toInt(),
                    binding.itemView.paddingRight,
                    6.dpToPx().toInt()
                )
            }
        }

        item.content = item.content.replace(Regex("\\n{5,}"), "\n")
        item.content = item.content.replace(Regex("(?<!`)(``)(.+?)\\1(?!`)"), "$2")
        item.content = item.content.replace(Regex("(?<!`)`([^`\\n]+)`(?!`)"), "$1")

        renderAnswer(binding, item)
        attachTextMenus(binding, item, position)

        if (!item.isEnd) {
            binding.loading.visibility = View.VISIBLE
        } else {
            binding.loading.visibility = View.GONE
        }
    }

    fun renderAnswer(binding: RoundedCardBinding2, item: RobotChatEntity) {
        if (item.content.isBlank()) {
            binding.layoutAnswer.visibility = View.GONE
            return
        }
        binding.loading.visibility = View.GONE
        binding.layoutAnswer.visibility = View.VISIBLE

        // Rows made in one millisecond share an id: another row's views are not this row's.
        if (lastEntityId != item.id || answerLayout !== binding.layoutAnswer) {
            lastEntityId = item.id
            binding.layoutAnswer.removeAllViews()
            segmentViews.clear()
            previousSegments.clear()
            answerLayout = binding.layoutAnswer
            println("[增量渲染] ✓ 检测到新数据，清空所有缓存，item.id=${item.id}")
        }

        val segments = parseMarkdownSegments(item.content)

        if (segments.isEmpty()) return

        while (segmentViews.size < segments.size) {
            val index = segmentViews.size
            val segment = segments[index]
            val container = binding.layoutAnswer
            val textView = createSegmentView(activity, container, segment)
            segmentViews.add(textView)
            println("[增量渲染] ✓ 创建新 TextView[$index], 当前总数=${segmentViews.size}")
        }

        val previousCount = previousSegments.size

        for (i in 0 until segmentViews.size) {
            val segment = segments.getOrNull(i) ?: continue
            val isLastSegment = segment.isTable

            if (i < segmentViews.size - 1) {
                val previousSegment = previousSegments.getOrNull(i)
                val shouldUpdate = (i == previousCount - 1 && previousCount < segments.size)

                if (previousSegment != null && previousSegment.content == segment.content && !shouldUpdate) {
                    continue
                }

                if (isLastSegment) {
                    val adapter = segmentViews[i].tag as? TableAdapter
                    adapter?.updateMarkdown(segment.content)
                    println("[增量渲染] ✓ 已完成表格 Segment[$i] 内容变化，已更新")
                } else if (segment.isLatexBlock) {
                    val adapter = segmentViews[i].tag as? LatexAdapter
                    adapter?.updateContent(segment.content)
                    println("[增量渲染] ✓ 已完成公式块 Segment[$i] 内容变化，已更新")
                } else {
                    val spannable = markdownRenderer.toMarkdown(segment.content)
                    applyLatexCache(spannable)
                    markdownRenderer.setParsedMarkdown(
                        segmentViews[i],
                        spannable
                    )
                    println("[增量渲染] ✓ 已完成文字 Segment[$i] 内容变化，已更新")
                }
            } else {
                val previousSegment = previousSegments.getOrNull(i)

                if (previousSegment != null &&
                    previousSegment.content == segment.content &&
                    !item.isEnd
                ) {
                    println("[增量渲染] ✓ 活跃 Segment[$i] 内容未变，跳过")
                    continue
                }

                if (!isLastSegment && !segment.isLatexBlock) {
                    val previousContent = previousSegment?.content ?: ""
                    val isContinuation =
                        previousContent.isNotEmpty() && segment.content.startsWith(previousContent)
                    val dollarPattern = Regex("\\$\\$")
                    val previousDollarCount = dollarPattern.findAll(previousContent).count()
                    val currentDollarCount = dollarPattern.findAll(segment.content).count()
                    val previousPairCount = previousDollarCount / 2
                    val currentPairCount = currentDollarCount / 2
                    val isIncrementalFormula =
                        previousPairCount > 0 && previousPairCount == currentPairCount

                    when {
                        isContinuation && isIncrementalFormula && !item.isEnd -> {
                            val appendedText = segment.content.substring(previousContent.length)
                            segmentViews[i].append(appendedText)
                            println("[增量渲染] ✓ 活跃文字 Segment[$i] 含公式，增量追加: +${appendedText.length}字符")
                        }

                        else -> {
                            val newSpanned = markdownRenderer.toMarkdown(segment.content)
                            lastSpannable = android.text.SpannableStringBuilder(newSpanned)
                            applyLatexCache(lastSpannable)
                            markdownRenderer.setParsedMarkdown(segmentViews[i], lastSpannable)
                            println("[增量渲染] ✓ 活跃文字 Segment[$i] 完整渲染 (pairCount: $previousPairCount→$currentPairCount)")
                        }
                    }
                } else if (segment.isLatexBlock) {
                    val adapter = segmentViews[i].tag as? LatexAdapter
                    adapter?.updateContent(segment.content)
                    println("[增量渲染] ✓ 活跃公式块 Segment[$i] 已更新")
                } else {
                    val adapter = segmentViews[i].tag as? TableAdapter
                    adapter?.updateMarkdown(segment.content)
                    println("[增量渲染] ✓ 活跃表格 Segment[$i] 已更新")
                }
            }

            if (i < previousSegments.size) {
                previousSegments[i] = segment
            } else {
                previousSegments.add(segment)
            }
        }
    }

    /**
     * Markwon with the inline parser, strikethrough, task lists, tables, images (loaded by
     * ImagesPlugin, sized by ChatBubbleFactory), links that report taps to footnoteHandler, HTML
     * and LaTeX. The first version's own Markwon fork (footnotes, code-block taps, its HTML tag
     * handlers, icon links) is not in the tree, so those parts are not rendered.
     */
    fun buildMarkwon(): Markwon {
        val context = activity
        return Markwon.builder(activity)
            .usePlugin(MarkwonInlineParserPlugin.create(MarkwonInlineParser.factoryBuilder()))
            .usePlugin(StrikethroughPlugin.create())
            .usePlugin(TaskListPlugin.create(activity))
            .usePlugin(TablePlugin.create(activity))
            .usePlugin(
                ImagesPlugin.create()
                    .placeholderProvider {
                        getPlaceholderDrawable(it)
                    }
            )
            .usePlugin(object : AbstractMarkwonPlugin() {
                override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                    builder.setFactory(Link::class.java) { configuration, props ->
                        LinkClickSpan(
                            CoreProps.LINK_DESTINATION.require(props),
                            props,
                            configuration.theme(),
                            footnoteHandler
                        )
                    }
                    builder.setFactory(Image::class.java, ChatBubbleFactory(context, imageHandler))
                }
            })
            .usePlugin(HtmlPlugin.create())
            .usePlugin(
                JLatexMathPlugin.create(measureView.textSize) { builder ->
                    builder.inlinesEnabled(true)
                }
            )
            .build()
    }

    private fun onCodeBlock(blockTitle: String, code: String, isLine: Boolean) {
        LoadingDialogManager.show(activity, "正在加载...", LoadingStyle.CIRCLE, 10000L)
        MainThreadScheduler.instance.postDelayed(500L) {
            showCodeExpandDialog(blockTitle, code, isEnd = isLine)
        }
    }


    private fun showCodeExpandDialog(blockTitle: String, code: String, isEnd: Boolean) {
        val dialog = CodePreviewDialog.newInstance(
            blockTitle + "代码示例",
            code,
            when {
                blockTitle.lowercase(Locale.getDefault()).contains("html") -> code
                blockTitle.lowercase(Locale.getDefault()).contains("htm") -> code
                else -> ""
            },
            blockTitle,
            isEnd
        )
        dialog.show(activity.supportFragmentManager, "CodeExpandDialog")
        LoadingDialogManager.postDismiss()
    }

    private fun applyLatexCache(spanned: Spanned) {
        val cached = JLatexMathPlugin.JLatextAsyncDrawableLoader.cacheLatexMap ?: return
        if (cached.isEmpty()) return
        val drawables = spanned.getSpans(0, spanned.length, AsyncDrawableSpan::class.java)
        for (span in drawables) {
            val destination = span.drawable.destination
            val cachedResult = cached[destination]
            if (cachedResult != null) {
                span.drawable.setResult(cachedResult)
            }
        }
    }

    private fun getPlaceholderDrawable(it: AsyncDrawable): Drawable? {
        return AppCompatResources.getDrawable(activity, R.drawable.placeholder_image)
    }

    private fun showEmptyHint(i: Int, s: String) {
        IconToast.showMessage("暂无")
    }

    fun bindUserItem(binding: DetailPageBinding, item: RobotChatEntity, position: Int) {
        if (item.isEdit) {
            binding.root.alpha = 0.1f
        } else {
            binding.root.alpha = 1f
        }
        binding.content.setTextColor(ContextCompat.getColor(activity, R.color.text_user_message))
        Glide.with(binding.root.context).load(UserSession.avatar)
            .placeholder(R.mipmap.ic_default_avatar)
            .into(binding.avatar)
        item.content = item.content.replace(Regex("\\n{5,}"), "\n")
        markdownRenderer.setMarkdown(binding.content, item.content)
        binding.footerText.text =
            SimpleDateFormat(
                "yyyy-MM-dd HH:mm",
                Locale.getDefault()
            ).format(Date(item.createdAt * 1000))
        binding.content.type = 1
        binding.content.setLong(!isEditing)

        binding.content.setOnTextEditListener(object : TextListener {
            override fun onStart() {

            }

            override fun onStop() {

            }

            override fun onMessage(s: String) {
                val index = getItems().indexOfFirst { it === item }
                editListener?.onEdit(index - 1)
                for (datum in getItems()) {
                    (datum as RobotChatEntity).isEdit = true
                }
                (getItems()[index] as RobotChatEntity).isEdit = false
                isEditing = true
                notifyDataSetChanged()
            }

        })
    }

    fun exitEditMode() {
        for (datum in getItems()) {
            (datum as RobotChatEntity).isEdit = false
        }
        isEditing = false
        notifyDataSetChanged()
    }

    fun attachTextMenus(binding: RoundedCardBinding2, item: RobotChatEntity, position: Int) {
        val container = binding.layoutAnswer

        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child is SelectorTextView) {
                val textContent = child.text.toString()
                    .substringBefore("\n")
                popupMenu.setupLongClick(
                    child, position, textContent,
                    activity.getString(R.string.text_menu_label), isEditing,
                    1, ::showEmptyHint
                )
            }
        }
        popupMenu.longClickSuppressed = isEditing
    }

    data class MarkdownSegment(
        val content: String,
        val isTable: Boolean,
        val isLatexBlock: Boolean
    )

    fun parseMarkdownSegments(markdown: String): List<MarkdownSegment> {
        if (markdown.isEmpty()) return emptyList()

        val segments = mutableListOf<MarkdownSegment>()
        val lines = markdown.split("\n")

        val endsWithNewline = markdown.endsWith("\n")
        val completeCount = if (endsWithNewline) lines.size else lines.size - 1
        val lastBuffer = if (endsWithNewline) "" else lines.last()

        var currentIsTable: Boolean? = null
        val currentBuffer = StringBuilder()
        var inFormulaBlock = false
        var currentIsLatex = false

        fun isFormulaDelimiter(line: String): Boolean {
            val trimmed = line.trim()
            return trimmed.matches(Regex("\\$\\$+\\s*"))
        }

        fun flushSegment() {
            if (currentBuffer.isNotEmpty() && currentIsTable != null) {
                val rawContent = currentBuffer.toString()
                val content = if (currentIsLatex) rawContent.trimIndent() else rawContent
                val isTableSegment = currentIsTable as Boolean
                segments.add(MarkdownSegment(content, isTableSegment, currentIsLatex))
                currentBuffer.clear()
                currentIsTable = null
                currentIsLatex = false
            }
        }

        for (i in 0 until completeCount) {
            val line = lines[i]

            if (inFormulaBlock) {
                currentBuffer.append(line).append("\n")
                if (isFormulaDelimiter(line)) {
                    flushSegment()
                    inFormulaBlock = false
                }
                continue
            }

            val isTableLine = line.trim().startsWith("|")

            if (isFormulaDelimiter(line)) {
                flushSegment()
                currentIsLatex = true
                currentIsTable = false
                currentBuffer.append(line).append("\n")
                inFormulaBlock = true
                continue
            }

            when (currentIsTable) {
                null -> {
                    currentIsTable = isTableLine
                    currentBuffer.append(line).append("\n")
                }

                isTableLine -> {
                    currentBuffer.append(line).append("\n")
                }

                else -> {
                    flushSegment()
                    currentIsTable = isTableLine
                    currentBuffer.append(line).append("\n")
                }
            }
        }

        if (lastBuffer.isNotEmpty()) {
            if (inFormulaBlock) {
                currentBuffer.append(lastBuffer)
                if (isFormulaDelimiter(lastBuffer)) {
                    flushSegment()
                }
            } else if (isFormulaDelimiter(lastBuffer)) {
                // Held back until its line ends: "$$" alone opens a formula block, "$$x$$" is
                // an inline formula in text, so the segment's kind is not known yet.
            } else {
                val isTableBuffer = lastBuffer.trim().startsWith("|")
                when (currentIsTable) {
                    null -> {
                        currentIsTable = isTableBuffer
                        currentBuffer.append(lastBuffer)
                    }

                    isTableBuffer -> {
                        currentBuffer.append(lastBuffer)
                    }

                    else -> {
                        flushSegment()
                        currentIsTable = isTableBuffer
                        currentBuffer.append(lastBuffer)
                    }
                }
            }
        }

        flushSegment()

        // Text right after a formula block: strip leading indentation until the first unindented line
        for (i in segments.indices) {
            val seg = segments[i]
            if (seg.isTable || seg.isLatexBlock) continue
            val prev = segments.getOrNull(i - 1) ?: continue
            if (!prev.isLatexBlock) continue

            val lines = seg.content.split("\n")
            val adjusted = buildString {
                var headerDetected = false
                lines.forEachIndexed { index, line ->
                    var processedLine = line
                    if (!headerDetected && line.isNotBlank()) {
                        if (line.startsWith(" ") || line.startsWith("\t")) {
                            processedLine = line.trim()
                        } else {
                            headerDetected = true
                        }
                    }
                    if (index > 0) append("\n")
                    append(processedLine)
                }
            }
            segments[i] = MarkdownSegment(adjusted, seg.isTable, seg.isLatexBlock)
        }

        println("[Markdown分段] 总分段数: ${segments.size}")
        segments.forEachIndexed { index, segment ->
            val type = when {
                segment.isTable -> "表格"
                segment.isLatexBlock -> "公式块"
                else -> "文字"
            }
            val preview = segment.content.take(50).replace("\n", "\\n")
            println("[Markdown分段] Segment[$index] 类型=$type, 长度=${segment.content.length}, 预览=$preview...")
        }

        return segments
    }

    val imageClickListener: CodeBlockListener
        get() = imageHandler

    val linkClickListener: FootnoteClickHandler
        get() = footnoteHandler

    /**
     * Link taps arrive through handleClick and are left to the default handling (false). b is the
     * image tap, c a footnote tap.
     */
    class FootnoteClickHandler : FootnoteClickListener {

        override fun handleClick(metadata: Map<String, String>): Boolean = false

        fun b(key: String, value: String) {

        }

        fun c(key: String, value: String) {
            AppLog.log("footnote click$key $value")
        }

    }

    fun createSegmentView(
        context: Context,
        container: LinearLayout,
        segment: MarkdownSegment
    ): SelectorTextView {
        return when {
            segment.isTable -> createTableView(context, container, segment)
            segment.isLatexBlock -> createFormulaView(context, container, segment)
            else -> {
                val textView = createTextView(context)
                container.addView(textView)
                textView
            }
        }
    }

    private fun createTextView(context: Context): SelectorTextView {
        return SelectorTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setTextColor(ContextCompat.getColor(context, R.color.text_primary))
            setHorizontallyScrolling(false)
            setPadding(
                4.dpToPx().toInt(),
                5.dpToPx().toInt(),
                4.dpToPx().toInt(),
                5.dpToPx().toInt()
            )
        }
    }

    fun createFormulaView(
        context: Context,
        container: LinearLayout,
        segment: MarkdownSegment
    ): SelectorTextView {
        val textView = createTextView(context)

        val adapter = LatexAdapter()


        val recyclerView = RecyclerView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.START
            }
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(false)
            setItemViewCacheSize(1)
            isNestedScrollingEnabled = false
            setPadding(0, 0, 0, 12.dpToPx().toInt())
            this.adapter = adapter
        }

        adapter.setRecyclerView(recyclerView)

        textView.tag = adapter
        container.addView(recyclerView)

        println("[公式块容器] ✓ 用 RecyclerView (水平, 300dp) 包裹公式块")

        return textView
    }

    fun createTableView(
        context: Context,
        container: LinearLayout,
        segment: MarkdownSegment
    ): SelectorTextView {
        val textView = createTextView(context)

        val adapter = TableAdapter()

        val recyclerView = RecyclerView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(false)
            setItemViewCacheSize(1)
            isNestedScrollingEnabled = false // 禁止嵌套滚动
            this.adapter = adapter
            setPadding(5.dpToPx().toInt(), 0, 5.dpToPx().toInt(), 8.dpToPx().toInt())
        }

        adapter.setRecyclerView(recyclerView)

        textView.tag = adapter

        container.addView(recyclerView)

        println("[表格容器] ✓ 用 RecyclerView (水平) 包裹表格 TextView")

        return textView
    }

    inner class LatexAdapter : RecyclerView.Adapter<LatexAdapter.LatexViewHolder>() {
        private var content: String = ""
        private var recyclerView: RecyclerView? = null

        fun setRecyclerView(recyclerView: RecyclerView) {
            this.recyclerView = recyclerView
        }

        inner class LatexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val textView: TextView = itemView as TextView
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LatexViewHolder {
            val textView = TextView(activity).apply {
                layoutParams =
                    RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                minWidth = context.resources.displayMetrics.widthPixels - 40.dpToPx().toInt()
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                gravity = Gravity.CENTER_HORIZONTAL
            }
            return LatexViewHolder(textView)
        }

        override fun onBindViewHolder(holder: LatexViewHolder, position: Int) {
            if (content.isNotEmpty() && markdownRenderer != null) {
                val spanned = markdownRenderer.toMarkdown(content)
                markdownRenderer.setParsedMarkdown(
                    holder.textView,
                    spanned
                )

                holder.textView.post {
                    holder.textView.requestLayout()
                    recyclerView?.requestLayout()
                }

                println("[LatexScrollAdapter] ✓ 公式块渲染完成, markdown.length=${content.length}")
            } else {
                holder.textView.text = content
            }
        }

        override fun getItemCount(): Int = 1

        fun updateContent(newContent: String) {
            println("[LatexScrollAdapter] updateContent 被调用, markdown.length=${newContent.length}")
            content = newContent
            notifyDataSetChanged()
        }
    }

    inner class TableAdapter : RecyclerView.Adapter<TableAdapter.TableViewHolder>() {
        private var markdown: String = ""
        private var spanned: android.text.Spanned? = null
        private var recyclerView: RecyclerView? = null

        // Upper bound for a single cell's measured width
        private val maxCellText = "\u56fd\u56fd\u56fd\u56fd\u56fd\u56fd\u56fd\u56fd\u56fd\u56fd\u56fd\u56fd\u56fd\u56fd\u56fd"

        private val paint = android.text.TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
            textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                14f,
                activity.resources.displayMetrics
            )
        }

        fun updateMarkdown(newMarkdown: String) {
            println("[TableScrollAdapter] updateContent(String) 被调用, " +
                        "markdown.length=${newMarkdown.length}, 预览=${newMarkdown.take(50)}")
            markdown = newMarkdown
            this.spanned = null
            notifyDataSetChanged()
        }

        private fun measureTableColumns(md: String): FloatArray {
            val density = activity.resources.displayMetrics.density
            val minColumnWidthPx = 50 * density

            if (md.isEmpty()) return floatArrayOf(minColumnWidthPx)

            val lines = md.split("\n").filter { it.trim().isNotEmpty() }
            if (lines.isEmpty()) return floatArrayOf(minColumnWidthPx)

            val nonMinimalLines = lines.filter {
                val trimmed = it.trim()
                !trimmed.matches(Regex("^\\|?[\\s\\-:|]+\\|?$"))
            }
            if (nonMinimalLines.isEmpty()) return floatArrayOf(minColumnWidthPx)

            val columns = nonMinimalLines[0].split("|").filter { it.trim().isNotEmpty() }
            if (columns.isEmpty()) return floatArrayOf(minColumnWidthPx)

            val colWidths = FloatArray(columns.size) { 0f }

            val maxCellWidth = paint.measureText(maxCellText)

            for (row in nonMinimalLines) {
                val columnsInRow = row.split("|")
                    .filter { it.trim().isNotEmpty() }
                for (col in columnsInRow.indices) {
                    if (col < colWidths.size) {
                        val textWidth = minOf(paint.measureText(columnsInRow[col].trim()), maxCellWidth)
                        if (textWidth > colWidths[col]) {
                            colWidths[col] = textWidth
                        }
                    }
                }
            }

            return colWidths
        }

        private fun computeColumnWidths(md: String): FloatArray {
            val measuredWidths = measureTableColumns(md)
            val density = activity.resources.displayMetrics.density

            val paddingPx = 24 * density      // 24dp padding
            val minWidthPx = 50 * density     // 50dp clamp

            return FloatArray(measuredWidths.size) { col ->
                val contentWidth = measuredWidths[col]
                maxOf(contentWidth + paddingPx, minWidthPx)
            }
        }

        private fun computeTotalWidth(md: String): Int {
            val columnWidths = computeColumnWidths(md)
            val totalWidth = columnWidths.sum().toInt()
            println("[TableScrollAdapter] 动态计算宽度 - 列数: ${columnWidths.size}, 总宽度: ${totalWidth}px")
            return totalWidth
        }

        private fun isNonWordText(text: String): Boolean {
            for (i in text.indices) {
                val ch = text[i]
                if ((ch in 'a'..'z') || (ch in 'A'..'Z') || ch.code >= 0x4E00) {
                    return false
                }
            }
            return true
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
            println("[TableScrollAdapter] onCreateViewHolder 被调用")

            val textView = TextView(activity).apply {
                val totalWidth = computeTotalWidth(markdown)

                layoutParams = RecyclerView.LayoutParams(
                    totalWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setTextColor(ContextCompat.getColor(context, R.color.text_primary))
            }

            return TableViewHolder(textView)
        }

        override fun onBindViewHolder(holder: TableViewHolder, position: Int) {
            if (markdown.isNotEmpty()) {
                println("[TableScrollAdapter] ✓ 渲染表格, markdown.length=${markdown.length}")
                if (markdownRenderer != null) {
                    val spanned = markdownRenderer.toMarkdown(markdown)

                    // 找到表格行 span
                    val tableRows = spanned.getSpans(
                        0,
                        spanned.length,
                        TableRowSpan::class.java
                    )

                    if (tableRows.isNotEmpty()) {
                        // Markwon's table rows share the row width evenly between their cells, so
                        // the row is made as wide as the widest column in every cell.
                        val columnWidths = computeColumnWidths(markdown)
                        val columnCount = columnWidths.size
                        val totalWidth = ((columnWidths.maxOrNull() ?: 0f) * columnCount).toInt()
                        val layoutParams = holder.textView.layoutParams as RecyclerView.LayoutParams
                        layoutParams.width = totalWidth
                        holder.textView.layoutParams = layoutParams
                        println("[TableScrollAdapter] ✓ 精确列宽 - 列数: $columnCount, 总宽度: ${totalWidth}px")
                    } else {
                        val totalWidth = computeTotalWidth(markdown)
                        val layoutParams = holder.textView.layoutParams as RecyclerView.LayoutParams
                        layoutParams.width = totalWidth
                        holder.textView.layoutParams = layoutParams
                    }
                    markdownRenderer.setParsedMarkdown(holder.textView, spanned)

                    holder.textView.post {
                        holder.textView.requestLayout()
                        recyclerView?.requestLayout()
                    }
                    println("[TableScrollAdapter] ✓ 表格渲染完成, textView.width=${holder.textView.width}, text.length=${holder.textView.text.length}")
                } else {
                    println("[TableScrollAdapter] ✗ ERROR: markConfig 为 null！")
                    holder.textView.text = markdown
                }
            } else if (spanned != null) {
                // 有 spanned 时直接显示
                println("[TableScrollAdapter] ✓ 渲染文字, spanned.length=${spanned!!.length}")
                if (markdownRenderer != null) {
                    markdownRenderer.setParsedMarkdown(holder.textView, spanned!!)
                } else {
                    println("[TableScrollAdapter] ✗ ERROR: markConfig 为 null！")
                    holder.textView.text = spanned.toString()
                }
            } else {
                println("[TableScrollAdapter] ✗ 没有内容可显示")
                holder.textView.text = ""
            }
        }

        override fun getItemCount(): Int = 1

        inner class TableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val textView: TextView = itemView as TextView
        }

        fun setRecyclerView(recyclerView: RecyclerView) {
            this.recyclerView = recyclerView
        }
    }
}
