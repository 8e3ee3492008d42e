/*
 * Drives the home chat screen's views for a HomeChatFragment. It wires the message list, the
 * quick-question and recommendation lists, the writing category and requirement tag lists, and the
 * draw style list with its aspect-ratio tags. Apart from a scroll-throttle timestamp, it keeps no
 * state of its own: selections live on the fragment's adapters and drawDelegate, which it reads
 * and writes. initChatList must run before any scroll helper, because it assigns the
 * homeChatAdapter, recyclerViewManager and layoutManager those helpers use. Clicks come back
 * through private handlers that move the adapter selection, notify the changed rows and send text
 * through the fragment.
 */
package app.home.chat

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import app.chat.ChatMessageAdapter
import app.common.AppLog
import app.common.ExpandAnimator
import app.common.MainThreadScheduler
import app.common.ScrollDownButtonHelper
import app.common.WritingTemplates
import app.resources.ColorRes
import app.resources.DrawableRes
import app.ui.binding.PlayerBinding
import app.util.addSwipeListener
import app.util.dpToPx
import app.util.setDebouncedClickListener
import app.viewmodel2.MainViewModel
import com.dormedex.app.entity.DrawStyle
import com.dormedex.app.entity.RecommendQuestionBean
import com.dormedex.app.features.home.HomeChatFragment

/**
 * The fragment owns every adapter and delegate touched here. The controller only holds references,
 * so each method acts on whatever the fragment currently holds.
 */
class ChatScreenController(
    private val activity: HomeChatFragment,
    private val viewModel: MainViewModel,
    private val binding: PlayerBinding
) {
    // throttle
    private var lastScrollTime = 0L
    /**
     * scrollToTopThrottled drops calls that come within this window of the last accepted one. With
     * an accept at 1000 ms, calls at 1300 and 1400 are ignored (the test is a strict greater-than)
     * and a call at 1401 is accepted.
     */
    private val scrollThrottleMillis = 400L


    // --- Draw mode ---

    private fun onDrawStyleSelected(item: DrawStyle, position: Int) {
        // Tapping the row that is already selected clears the selection to -1. Tapping another row
        // moves the selection there. For example, with row 2 selected, tapping 5 selects 5,
        // redraws rows 2 and 5, and sets selectedStyleIndex to 5.
        val previous = activity.drawDelegate.styleAdapter.getSelectedPosition()
        if (position == previous) {
            activity.drawDelegate.styleAdapter.setSelectedPosition(-1)
            activity.drawDelegate.styleAdapter.notifyItemChanged(position)
            // A selectedStyleIndex of -1 means no style; scrollToSelectedStyle checks for it
            // before scrolling.
            activity.drawDelegate.selectedStyleIndex = -1
        } else {
            activity.drawDelegate.styleAdapter.setSelectedPosition(position)
            activity.drawDelegate.styleAdapter.notifyItemChanged(previous)
            activity.drawDelegate.styleAdapter.notifyItemChanged(activity.drawDelegate.styleAdapter.getSelectedPosition())
            // The index is read back from the adapter rather than taken from position, so the
            // delegate mirrors what the adapter actually stored.
            activity.drawDelegate.selectedStyleIndex = activity.drawDelegate.styleAdapter.getSelectedPosition()
        }

    }

    fun scrollToSelectedStyle() {
        // Only a non-negative index is scrolled to; -1 (no style) leaves the strip where it is.
        if (activity.drawDelegate.selectedStyleIndex >= 0) {
            binding.topBarBinding.styleRecyclerView.smoothScrollToPosition(activity.drawDelegate.selectedStyleIndex)
        }
    }

    // --- Chat actions ---

    fun sendTextQuestion(bean: String, position: Int) {
        // Both question kinds go out through sendChatMessage with the "only_text" mode; a
        // recommendation contributes only its question text.
        activity.sendChatMessage("only_text", bean)
    }

    fun sendRecommendQuestion(bean: RecommendQuestionBean, position: Int) {
        activity.sendChatMessage("only_text", bean.question)
    }

    private fun onCategorySelected(item: WritingTemplates.WritingType, position: Int) {

        // previous ends as the last checked row, or 0 if none is checked. The same pass unchecks
        // every row, so exactly one category is checked once item is marked.
        var previous = 0
        for (i in activity.drawStyleAdapter.items.indices) {
            if ((activity.drawStyleAdapter.items[i] as WritingTemplates.WritingType).isCheck) {
                previous = i
            }
            (activity.drawStyleAdapter.items[i] as WritingTemplates.WritingType).setCheck(false)
        }
        item.setCheck(true)
        activity.drawStyleAdapter.notifyItemChanged(previous)
        activity.drawStyleAdapter.notifyItemChanged(position)

        // Prompt picks are cleared before the new category's requirement names are loaded, so
        // picks from the old category do not carry over to rows of the new one.
        activity.promptAdapter.clearSelections()
        activity.promptAdapter.setCategoryIndex(position)
        val requirements = WritingTemplates.catalog.getRequirementNames(item.name).toMutableList()
        activity.promptAdapter.setItems(requirements)

    }

    // --- Input area ---

    private fun onRatioTagClicked(ratioViews: List<TextView>, textView: TextView, ratios: List<String>, position: Int, it: View) {
        // Single selection: every tag is deselected, then the tapped one is selected. position
        // indexes ratios because buildRatioTags creates the tags in the same order as that list.
        ratioViews.forEach { it.isSelected = false }
        textView.isSelected = true
        activity.drawDelegate.aspectRatio = ratios[position]
        updateRatioTagStyles(ratioViews)
    }

    /**
     * Closes the draw bar and the write panel and restores the normal input row and title hint.
     * The fragment then resets its input state, hint text and bottom bar.
     */
    private fun resetToNormalInput(it: View) {
        binding.topBarBinding.layoutDraw.visibility = View.GONE
        binding.panelBinding.layoutWrite.visibility = View.GONE
        binding.tvTitleHint.visibility = View.VISIBLE
        binding.ivTitleHint.visibility = View.VISIBLE
        binding.lineView.visibility = View.GONE
        binding.layoutBtn.visibility = View.VISIBLE
        binding.imageMainPhoto.visibility = View.VISIBLE
        binding.imageMainSpeech.visibility = View.GONE
        binding.imageMainAddAttach.visibility = View.VISIBLE
        binding.rlSend.visibility = View.GONE
        binding.questionRecyclerView.visibility = View.GONE
        binding.recommendQuestionRecyclerView.visibility = View.GONE
        // The empty-state view shows only when the chat list has no messages.
        binding.viewInit.visibility = if (activity.homeChatAdapter.items.size > 0) View.GONE else View.VISIBLE
        activity.resetInputState()
        activity.updateHintText()
        activity.refreshBottomBar()
    }

    // --- Scroll helpers ---

    fun onScrollToBottomClicked(view: View) {
        // Tracking is paused so the helper does not toggle bottomPosition during the programmatic
        // scroll. scrollToBottomAfterLayout re-enables it 500 ms later.
        activity.recyclerViewManager.enabled = false
        binding.mainChatRecyclerView.post { scrollToBottomAfterLayout() }
    }

    private fun scrollToBottomAfterLayout() {
        // Stopping any fling first keeps momentum from carrying the list away from the target
        // after the jump.
        binding.mainChatRecyclerView.stopScroll()
        binding.bottomPosition.visibility = View.GONE
        // The non-smooth mode uses scrollToPositionWithOffset(0, 0), so this button lands the list
        // on adapter position 0.
        scrollToTopByMode(false)
        binding.bottomPosition.visibility = View.GONE
        MainThreadScheduler.instance.postDelayed(500) { enableScrollTracking() }
    }

    fun enableScrollTracking() {
        activity.recyclerViewManager.enabled = true
    }

    fun onScrollStateChanged(state: Int) {
        // Any scroll-state change collapses the attach panel, drops input focus and collapses the
        // network panel if it is showing.
        ExpandAnimator.rotateIcon(binding.viewBottom, binding.imageMainAddAttach)
        binding.viewBottom.visibility = View.GONE
        activity.keyboardDelegate.clearInputFocus()
        if (binding.layoutNetWorkAuto.visibility != View.GONE) {
            ExpandAnimator.toggleExpand(binding.layoutNetWorkAuto, binding.ivExpand, binding.layoutBottomView, activity.requireContext())
        }
        // Every non-zero state marks speech permission as asked; state 0 clears the mark.
        if (state != 0) {
            activity.setSpeechPermissionAsked(true)
        } else {
            activity.setSpeechPermissionAsked(false)
        }
        // A null agent state counts as inactive.
        val agentStatus = viewModel.agentState.value ?: false
        // The down button is forced on only when the state is 3, the agent is active and the
        // helper reports an offset over 100.
        if (state == 3 && agentStatus && activity.recyclerViewManager.scrollOffset > 100) {
            binding.bottomPosition.visibility = View.VISIBLE
        }
    }

    // --- Init / setup ---

    fun initChatList() {
        val context = activity.homeActivity
        val dataList = activity.chatEntities
        // The adapter wraps the fragment's own chatEntities list, so changes to that list show up
        // once the adapter is notified.
        activity.homeChatAdapter = ChatMessageAdapter(context, dataList)
        binding.mainChatRecyclerView.apply {
            adapter = activity.homeChatAdapter
            // A null item animator turns off change animations on message rows. The 20-view cache
            // keeps recently scrolled-off rows ready to reattach without rebinding.
            itemAnimator = null
            setItemViewCacheSize(20)
        }
        activity.recyclerViewManager = ScrollDownButtonHelper(
            activity.requireContext(),
            binding.mainChatRecyclerView,
            binding.bottomPosition
        )
        activity.recyclerViewManager.listener = object : ScrollDownButtonHelper.ScrollVisibilityListener {
            // A true currentScrollOffset hides the down button and false shows it. While the agent
            // is active, this only happens once the mic permission has been asked.
            override fun onBottomStateChanged(currentScrollOffset: Boolean) {
                val agentStatus = viewModel.agentState.value ?: false
                if (agentStatus) {
                    if (activity.hasAskedMicPermission()) {
                        AppLog.debug(
                            "currentScrollOffset ${currentScrollOffset}"
                        )
                        binding.bottomPosition.visibility = if (currentScrollOffset) android.view.View.GONE else android.view.View.VISIBLE
                    }
                } else {
                    binding.bottomPosition.visibility = if (currentScrollOffset) android.view.View.GONE else android.view.View.VISIBLE
                }
            }
        }
        // The cast requires the chat RecyclerView to already have a LinearLayoutManager; any other
        // manager throws here.
        activity.layoutManager = (binding.mainChatRecyclerView.layoutManager as LinearLayoutManager)
        binding.listDivider.setOnClickListener { onScrollToBottomClicked(it) }
        // Initial visibility is the inverse of isShowBottomPosition.
        binding.bottomPosition.visibility = if (activity.isShowBottomPosition()) View.GONE else View.VISIBLE
        binding.mainChatRecyclerView.addSwipeListener { state ->
            onScrollStateChanged(state)
        }
    }

    /**
     * Loads the quick questions and sends the tapped text as a plain chat message.
     */
    fun setupQuestionList(items: List<String>) {
        activity.imageAdapter.setItems(items)
        binding.questionRecyclerView.apply {
            adapter = activity.imageAdapter
        }
        activity.imageAdapter.setOnItemClickListener { bean: String, position: Int ->
            sendTextQuestion(
                bean,
                position
            )
        }
    }

    /**
     * Same wiring as setupQuestionList, but for recommendation beans.
     */
    fun setupRecommendList(items: List<RecommendQuestionBean>) {
        activity.optionAdapter.setItems(items)
        binding.recommendQuestionRecyclerView.apply {
            adapter = activity.optionAdapter
        }
        // Option adapter click
        activity.optionAdapter.setOnItemClickListener { bean: RecommendQuestionBean, position: Int ->
            sendRecommendQuestion(
                bean,
                position
            )
        }
    }

    /**
     * Builds the horizontal requirement-tag row. With a category name, the row is filled with that
     * category's requirements and any values already written in selectedText are preselected.
     * Without a name, it falls back to the first catalog category.
     */
    fun setupStyleTagList(name: String = "", selectedText: String = "") {
        val tagLayoutManager = LinearLayoutManager(activity.requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.panelBinding.tagRecyclerView.apply {
            layoutManager = tagLayoutManager
        }
        activity.promptAdapter.clearSelections()
        activity.promptAdapter.setCategoryIndex(0)
        if (name.isNotEmpty()) {
            val index = WritingTemplates.catalog.writingTypes.indexOfFirst { it.name == name }
            // When no writing type matches name, indexOfFirst yields -1 and that value is passed
            // on.
            activity.promptAdapter.setCategoryIndex(index)

            activity.promptAdapter.setItems(WritingTemplates.catalog.getRequirementNames(name).toMutableList())

            for ((index, item) in activity.promptAdapter.items.withIndex()) {
                // Values are parsed as "label：value，" pairs using the fullwidth colon and comma.
                // For selectedText "Tone：formal，Length：short" and an item "Tone", "formal" is
                // selected at that item's index. A label with nothing after the colon is skipped.
                if (selectedText.contains(item + "：")) {
                    val substring = selectedText.substringAfter(item + "：").substringBefore("，")
                    if (substring.isNotEmpty()) {
                        activity.promptAdapter.select(index, substring)
                    }
                }
            }

        } else {
            activity.promptAdapter.setItems(WritingTemplates.catalog.getRequirementNames(WritingTemplates.catalog.writingTypes[0].name).toMutableList())
        }
        binding.panelBinding.tagRecyclerView.apply {
            // The adapter is attached after its items and selections are set, so the first layout
            // already shows them.
            adapter = activity.promptAdapter
        }



    }

    fun setupCategoryList(name: String = "") {
        // Two rows of categories scrolling sideways.
        val categoryLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
        binding.panelBinding.categoryRecyclerView.apply {
            layoutManager = categoryLayoutManager
        }
        activity.drawStyleAdapter.setItems(WritingTemplates.catalog.writingTypes.toMutableList())
        binding.panelBinding.categoryRecyclerView.apply {
            adapter = activity.drawStyleAdapter
        }

        // The category matching name is checked; if none matches, the first category is checked so
        // one is always marked in a non-empty list.
        val index = activity.drawStyleAdapter.items.indexOfFirst { (it as WritingTemplates.WritingType).name == name }
        if (index >= 0) {
            (activity.drawStyleAdapter.items[index] as WritingTemplates.WritingType).setCheck(true)
            activity.drawStyleAdapter.notifyItemChanged(index)
        } else if (activity.drawStyleAdapter.items.isNotEmpty()) {
            (activity.drawStyleAdapter.items[0] as WritingTemplates.WritingType).setCheck(true)
            activity.drawStyleAdapter.notifyItemChanged(0)
        }

        activity.drawStyleAdapter.setOnItemClickListener { bean: WritingTemplates.WritingType, position: Int ->
            onCategorySelected(
                bean,
                position
            )
        }
        // The write panel's close, as the draw bar's (ivDrawClose).
        binding.panelBinding.actionIcon.setDebouncedClickListener { resetToNormalInput(it) }
    }

    fun buildRatioTags(ratio: String) {
        val ratioTagViews = mutableListOf<TextView>()
        // These strings double as display text and as the values stored in
        // drawDelegate.aspectRatio.
        val ratios = listOf("1:1", "4:3", "3:4", "16:9", "9:16", "3:2", "2:3", "21:9")
        // Clearing first lets repeated calls rebuild the row without duplicating tags.
        binding.topBarBinding.ratioTagContainer.removeAllViews()
        ratios.forEach { ratioText ->
            val tv = TextView(activity.requireContext()).apply {
                text = ratioText
                setPadding(dpToPx(16).toInt(), dpToPx(5).toInt(), dpToPx(16).toInt(), dpToPx(5).toInt())
                setBackgroundResource(DrawableRes.bg_ratio_tag)
                setTextColor(ContextCompat.getColor(context, ColorRes.ratio_tag_text))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            }
            val longSpace = View(activity.requireContext()).apply {
                // An 8 dp wide, 1 px tall spacer follows each tag to space the row.
                layoutParams = LinearLayout.LayoutParams(dpToPx(8).toInt(), 1)
            }
            ratioTagViews.add(tv)
            binding.topBarBinding.ratioTagContainer.addView(tv)
            binding.topBarBinding.ratioTagContainer.addView(longSpace)
        }
        ratioTagViews.forEachIndexed { index, textView ->
            textView.setDebouncedClickListener {
                onRatioTagClicked(
                    ratioTagViews,
                    textView,
                    ratios,
                    index,
                    it!!
                )
            }
            // Only a tag equal to ratio starts selected. A ratio outside the list leaves every tag
            // unselected.
            if (ratios[index] == ratio) {
                textView.isSelected = true
            }
        }
        updateRatioTagStyles(ratioTagViews)

        binding.topBarBinding.ivDrawClose.setDebouncedClickListener {
            resetToNormalInput(
                it!!
            )
        }
    }

    /**
     * Restyles every tag from its isSelected flag, so after any selection change the colours and
     * backgrounds match the flags.
     */
    fun updateRatioTagStyles(ratioViews: List<TextView>) {
        ratioViews.forEach { tv ->
            if (tv.isSelected) {
                tv.setTextColor(ContextCompat.getColor(activity.requireContext(), ColorRes.ratio_tag_text_selected))
                tv.setBackgroundResource(DrawableRes.bg_ratio_tag_selected)
            } else {
                tv.setTextColor(ContextCompat.getColor(activity.requireContext(), ColorRes.ratio_tag_text))
                tv.setBackgroundResource(DrawableRes.bg_ratio_tag)
            }
        }
    }

    /* ---------- throttle ---------- */
    fun scrollToTopThrottled() {
        val now = System.currentTimeMillis()
        if (now - lastScrollTime > scrollThrottleMillis) {
            lastScrollTime = now
            // The scroll is posted so it runs after any pending layout of newly added messages.
            binding.mainChatRecyclerView.post { smoothScrollToTop() }
        }
    }

    fun scrollToTopByMode(smooth: Boolean) {
        // Does nothing on an empty list. true calls scrollToPosition(0), which only brings item 0
        // into view. false calls scrollToPositionWithOffset(0, 0), which also aligns item 0's
        // start with the list edge.
        if (activity.homeChatAdapter.itemCount > 0) {
            if (smooth) {
                binding.mainChatRecyclerView.post { jumpToTop() }
            } else {
                binding.mainChatRecyclerView.post { jumpToTopWithOffset() }
            }
        }
    }

    /** Deferred scroll to the given position */
    fun scrollToPositionDeferred(position: Int) {
        binding.mainChatRecyclerView.post { scrollToPositionWithPreDraw(position) }
    }

    /**
     * scrollToPosition only guarantees the item is visible. Once layout has run, the pre-draw pass
     * shifts the list by the view's top so that its top edge meets the list's top.
     */
    fun scrollToPositionWithPreDraw(position: Int) {
        activity.layoutManager.scrollToPosition(position)
        binding.mainChatRecyclerView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself first, so the correction runs once per call.
                binding.mainChatRecyclerView.viewTreeObserver.removeOnPreDrawListener(this)

                val viewAtPosition = activity.layoutManager.findViewByPosition(position)
                viewAtPosition?.let { view ->
                    val top = view.top
                    if (top != 0) {
                        // For example, a top of 120 scrolls the list up 120 px. If the row was not
                        // laid out, no correction is made.
                        binding.mainChatRecyclerView.scrollBy(0, top)
                    }
                }

                return true // 继续绘制
            }
        })
    }

    fun smoothScrollToTop() {
        val scroller = SmoothTopScroller(activity.requireContext())
        scroller.targetPosition = 0
        activity.layoutManager.startSmoothScroll(scroller)
    }

    /**
     * SNAP_TO_END aligns the target row's end with the list's end.
     */
    class SmoothTopScroller(context: Context) : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int = SNAP_TO_END
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            AppLog.debug("Activity", "calculateSpeedPerPixel11:${dpToPx(150)}")
            val speed = 300f / displayMetrics.densityDpi
            AppLog.debug("Activity", "calculateSpeedPerPixel:${speed}")
            // The speed is fixed at 0.6 ms per pixel on every screen density, so a 1000 px scroll
            // takes about 600 ms. The density-based value is only logged.
            return 0.6f // 越接近 0 越快
        }
    }

    fun jumpToTop() {
        binding.mainChatRecyclerView.scrollToPosition(0)
    }

    fun jumpToTopWithOffset() {
        val layoutManager = binding.mainChatRecyclerView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
        layoutManager.scrollToPositionWithOffset(0, 0)
    }

    /**
     * Sets up the draw style strip and the ratio tags, starting from no style and "4:3", then
     * overrides both from answer.
     */
    fun applyDrawParams(answer: String = "") {
        val styleLayoutManager = LinearLayoutManager(activity.requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.topBarBinding.styleRecyclerView.apply {
            layoutManager = styleLayoutManager
        }
        activity.drawDelegate.styleAdapter.setItems(activity.drawDelegate.drawStyles.toMutableList())
        activity.drawDelegate.styleAdapter.setOnItemClickListener { bean: DrawStyle, position: Int ->
            onDrawStyleSelected(
                bean,
                position
            )
        }
        binding.topBarBinding.styleRecyclerView.apply {
            adapter = activity.drawDelegate.styleAdapter
        }
        activity.drawDelegate.selectedStyleIndex = -1
        activity.drawDelegate.aspectRatio = "4:3"
        if (answer.contains("风格：")) {
            // The style name runs from the label to the next fullwidth comma. A name not found in
            // drawStyles gives -1, which means no style.
            val substring = answer.substringAfter("风格：").substringBefore("，")
            activity.drawDelegate.selectedStyleIndex = activity.drawDelegate.drawStyles.indexOfFirst { it.name == substring }
        }
        if (answer.contains("比例：")) {
            // The ratio takes everything after its label to the end of answer, so "…比例：16:9"
            // yields "16:9". If any other text follows, no ratio tag will match.
            val substring = answer.substringAfter("比例：")
            activity.drawDelegate.aspectRatio =  substring
        }
        activity.drawDelegate.styleAdapter.setSelectedPositionQuietly(activity.drawDelegate.selectedStyleIndex)
        // The scroll is posted so it runs after the strip has laid out its new items.
        binding.topBarBinding.styleRecyclerView.post {
            scrollToSelectedStyle()
        }
        buildRatioTags(activity.drawDelegate.aspectRatio)
    }

}
