/*
 * Drives the chat drawer's side panels and the main chat list. Its adapters, delegates and stores
 * all belong to the activity: it fills them, binds them to recyclers, and pre-selects entries
 * parsed from "label：value，" text. It also builds the aspect-ratio buttons and scrolls the chat
 * list, treating adapter position 0 as the latest message. Its only state of its own is a scroll
 * throttle timestamp. applyDrawParams must set the style index and ratio before it builds the
 * ratio buttons. showModelSelector and showStyleSelector both feed historyStore, and each model
 * tap reloads that store.
 */
package app.chat2

import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ui.binding.MainDrawerBinding
import app.viewmodel2.MainViewModel
import app.resources.ColorRes
import app.resources.DrawableRes
import app.util.AndroidUtils
import app.util.ContextColors
import app.common.AppLog
import app.common.ExpandAnimator
import app.common.ScrollDownButtonHelper
import app.common.WritingTemplates
import com.dormedex.app.MainActivity
import com.dormedex.app.entity.DrawStyle
import com.dormedex.app.entity.RecommendQuestionBean

/**
 * Holds no selection state itself; every selection lives in the activity's delegate and store
 * objects, so they stay in step with what this controller shows.
 */
class ChatPanelController(
    private val activity: MainActivity,
    private val viewModel: MainViewModel,
    private val binding: MainDrawerBinding
) {

    /**
     * Time in milliseconds of the last accepted refresh. Because it starts at 0, the first
     * refreshIfIntervalElapsed call always passes the check.
     */
    private var lastRefreshTime: Long = 0
    private val refreshIntervalMs: Long = 400

    /**
     * Tapping the already selected style clears the selection to -1 and redraws only that row.
     * Tapping another style redraws both rows. For example, with style 2 selected, tapping 5
     * redraws rows 2 and 5 and stores 5 as the delegate's style index.
     */
    private fun onDrawStyleSelected(item: DrawStyle, index: Int) {
        val previous = activity.drawDelegate.styleAdapter.getSelectedIndex()
        if (index == previous) {
            activity.drawDelegate.styleAdapter.setSelectedIndex(-1)
            activity.drawDelegate.styleAdapter.notifyItemChanged(index)
            activity.drawDelegate.setStyleIndex(-1)
        } else {
            activity.drawDelegate.styleAdapter.setSelectedIndex(index)
            activity.drawDelegate.styleAdapter.notifyItemChanged(previous)
            activity.drawDelegate.styleAdapter.notifyItemChanged(activity.drawDelegate.styleAdapter.getSelectedIndex())
            activity.drawDelegate.setStyleIndex(activity.drawDelegate.styleAdapter.getSelectedIndex())
        }
    }

    /**
     * A style index of -1 means no style is chosen, so there is nothing to scroll to.
     */
    private fun scrollToDrawStyle() {
        if (activity.drawDelegate.styleIndex >= 0) {
            binding.drawLayout.styleRecycler.smoothScrollToPosition(activity.drawDelegate.styleIndex)
        }
    }

    /**
     * Replaces the suggested questions and binds the adapter; a tap sends the question text as an
     * "only_text" message.
     */
    fun showQuestions(items: List<String>) {
        activity.drawStore.setItems(items)
        binding.questionRecyclerView.adapter = activity.drawStore
        activity.drawStore.setOnItemSelected { item, _ -> onTextQuestionSelected(item) }
    }

    private fun onTextQuestionSelected(item: String) {
        activity.sendMessage("only_text", item)
    }

    /**
     * Same flow as showQuestions, but a tap sends the bean's question field.
     */
    fun showRecommendQuestions(items: List<RecommendQuestionBean>) {
        activity.recommendStore.setItems(items)
        binding.recommendQuestionRecyclerView.adapter = activity.recommendStore
        activity.recommendStore.setOnItemSelected { item, _ -> onRecommendQuestionSelected(item) }
    }

    private fun onRecommendQuestionSelected(item: RecommendQuestionBean) {
        activity.sendMessage("only_text", item.question)
    }

    /**
     * Resets selections and category to 0 first, so no picks from an earlier call survive. When a
     * writing type name is given, it loads that type's requirement names and fills any values
     * found in selectedText. Note that indexOfFirst yields -1 if the name is unknown.
     */
    fun showStyleSelector(name: String = "", selectedText: String = "") {
        val flexbox = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        binding.selectorPanel.ratioRecycler.layoutManager = flexbox
        activity.historyStore.clearSelections()
        activity.historyStore.setCategoryIndex(0)

        if (name.isNotEmpty()) {
            activity.historyStore.setCategoryIndex(WritingTemplates.catalog.writingTypes.indexOfFirst { it.name == name })
            activity.historyStore.setItems(WritingTemplates.catalog.getRequirementNames(name).toMutableList())

            // Pre-fill each requirement from "requirement：value，" segments of the selected text
            activity.historyStore.items.forEachIndexed { i, req ->
                if (selectedText.contains("$req：")) {
                    // For example, with selectedText "主题：春天，字数：500" and requirement "主题",
                    // substringAfter gives "春天，字数：500" and substringBefore gives "春天". For the
                    // last segment there is no trailing "，", so the whole remainder is used.
                    val extracted = selectedText.substringAfter("$req：").substringBefore("，")
                    if (extracted.isNotEmpty()) {
                        activity.historyStore.select(i, extracted)
                    }
                }
            }
        } else {
            // With no name, the requirements of the first writing type are shown, so the catalog
            // must hold at least one type.
            activity.historyStore.setItems(WritingTemplates.catalog.getRequirementNames(WritingTemplates.catalog.writingTypes[0].name).toMutableList())
        }
        binding.selectorPanel.ratioRecycler.adapter = activity.historyStore
    }

    fun showModelSelector(name: String = "") {
        // Two horizontal rows, so writing types fill columns of two and scroll sideways.
        val grid = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
        binding.selectorPanel.gridRecycler.layoutManager = grid
        activity.chatState.setItems(WritingTemplates.catalog.writingTypes.toMutableList())
        binding.selectorPanel.gridRecycler.adapter = activity.chatState

        // An empty name only matches a type whose name is also empty; otherwise the first type is
        // checked as the fallback.
        var matchedIndex = activity.chatState.items.indexOfFirst { it.name == name }
        if (matchedIndex >= 0) {
            activity.chatState.items[matchedIndex].setCheck(true)
            activity.chatState.notifyItemChanged(matchedIndex)
        } else if (activity.chatState.items.isNotEmpty()) {
            activity.chatState.items[0].setCheck(true)
            activity.chatState.notifyItemChanged(0)
        }

        activity.chatState.setOnItemSelected { modelItem, idx -> onModelSelected(modelItem, idx) }
    }

    /**
     * Clears every check flag while remembering the last checked row (0 if none was checked), then
     * checks the tapped item. For example, if row 3 was checked and row 1 is tapped, rows 3 and 1
     * are redrawn. The requirement list is then reloaded for the new type, with the category index
     * set to the tapped position.
     */
    private fun onModelSelected(item: WritingTemplates.WritingType, index: Int) {
        var prev = 0
        for (i in activity.chatState.items.indices) {
            if (activity.chatState.items[i].isCheck) prev = i
            activity.chatState.items[i].setCheck(false)
        }
        item.setCheck(true)
        activity.chatState.notifyItemChanged(prev)
        activity.chatState.notifyItemChanged(index)
        activity.historyStore.clearSelections()
        activity.historyStore.setCategoryIndex(index)
        activity.historyStore.updateItems(WritingTemplates.catalog.getRequirementNames(item.name).toMutableList())
    }

    fun showRatioOptions(ratio: String) {
        val optionViews = ArrayList<TextView>()
        val ratios = listOf("1:1", "4:3", "3:4", "16:9", "9:16", "3:2", "2:3", "21:9")
        // Clearing the container first keeps repeated calls from stacking duplicate buttons.
        binding.drawLayout.ratioContainer.removeAllViews()

        for (option in ratios) {
            val textView = TextView(activity)
            textView.text = option
            textView.setPadding(AndroidUtils.dpToPx(16).toInt(), AndroidUtils.dpToPx(5).toInt(), AndroidUtils.dpToPx(16).toInt(), AndroidUtils.dpToPx(5).toInt())
            textView.setBackgroundResource(DrawableRes.ratioBgNormal)
            textView.setTextColor(ContextColors.getColor(textView.context, ColorRes.ratioTextNormal))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)

            val spacer = View(activity)
            // Each option is followed by an 8dp-wide, 1px-high spacer that separates it from the
            // next.
            spacer.layoutParams = LinearLayout.LayoutParams(AndroidUtils.dpToPx(8).toInt(), 1)

            optionViews.add(textView)
            binding.drawLayout.ratioContainer.addView(textView)
            binding.drawLayout.ratioContainer.addView(spacer)
        }

        for ((index, view) in optionViews.withIndex()) {
            // A tap makes the selection exclusive, stores the chosen ratio string in the draw
            // delegate and restyles every button.
            AndroidUtils.setDebouncedClickListener(view) {
                for (v in optionViews) v.isSelected = false
                view.isSelected = true
                activity.drawDelegate.setAspectRatio(ratios[index])
                updateRatioViewStyles(optionViews)
            }
            // If no option equals ratio, no button starts selected.
            if (ratios[index] == ratio) view.isSelected = true
        }
        // Restyles once so the preselected button shows its selected look before any tap.
        updateRatioViewStyles(optionViews)

        // Closing the draw panel restores the normal input bar: photo and attach buttons are
        // shown, while send, voice, and both question lists are hidden.
        AndroidUtils.setDebouncedClickListener(binding.drawLayout.ivDrawClose) {
            binding.drawLayout.layoutDraw.visibility = View.GONE
            binding.lineView.visibility = View.GONE
            binding.layoutBtn.visibility = View.VISIBLE
            binding.imageMainPhoto.visibility = View.VISIBLE
            binding.imageMainSpeech.visibility = View.GONE
            binding.imageMainAddAttach.visibility = View.VISIBLE
            binding.rlSend.visibility = View.GONE
            binding.questionRecyclerView.visibility = View.GONE
            binding.recommendQuestionRecyclerView.visibility = View.GONE
            // The initial placeholder is only shown while the chat is empty
            binding.viewInit.visibility = if (activity.listAdapter.items.size > 0) View.GONE else View.VISIBLE
            activity.resetInputState()
            activity.updateRecommendVisibility()
            activity.updateHint()
        }
    }

    // ---- 滑动/滚动辅助 ----
    fun setupRecyclerView() {
        // The item animator is disabled, and up to 20 off-screen item views are cached.
        val rv = binding.mainChatRecyclerView
        rv.adapter = activity.listAdapter
        rv.itemAnimator = null
        rv.setItemViewCacheSize(20)

        activity.setUploadDelegate(ScrollDownButtonHelper(activity, binding.mainChatRecyclerView, binding.bottomPosition))
        activity.recyclerViewManager.setVisibilityListener(object : ScrollDownButtonHelper.ScrollVisibilityListener {
            // While agentState is true, the jump-to-bottom button is toggled only during active
            // voice. Otherwise it is shown whenever the list is not at the bottom.
            override fun onBottomStateChanged(isBottom: Boolean) {
                if (viewModel.agentState.value == true) {
                    if (activity.isVoiceActive) binding.bottomPosition.visibility = if (isBottom) View.GONE else View.VISIBLE
                } else {
                    binding.bottomPosition.visibility = if (isBottom) View.GONE else View.VISIBLE
                }
            }
        })

        // Assumes the list already has a LinearLayoutManager; any other type makes this cast
        // throw.
        val lm = binding.mainChatRecyclerView.layoutManager as LinearLayoutManager
        activity.setLayoutManager(lm)

        binding.overlayDivider.setOnClickListener {
            binding.bottomPosition.visibility = View.GONE
            // Posting the scroll lets the hide take effect and pending layout finish before
            // jumping to the latest message.
            binding.mainChatRecyclerView.post { scrollToLatest(false) }
        }
        binding.bottomPosition.visibility = if (activity.isRefreshing) View.GONE else View.VISIBLE

        // Any swipe on the list collapses the attach panel, resets the keyboard delegate and folds
        // the network panel if it is open.
        AndroidUtils.addSwipeListener(binding.mainChatRecyclerView) { state ->
            ExpandAnimator.rotateIcon(binding.viewBottom, binding.imageMainAddAttach)
            binding.viewBottom.visibility = View.GONE
            activity.keyboardDelegate.reset()
            if (binding.layoutNetWorkAuto.visibility != View.GONE) {
                ExpandAnimator.toggleExpand(binding.layoutNetWorkAuto, binding.ivExpand, binding.layoutBottomView, activity)
            }
            activity.setScrolling(state == 0)
        }
    }

    /**
     * Throttles scrolling to at most one per 400 ms. For example, with lastRefreshTime 1000, a
     * call at 1300 is ignored (300 is not over 400), while a call at 1401 runs and stores 1401.
     */
    fun refreshIfIntervalElapsed() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastRefreshTime > refreshIntervalMs) {
            lastRefreshTime = currentTime
            binding.mainChatRecyclerView.post { smoothScrollToTop() }
        }
    }

    /**
     * Smooth-scrolls to position 0 with SNAP_TO_END, so the item's bottom lines up with the list's
     * bottom.
     */
    private fun smoothScrollToTop() {
        val smoothScroller = object : LinearSmoothScroller(activity) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_END
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                AppLog.debug("Activity", "calculateSpeedPerPixel11:" + AndroidUtils.dpToPx(150))
                AppLog.debug("Activity", "calculateSpeedPerPixel:" + 300f / displayMetrics.densityDpi)
                // LinearSmoothScroller reads this as milliseconds per pixel, so the speed ignores
                // screen density; for example, 1000 px takes about 600 ms. The log lines only
                // print for debugging.
                return 0.6f // 匀速
            }
        }
        smoothScroller.targetPosition = 0
        activity.layoutManager.startSmoothScroll(smoothScroller)
    }

    /**
     * Does nothing on an empty list. A forced call only brings position 0 into view, while a
     * normal call also aligns its edge with the list edge at offset 0. Both are posted so they run
     * after pending layout.
     */
    fun scrollToLatest(force: Boolean) {
        if (activity.listAdapter.itemCount > 0) {
            if (force) {
                binding.mainChatRecyclerView.post { binding.mainChatRecyclerView.scrollToPosition(0) }
            } else {
                binding.mainChatRecyclerView.post {
                    val lm = binding.mainChatRecyclerView.layoutManager as LinearLayoutManager
                    lm.scrollToPositionWithOffset(0, 0)
                }
            }
        }
    }

    fun scrollToMessage(position: Int) {
        binding.mainChatRecyclerView.post {
            activity.layoutManager.scrollToPosition(position)
            // After layout, align the target item's top with the top of the list
            binding.mainChatRecyclerView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Removing the listener first makes the alignment run on a single frame only;
                    // returning true lets that frame draw. If the target is still not laid out, no
                    // correction is made. For example, a top of 120 scrolls the list by 120 px.
                    binding.mainChatRecyclerView.viewTreeObserver.removeOnPreDrawListener(this)
                    val target = activity.layoutManager.findViewByPosition(position)
                    if (target != null) {
                        val top = target.top
                        if (top != 0) binding.mainChatRecyclerView.scrollBy(0, top)
                    }
                    return true
                }
            })
        }
    }

    /**
     * Colour and background follow each view's isSelected flag, so callers must update the flags
     * before calling this.
     */
    fun updateRatioViewStyles(ratioViews: List<TextView>) {
        for (textView in ratioViews) {
            if (textView.isSelected) {
                textView.setTextColor(ContextColors.getColor(activity, ColorRes.ratioTextSelected))
                textView.setBackgroundResource(DrawableRes.ratioBgSelected)
            } else {
                textView.setTextColor(ContextColors.getColor(activity, ColorRes.ratioTextNormal))
                textView.setBackgroundResource(DrawableRes.ratioBgNormal)
            }
        }
    }

    /**
     * Resets the style to none and the ratio to "4:3", then overrides them from the answer. For
     * example, "风格：水彩，比例：16:9" yields style "水彩" and ratio "16:9". The ratio takes everything
     * after "比例：", and an unknown style name gives -1, which means no style.
     */
    fun applyDrawParams(answer: String = "") {
        val flexbox = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        binding.drawLayout.styleRecycler.layoutManager = flexbox
        activity.drawDelegate.styleAdapter.setItems(activity.drawDelegate.styleList.toMutableList())
        activity.drawDelegate.styleAdapter.setOnItemSelected { item, index -> onDrawStyleSelected(item, index) }
        binding.drawLayout.styleRecycler.adapter = activity.drawDelegate.styleAdapter

        activity.drawDelegate.setStyleIndex(-1)
        activity.drawDelegate.setAspectRatio("4:3")

        if (answer.contains("风格：")) {
            val styleName = answer.substringAfter("风格：").substringBefore("，")
            activity.drawDelegate.setStyleIndex(activity.drawDelegate.styleList.indexOfFirst { it.name == styleName })
        }
        if (answer.contains("比例：")) {
            activity.drawDelegate.setAspectRatio(answer.substringAfter("比例："))
        }
        // Syncs the adapter's highlight with the parsed style index before the list draws.
        activity.drawDelegate.styleAdapter.initSelectedIndex(activity.drawDelegate.styleIndex)

        // Posted so the scroll runs after the style list has laid out its new items.
        binding.drawLayout.styleRecycler.post { scrollToDrawStyle() }
        // Builds the ratio buttons from the resolved ratio, so the parsed or default value appears
        // selected.
        showRatioOptions(activity.drawDelegate.aspectRatio)
    }


}
