package app.chat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.base.BaseListAdapter
import app.common.ChatBubbleFactory
import app.common.IconToast
import app.common.StatusIconBinder
import app.common.ThinkingBlockRenderer
import app.ui.binding.ReaderPanelBinding
import com.dormedex.app.entity.HomeChatEntity
import com.dormedex.app.features.imageviewer.ImageViewerActivity
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.image.AsyncDrawableScheduler
import io.noties.markwon.image.ImagesPlugin
import org.commonmark.node.Image

/**
 * Rounds of the home chat, newest first: each row shows the question, the node status, the
 * thinking block, the streamed answer (markdown) and, once the answer has ended, its actions (copy,
 * read aloud, like, dislike, share) and, on the newest row, the suggested follow-up questions.
 *
 * In share mode every row gets a check mark; a row counts as chosen while its isUserMessage flag is
 * set, which is what SharePanelController collects.
 */
class ChatMessageAdapter(
    private val context: Context,
    items: MutableList<HomeChatEntity>
) : BaseListAdapter<HomeChatEntity>(items) {

    /** Row actions that need the screen (view model calls, share panel, dialogs). */
    interface ActionListener {
        fun onFeedback(item: HomeChatEntity, rating: String)
        fun onReadAloud(item: HomeChatEntity, position: Int)
        fun onShare(position: Int)
        fun onSuggestion(question: String)
        fun onSearchContent(item: HomeChatEntity)
        /** The rounds ticked in share mode changed; [count] are ticked now. */
        fun onSelectionChanged(count: Int)
    }

    var actionListener: ActionListener? = null

    private companion object {
        /** [[prompt]]…[[/prompt]], or an opening tag whose block is still streaming. */
        val PROMPT_BLOCK = Regex("""\[\[prompt]][\s\S]*?(\[\[/prompt]]|$)""")
    }

    private val markwon: Markwon = Markwon.builder(context)
        .usePlugin(StrikethroughPlugin.create())
        .usePlugin(TablePlugin.create(context))
        .usePlugin(ImagesPlugin.create())
        .usePlugin(object : AbstractMarkwonPlugin() {
            // Pictures of drawn answers, as wide as the bubble.
            override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                builder.setFactory(Image::class.java, ChatBubbleFactory(context) { _, url -> openPicture(url) })
            }
        })
        .build()
    private val statusIconBinder = StatusIconBinder(context)
    private val thinkingRenderer = ThinkingBlockRenderer(context)

    /** True while the newest answer streams or its suggestions load. */
    private var loading = false
    private var editing = false
    private var shareMode = false
    private var shareOnly = false
    private var selectAll = false
    /** Row whose answer is being read aloud, -1 for none. */
    private var currentPosition = -1

    override fun registerFactories() {
        registerFactory(0) { inflater, parent, attach -> ReaderPanelBinding.inflate(inflater, parent, attach) }
    }

    override fun getItemViewType(position: Int, item: HomeChatEntity): Int = 0

    override fun onBindViewHolder(holder: BindingHolder, item: HomeChatEntity, position: Int) {
        val binding = holder.binding as? ReaderPanelBinding ?: return
        bindQuestion(binding, item)
        bindStatus(binding, item)
        thinkingRenderer.bindThinking(binding, item, position, markwon)
        bindAnswer(binding, item, position)
        bindActions(binding, item, position)
        bindSuggestions(binding, item, position)
    }

    /** Where the item is now: rows inserted above it since it was bound have moved it. */
    private fun positionOf(item: HomeChatEntity): Int = items.indexOfFirst { it === item }

    /** A tapped picture opens in the viewer with its round's prompt ([[prompt]] block), conversation and message. */
    private fun openPicture(url: String) {
        val item = items.first { url in it.answer }
        val prompt = item.answer.substringAfter("[[prompt]]", "").substringBefore("[[/prompt]]")
        ImageViewerActivity.launchSingle(context, url, prompt, item.conversationId, item.id)
    }

    /** A row shown again without a rebind loads its pictures again (Markwon drops them on detach). */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder.binding as? ReaderPanelBinding)?.let { AsyncDrawableScheduler.schedule(it.tvAnswer) }
    }

    private fun bindQuestion(binding: ReaderPanelBinding, item: HomeChatEntity) {
        binding.tvQuestion.text = item.query ?: ""
        binding.ivSelect.visibility = if (shareMode) View.VISIBLE else View.GONE
        binding.ivSelect.isSelected = item.isUserMessage
        val toggle = View.OnClickListener {
            if (!shareMode) return@OnClickListener
            item.isUserMessage = !item.isUserMessage
            notifyItemChanged(positionOf(item))
            actionListener?.onSelectionChanged(items.count { it.isUserMessage })
        }
        binding.ivSelect.setOnClickListener(toggle)
        binding.layoutQuestion.setOnClickListener(toggle)
    }

    private fun bindStatus(binding: ReaderPanelBinding, item: HomeChatEntity) {
        if (item.nodes.isEmpty()) {
            statusIconBinder.setProblemVisibility(binding, 0)
        } else {
            statusIconBinder.bindProblemNode(binding, item.nodes[0])
        }
    }

    private fun bindAnswer(binding: ReaderPanelBinding, item: HomeChatEntity, position: Int) {
        val answer = item.answer
        binding.loading.visibility = if (answer.isBlank() && !item.isEnd) View.VISIBLE else View.GONE
        binding.tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // The prompt of a drawn picture is shown by the draw flow's PromptDialog, not in the row.
        markwon.setMarkdown(binding.tvAnswer, answer.replace(PROMPT_BLOCK, ""))
        // The reference block of a web search is kept on the row; tapping it lists the pages.
        if (item.searchContent.isNotBlank()) {
            binding.tvSearch.visibility = View.VISIBLE
            binding.tvSearch.text = if (item.searchContentSize.isNotEmpty()) "已搜索到${item.searchContentSize}个网页" else "已搜索网页"
            binding.tvSearch.setOnClickListener { actionListener?.onSearchContent(item) }
        } else {
            binding.tvSearch.visibility = View.GONE
        }
    }

    private fun bindActions(binding: ReaderPanelBinding, item: HomeChatEntity, position: Int) {
        val streaming = position == 0 && loading && !item.isEnd
        val show = item.isEnd && item.answer.isNotBlank() && !streaming && !shareOnly
        binding.layoutAction.visibility = if (show) View.VISIBLE else View.GONE
        if (!show) return
        binding.ivLike.isSelected = item.good
        binding.ivDislike.isSelected = item.bad
        binding.ivPlay.isSelected = position == currentPosition
        binding.ivCopy.setOnClickListener { copyAnswer(item) }
        binding.ivPlay.setOnClickListener { actionListener?.onReadAloud(item, positionOf(item)) }
        binding.ivLike.setOnClickListener {
            item.good = !item.good
            item.bad = false
            notifyItemChanged(positionOf(item))
            actionListener?.onFeedback(item, if (item.good) "like" else "")
        }
        binding.ivDislike.setOnClickListener {
            item.bad = !item.bad
            item.good = false
            notifyItemChanged(positionOf(item))
            actionListener?.onFeedback(item, if (item.bad) "dislike" else "")
        }
        binding.ivShare.setOnClickListener { actionListener?.onShare(positionOf(item)) }
    }

    private fun bindSuggestions(binding: ReaderPanelBinding, item: HomeChatEntity, position: Int) {
        val container = binding.layoutSuggest
        container.removeAllViews()
        if (position != 0 || shareMode || item.suggestedList.isEmpty()) {
            container.visibility = View.GONE
            return
        }
        container.visibility = View.VISIBLE
        for (question in item.suggestedList) {
            val tv = TextView(container.context)
            tv.text = question
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            tv.setOnClickListener { actionListener?.onSuggestion(question) }
            container.addView(tv)
        }
    }

    private fun copyAnswer(item: HomeChatEntity) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("answer", item.answer))
        IconToast.showMessage("已复制")
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun isLoading(): Boolean = loading

    fun isEditing(): Boolean = editing

    fun cancelEditing() {
        if (editing) {
            editing = false
            notifyDataSetChanged()
        }
    }

    fun setEditModeFlags(editing: Boolean, shareOnly: Boolean) {
        this.editing = editing
        this.shareOnly = shareOnly
    }

    /** Enters or leaves share mode; entering picks the round at [position] alone. */
    @JvmOverloads
    fun setShareMode(enabled: Boolean, position: Int = -1) {
        shareMode = enabled
        for (item in items) item.isUserMessage = false
        if (enabled && position in items.indices) items[position].isUserMessage = true
        notifyDataSetChanged()
    }

    fun setSelectable(selectable: Boolean) {
        shareMode = selectable
        notifyDataSetChanged()
    }

    fun setSelectAll(all: Boolean) {
        selectAll = all
        for (item in items) item.isUserMessage = all
        notifyDataSetChanged()
        actionListener?.onSelectionChanged(items.count { it.isUserMessage })
    }

    fun isSelectAll(): Boolean = selectAll

    fun clearSelection() {
        selectAll = false
        for (item in items) item.isUserMessage = false
        notifyDataSetChanged()
    }

    fun clearSelections() = clearSelection()

    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    fun notifyDataChanged() = notifyDataSetChanged()

    /** Stops the thinking timer of the newest row and clears the streaming flag. */
    fun resetStreamState() {
        thinkingRenderer.stopTimer()
        loading = false
    }
}
