package com.dormedex.app.features.login.views

import com.dormedex.app.base.BaseActivity
import app.common.AppLog
import app.common.LinkOpener
import app.ui.binding.WebPageBinding
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.util.Log
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import java.net.HttpURLConnection
import java.net.URL
import java.util.LinkedList

class AgreementWebActivity : BaseActivity<WebPageBinding>() {

    companion object {
        /**
         * Puts the extras under the keys "title", "url" and "showRightIcon", which initViews reads
         * back under the same names, so a key renamed here must also be renamed there.
         */
        fun start(
            context: Context,
            title: String,
            url: String,
            isShowRight: Boolean = false
        ) {
            AppLog.debug("AgreementWebActivity", "title:$title")
            AppLog.debug("AgreementWebActivity", "url:$url")
            val intent = Intent(context, AgreementWebActivity::class.java).apply {
                putExtra("title", title)
                putExtra("url", url)
                putExtra("showRightIcon", isShowRight)
            }
            context.startActivity(intent)
        }
    }

    // 空实现的 WebChromeClient
    class ChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
        }

        override fun onReceivedTitle(view: WebView, title: String) {
        }
    }

    private var redirected = false
    /**
     * Holds each URL with its timestamp in milliseconds, oldest first. Pruning only ever removes
     * from the head, so entries must stay in time order.
     */
    private val recentLoads = LinkedList<Pair<String, Long>>()
    /**
     * Caps the list at 10 entries, so the repeat count only looks at the 10 newest recorded loads,
     * even inside the time window.
     */
    private val maxRecentLoads = 10
    private val redirectWindowMs = 5000  // 5秒窗口

    /**
     * Returns true when the URL already appears three times among entries no older than 5000 ms,
     * and in that case the current load is not recorded. Example: URL A is accepted at 0, 1000 and
     * 2000 ms, and a fourth try at 3000 ms counts 3 and returns true. At 8000 ms all three entries
     * are more than 5000 ms old and get pruned, so A is accepted again.
     */
    private fun checkRedirectLoop(url: String, now: Long): Boolean {
        // 清理过期条目
        while (recentLoads.isNotEmpty() && now - recentLoads.first().second > redirectWindowMs) {
            // Stops at the first entry that is still inside the window, because every entry after
            // it is newer.
            recentLoads.removeFirst()
        }

        // 统计相同 URL 的次数
        var count = 0
        for ((u, _) in recentLoads) {
            if (u == url) {
                count++
                if (count >= 3) return true
            }
        }

        // 把当前 URL 加入最近列表
        recentLoads.add(Pair(url, now))
        // 控制列表大小，避免长期积累
        if (recentLoads.size > maxRecentLoads) {
            // Only one entry is added per call, so one removal is enough to bring the size back to
            // 10.
            recentLoads.removeFirst()
        }
        return false
    }

    private fun normalizeUrl(zhihuUrl: String): String {
        return when {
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
    }

    /**
     * Must run before loadUrl in initViews so the settings and the client apply to the first load.
     * mixedContentMode is assigned twice, and the later assignment near the end is the one in
     * effect.
     */
    private fun configureWebView() {
        val webSettings = viewBinding.webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.loadWithOverviewMode = true
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false

        viewBinding.webView.webViewClient = object : WebViewClient() {
            // For URLs that contain the listed substrings, the script is downloaded directly with
            // HttpURLConnection. The request sends a fixed Referer and the WebView's user agent.
            // The response is handed back as UTF-8 JavaScript with Access-Control-Allow-Origin set
            // to "*", whatever content type the server reports.
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest
            ): WebResourceResponse? {
                val requestUrl = request.url.toString()

                // 仅对已知的第三方脚本做拦截
                if (requestUrl.contains("images.uc.cn/e/uaeext") ||
                    requestUrl.contains("loader.ls") ||
                    requestUrl.contains("images.uc.cn/e/uaeext/m;1y/libs/;loader.ls.1.0.2.js")
                ) {
                    try {
                        val url = URL(requestUrl)
                        val connection = url.openConnection() as HttpURLConnection
                        connection.setRequestProperty("Referer", "https://mparticle.uc.cn")
                        // 使用 WebView 的 UA
                        connection.setRequestProperty("User-Agent", webSettings.userAgentString)
                        // Reading the stream opens the connection, and an HTTP error status throws
                        // here. The catch then lets the request fall through to the default
                        // handling.
                        val inputStream = connection.inputStream
                        val contentType = "application/javascript"
                        val webResourceResponse =
                            WebResourceResponse(contentType, "UTF-8", inputStream)
                        val responseHeaders = HashMap<String, String>()
                        responseHeaders["Access-Control-Allow-Origin"] = "*"
                        webResourceResponse.responseHeaders = responseHeaders
                        return webResourceResponse
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return super.shouldInterceptRequest(view, request)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler,
                error: SslError?
            ) {
                // Cancelling means a page with any certificate error is not loaded.
                handler.cancel()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                Log.d("WebView", "Page finished loading: $url")
                redirected = false
                if (url.contains("zhihu.com")) {
                    injectRedirectInterceptor(view)
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                Log.d("WebView", "Loading URL: $url")

                if (url.startsWith("zhihu://")) {
                    Log.d("WebView", "Intercepted zhihu:// protocol: $url")
                    if (redirected == false) {
                        val normalizedUrl = normalizeUrl(url)
                        view.loadUrl(normalizedUrl)
                        redirected = true
                    }
                    return true
                }

                val now = System.currentTimeMillis()
                if (checkRedirectLoop(url, now)) {
                    view.stopLoading()
                    Toast.makeText(
                        this@AgreementWebActivity,
                        "检测到页面重定向循环，已停止加载",
                        Toast.LENGTH_SHORT
                    ).show()
                    return true
                }

                return super.shouldOverrideUrlLoading(view, request)
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.d("WebView", "Loading URL (legacy): $url")

                if (url.startsWith("zhihu://")) {
                    Log.d("WebView", "Intercepted zhihu:// protocol: $url")
                    val normalizedUrl = normalizeUrl(url)
                    view.loadUrl(normalizedUrl)
                    return true
                }

                val now = System.currentTimeMillis()
                if (checkRedirectLoop(url, now)) {
                    view.stopLoading()
                    Toast.makeText(
                        this@AgreementWebActivity,
                        "检测到页面重定向循环，已停止加载",
                        Toast.LENGTH_SHORT
                    ).show()
                    return true
                }

                return super.shouldOverrideUrlLoading(view, url)
            }
        }

        // This client overrides progress and title updates with empty bodies, so neither changes
        // the screen.
        viewBinding.webView.webChromeClient = ChromeClient()

        // 提升安全性的一些默认设置
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // 禁用 file 等不安全协议的访问
        webSettings.allowFileAccess = false
        webSettings.allowContentAccess = false

        // 禁用保存密码
        @Suppress("DEPRECATION")
        webSettings.savePassword = false

        // 启用安全浏览（API 26+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.safeBrowsingEnabled = true
        }
    }

    private fun injectRedirectInterceptor(webView: WebView) {
        val script = """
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

        // The null callback means the script's result is ignored; the script runs in whatever page
        // is loaded at that moment.
        webView.evaluateJavascript(script, null)
    }

    override fun createViewBinding(): WebPageBinding {
        return WebPageBinding.inflate(layoutInflater)
    }

    /**
     * A missing title leaves the action bar title unchanged. A missing url skips loading, the
     * right-icon setup and the tips view. The right icon opens the URL from the intent through
     * LinkOpener, not the page shown at that moment.
     */
    override fun initViews() {
        viewBinding.actionBar.setOnBackClickListener {
            finish()
        }

        intent.getStringExtra("title")?.let {
            viewBinding.actionBar.setTitle(it)
        }

        configureWebView()

        intent.getStringExtra("url")?.let { url ->
            val showRightIcon = intent.getBooleanExtra("showRightIcon", false)
            viewBinding.actionBar.setRightIconVisible(showRightIcon)
            if (showRightIcon) {
                viewBinding.tips.visibility = View.VISIBLE
            }
            viewBinding.actionBar.setOnRightClickListener {
                LinkOpener.openUrl(this, url)
            }

            viewBinding.webView.loadUrl(url)
        }
    }

    /**
     * Back first steps through the WebView's history and only closes the screen once there is
     * nothing left to go back to.
     */
    override fun onBackPressed() {
        if (viewBinding.webView.canGoBack()) {
            viewBinding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The WebView is destroyed before super.onDestroy() runs.
     */
    override fun onDestroy() {
        viewBinding.webView.destroy()
        super.onDestroy()
    }
}
