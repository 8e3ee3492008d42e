/*
 * Assorted Android helpers: citation stripping for text, touch and keyboard handling, dp
 * conversion, byte-size formatting, Uri file metadata, theme and notification checks, click
 * debouncing, saving a drawable to the gallery, cursor tinting and WebView corner clipping. The
 * Uri helpers build on each other: getFileDetails and getFormattedFileDetails both start from
 * getFileInfo, and getFileNameParts starts from getFileName. showKeyboard posts its work to
 * forceShowKeyboard, and addSwipeListener calls hideKeyboardForView when a gesture ends without
 * real movement. The AndroidUtils object forwards to these extensions so Java and object-style
 * callers reach the same code, and all state lives in per-call closures.
 */
package app.util

import android.app.Activity
import android.app.NotificationManager
import android.content.ContentValues
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Outline
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewOutlineProvider
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.common.AppLog
import java.io.File
import java.io.OutputStream
import java.text.DecimalFormat
import kotlin.math.abs

/**
 * 唤起输入法
 */
fun forceShowKeyboard(imm: InputMethodManager, view: View) {
    // The boolean result of showSoftInput is dropped, so callers cannot tell whether the keyboard
    // actually appeared.
    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Removes page and webpage citation markers by applying eight case-insensitive patterns in a loop.
 * Wrapped forms come before the bare forms, so "a（[第3页](#page=3)）b" loses its brackets along with
 * the marker and becomes "ab". If pattern 4 ran first, it would leave "a（）b" behind.
 */
fun String.stripCitations(): String {
    // 保留主要索引项：
    // - PDF 页码：第N页、页面N、N页、PN
    // - 网页：引用网页N、参考N、见N页、网页N、webpage N
    //
    // 处理场景：
    // 1. [\[第3页\](#page=3)] - 中括号包裹中括号
    // 2. （[\[第3页\](#page=3)]） - 圆括号包裹中括号
    // 3. 【[\[第3页\](#page=3)]】 - 中文括号包裹中括号
    // 4. \[第3页\](#page=3) - 单个引用（无外层括号）
    // 5. [webpage 1] - 保留英文模式
    // 6. （[webpage 2]） - 圆括号包裹英文
    // 7. 【[webpage 3]】 - 中文括号包裹英文
    val patterns = listOf(
        // 模式1: （[\[第3页\](#page=3)]） - 圆括号或全角圆括号包裹中括号
        "[（(]\\s*\\[(?:第\\d+页|页面\\d+|\\d+页|P\\d+|引用网页\\d+|参考\\d+|见\\d+页|网页\\d+|webpage\\s+\\d+)\\]\\(#[^)]*\\)\\s*[）)]",
        // 模式2: [\[第3页\](#page=3)] - 中括号包裹中括号
        "\\[\\s*\\[(?:第\\d+页|页面\\d+|\\d+页|P\\d+|引用网页\\d+|参考\\d+|见\\d+页|网页\\d+|webpage\\s+\\d+)\\]\\(#[^)]*\\)\\s*\\]",
        // 模式3: 【[\[第3页\](#page=3)]】or 《[\[第3页\](#page=3)]》 or 「[\[第3页\](#page=3)]」 - 中文括号包裹中括号
        "[【《「『]\\s*\\[(?:第\\d+页|页面\\d+|\\d+页|P\\d+|引用网页\\d+|参考\\d+|见\\d+页|网页\\d+|webpage\\s+\\d+)\\]\\(#[^)]*\\)\\s*[】》」』]",
        // 模式4: \[第3页\](#page=3) - 单个引用（无外层括号）
        "\\[(?:第\\d+页|页面\\d+|\\d+页|P\\d+|引用网页\\d+|参考\\d+|见\\d+页|网页\\d+|webpage\\s+\\d+)\\]\\(#[^)]*\\)",
        // 模式5: [webpage 1] - 单个引用（无外层括号）
        "\\[webpage\\s+\\d+\\]",
        // 模式6: （[webpage 2]） - 圆括号包裹
        "[（(]\\s*\\[webpage\\s+\\d+\\]\\s*[）)]",
        // 模式7: [[webpage 3]] - 中括号包裹
        "\\[\\s*\\[webpage\\s+\\d+\\]\\s*\\]",
        // 模式8: 【[webpage 3]】or 《[webpage 3]》 or 「[webpage 3]」 - 中文括号包裹
        "[【《「『]\\s*\\[webpage\\s+\\d+\\]\\s*[】》」』]"
    )

    // The loop repeats full passes until a pass changes nothing, because removing an inner marker
    // can expose an outer bracket pair that a later pass then matches. After a pass that makes a
    // removal, one extra pass runs to confirm nothing is left.
    var result = this
    var previous: String

    // 循环替换怪异的多层括号结构，直到移除所有残留
    do {
        previous = result
        patterns.forEach { pattern ->
            try {
                // Each Regex is compiled again on every pass. A pattern that fails to compile is
                // reported on stdout and skipped, and the other patterns still run.
                result = result.replace(Regex(pattern, RegexOption.IGNORE_CASE), "")
            } catch (e: Exception) {
                println("正则表达式错误: ${e.message}")
            }
        }
    } while (result != previous)
    return result
}

/**
 * Classifies each touch gesture for the callback: 0 on finger down, 3 during moves, and 1 or 2 on
 * lift. All state lives in the closure variables, so each call installs an independent listener,
 * and each ACTION_DOWN resets the state for the next gesture.
 */
fun RecyclerView.addSwipeListener(callback: (Int) -> Unit) {
    var touchDownX = 0f
    var touchDownY = 0f
    var isForwardBackward = true // 假设为前后滑动
    // 用于计算按下的时间
    var touchDownTime = 0L

    // The touch slop is in pixels. Any movement within it on both axes still counts as a
    // stationary press.
    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownX = e.x
                    touchDownY = e.y
                    isForwardBackward = true // 假设为前后滑动
                    touchDownTime = System.currentTimeMillis() // 记录按下时间
                    callback(0)
                }

                MotionEvent.ACTION_MOVE -> {
                    val deltaX = abs(e.x - touchDownX)
                    val deltaY = abs(e.y - touchDownY)
                    // Once either axis exceeds the slop, the flag stays false until the next
                    // ACTION_DOWN. For example, with a slop of 8 px, a drift of 5 px by 3 px keeps
                    // it true, while 10 px on x clears it.
                    if (deltaX > touchSlop || deltaY > touchSlop) {
                        isForwardBackward = false // 滑动距离大，判定为上下滑动
                    }

                    // 检查是否向上滑动
                    if (e.y > touchDownY && deltaY > touchSlop) {
                        AppLog.d("向上滑动")
                        callback(3)
                    }
                    val currentTime = System.currentTimeMillis()
                    // 当按下时间超过500ms，调用 callback(3)
                    if (currentTime - touchDownTime >= 500) {
                        callback(3)
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // A lift with no movement past the slop hides the keyboard before reporting 1.
                    // Any larger movement reports 2.
                    if (isForwardBackward) {
                        hideKeyboardForView(rv)
                        callback(1) // 前后滑动
                    } else {
                        callback(2) // 上下滑动
                    }

                }
            }
            // Returning false never claims the gesture, so the RecyclerView still scrolls and its
            // children still get the events.
            return false
        }
        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    })
}

// Dp 转 Px 的扩展函数（支持 Float 或 Int）
val Float.dp: Float get() = this * Resources.getSystem().displayMetrics.density
/**
 * Both conversions use the system display density, not a particular Context's. For example, at
 * density 2.75, 16.dp gives 44f.
 */
val Int.dp: Float get() = this * Resources.getSystem().displayMetrics.density

/** The same as [dp], in the function form some callers use: 6.dpToPx(). */
fun Int.dpToPx(): Float = dp

/** The same conversion as a plain function: dpToPx(16). */
fun dpToPx(dp: Number): Float = dp.toFloat() * Resources.getSystem().displayMetrics.density

/**
 * Thresholds are powers of 1024, and "#.##" keeps at most two decimals and drops trailing zeros.
 * For example, 1536 becomes "1.5 KB", 1048576 becomes "1 MB", and null becomes "0 B".
 * DecimalFormat uses the default locale, so the decimal separator may be a comma.
 */
fun formatFileSize(sizeInBytes: Long?): String {
    if (sizeInBytes == null) return "0 B"
    return when {
        sizeInBytes >= 1073741824 -> DecimalFormat("#.##").format(sizeInBytes / 1073741824.0) + " GB"
        sizeInBytes >= 1048576 -> DecimalFormat("#.##").format(sizeInBytes / 1048576.0) + " MB"
        sizeInBytes >= 1024 -> DecimalFormat("#.##").format(sizeInBytes / 1024.0) + " KB"
        else -> "$sizeInBytes B"
    }
}

/**
 * 获取文件名（含扩展名），若无法获取则返回默认值
 */
fun Context.getFileName(uri: Uri?): String {
    // 先尝试从 ContentResolver 中获取文件名
    val fileName = uri?.let { u ->
        if (u.scheme == "content") {
            // Only content Uris are queried, and use closes the cursor. A missing DISPLAY_NAME
            // column or an empty cursor falls through to the path fallback.
            contentResolver.query(u, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val colIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (colIndex != -1) cursor.getString(colIndex) else null
                } else null
            }
        } else null
    }

    // 若获取到文件名则直接返回，否则尝试从 uri.path 中提取
    return fileName ?: uri?.path?.let { path ->
        val cut = path.lastIndexOf('/')
        // This takes the last path segment, so "/storage/a/b.txt" gives "b.txt". A path ending in
        // '/' gives an empty name, and a null uri ends at "unknown_file".
        if (cut != -1) path.substring(cut + 1) else path
    } ?: "unknown_file"
}

/**
 * 获取 Pair<文件名, 扩展名>，扩展名可能为空（对文件夹现实中不一定有扩展名）
 */
fun Context.getFileNameParts(uri: Uri?): Pair<String, String> {
    // getFileName always returns a non-null String, so its result decides the name.
    val name = getFileName(uri)
    // 如果 getFileName 也取不到，则使用默认值
    val filename = name ?: uri?.path?.let { File(it).name } ?: "unknown_file"
    // The extension is the text after the last dot, or empty when there is none. For example,
    // "a.tar.gz" gives "gz", and "README" gives "".
    val extension = filename.substringAfterLast('.', "")
    return filename to extension
}

/**
 * 从 Uri 对应的 ContentResolver 中获取文件信息，返回 Pair（文件名，文件大小）
 * 文件大小可能为 null
 *
 * 如果 ContentResolver 无法获取信息，则尝试从 Uri 的 path 中获取信息作为备用方案
 */
fun Context.getFileInfo(uri: Uri?): Pair<String?, Long?> {
    // A null uri returns (null, null) through the early return inside the query call. Any other
    // scheme is passed to the ContentResolver.
    var fileName: String? = null
    var fileSize: Long? = null

    // 尝试从 ContentResolver 中获取信息
    contentResolver.query(uri ?: return Pair(null, null), null, null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) {
            fileName = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME).let { nameIndex ->
                if (nameIndex != -1) cursor.getString(nameIndex) else null
            }
            // The size stays null when the SIZE column is missing or holds SQL NULL, so callers
            // must handle an unknown size.
            fileSize = cursor.getColumnIndex(OpenableColumns.SIZE).let { sizeIndex ->
                if (sizeIndex != -1 && !cursor.isNull(sizeIndex)) cursor.getLong(sizeIndex) else null
            }
        }
    }

    // 若 ContentResolver 无法获取信息，则尝试从 Uri 的 path 中获取
    val uriPath = uri.path
    // The path fallback runs only when no name was found. In that case it also replaces any size
    // the cursor gave.
    if (fileName == null && uriPath != null) {
        fileName = File(uriPath).name
        // File.length() returns 0 for a file that does not exist, so this branch always yields a
        // size, possibly 0.
        fileSize = File(uriPath).length()
    }

    return Pair(fileName, fileSize)
}

/**
 * 从 Uri 中获取文件名、文件大小和扩展名
 * @param uri 文件 Uri
 * @return Triple<String?, Long?, String?> 返回三元组，包含文件名、文件大小和扩展名
 */
fun Context.getFileDetails(uri: Uri?): Triple<String?, Long?, String?> {
    val (filename, size) = getFileInfo(uri)
    // The extension is null only when the name is null, and empty when the name has no dot.
    val extension = filename?.substringAfterLast('.', "")
    return Triple(filename, size, extension)
}

/**
 * 获取格式化后的文件信息的扩展函数
 * @param uri 文件 Uri
 * @return Triple<String?, String?, String?> 返回三元组，包含文件名、文件大小（格式化）和扩展名
 */
fun Context.getFormattedFileDetails(uri: Uri?): Triple<String?, String?, String?> {
    val (filename, size) = getFileInfo(uri)
    // Kotlin's uppercase() is locale-independent, so "report.pdf" gives "PDF".
    val extension = filename?.substringAfterLast('.', "")?.uppercase()
    // The size goes through formatFileSize, for example 2048 becomes "2 KB", but a null size stays
    // null instead of "0 B".
    val formattedSize = size?.let { formatFileSize(it) }

    return Triple(filename, formattedSize, extension)
}

/**
 * 扩展函数，用于在 List 上安全地取从某个索引开始的子列表
 * 如果 fromIndex 大于或等于长度，返回整个列表的副本
 *
 * @param fromIndex 起始索引（包含）
 * @return 从起始索引到列表末尾的新列表，或者如果 fromIndex 大于或等于长度，则返回整个列表的副本
 * @receiver 任意类型的列表
 */
fun <T> List<T>.subListSafe(fromIndex: Int): List<T> {
    // An index at or past the end returns a copy of the whole list, not an empty one. For example,
    // [a,b,c] with 1 gives [b,c], and with 3 gives [a,b,c]. A negative index makes drop throw
    // IllegalArgumentException.
    return if (fromIndex >= size) {
        this.toList()
    } else {
        this.toList().drop(fromIndex)
    }
}

/**
 * 隐藏键盘
 */
fun Activity.hideKeyboard() {
    // The decor view's window token identifies the whole window, so this works whichever view
    // holds focus.
    val view: View = window.decorView
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * 隐藏键盘
 */
fun hideKeyboardForView(view: View) {
    // The token comes from the given view, so the view must be attached to a window for the
    // request to name one.
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * 设置 Recycler 适配器
 */
fun RecyclerView.setupAdapter(adapter: BaseListAdapter<*>, orientation: Int) {
    // The layout manager is set before the adapter. The orientation must be one of the
    // LinearLayoutManager orientations, and layout is never reversed.
    this.layoutManager = LinearLayoutManager(context, orientation, false)
    this.adapter = adapter
}

/**
 * 是否深色模式
 */
fun Context.isDarkMode(): Boolean {
    // This reads the process-wide default set through setDefaultNightMode. A per-activity local
    // night mode is not consulted.
    val mode = AppCompatDelegate.getDefaultNightMode()
    return when (mode) {
        AppCompatDelegate.MODE_NIGHT_YES -> true
        AppCompatDelegate.MODE_NIGHT_NO -> false
        // Follow-system and unspecified modes read the current configuration. Any other mode counts as light.
        AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED -> resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK == android.content.res.Configuration.UI_MODE_NIGHT_YES
        else -> false
    }
}

/**
 * 是否开启了通知
 */
fun Context.isNotificationEnabled(): Boolean {
    // Both branches report only the app-wide notification switch, not individual channel settings.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.areNotificationsEnabled()
    } else {
        NotificationManagerCompat.from(this).areNotificationsEnabled()
    }
}

/**
 * lastClickTime is kept per listener. A click is accepted only when more than 1000 ms have passed
 * since the last accepted click, and the timestamp is set after onClick returns. For example, with
 * an accepted click at t, a click at t+600 is dropped and a click at t+1001 runs.
 */
fun View.setDebouncedClickListener(onClick: (View) -> Unit) {
    var lastClickTime = 0L
    this.setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > 1000) {
            onClick(it)
            lastClickTime = now
        }
    }
}

/**
 * A missing drawable returns silently with no toast. Any exception along the way, such as a bitmap
 * that cannot be created, ends in the failure toast.
 */
fun Context.saveDrawableToGallery(
    @DrawableRes drawableId: Int,
    fileName: String
) {
    try {
        // 获取资源转为 Bitmap
        val drawable = ContextCompat.getDrawable(this, drawableId) ?: return
        val bitmap: Bitmap = drawable.toBitmap()

        // 构建保存在相册的属性
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "$fileName.png")
            put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // RELATIVE_PATH exists only from Android 10. Older versions let MediaStore choose
                // the folder.
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
        }

        // 插入到 MediaStore
        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        // 写入图片数据
        var saved = false
        if (uri != null) {
            // saved is true only when the row was inserted, the stream opened and compress
            // reported success. PNG is lossless, so the quality value 100 has no effect.
            saved = contentResolver.openOutputStream(uri)?.use { out: OutputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            } == true
        }

        // 结果提示
        Toast.makeText(this, if (saved) "图片已保存到相册" else "保存失败", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        // 保存失败提示
        Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show()
    }
}

/**
 * 设置 EditText 的光标颜色
 *
 * @param color 光标颜色值
 */
fun AppCompatEditText.setCursorColor(color: Int) {
    // From Android 10 the real cursor drawable is tinted, and it may be null, in which case
    // nothing changes.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val cursorDrawable = textCursorDrawable
        cursorDrawable?.setTint(color)
    } else {
        // Android 9 或更早版本，使用 backgroundTintList
        val colorStateList = ColorStateList.valueOf(color)
        // Before Android 10 this tints the field's background instead of the cursor.
        backgroundTintList = colorStateList
    }
}

fun Activity.observeKeyboardVisibility(
    onKeyboardOpened: (heightDiff: Int) -> Unit,
    onKeyboardClosed: () -> Unit
) {
    val rootView = findViewById<View>(android.R.id.content)
    var isKeyboardOpen = false

    // The listener runs on every layout pass. It compares the content view's height with the
    // bottom of the visible window frame.
    rootView.viewTreeObserver.addOnGlobalLayoutListener {
        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)

        val screenHeight = rootView.height
        val heightDiff = screenHeight - rect.bottom

        // 判断键盘是否打开（可调整阈值）
        val threshold = screenHeight * 0.15 // 键盘高度大约占屏幕高度 15% 以上
        // For example, with a height of 2000 and a visible bottom of 1200, the difference is 800,
        // which is above the threshold of 300, so the keyboard counts as open. The isKeyboardOpen
        // flag makes each callback fire only on a change of state, not on every layout.
        if (heightDiff > threshold) {
            if (!isKeyboardOpen) {
                isKeyboardOpen = true
                onKeyboardOpened(heightDiff)
            }
        } else {
            if (isKeyboardOpen) {
                isKeyboardOpen = false
                onKeyboardClosed()
            }
        }
    }
}

/**
 * 为 WebView 设置圆角效果
 * @param radius 圆角半径（单位：像素）
 */
fun WebView.setRoundedCorners(radius: Float) {
    // 启用裁剪以应用圆角效果
    clipToOutline = true

    // 设置轮廓为圆角矩形
    outlineProvider = object : ViewOutlineProvider() {
        // The outline is rebuilt from the view's current size, so the corners follow resizes.
        // Drawing is clipped to it only because clipToOutline is set.
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(
                0,
                0,
                view.width,
                view.height,
                radius
            )
        }
    }
}

/**
 * 安全地显示键盘。
 * 若传入了焦点控件，则直接使用；否则自动查找当前有焦点的 View 或回退到根内容视图。
 */
fun Activity.showKeyboard(focusView: View?) {
    // The fallbacks run in order: the given view, the activity's current focus, a focused view
    // under the decor, and then the content root.
    val target = focusView ?: currentFocus ?: window.decorView.findFocus()
    ?: findViewById<View>(android.R.id.content)

    target?.let { view ->
        view.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Posting with a 100 ms delay lets the focus request take effect before the keyboard is
        // asked for.
        view.postDelayed({
            forceShowKeyboard(imm, view)
        }, 100)
    }
}

/**
 * The helpers above in the object form that callers use (`AndroidUtils.isDarkMode(ctx)` from
 * Kotlin, static calls from Java).
 */
object AndroidUtils {
    @JvmStatic
    fun setDebouncedClickListener(view: View, onClick: (View) -> Unit) = view.setDebouncedClickListener(onClick)

    @JvmStatic
    fun setOnClick(view: View, onClick: (View) -> Unit) = view.setDebouncedClickListener(onClick)

    @JvmStatic
    fun setClickListener(view: View, onClick: (View) -> Unit) = view.setDebouncedClickListener(onClick)

    @JvmStatic
    fun dpToPx(dp: Number): Float = app.util.dpToPx(dp)

    @JvmStatic
    fun dpToPxInt(dp: Number): Int = dpToPx(dp).toInt()

    @JvmStatic
    fun isDarkMode(context: Context): Boolean = context.isDarkMode()

    @JvmStatic
    fun isNotificationEnabled(context: Context): Boolean = context.isNotificationEnabled()

    @JvmStatic
    fun hideKeyboard(activity: Activity) = activity.hideKeyboard()

    @JvmStatic
    fun showKeyboard(activity: Activity, focusView: View?) = activity.showKeyboard(focusView)

    @JvmStatic
    fun setCursorColor(editText: AppCompatEditText, color: Int) = editText.setCursorColor(color)

    @JvmStatic
    fun addSwipeListener(recyclerView: RecyclerView, callback: (Int) -> Unit) = recyclerView.addSwipeListener(callback)

    @JvmStatic
    fun observeKeyboardVisibility(
        activity: Activity,
        onKeyboardOpened: (heightDiff: Int) -> Unit,
        onKeyboardClosed: () -> Unit
    ) = activity.observeKeyboardVisibility(onKeyboardOpened, onKeyboardClosed)

    @JvmStatic
    fun getFileDetails(context: Context, uri: Uri?): Triple<String?, Long?, String?> = context.getFileDetails(uri)

    @JvmStatic
    fun getFileNameParts(context: Context, uri: Uri?): Pair<String, String> = context.getFileNameParts(uri)

    @JvmStatic
    fun stripCitations(text: String): String = text.stripCitations()
}
