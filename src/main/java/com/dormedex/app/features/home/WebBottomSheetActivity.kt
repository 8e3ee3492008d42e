package com.dormedex.app.features.home

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsetsController
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.ui.binding.WebPageBinding2
import com.dormedex.app.R
import com.dormedex.app.base.BaseActivity
import com.dormedex.app.dialog.ShareDialog
import app.common.AppLog
import app.common.IconToast
import app.common.LinkOpener
import app.common.WXApiManager
import app.common.shareContent
import app.common.shareContentAsync
import app.util.setDebouncedClickListener
import java.net.HttpURLConnection
import java.net.URL
import java.util.LinkedList

class WebBottomSheetActivity : BaseActivity<WebPageBinding2>() {

    /**
     * The raw screen Y at ACTION_DOWN; ACTION_MOVE and ACTION_UP measure the drag distance from
     * it.
     */
    private var touchDownY = 0f
    /**
     * The root view's translationY when the finger went down; during a drag the sheet is placed at
     * this value plus the distance dragged.
     */
    private var sheetStartTranslationY = 0f
    /**
     * Becomes true once a downward drag from the page top passes 10 px. Release clears it, and so
     * does the end of the snap-back animation.
     */
    private var isDragging = false
    private var isRedirecting = false

    // 重定向检测相关常量
    private val recentNavigations = LinkedList<Pair<String, Long>>() // 存储最近的导航记录
    /**
     * When an eleventh entry is added, the oldest one is dropped, so at most ten navigations are
     * kept.
     */
    private val maxRecentNavigations = 10 // 最大记录数量
    /**
     * Entries older than this many milliseconds, measured against the current call's time, are
     * pruned before counting.
     */
    private val redirectWindowMillis = 5000 // 重定向检测时间窗口（毫秒）

    companion object {
        /**
         * The drag distance in pixels beyond which a release closes the sheet. It is also the
         * distance over which the window fades, so a 200 px drag gives alpha 0.5.
         */
        private const val DISMISS_DISTANCE = 400f

        /**
         * The extra keys must match what initViews reads. ShareMenuListener options 1 and 2 read
         * "title" back with !!, so an Intent without that extra throws when those options are
         * chosen.
         */
        fun start2(context: Context, title: String, url: String, showRightIcon: Boolean) {
            AppLog.d("AgreementWebActivity", "title:$title")
            AppLog.d("AgreementWebActivity", "url:$url")

            val intent = Intent(context, WebBottomSheetActivity::class.java).apply {
                putExtra("title", title)
                putExtra("url", url)
                putExtra("showRightIcon", showRightIcon)
            }
            context.startActivity(intent)
        }
    }

    private var isScrolledToTop = true

    /**
     * 检测是否存在URL重定向循环
     * 主要逻辑：监控短期内同一URL的重复出现次数
     * @param url 要检查的URL
     * @param currentTime 当前时间戳
     * @return 是否检测到循环重定向
     */
    private fun isRedirectLoop(url: String, currentTime: Long): Boolean {
        // 清除过期的导航记录
        while (recentNavigations.isNotEmpty() &&
            currentTime - recentNavigations.first.second > redirectWindowMillis) {
            // Pruning only from the head works because entries are always appended with increasing
            // timestamps, so the oldest sit at the front.
            recentNavigations.removeFirst()
        }

        // 计算URL在窗口期内出现的次数
        var occurrenceCount = 0
        // Example: the same URL was recorded at 0, 1000 and 2000 ms and arrives again at 3000 ms.
        // All three entries are inside the window, so the count reaches 3 and a loop is reported.
        for ((navUrl, _) in recentNavigations) {
            if (navUrl == url) {
                occurrenceCount++
                // 如果出现3次或以上，判定为重定向循环
                if (occurrenceCount >= 3) {
                    // Returning here skips the add below, so a detected loop is not recorded as
                    // another navigation.
                    return true
                }
            }
        }

        // 添加当前导航记录
        recentNavigations.add(url to currentTime)

        // 限制最大记录数量
        if (recentNavigations.size > maxRecentNavigations) {
            // Only one entry is ever added per call, so removing a single head entry keeps the
            // size at ten or fewer.
            recentNavigations.removeFirst()
        }

        // Reaching here means the URL appeared fewer than three times in the window and has now
        // been recorded.
        return false
    }

    override fun createViewBinding() = WebPageBinding2.inflate(layoutInflater)

    /**
     * Both callbacks are empty, so load progress and the page's own title never change the UI. The
     * action bar title comes only from the Intent extra.
     */
    private inner class PageChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {

        }

        override fun onReceivedTitle(view: WebView, title: String) {

        }
    }

    /**
     * The body runs inside apply on the WebSettings, so bare property names such as
     * userAgentString refer to these settings. The version block at the end runs after the first
     * assignments, so on API 21 and above its mixedContentMode and file-access values are the ones
     * that remain.
     */
    private fun configureWebView() = viewBinding.webView.settings.apply {
        javaScriptEnabled = true
        domStorageEnabled = true
        loadWithOverviewMode = true
        mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        allowFileAccessFromFileURLs = true
        allowUniversalAccessFromFileURLs = true


        viewBinding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                Log.d("WebView", "Page finished loading: $url")
                isRedirecting = false

                // 注入拦截知乎 APP 重定向的代码
                if (url.contains("zhihu.com")) {
                    // The script is injected again after every finished load whose URL contains
                    // zhihu.com, because overrides made inside one document do not carry over to
                    // the next.
                    injectRedirectScript(view)
                }
            }

            // Any SSL error cancels the load, so a page with a certificate problem is not shown.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
                handler.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                Log.d("WebView", "Loading URL: $url")

                // 检查是否是知乎 APP 协议链接
                if (url.startsWith("zhihu://")) {
                    Log.d("WebView", "Intercepted zhihu:// protocol: $url")
                    // 防止重复跳转
                    if (!isRedirecting) {
                        // 解析知乎链接并在 WebView 中加载
                        view.loadUrl(resolveZhihuUrl(url))
                        isRedirecting = true
                    }
                    return true // 阻止应用跳转
                }

                // 检测是否存在重定向循环
                val currentTime = System.currentTimeMillis()
                // Returning true after stopLoading cancels this navigation, and a toast tells the
                // user.
                if (isRedirectLoop(url, currentTime)) {
                    view.stopLoading()
                    Toast.makeText(this@WebBottomSheetActivity, "检测到页面重定向循环，已停止加载", Toast.LENGTH_SHORT).show()
                    return true
                }

                // The default returns false, which lets the WebView load the URL itself.
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.d("WebView", "Loading URL (legacy): $url")

                // 检查是否是知乎 APP 协议链接
                if (url.startsWith("zhihu://")) {
                    Log.d("WebView", "Intercepted zhihu:// protocol: $url")
                    // 解析知乎链接并在 WebView 中加载
                    view.loadUrl(resolveZhihuUrl(url))
                    return true // 阻止应用跳转
                }

                // 检测是否存在重定向循环
                val currentTime = System.currentTimeMillis()
                if (isRedirectLoop(url, currentTime)) {
                    view.stopLoading()
                    Toast.makeText(this@WebBottomSheetActivity, "检测到页面重定向循环，已停止加载", Toast.LENGTH_SHORT).show()
                    return true
                }

                return super.shouldOverrideUrlLoading(view, url)
            }

            // Requests whose URL contains any of these fragments are fetched directly with
            // HttpURLConnection, carrying a fixed Referer and this WebView's user agent. The body
            // is served as JavaScript with a wildcard CORS header. If any exception occurs, the
            // request falls through to the WebView's normal loading.
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest): WebResourceResponse? {
                val url = request.url.toString()

                // 拦截目标 JS 资源请求并模拟 Referer
                if (url.contains("images.uc.cn/e/uaeext") || url.contains("loader.ls") ||
                    url.contains("images.uc.cn/e/uaeext/m;1y/libs/;loader.ls.1.0.2.js")) {

                    try {
                        // Opening the connection and getting inputStream happen on the thread that
                        // calls shouldInterceptRequest. The WebView reads the stream later.
                        val connection = URL(url).openConnection() as HttpURLConnection
                        // 设置可接受的 Referer
                        connection.setRequestProperty("Referer", "https://mparticle.uc.cn")
                        connection.setRequestProperty("User-Agent", userAgentString)

                        // 获取资源流并返回响应
                        val inputStream = connection.inputStream
                        // The MIME type and encoding are fixed here, whatever headers the server
                        // sent.
                        val response = WebResourceResponse("application/javascript", "UTF-8", inputStream)

                        // 设置响应头以避免 CORS 问题
                        val headers = HashMap<String, String>()
                        headers["Access-Control-Allow-Origin"] = "*"
                        response.responseHeaders = headers

                        return response
                    } catch (e: Exception) {
                        // The failure is only printed, and the code below loads the request the
                        // default way.
                        e.printStackTrace()
                    }
                }

                return super.shouldInterceptRequest(view, request)
            }
        }

        // Installs the client whose callbacks are empty.
        viewBinding.webView.setWebChromeClient(PageChromeClient())

        // 特殊处理 Android 版本兼容性
        val sdkVersion = Build.VERSION.SDK_INT

        // This is the only branch. On API 21 and above it switches mixed content to compatibility
        // mode, turns off file and content access, stops saving passwords, and from API 26 turns
        // on safe browsing. Below 21, the earlier assignments stay as they are.
        when {
            sdkVersion >= Build.VERSION_CODES.LOLLIPOP -> {
                // Android 5.0+ 通用设置
                run {
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

                    // 禁止文件和内容访问
                    allowFileAccess = false
                    allowContentAccess = false

                    // 安全设置
                    savePassword = false

                    if (sdkVersion >= Build.VERSION_CODES.O) {
                        setSafeBrowsingEnabled(true)
                    }
                }
            }
        }
    }

    /**
     * 注入 JavaScript 代码拦截知乎 APP 重定向
     */
    private fun injectRedirectScript(webView: WebView) {
        val jsCode = """
        (function() {
            // 保存原始的 location 方法
            var originalAssign = window.location.assign;
            var originalReplace = window.location.replace;
            var originalHref = Object.getOwnPropertyDescriptor(window.location, 'href');
            
            // 拦截 location.assign
            window.location.assign = function(url) {
                if (url && url.toString().indexOf('zhihu://') !== -1) {
                    console.log('Intercepted location.assign to zhihu app: ' + url);
                    return;
                }
                return originalAssign.apply(this, arguments);
            };
            
            // 拦截 location.replace
            window.location.replace = function(url) {
                if (url && url.toString().indexOf('zhihu://') !== -1) {
                    console.log('Intercepted location.replace to zhihu app: ' + url);
                    return;
                }
                return originalReplace.apply(this, arguments);
            };
            
            // 拦截 location.href 设置
            if (originalHref && originalHref.set && originalHref.configurable) {
                Object.defineProperty(window.location, 'href', {
                    get: originalHref.get,
                    set: function(url) {
                        if (url && url.toString().indexOf('zhihu://') !== -1) {
                            console.log('Intercepted location.href to zhihu app: ' + url);
                            return;
                        }
                        return originalHref.set.call(this, url);
                    }
                });
            }
            
            // 拦截 window.open
            var originalOpen = window.open;
            window.open = function(url) {
                if (url && url.toString().indexOf('zhihu://') !== -1) {
                    console.log('Intercepted window.open to zhihu app: ' + url);
                    return null;
                }
                return originalOpen.apply(this, arguments);
            };
            
            // 监听并拦截 a 标签点击
            document.addEventListener('click', function(e) {
                var target = e.target;
                while (target && target.tagName !== 'A') {
                    target = target.parentNode;
                    if (!target) return;
                }
                
                if (target && target.href && target.href.indexOf('zhihu://') !== -1) {
                    console.log('Intercepted click on link to zhihu app: ' + target.href);
                    e.preventDefault();
                    e.stopPropagation();
                    return false;
                }
            }, true);
            
            // 定期检查并移除 meta 刷新标签
            setInterval(function() {
                var metas = document.getElementsByTagName('meta');
                for (var i = 0; i < metas.length; i++) {
                    if (metas[i].httpEquiv && metas[i].httpEquiv.toLowerCase() === 'refresh') {
                        console.log('Removed meta refresh tag');
                        metas[i].parentNode.removeChild(metas[i]);
                    }
                }
            }, 500);
            
            console.log('Zhihu app redirect interception initialized');
        })();
        """
        // The callback is null, so the script's result is ignored. It runs in the document
        // currently loaded in the view.
        webView.evaluateJavascript(jsCode, null)
    }

    /**
     * onDown returns false and long press does nothing. The result of gestureDetector.onTouchEvent
     * is not used by the touch listener either.
     */
    private inner class TouchGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = false
        override fun onLongPress(e: MotionEvent) = Unit
    }

    /**
     * configureWebView must run before loadUrl so that the clients and settings are in place for
     * the first navigation. setupListeners runs last, after the page load has started.
     */
    override fun initViews() = with(viewBinding) {
        // 设置透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and above, content is drawn under the system bars instead of being inset
            // by them.
            window.setDecorFitsSystemWindows(false)
        }

        // 确保内容尽量延伸到系统栏下
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.decorView.windowInsetsController?.systemBarsBehavior =
                WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }

        window.statusBarColor = ContextCompat.getColor(this@WebBottomSheetActivity, R.color.status_bar)

        // 通过窗口设置状态栏内容颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Both branches clear the light-status-bar flag. The R branch passes 0 as the value
            // with that flag as the mask.
            window.insetsController?.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }


        // Initialised here, before the share options can call shareContent or shareContentAsync.
        WXApiManager.initialize(applicationContext)

        // 2. 处理返回按钮点击
        actionBar.setOnBackClickListener {
            finishActivity()
        }

        viewBack.setDebouncedClickListener {
            onBackClicked(it)
        }

        // 3. 获取并设置标题（如果传入了标题）
        intent.getStringExtra("title")?.let { title ->
            actionBar.setTitle(title)
        }

        // 配置并加载 WebView
        configureWebView()

        // 加载 URL
        intent.getStringExtra("url")?.let { url ->
            val showIcon = intent.getBooleanExtra("showRightIcon", false)
            // tips is only made visible here and never hidden, so without the icon it keeps its
            // layout visibility.
            actionBar.setRightIconVisible(showIcon)

            if (showIcon) {
                tips.visibility = View.VISIBLE
            }

            // The listener captures the starting URL from the extra. Sharing, copying and opening
            // in a browser use that URL even after the user navigates elsewhere.
            actionBar.setOnRightClickListener {
                showShareDialog(url)
            }
            webView.loadUrl(url)
        }

        // 设置滑动监听
        setupListeners()
    }

    /**
     * Only calls finish, whose override adds the slide-down exit animation.
     */
    private fun finishActivity() {
        finish()
    }

    /**
     * The clicked view is not used. The result is the same as finishActivity.
     */
    private fun onBackClicked(view: View) {
        finish()
    }

    // 根据传入的 msg，对当前网页进行类似分享、复制、浏览器打开、刷新等操作
    class ShareMenuListener(
        private val url: String,
        private val activity: WebBottomSheetActivity
    ) : ShareDialog.ShareListener {

        /**
         * msg values "1" to "5" choose an action. Any other value does nothing.
         */
        override fun onShareOptionSelected(msg: String) {
            when (msg) {
                "1" -> { // 分享页面
                    // Both title reads use !!, so a missing "title" extra throws here.
                    val title = activity.intent.getStringExtra("title")!!
                    val title2 = activity.intent.getStringExtra("title")!!
                    // The detail text embeds the page title after a fixed prefix.
                    val detail = "我在SampleApp发现了网页:${title2}"
                    WXApiManager.shareContent(url, title, detail)
                }

                "2" -> { // 发送好友
                    val title = activity.intent.getStringExtra("title")!!
                    val title2 = activity.intent.getStringExtra("title")!!
                    // The same title string is passed as both text arguments.
                    WXApiManager.shareContentAsync(url, title, title2)
                }

                "3" -> { // 浏览器打开
                    LinkOpener.openUrl(activity, url)
                }

                "4" -> { // 复制链接
                    // If the service lookup returns null, the copy is skipped by ?. but the
                    // success toast still shows.
                    val clipboard = ContextCompat.getSystemService(activity, ClipboardManager::class.java)
                    val clip = ClipData.newPlainText("label", url)
                    clipboard?.setPrimaryClip(clip)
                    IconToast.show("复制链接成功")
                }

                "5" -> { // 刷新
                    // Reloads whatever page is showing now, not the starting url.
                    activity.viewBinding.webView.reload()
                }
            }
        }
    }


    // 处理 WebView 中的 zhihu:// 协议链接，转换为标准 https 知乎链接
    private fun resolveZhihuUrl(zhihuUrl: String): String = when {
        zhihuUrl.contains("articles/") -> {
            val articleId = zhihuUrl.substringAfter("articles/").substringBefore("?")
            "https://zhuanlan.zhihu.com/p/$articleId"
        }
        zhihuUrl.contains("answers/") -> {
            val answerId = zhihuUrl.substringAfter("answers/").substringBefore("?")
            "https://www.zhihu.com/answer/$answerId"
        }
        zhihuUrl.contains("questions/") -> {
            val questionId = zhihuUrl.substringAfter("questions/").substringBefore("?")
            "https://www.zhihu.com/question/$questionId"
        }
        else -> "https://www.zhihu.com"
    }

    /**
     * Back first walks the WebView's history. Only when there is no history does it leave the
     * activity with the slide-down animation.
     */
    override fun onBackPressed() {
        val webView = viewBinding.webView
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
            // 让底部弹窗退出动画生效
            overridePendingTransition(0, R.anim.slide_down)
        }
    }

    /**
     * Every path that finishes the activity gets the slide-down exit here. The check on
     * isChangingConfigurations leaves recreation without it.
     */
    override fun finish() {
        super.finish()
        // 如果用户是从底部返回或滑动关闭，则执行底部弹出退出动画
        if (isFinishing && !isChangingConfigurations) {
            overridePendingTransition(0, R.anim.slide_down)
        }
    }

    /**
     * Two scroll listeners both write isScrolledToTop, so either one firing keeps the top-of-page
     * check up to date for the touch listener.
     */
    private fun setupListeners() {
        // 1. 初始化设置 isScrolledToTop 和现有的滚动监听器
        viewBinding.webView.viewTreeObserver.addOnScrollChangedListener {
            // Reads scrollY after any scroll change in the view tree, not only the WebView's own.
            isScrolledToTop = viewBinding.webView.scrollY == 0
        }

        val gestureDetector = GestureDetector(this, TouchGestureListener())
        viewBinding.webView.setOnTouchListener { v, event ->
            gestureDetector.onTouchEvent(event)
            when (event.action) {
                // Returning false lets the WebView's own touch handling still receive the event,
                // so normal scrolling keeps working.
                MotionEvent.ACTION_DOWN -> {
                    touchDownY = event.rawY
                    // Recorded so that a drag starting while the sheet is already offset continues
                    // from that offset.
                    sheetStartTranslationY = viewBinding.root.translationY
                    false
                }
                MotionEvent.ACTION_MOVE -> {
                    val deltaY = event.rawY - touchDownY
                    // Only a downward move counts, and only while the page is at its top. An
                    // upward move or a scrolled page leaves the touch to the WebView.
                    if (isScrolledToTop && deltaY > 0) {
                        // A drag starts only after a 10 px downward move, so small jitter is still
                        // treated as a tap or scroll.
                        if (!isDragging && deltaY > 10) {
                            isDragging = true
                            // Stops parent views from taking the gesture while the sheet is being
                            // dragged.
                            v.parent.requestDisallowInterceptTouchEvent(true)
                        }
                        if (isDragging) {
                            viewBinding.root.translationY = sheetStartTranslationY + deltaY
                            // Example: a 100 px drag gives 1 - 0.25 = 0.75. Anything from 400 px
                            // on is clamped to 0.
                            val alpha = 1 - (deltaY / DISMISS_DISTANCE).coerceIn(0f, 1f)
                            setWindowAlpha(alpha)
                            return@setOnTouchListener true
                        }
                    }
                    // This evaluates to isDragging. Once a drag has started, a move that returns
                    // above the start point is still consumed but does not move the sheet.
                    isDragging && true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (isDragging) {
                        // The whole distance from the down point decides: past 400 px the activity
                        // closes, otherwise the sheet animates back.
                        if ((event.rawY - touchDownY) > DISMISS_DISTANCE) {
                            finish()
                            overridePendingTransition(0, R.anim.slide_down)
                        } else {
                            animateSheetBack()
                        }
                        // Cleared right away, so a new touch can begin while the snap-back
                        // animation is still running.
                        isDragging = false
                        v.parent.requestDisallowInterceptTouchEvent(false)
                        true
                    } else false
                }
                else -> false
            }
        }

        // View.setOnScrollChangeListener exists from API 23, and it reports the WebView's own
        // scrollY.
        viewBinding.webView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            isScrolledToTop = (scrollY == 0)
        }
    }

    /**
     * Window alpha fades the whole window, not just the sheet view.
     */
    private fun setWindowAlpha(alpha: Float) {
        val params = window.attributes
        params.alpha = alpha
        window.attributes = params
    }

    /**
     * Animates to 0 rather than sheetStartTranslationY. Alpha goes back to 1 only when the 200 ms
     * animation ends, so the window stays faded until then.
     */
    private fun animateSheetBack() {
        viewBinding.root.animate()
            .translationY(0f)
            .setDuration(200)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction { resetDragState() }
            .start()
    }

    private fun resetDragState() {
        setWindowAlpha(1f)
        isDragging = false
    }

    /**
     * The WebView is destroyed before super.onDestroy.
     */
    override fun onDestroy() {
        viewBinding.webView.destroy() // 销毁 WebView
        super.onDestroy()
    }

    /**
     * The listener keeps a reference to this activity and the starting URL. The dialog is shown
     * with the tag "ShareWebDialog".
     */
    private fun showShareDialog(url: String) {
        val shareDialog = ShareDialog.factory.create()
            .setFullScreen(true)
            .setDraggable(false)
            .setPeekHeight(300)
            .setShareListener(ShareMenuListener(url, this))
        shareDialog.show(supportFragmentManager, "ShareWebDialog")
    }
}
