/*
 * Hosts a three-tab home screen inside a drawer layout, keeping one fragment per tab in a single
 * container and switching by hiding all of them and showing or adding the selected one. Tab clicks
 * go through switchTab, which dims the old tab and tints the new one before showFragment runs and
 * currentTab is updated. A websocket listener and initViews together start one self-reposting ping
 * chain, guarded by the pinging flag. dispatchTouchEvent sees every touch before the views do and
 * turns the drawer's swipe-open on or off depending on which scrolling region of the chat fragment
 * is under the finger. Keyboard insets pad the bottom view, and on the chat tab the keyboard also
 * hides the tab bar.
 */
package com.dormedex.app.features.home

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.dormedex.app.base.BaseActivity
import app.base.BaseListAdapter
import app.common.AppLog
import app.common.LocalDrawableLoader
import app.common.MainThreadScheduler
import app.common.PermissionRequester
import app.common.PrefsStore
import app.common.UserSession
import app.resources.ColorRes
import app.resources.DrawableRes
import app.resources.ViewIds
import com.dormedex.app.ui.binding.DrawerContentBinding
import app.ui.binding.DrawerLayoutBinding
import app.ui.binding.ReaderPanelBinding
import app.util.AndroidUtils
import app.viewmodel2.MainViewModel
import robotlist.RobotListFragment
import robotlist.SettingsFragment
import websocket.WebSocketManager
import android.content.res.Configuration
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import com.gallaren.afm.AfmConfig
import okio.ByteString
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeActivity : BaseActivity<DrawerLayoutBinding>() {

    /**
     * Selected tab: 0 shows HomeChatFragment, 1 RobotListFragment, 2 SettingsFragment. A new
     * instance always starts at 0, and several handlers act only when it is 0.
     */
    private var currentTab = 0

    private var homeFragment: HomeChatFragment? = null
    private var typeFragment: RobotListFragment? = null
    private var mineFragment: SettingsFragment? = null

    lateinit var permissionManager: PermissionRequester

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance in the process and
         * AfmConfig.init runs once even when the activity is recreated.
         */
        private var initialized = false
    }

    private var lastBackPressTime = 0L
    private var exitToast: Toast? = null

    private val viewModel by viewModel<MainViewModel>()
    /**
     * Lazy, so the drawer content is bound on first use, which is the visibility calls in
     * initViews.
     */
    val chatHelper by lazy { DrawerContentBinding.bind(binding.layoutDrawer.drawerContent) }

    /**
     * True while a ping chain runs, so a reopened socket does not start a second one.
     */
    @Volatile
    private var pinging = false

    private val socketListener = object : WebSocketManager.WebSocketListener {
        // Only onOpen reacts. The first open starts the ping chain through schedulePing.
        override fun onOpen() {
            if (!pinging) {
                pinging = true
                schedulePing()
            }
        }
        override fun onTextMessage(text: String) {}
        override fun onBinaryMessage(bytes: ByteString) {}
        override fun onFailure(t: Throwable) {}
        override fun onClosed(code: Int, reason: String) {}
    }

    override fun createViewBinding(): DrawerLayoutBinding = DrawerLayoutBinding.inflate(layoutInflater)

    /**
     * Shared by dispatchTouchEvent, isQuickClick and the region handlers. isQuickClick reads them
     * on ACTION_UP before the handlers reset them to 0.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f
    private var touchDownTime = 0L
    /**
     * Milliseconds between down and up for a touch to count as a quick click.
     */
    private val quickClickThreshold = 200
    /**
     * Largest raw-pixel move on either axis that still counts as a quick click.
     */
    private val quickMoveThreshold = 5

    override fun initViews() {
        if (!initialized) {
            initialized = true
            AfmConfig.init(this, LocalDrawableLoader())
        }
        permissionManager = PermissionRequester(this)
        permissionManager.registerLaunchers()
        // Fragments the manager already holds are picked up here, so showFragment shows them again
        // instead of adding a second copy to the container.
        supportFragmentManager.fragments.forEach { f ->
            when (f) {
                is HomeChatFragment -> homeFragment = f
                is RobotListFragment -> typeFragment = f
                is SettingsFragment -> mineFragment = f
            }
        }

        // Only tabs 1 and 2 get the inactive colours here. Tab 0 is not recoloured by this step.
        updateTabColors(1)
        updateTabColors(2)
        showFragment(currentTab)

        setupTabClicks()
        chatHelper.secondPanel.visibility = View.GONE
        chatHelper.divider.visibility = View.GONE
        WebSocketManager.addListener(socketListener)
        // If the socket is already open, onOpen will not fire for this listener, so the chain is
        // started here instead. Otherwise connect and let onOpen start it.
        if (!WebSocketManager.isSocketOpen()) WebSocketManager.connect()
        else if (!pinging) {
            pinging = true
            schedulePing()
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets -> applyWindowInsets(v, insets) }
        AndroidUtils.observeKeyboardVisibility(this, { onKeyboardOpened() }, { onKeyboardClosed() })
        val mAV = binding.viewZ
        // The click listener body is empty.
        AndroidUtils.setDebouncedClickListener(mAV) { }
    }

    /**
     * Moves the keyboard inset from the root to viewBottom: the root's bottom padding is forced to
     * 0 and viewBottom gets ime.bottom, e.g. 800 while an 800-pixel keyboard is up and 0 once it
     * closes. The insets are returned unconsumed, so child views still receive them.
     */
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, 0)
        binding.viewBottom.setPadding(
            binding.viewBottom.paddingLeft,
            binding.viewBottom.paddingTop,
            binding.viewBottom.paddingRight,
            ime.bottom
        )
        return insets
    }

    private fun onKeyboardOpened() {
        if (currentTab == 0) {
            binding.llTab.visibility = View.GONE
            AppLog.debug("ThemeMode", "Keyboard Opened "+(binding.llTab.visibility == View.GONE))
        }
    }

    private fun onKeyboardClosed() {
        if (currentTab == 0) {
            // The tab bar comes back 300 ms after the keyboard closes, not at once, and only while
            // the chat tab is current.
            MainThreadScheduler.getInstance().postDelayed(300) { showTabBar() }
            AppLog.debug("ThemeMode", "Keyboard onClosed")
        }
    }

    private fun showTabBar() {
        binding.llTab.visibility = View.VISIBLE
    }

    /**
     * Paints one tab in the selected colour, picked by dark mode. Tab 0 uses imageTopLeft and
     * titleText, 1 imageBottomLeft and countText, and 2 imageTopRight and subtitleText. Any other
     * value changes nothing.
     */
    fun updateTabTint(tab: Int) {
        val isMd = AndroidUtils.isDarkMode(this)
        val color = if (isMd) Color.parseColor("#FFFFFF") else Color.parseColor("#1B1F26")
        when (tab) {
            0 -> { binding.imageTopLeft.setColorFilter(color); binding.titleText.setTextColor(color) }
            1 -> { binding.imageBottomLeft.setColorFilter(color); binding.countText.setTextColor(color) }
            2 -> { binding.imageTopRight.setColorFilter(color); binding.subtitleText.setTextColor(color) }
        }
    }

    fun setupTabClicks() {
        binding.leftPanel.setOnClickListener {
            switchTab(0)
            // On the chat tab, swipe-open follows the guest_mode preference, while the touch
            // handlers below re-enable it from UserSession.isLoggedIn.
            binding.drawerView.setSwipeOpenEnabled(!PrefsStore.getInstance().getBoolean("guest_mode"))
        }
        binding.rightPanel.setOnClickListener {
            switchTab(1)
            binding.drawerView.setSwipeOpenEnabled(false)
            // This runs on every click of this panel, even when tab 1 is already current, because
            // switchTab's early return does not stop it.
            homeFragment?.mainViewModel?.onChatTabLeft()
        }
        binding.centerPanel.setOnClickListener {
            switchTab(2)
            binding.drawerView.setSwipeOpenEnabled(false)
            homeFragment?.mainViewModel?.onChatTabLeft()
        }
    }

    /**
     * Order matters: updateTabColors must see the old currentTab before it is overwritten. Going
     * from 0 to 2 dims imageTopLeft and titleText, tints imageTopRight and subtitleText, shows the
     * settings fragment, and then sets currentTab to 2.
     */
    fun switchTab(tab: Int) {
        if (currentTab == tab) return
        updateTabColors(currentTab)
        updateTabTint(tab)
        showFragment(tab)
        currentTab = tab
    }

    /**
     * Every existing fragment is hidden first, and then only the selected one is shown or, if
     * missing, created and added to ViewIds.fragmentContainer. All of it is applied in one
     * committed transaction. The background of imageBottomRight and the visibility of rbv are also
     * chosen per tab and per dark mode.
     */
    fun showFragment(sel: Int) {
        val isMd = AndroidUtils.isDarkMode(this)
        val ft = supportFragmentManager.beginTransaction()
        homeFragment?.let { ft.hide(it) }
        typeFragment?.let { ft.hide(it) }
        mineFragment?.let { ft.hide(it) }

        // The returned insets are not used.
        ViewCompat.getRootWindowInsets(binding.root)?.getInsets(WindowInsetsCompat.Type.ime())
        when (sel) {
            0 -> {
                if(isMd) binding.imageBottomRight.setBackgroundResource(DrawableRes.bgTabBarDark)
                else binding.imageBottomRight.setBackgroundResource(DrawableRes.bgTabBarLight)

                binding.rbv.visibility = View.GONE

                homeFragment?.let { fragment ->
                    ft.show(fragment)
                } ?: run {
                    homeFragment = HomeChatFragment().also { fragment ->
                        ft.add(ViewIds.fragmentContainer, fragment)
                    }
                }
            }
            1 -> {
                if(isMd) binding.imageBottomRight.setBackgroundResource(DrawableRes.bgTabBarDark)
                else binding.imageBottomRight.setBackgroundResource(DrawableRes.bgTabBarLight)

                binding.rbv.visibility = View.GONE

                typeFragment?.let { fragment ->
                    ft.show(fragment)
                } ?: run {
                    typeFragment = RobotListFragment().also { fragment ->
                        ft.add(ViewIds.fragmentContainer, fragment)
                    }
                }
            }
            2 -> {
                if(isMd) binding.imageBottomRight.setBackgroundResource(DrawableRes.bgTabBarMineDark)
                else binding.imageBottomRight.setBackgroundResource(DrawableRes.bgTabBarMineLight)

                // rbv is visible only on tab 2. Tabs 0 and 1 hide it.
                binding.rbv.visibility = View.VISIBLE

                mineFragment?.let { fragment ->
                    ft.show(fragment)
                } ?: run {
                    mineFragment = SettingsFragment().also { fragment ->
                        ft.add(ViewIds.fragmentContainer, fragment)
                    }
                }
            }
        }
        ft.commit()
    }

    override fun onBackPressed() {
        // Back on any other tab returns to the chat tab and stops there, so the exit check only
        // runs on tab 0.
        if (currentTab != 0) {
            switchTab(0)
            return
        }
        // With the drawer open, back closes it and does not count toward exiting.
        if (binding.drawerView.isOpen) {
            binding.drawerView.close()
        } else {
            val t = System.currentTimeMillis()
            // Two presses less than 2000 ms apart close every activity in the task and end the
            // process. For example, a press at 10000 stores that time and shows the toast; a press
            // at 11500 gives 1500 < 2000 and exits, while a press at 12500 instead gives 2500 and
            // restarts the window.
            if (t - lastBackPressTime < 2000) {
                exitToast?.cancel()
                finishAffinity()
                android.os.Process.killProcess(android.os.Process.myPid())
            } else {
                lastBackPressTime = t
                // The old toast is cancelled before a new one is made, so repeated presses do not
                // queue toasts.
                exitToast?.cancel()
                exitToast = Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT)
                exitToast?.show()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Theme updates here apply only while the settings tab is shown. On other tabs a
        // configuration change leaves the tab colours as they are.
        if(currentTab == 2) {
            // THEME_MODE -1 means no stored choice, so the new configuration's night flag decides:
            // night gives 2 and day gives 1. A stored value other than 1 or 2 leaves the
            // background untouched.
            var b = PrefsStore.getInstance().getIntWithDefault("THEME_MODE", -1 )
            if (b == -1) {
                val isSysDark = (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                if(isSysDark) {
                    b = 2
                    AppLog.debug("ThemeMode","Dark Mode")
                }else{
                    b = 1
                    AppLog.debug("ThemeMode","Light Mode")
                }
            }

            if(b == 2) {
                binding.imageBottomRight.setBackgroundResource(DrawableRes.bgTabBarMineDark)
            } else if(b == 1) {
                binding.imageBottomRight.setBackgroundResource(DrawableRes.bgTabBarMineLight)
            }
            binding.rbv.overlayColor = ContextCompat.getColor(this, ColorRes.blurOverlay)
            // Tabs 0 and 1 are dimmed and the current tab, 2, is tinted, so the tab bar is
            // repainted for the new theme.
            updateTabColors(0)
            updateTabColors(1)
            updateTabTint(currentTab)
            mineFragment?.onThemeChanged()
        }
    }
    
    fun updateTabColors(tab: Int) {
        val isMd = AndroidUtils.isDarkMode(this)
        val color = if (isMd) Color.parseColor("#5D5D5D") else Color.parseColor("#CFCECE")
        val color1 = if (isMd) Color.parseColor("#5D5D5D") else Color.parseColor("#7A7C80")
        when (tab) {
            0 -> {
                binding.imageTopLeft.setColorFilter(color)
                binding.titleText.setTextColor(color1)
            }
            1 -> {
                binding.imageBottomLeft.setColorFilter(color)
                binding.countText.setTextColor(color1)
            }
            2 -> {
                binding.imageTopRight.setColorFilter(color)
                binding.subtitleText.setTextColor(color1)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the listener is detached. The connection is not closed here; the ping chain ends at
        // its next run.
        WebSocketManager.removeListener(socketListener)
    }

    override fun onResume() {
        super.onResume()
        if (currentTab == 0) {
            binding.drawerView.setSwipeOpenEnabled(!PrefsStore.getInstance().getBoolean("guest_mode"))
        }
    }

    // Sends a ping every 30 seconds to keep the socket alive.
    fun schedulePing() {
        // Each run posts the next one, so the chain keeps going while this activity lives.
        MainThreadScheduler.getInstance().postDelayed(30000) {
            if (isDestroyed) {
                pinging = false
                return@postDelayed
            }
            // The first ping goes out 30 s after the chain starts, not at once: starting at T
            // sends at T+30 s, T+60 s and so on.
            WebSocketManager.send("{\"type\":\"ping\"}")
            schedulePing()
        }
    }

    /**
     * Runs before any child view gets the event and always passes it on through super, so it only
     * observes and never consumes touches.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = ev.rawX
                touchDownY = ev.rawY
                touchDownTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_UP -> {
                // A short tap anywhere on screen clears the chat adapter's selections. A drag or a
                // long press leaves them as they are.
                if (isQuickClick(ev)) {
                    homeFragment?.let { fragment ->
                        fragment.homeChatAdapter?.clearSelections()
                    }
                }
            }
        }
        homeFragment?.let { fragment ->
            val binding = fragment.binding
            // Each handler checks its own region, so only the view under the finger changes the
            // drawer's swipe-open state. The chat handler runs last.
            handleRecommendTouch(ev, binding.recommendQuestionRecyclerView)

            handleSwipeTouch(ev, binding.panelBinding.recyclerViewType)
            handleSwipeTouch(ev, binding.panelBinding.recyclerViewRequirement)
            
            handleSwipeTouch(ev, binding.topBarBinding.recyclerViewDrawStyle)
            handleSwipeTouch(ev, binding.topBarBinding.scrollViewRatio)
            
            handleChatTouch(ev, binding.mainChatRecyclerView)
        }
        return super.dispatchTouchEvent(ev)
    }
    
    /**
     * Measures from the values stored on ACTION_DOWN. Down at (100, 200) and up 150 ms later at
     * (103, 201) gives 150 ≤ 200, 3 ≤ 5 and 1 ≤ 5, so the result is true.
     */
    private fun isQuickClick(event: MotionEvent): Boolean {
        val time = System.currentTimeMillis() - touchDownTime
        val moveX = Math.abs(event.rawX - touchDownX)
        val moveY = Math.abs(event.rawY - touchDownY)
        
        val isQuick = time <= quickClickThreshold && moveX <= quickMoveThreshold && moveY <= quickMoveThreshold
        
        AppLog.debug("Activity", "isQuickClick - time: $time, moveX: $moveX, moveY: $moveY, result: $isQuick")
        AppLog.debug("Activity", "isQuickClick - quickClickThreshold: $quickClickThreshold, quickMoveThreshold: $quickMoveThreshold")
        
        return isQuick
    }
    
    /**
     * Lets the drawer open only when a horizontal swipe starts from the list's left edge. Down at
     * x 100 and a move to x 170 with 10 px vertical drift gives deltaX 70 > 10 and > 50, which
     * enables swipe-open if the list cannot scroll left. Moves between -50 and 50 leave the
     * setting unchanged.
     */
    private fun handleRecommendTouch(ev: MotionEvent, recyclerView: RecyclerView) {
        if (isTouchInside(ev, recyclerView)) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownX = ev.rawX
                    touchDownY = ev.rawY
                    AppLog.debug("Activity", "ACTION_DOWN - touch on recommend recycler view, startX: $touchDownX")
                }
                MotionEvent.ACTION_MOVE -> {
                    val deltaX = ev.rawX - touchDownX
                    val deltaY = Math.abs(ev.rawY - touchDownY)

                    AppLog.debug("Activity", "deltaX: $deltaX, deltaY: $deltaY")

                    // Only mostly horizontal moves are judged. Mostly vertical ones leave the
                    // drawer setting as it is.
                    if (Math.abs(deltaX) > deltaY) {

                        // 向右滑动且RecyclerView在最左边，允许抽屉打开
                        if (deltaX > 50f && !recyclerView.canScrollHorizontally(-1)) {
                            AppLog.debug("Activity", "允许抽屉打开 - RecyclerView在最左边且向右滑动")
                            if (UserSession.isLoggedIn() && currentTab == 0) {
                                binding.drawerView.setSwipeOpenEnabled(true)
                            }
                        }
                        // 向左滑动或RecyclerView可以向左滚动，阻止抽屉打开
                        else if ((deltaX < -50f) || recyclerView.canScrollHorizontally(-1)) {
                            AppLog.debug("Activity", "阻止抽屉打开 - 让RecyclerView处理滑动")
                            binding.drawerView.setSwipeOpenEnabled(false)
                        }
                    }
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    // Resetting to 0 happens after isQuickClick has already read these values for
                    // this ACTION_UP.
                    touchDownX = 0f
                    touchDownY = 0f
                    if (UserSession.isLoggedIn() && currentTab == 0) {
                        binding.drawerView.setSwipeOpenEnabled(true)
                    }
                }
            }
        }
    }
    
    /**
     * Any touch that goes down inside view disables swipe-open at once, so the drawer cannot take
     * horizontal drags meant for that list or scroll view.
     */
    private fun handleSwipeTouch(ev: MotionEvent, view: View) {
        if (isTouchInside(ev, view)) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownX = ev.rawX
                    touchDownY = ev.rawY
                    binding.drawerView.setSwipeOpenEnabled(false)
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    touchDownX = 0f
                    touchDownY = 0f
                    // Like the recommend and chat handlers, this one re-enables only when logged
                    // in.
                    if (UserSession.isLoggedIn() && currentTab == 0) {
                        binding.drawerView.setSwipeOpenEnabled(true)
                    }
                }
            }
        }
    }
    
    /**
     * Compares raw screen coordinates with the view's on-screen box, bounds included. A view at
     * (0, 400) with height 120 contains rawY 520 but not 521.
     */
    private fun isTouchInside(event: MotionEvent, view: View): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]
        
        return (event.rawX >= x && event.rawX <= x + view.width &&
               event.rawY >= y && event.rawY <= y + view.height)
    }
    
    /**
     * Unlike the other handlers, ACTION_UP and ACTION_CANCEL re-enable swipe-open wherever the
     * finger is, as long as the user is logged in and on tab 0.
     */
    private fun handleChatTouch(ev: MotionEvent, chatRecyclerView: RecyclerView) {
        when (ev.action) {
            MotionEvent.ACTION_MOVE -> {}
            MotionEvent.ACTION_DOWN -> {
                // Only a touch that starts on a table inside an answer disables swipe-open. Other
                // touches in the chat list leave it as it is.
                val isInsideTable = isTouchInsideTable(ev, chatRecyclerView)
                if (isInsideTable) {
                    AppLog.debug("Activity", "触摸到表格，禁用抽屉侧滑")
                    binding.drawerView.setSwipeOpenEnabled(false)
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                if (UserSession.isLoggedIn() && currentTab == 0) {
                    binding.drawerView.setSwipeOpenEnabled(true)
                }
                AppLog.debug("Activity", "松开手指，恢复抽屉侧滑")
            }
        }
    }
    
    /**
     * Narrows in three steps: the chat list's bounds, then each visible item's layoutAnswer, then
     * any RecyclerView that is a direct child of layoutAnswer. It returns true on the first table
     * that contains the point.
     */
    private fun isTouchInsideTable(event: MotionEvent, chatRecyclerView: RecyclerView): Boolean {
        val location = IntArray(2)
        chatRecyclerView.getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]
        
        if (event.rawX < x || event.rawX > x + chatRecyclerView.width || 
            event.rawY < y || event.rawY > y + chatRecyclerView.height) {
            return false
        }
        
        // Without a LinearLayoutManager the visible range cannot be read, so the answer is false.
        val layoutManager = chatRecyclerView.layoutManager as? LinearLayoutManager ?: return false
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        
        // With no visible items both positions are -1, and the position >= 0 check skips that
        // single pass.
        for (position in firstVisiblePosition..lastVisiblePosition) {
            if ((homeFragment?.homeChatAdapter ?: return false) !=null && position >= 0 && position < homeFragment?.homeChatAdapter!!.itemCount) {
                val viewHolder = chatRecyclerView.findViewHolderForAdapterPosition(position)
                if (viewHolder is BaseListAdapter.ViewHolder) {
                    // An exception while measuring one item is logged and the loop moves on to the
                    // next position.
                    try {
                        val binding = (viewHolder as? BaseListAdapter.ViewHolder)?.binding
                        // Only ReaderPanelBinding items are checked for tables. Other item types
                        // are skipped.
                        if (binding is ReaderPanelBinding) {
                            val layoutAnswer = binding.layoutAnswer
                            val layoutAnswerLocation = IntArray(2)
                            layoutAnswer.getLocationOnScreen(layoutAnswerLocation)
                            val layoutAnswerX = layoutAnswerLocation[0]
                            val layoutAnswerY = layoutAnswerLocation[1]
                            
                            if (event.rawX >= layoutAnswerX && event.rawX <= layoutAnswerX + layoutAnswer.width &&
                                event.rawY >= layoutAnswerY && event.rawY <= layoutAnswerY + layoutAnswer.height) {
                                
                                for (i in 0 until layoutAnswer.childCount) {
                                    val child = layoutAnswer.getChildAt(i)
                                    if (child is RecyclerView) {
                                        val tableLocation = IntArray(2)
                                        child.getLocationOnScreen(tableLocation)
                                        val tableX = tableLocation[0]
                                        val tableY = tableLocation[1]
                                        if (event.rawX >= tableX && event.rawX <= tableX + child.width &&
                                            event.rawY >= tableY && event.rawY <= tableY + child.height) {
                                            AppLog.debug("Activity", "触摸点在表格RecyclerView上")
                                            return true
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        AppLog.error("Activity", "检查表格位置异常: ${e.message}")
                    }
                }
            }
        }
        return false
    }
}
