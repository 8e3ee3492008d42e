/*
 * Shows a bitmap under a crop overlay, lets the user pan, pinch, double-tap zoom and turn it in
 * 90° steps, and cuts out the framed region as a new bitmap. One Matrix holds the image's view
 * transform: gestures, rotation and fitting all write into it, and the crop code reads it back to
 * map the overlay rectangle into bitmap pixels. Before cutting, the overlay rectangle is shifted
 * by per-brand, per-rotation pixel offsets, which are built from dp tables and can be overridden
 * from shared preferences. The result is written as a JPEG to the cache directory on an IO
 * coroutine, exposed through a FileProvider URI, shown in a result view and reported to the
 * listener after a delay. setImageBitmap must come first, because until it runs, crop and rotate
 * calls return without effect.
 */
package com.dormedex.app.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import crop.CropOverlayView
import crop.CropResultView
import androidx.core.view.GestureDetectorCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.max
import kotlin.math.min

/**
 * 图片预览裁剪视图，包含图片显示和裁剪框覆盖层
 */
class FixedImageCropPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val imageView: ImageView
    private val cropOverlayView: CropOverlayView

    private lateinit var gestureDetector: GestureDetectorCompat
    private lateinit var scaleGestureDetector: ScaleGestureDetector
    
    /**
     * Single transform from bitmap pixels to view coordinates. Pan, pinch, double-tap zoom,
     * rotation and fitting all post into it, and getMappedBounds and mapCropRectToBitmap read it
     * to locate the crop, so any change here shifts what gets cut.
     */
    private val imageMatrix = Matrix()
    private val savedMatrix = Matrix()

    // 图片变换相关
    private var sourceBitmap: Bitmap? = null
    /**
     * Starting limits that updateScaleLimits replaces with 0.5× and 4× the fit scale once a bitmap
     * is fitted.
     */
    private var minScale = 0.5f
    private var maxScale = 3.0f
    /**
     * Running product of the applied zoom factors, reset to the fit scale by fitImageToView. It is
     * tracked apart from the matrix, which rotation also changes, and pinch limits compare against
     * this value.
     */
    var currentScale = 1.0f
        private set

    // 裁剪结果相关
    var onCropResultListener: CropResultListener? = null

    // 设备信息相关
    private val deviceInfo = DeviceInfo(context)
    /**
     * Accumulated rotation in degrees, kept inside (-360, 360) by the remainder in rotateBy, so it
     * can be negative: one rotateLeft gives -90. performCrop treats exactly 0 as unrotated.
     */
    var currentRotation = 0f
        private set

    // 动态偏移配置表
    private val offsetConfigs = mutableMapOf<String, Map<Int, OffsetConfig>>()

    // 当前使用的偏移配置
    private var currentOffset = OffsetConfig()

    // 调试模式开关
    private var debugMode = false

    // 偏移配置信息显示
    private var offsetInfoView: TextView? = null

    /**
     * Pixel amounts added to each edge of the crop rectangle before cutting. Positive values move
     * that edge right or down, so unequal left and right values also change the width. The
     * positional order is top, bottom, left, right.
     */
    data class OffsetConfig(
        val topOffset: Float = 0f,
        val bottomOffset: Float = 0f,
        val leftOffset: Float = 0f,
        val rightOffset: Float = 0f
    )

    /**
     * The offset tables are filled first because detectAndSelectConfig reads them to pick the
     * rotation-0 entry.
     */
    init {
        initializeOffsetConfigs()
        detectAndSelectConfig()

        // 初始化图片视图
        imageView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.MATRIX
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        /**
         * Added before the overlay so the overlay draws above the image.
         */
        addView(imageView)

        // 初始化裁剪框覆盖层
        cropOverlayView = CropOverlayView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        addView(cropOverlayView)

        /**
         * Created after cropOverlayView exists because the scroll callback queries it.
         */
        initGestureDetectors()

        // 调试模式下显示偏移信息
        if (debugMode) {
            showOffsetInfo()
        }
    }

    /**
     * Fills each brand key with offsets for 0, 90, 180 and 270 degrees, given in dp and multiplied
     * by the screen density to get pixels; at density 3, 7f * density is 21 px. Saved preferences
     * are applied last so that they replace these built-in entries.
     */
    private fun initializeOffsetConfigs() {
        val density = resources.displayMetrics.density

        // OPPO系列设备配置
        offsetConfigs["OPPO"] = mapOf(
            0 to OffsetConfig(
                topOffset = 10f * density,
                bottomOffset = 20f * density,
                leftOffset = 0f,
                rightOffset = 15f * density
            ),
            90 to OffsetConfig(
                topOffset = -15f * density,
                bottomOffset = 10f * density,
                leftOffset = -20f * density,
                rightOffset = -5f * density
            ),
            180 to OffsetConfig(
                topOffset = -20f * density,
                bottomOffset = -10f * density,
                leftOffset = -15f * density,
                rightOffset = 0f
            ),
            270 to OffsetConfig(
                topOffset = 15f * density,
                bottomOffset = -10f * density,
                leftOffset = 5f * density,
                rightOffset = 20f * density
            )
        )

        // 小米/Redmi系列设备配置
        offsetConfigs["Xiaomi"] = mapOf(
            0 to OffsetConfig(-20f * density, -20f * density, -2f * density, -15f * density),
            90 to OffsetConfig(-2f * density, -22f * density, 25f * density, 18f * density),
            180 to OffsetConfig(25f * density, 20f * density, 15f * density, 2f * density),
            270 to OffsetConfig(12f * density, 8f * density, -20f * density, -24f * density)
        )

        // 华为/荣耀系列设备配置
        offsetConfigs["HUAWEI"] = mapOf(
            0 to OffsetConfig(8f * density, 18f * density, -2f * density, 12f * density),
            90 to OffsetConfig(-12f * density, 9f * density, -18f * density, -4f * density),
            180 to OffsetConfig(-18f * density, -9f * density, -12f * density, 1f * density),
            270 to OffsetConfig(14f * density, -9f * density, 4f * density, 18f * density)
        )

        // 三星系列设备配置
        offsetConfigs["samsung"] = mapOf(
            0 to OffsetConfig(6f * density, 16f * density, -3f * density, 11f * density),
            90 to OffsetConfig(-11f * density, 7f * density, -16f * density, -2f * density),
            180 to OffsetConfig(-16f * density, -7f * density, -11f * density, 3f * density),
            270 to OffsetConfig(13f * density, -7f * density, 2f * density, 16f * density)
        )

        // vivo系列设备配置
        offsetConfigs["vivo"] = mapOf(
            0 to OffsetConfig(7f * density, 17f * density, -2f * density, 12f * density),
            90 to OffsetConfig(-12f * density, 8f * density, -17f * density, -3f * density),
            180 to OffsetConfig(-17f * density, -8f * density, -12f * density, 2f * density),
            270 to OffsetConfig(14f * density, -8f * density, 3f * density, 17f * density)
        )

        // 默认配置（通用设备）
        offsetConfigs["DEFAULT"] = mapOf(
            0 to OffsetConfig(7f * density, 17f * density, -1f * density, 13f * density),
            90 to OffsetConfig(-13f * density, 8f * density, -17f * density, -3f * density),
            180 to OffsetConfig(-17f * density, -8f * density, -13f * density, 1f * density),
            270 to OffsetConfig(15f * density, -8f * density, 3f * density, 17f * density)
        )

        // 加载保存的偏移配置
        loadSavedOffsets()
    }

    /**
     * For each brand key and each right-angle rotation, a saved entry counts only when its "_top"
     * key exists, e.g. "DEFAULT_90_top"; the other three sides then default to 0 if absent. The
     * brand's map is copied, patched and stored back because the built-in maps are read-only Map
     * values.
     */
    private fun loadSavedOffsets() {
        val prefs = context.getSharedPreferences("crop_offsets", Context.MODE_PRIVATE)

        offsetConfigs.keys.forEach { brand ->
            listOf(0, 90, 180, 270).forEach { rotation ->
                val key = "${brand}_${rotation}"
                if (prefs.contains("${key}_top")) {
                    val config = OffsetConfig(
                        topOffset = prefs.getFloat("${key}_top", 0f),
                        bottomOffset = prefs.getFloat("${key}_bottom", 0f),
                        leftOffset = prefs.getFloat("${key}_left", 0f),
                        rightOffset = prefs.getFloat("${key}_right", 0f)
                    )
                    val configs = offsetConfigs[brand]?.toMutableMap() ?: mutableMapOf()
                    configs[rotation] = config
                    offsetConfigs[brand] = configs
                    Log.d("CropDebug", "加载保存的配置: $brand $rotation -> $config")
                }
            }
        }
    }

    /**
     * Reads the overlay rectangle in view coordinates, shifts it by the current brand and rotation
     * offset, crops it with the plain or rotated path, then saves the result off the main thread
     * before passing it on. Returns without notifying the listener when no bitmap has been set.
     */
    fun performCrop() {
        val bitmap = sourceBitmap ?: return
        val cropRect = cropOverlayView.getCropRect()

        Log.d("CropDebug", "=== 开始裁剪 ===")
        Log.d("CropDebug", "Original bitmap size: ${bitmap.width} x ${bitmap.height}")
        Log.d("CropDebug", "Original crop rect: $cropRect")
        Log.d("CropDebug", "Current rotation: $currentRotation degrees")

        // 动态调整裁剪框位置
        val adjustedCropRect = applyDynamicOffset(cropRect, currentRotation)
        Log.d("CropDebug", "Adjusted crop rect: $adjustedCropRect")

        try {
            // The relative-bounds path only fits an axis-aligned image; any other angle goes
            // through the inverse matrix and rotates the cut afterwards.
            val croppedBitmap = if (currentRotation == 0f) {
                cropRegion(bitmap, adjustedCropRect)
            } else {
                cropRotatedRegion(bitmap, adjustedCropRect)
            }

            if (croppedBitmap != null && !croppedBitmap.isRecycled) {
                Log.d("CropDebug", "裁剪成功，结果尺寸: ${croppedBitmap.width} x ${croppedBitmap.height}")
                // The callback runs on the main thread after the JPEG is written; a null URI means
                // saving failed and becomes a cancellation in handleCropResult.
                saveCroppedBitmap(croppedBitmap) { uri ->
                    handleCropResult(croppedBitmap, uri)
                }
            } else {
                Log.e("CropDebug", "裁剪失败：结果为空或已回收")
                onCropResultListener?.onCropCancelled()
            }
        } catch (e: Exception) {
            Log.e("CropDebug", "裁剪异常", e)
            onCropResultListener?.onCropCancelled()
        }
    }

    // 选择偏移配置
    private fun selectOffsetConfig(deviceKey: String, rotationDegrees: Int) {
        // Folds any integer angle into 0..359, then snaps it to the nearest table key: -90 gives
        // 270, 300 gives 270 and 330 gives 0.
        val normalizedRotation = (rotationDegrees % 360 + 360) % 360
        val rotation = when {
            normalizedRotation in 0 until 45 || normalizedRotation in 316 until 361 -> 0
            normalizedRotation in 45 until 135 -> 90
            normalizedRotation in 135 until 225 -> 180
            normalizedRotation in 225 until 316 -> 270
            else -> 0
        }

        // Falls back first to the same rotation under DEFAULT, then to an all-zero offset, so a
        // lookup always leaves currentOffset set.
        var config = offsetConfigs[deviceKey]?.get(rotation)

        if (config == null) {
            config = offsetConfigs["DEFAULT"]?.get(rotation)
        }
        if (config == null) {
            config = OffsetConfig()
        }

        currentOffset = config
        Log.d("CropDebug", "更新偏移配置 - 设备:$deviceKey 旋转:$rotation 偏移:$currentOffset")

        // Keeps the debug label in step; nothing happens while the label is absent.
        updateOffsetInfoView()
    }

    // 显示偏移信息
    private fun showOffsetInfo() {
        // Created once and reused, so later calls only refresh its text. It sits in the top-end
        // corner, with margins and padding in raw pixels.
        if (offsetInfoView == null) {
            offsetInfoView = TextView(context).apply {
                textSize = 10f
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.parseColor("#80000000"))
                setPadding(8, 8, 8, 8)

                val params = LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.TOP or Gravity.END
                    topMargin = 20
                    rightMargin = 20
                }
                layoutParams = params
            }
            addView(offsetInfoView)
        }
        updateOffsetInfoView()
    }

    // 更新偏移信息显示
    private fun updateOffsetInfoView() {
        offsetInfoView?.text = getCurrentOffsetInfo()
    }

    /**
     * Derives the zoom bounds from the scale that fits the whole bitmap in the view. For a
     * 1080×1920 view and a 2000×1000 bitmap the fit is 0.54, giving limits of 0.27 to 2.16. Does
     * nothing before a bitmap is set.
     */
    private fun updateScaleLimits() {
        val bitmap = sourceBitmap ?: return
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        val bitmapWidth = bitmap.width.toFloat()
        val bitmapHeight = bitmap.height.toFloat()

        val scaleX = viewWidth / bitmapWidth
        val scaleY = viewHeight / bitmapHeight
        val fitScale = minOf(scaleX, scaleY)

        minScale = fitScale * 0.5f
        maxScale = fitScale * 4.0f
    }

    // 获取当前偏移信息（供调试用）
    fun getCurrentOffsetInfo(): String {
        // Offsets are stored in pixels, so dividing by density reports them back in dp; 21 px at
        // density 3 prints as 7.0dp.
        val density = resources.displayMetrics.density
        return "当前偏移配置:\n" +
            "设备: ${deviceInfo.brand} ${deviceInfo.model}\n" +
            "上: ${String.format("%.1f", currentOffset.topOffset / density)}dp\n" +
            "下: ${String.format("%.1f", currentOffset.bottomOffset / density)}dp\n" +
            "左: ${String.format("%.1f", currentOffset.leftOffset / density)}dp\n" +
            "右: ${String.format("%.1f", currentOffset.rightOffset / density)}dp"
    }

    // 获取设备信息字符串
    fun getDeviceInfo(): String {
        return deviceInfo.getDeviceDescription()
    }

    /**
     * Enabling adds or refreshes the offset label. Disabling removes it, so the next enable builds
     * a new one.
     */
    fun setDebugMode(enabled: Boolean) {
        debugMode = enabled
        if (enabled) {
            showOffsetInfo()
        } else {
            removeOffsetInfoView()
        }
    }

    private fun initGestureDetectors() {
        gestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                toggleZoomAt(e.x, e.y)
                return true
            }

            // Returning false while the overlay is being dragged or a pinch is running keeps one
            // finger from panning the image at the same time. distanceX and distanceY are the
            // previous position minus the current one, hence the negation so the image follows the
            // finger.
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                // ✅ 手势优先级判断
                if (cropOverlayView.isInteracting() || scaleGestureDetector.isInProgress) {
                    return false
                }

                // 图片拖动
                imageMatrix.postTranslate(-distanceX, -distanceY)
                applyMatrix()
                return true
            }
        })

        scaleGestureDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                val scaleFactor = detector.scaleFactor
                val newScale = currentScale * scaleFactor
                
                // A factor that would push the scale outside the limits is dropped for this event.
                // Returning true anyway marks the event as handled, so the detector does not carry
                // the rejected movement into the next factor.
                if (newScale in minScale..maxScale) {
                    imageMatrix.postScale(scaleFactor, scaleFactor, detector.focusX, detector.focusY)
                    currentScale = newScale
                    applyMatrix()
                }
                return true
            }
        })
    }

    /**
     * Always returns true so this view keeps receiving the rest of the gesture. With two or more
     * pointers only the pinch detector sees the event. With one pointer, the overlay first gets
     * the chance to claim it for moving or resizing the frame, and pan and double-tap run only
     * otherwise.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // ✅ 仅在多点触控时交给 scaleDetector，否则仅用 cropOverlayView 和 gestureDetector
        val isMultiTouch = event.pointerCount > 1
        if (isMultiTouch) {
            scaleGestureDetector.onTouchEvent(event)
        } else {
            if (cropOverlayView.onTouchEvent(event)) return true
            gestureDetector.onTouchEvent(event)
        }
        return true
    }

    private fun toggleZoomAt(focusX: Float, focusY: Float) {
        // Targets are multiples of the fit scale, which is twice minScale, so they stay within
        // minScale and maxScale.
        val fitScale = minScale * 2f
        // Example: with minScale 0.27 the fit is 0.54, so a scale above 0.81 animates back to 0.54
        // and anything else zooms to 1.08.
        val targetScale = if (currentScale > fitScale * 1.5f) fitScale else fitScale * 2.0f
        animateScaleTo(targetScale, focusX, focusY)
    }

    private fun animateScaleTo(targetScale: Float, focusX: Float, focusY: Float) {
        // Each frame computes the absolute scale for the current progress and applies only its
        // ratio to currentScale, so the incremental postScale calls multiply out to the target.
        // From 0.54 to 1.08, the halfway frame targets 0.81 and applies 0.81 divided by the
        // previous scale.
        val startScale = currentScale

        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300
            addUpdateListener { anim ->
                val progress = anim.animatedValue as Float
                val scale = startScale + (targetScale - startScale) * progress
                val scaleFactor = scale / currentScale

                imageMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY)
                currentScale = scale
                applyMatrix()
            }
        }
        animator.start()
    }

    /**
     * Pushes the shared matrix to the image view and redraws this container; every transform
     * change goes through here for the screen to update.
     */
    private fun applyMatrix() {
        imageView.imageMatrix = imageMatrix
        invalidate()
    }

    /**
     * Clips the view rectangle to the image's on-screen bounding box, maps it back through the
     * inverse matrix to a bitmap-space box, cuts that box and rotates the cut by currentRotation
     * so it matches what the user sees. Returns null on a non-invertible matrix or on any
     * exception.
     */
    private fun cropRotatedRegion(bitmap: Bitmap, cropRect: RectF): Bitmap? {
        return try {
            val displayBounds = getMappedBounds(bitmap)

            val constrainedRect = RectF(
                cropRect.left.coerceAtLeast(displayBounds.left),
                cropRect.top.coerceAtLeast(displayBounds.top),
                cropRect.right.coerceAtMost(displayBounds.right),
                cropRect.bottom.coerceAtMost(displayBounds.bottom)
            )

            val bitmapRect = mapCropRectToBitmap(constrainedRect, bitmap) ?: return null

            // Clamping keeps the start inside the bitmap and the end at least one pixel past it,
            // so createBitmap gets a size of at least 1×1.
            val left = bitmapRect.left.toInt().coerceIn(0, bitmap.width - 1)
            val top = bitmapRect.top.toInt().coerceIn(0, bitmap.height - 1)
            val right = bitmapRect.right.toInt().coerceIn(left + 1, bitmap.width)
            val bottom = bitmapRect.bottom.toInt().coerceIn(top + 1, bitmap.height)

            val width = right - left
            val height = bottom - top

            if (width > 0 && height > 0) {
                val croppedBitmap = Bitmap.createBitmap(bitmap, left, top, width, height)
                val finalBitmap = rotateBitmap(croppedBitmap, currentRotation)

                // rotateBitmap returns its input unchanged at 0°, and createBitmap returns the
                // immutable source itself when the crop covers all of it, so the intermediate
                // bitmap is recycled only when it is neither the result nor the shown source.
                if (croppedBitmap != finalBitmap && croppedBitmap != bitmap) {
                    croppedBitmap.recycle()
                }

                finalBitmap
            } else {
                null
            }
        } catch (e: Exception) {
            Log.e("CropDebug", "Rotation crop failed", e)
            null
        }
    }

    /**
     * Axis-aligned path: the constrained rectangle is expressed as fractions of the image's
     * on-screen bounds and scaled to bitmap pixels. With bounds starting at x=100 and 800 wide, a
     * crop left edge at 300 and a 2000-wide bitmap, (300-100)/800 = 0.25, so the cut starts at
     * pixel 500.
     */
    private fun cropRegion(bitmap: Bitmap, cropRect: RectF): Bitmap? {
        return try {
            val displayBounds = getMappedBounds(bitmap)

            // Clipping to the displayed image drops any part of the frame that hangs past the
            // picture, instead of mapping it outside the bitmap.
            val constrainedRect = RectF(
                cropRect.left.coerceAtLeast(displayBounds.left),
                cropRect.top.coerceAtLeast(displayBounds.top),
                cropRect.right.coerceAtMost(displayBounds.right),
                cropRect.bottom.coerceAtMost(displayBounds.bottom)
            )

            val relativeLeft = (constrainedRect.left - displayBounds.left) / displayBounds.width()
            val relativeTop = (constrainedRect.top - displayBounds.top) / displayBounds.height()
            val relativeRight = (constrainedRect.right - displayBounds.left) / displayBounds.width()
            val relativeBottom = (constrainedRect.bottom - displayBounds.top) / displayBounds.height()

            val left = (relativeLeft * bitmap.width).toInt().coerceIn(0, bitmap.width - 1)
            val top = (relativeTop * bitmap.height).toInt().coerceIn(0, bitmap.height - 1)
            val right = (relativeRight * bitmap.width).toInt().coerceIn(left + 1, bitmap.width)
            val bottom = (relativeBottom * bitmap.height).toInt().coerceIn(top + 1, bitmap.height)

            val width = right - left
            val height = bottom - top

            if (width > 0 && height > 0) {
                Bitmap.createBitmap(bitmap, left, top, width, height)
            } else {
                null
            }
        } catch (e: Exception) {
            Log.e("CropDebug", "Normal crop failed", e)
            null
        }
    }

    /**
     * 检测设备并选择配置
     */
    private fun detectAndSelectConfig() {
        // Runs during construction and after each image reset, and always picks the rotation-0
        // entry because a reset clears the rotation.
        val brand = deviceInfo.brand

        Log.d("CropDebug", "检测到设备: $brand ${deviceInfo.model}")

        // 根据品牌选择配置
        val configKey = mapBrandToKey(brand)
        Log.d("CropDebug", "使用配置: $configKey")

        // 初始化为默认旋转角度对应的配置
        selectOffsetConfig(configKey, 0)
    }

    /**
     * 将品牌映射到配置键
     */
    private fun mapBrandToKey(brand: String): String {
        // Matches the manufacturer string case-insensitively. Several related brand names share
        // one table key, and anything unlisted uses DEFAULT.
        return when {
            brand.equals("OPPO", ignoreCase = true) -> "OPPO"
            brand.equals("OnePlus", ignoreCase = true) -> "OPPO"
            brand.equals("Xiaomi", ignoreCase = true) -> "Xiaomi"
            brand.equals("Redmi", ignoreCase = true) -> "Xiaomi"
            brand.equals("HUAWEI", ignoreCase = true) -> "HUAWEI"
            brand.equals("Honor", ignoreCase = true) -> "HUAWEI"
            brand.equals("samsung", ignoreCase = true) -> "samsung"
            brand.equals("vivo", ignoreCase = true) -> "vivo"
            brand.equals("realme", ignoreCase = true) -> "OPPO"
            else -> "DEFAULT"
        }
    }

    /**
     * 获取图片经矩阵映射后在视图中的边界
     */
    private fun getMappedBounds(bitmap: Bitmap): RectF {
        // Pushes the four bitmap corners, as x,y pairs, through the matrix and takes their min and
        // max. This gives the axis-aligned box the image occupies on screen, even after a 90°
        // turn.
        val tempArray = floatArrayOf(
            0f, 0f,
            bitmap.width.toFloat(), 0f,
            0f, bitmap.height.toFloat(),
            bitmap.width.toFloat(), bitmap.height.toFloat()
        )
        imageMatrix.mapPoints(tempArray)

        var left = Float.MAX_VALUE
        var top = Float.MAX_VALUE
        var right = -Float.MAX_VALUE
        var bottom = -Float.MAX_VALUE

        for (i in 0 until 8 step 2) {
            val x = tempArray[i]
            val y = tempArray[i + 1]
            left = min(left, x)
            top = min(top, y)
            right = max(right, x)
            bottom = max(bottom, y)
        }

        return RectF(left, top, right, bottom)
    }

    /**
     * 动态偏移调整
     */
    private fun applyDynamicOffset(cropRect: RectF, rotationDegrees: Float): RectF {
        // 根据当前设备和旋转角度索引偏移配置
        val brand = deviceInfo.brand
        // Re-selects the offset on every crop so currentOffset matches the angle passed in; as a
        // side effect this also refreshes the debug label.
        val configKey = mapBrandToKey(brand)

        // 选择偏移配置
        selectOffsetConfig(configKey, rotationDegrees.toInt())

        // 应用偏移
        val adjusted = RectF(
            cropRect.left + currentOffset.leftOffset,
            cropRect.top + currentOffset.topOffset,
            cropRect.right + currentOffset.rightOffset,
            cropRect.bottom + currentOffset.bottomOffset
        )

        Log.d("CropDebug", "动态偏移调整:")
        Log.d("CropDebug", "  设备: $brand ($configKey)")
        Log.d("CropDebug", "  旋转: ${rotationDegrees}°")
        Log.d("CropDebug", "  原始: $cropRect")
        Log.d("CropDebug", "  偏移: $currentOffset")
        Log.d("CropDebug", "  结果: $adjusted")

        // Each edge moves independently. With the DEFAULT rotation-0 entry at density 2, left
        // shifts by -2 px and right by +26 px, so a frame spanning 100 to 500 becomes 98 to 526.
        return adjusted
    }

    /**
     * Order of steps: the matrix and counters are cleared, fitImageToView rebuilds the fit scale
     * and centring, the view is redrawn, and the offset returns to the rotation-0 entry.
     */
    private fun resetTransform() {
        imageMatrix.reset()
        currentScale = 1f
        currentRotation = 0f
        fitImageToView()
        applyMatrix()
        
        // 重新选择偏移配置
        detectAndSelectConfig()
    }

    /**
     * Negative degrees in Matrix.postRotate turn counter-clockwise on screen, because the view's y
     * axis points down.
     */
    fun rotateLeft() {
        rotateBy(-90f)
    }

    private fun rotateBy(degrees: Float) {
        // Ignored until a bitmap is set.
        sourceBitmap ?: return
        
        // 更新当前旋转角度
        currentRotation = (currentRotation + degrees) % 360f

        
        // 应用旋转到矩阵
        val centerX = width / 2f
        val centerY = height / 2f
        // Pivots around the view centre, not the image centre, so an image that has been panned
        // also changes position when turned.
        imageMatrix.postRotate(degrees, centerX, centerY)
        applyMatrix()

        // The offset key follows the new angle; -90 selects the 270 entry.
        selectOffsetConfig(mapBrandToKey(deviceInfo.brand), currentRotation.toInt())

        Log.d("CropDebug", "Image rotated by $degrees degrees, total rotation: $currentRotation")

    }

    /**
     * Returns the same object when no turn is needed. Otherwise it returns a new filtered bitmap,
     * whose width and height swap at 90 or 270 degrees.
     */
    private fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
        if (degrees == 0f) return bitmap
        
        val matrix = Matrix().apply { postRotate(degrees) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * The bitmap is shown at once, but fitting and the overlay reset are posted, so they run after
     * the view has had a chance to be laid out; fitImageToView needs real width and height.
     */
    fun setImageBitmap(bitmap: Bitmap) {
        sourceBitmap = bitmap
        imageView.setImageBitmap(bitmap)
        post {
            // 确保图片显示时的可见性
            imageView.visibility = VISIBLE
            resetTransform()
            cropOverlayView.reset()
        }
    }
    /**
     * Scales the whole bitmap to fit inside the view, keeping its aspect ratio, and centres it. A
     * 2000×1000 bitmap in a 1080×1920 view gets scale 0.54 and moves down by (1920 - 540) / 2 =
     * 690 px. setScale replaces whatever the matrix held before.
     */
    private fun fitImageToView() {
        val bitmap = sourceBitmap ?: return
        
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        val bitmapWidth = bitmap.width.toFloat()
        val bitmapHeight = bitmap.height.toFloat()
        
        // 计算缩放比例以适应视图
        val scaleX = viewWidth / bitmapWidth
        val scaleY = viewHeight / bitmapHeight
        val scale = min(scaleX, scaleY)
        
        // 计算居中位置
        val dx = (viewWidth - bitmapWidth * scale) / 2f
        val dy = (viewHeight - bitmapHeight * scale) / 2f
        
        imageMatrix.setScale(scale, scale)
        imageMatrix.postTranslate(dx, dy)
        currentScale = scale
        
        // 更新缩放限制
        updateScaleLimits()
    }
    // 处理裁剪结果
    private fun handleCropResult(croppedBitmap: Bitmap,uri: Uri?) {
        // A missing URI means the JPEG could not be saved, so the listener only hears a
        // cancellation.
        if (uri != null)
            showCropResult(croppedBitmap,uri)
        else
            onCropResultListener?.onCropCancelled()
    }
    // 显示裁剪结果
    private fun showCropResult(croppedBitmap:Bitmap,uri: Uri) {
        // 隐藏实时裁剪区域
        hideImage()
        // The original image and the frame stay hidden, leaving only the result view visible,
        // until removeResultView restores them.
        cropOverlayView.visibility = GONE

        // 创建并显示裁剪结果视图
        val resultView = CropResultView(context, croppedBitmap).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        }
        addView(resultView)
        // The listener hears of success only after a fixed 4000 ms on the main thread, so the
        // result view stays on screen for that time first.
        CoroutineScope(Dispatchers.Main)
            .launch {
                delay(4000)
                onCropResultListener?.onCropSucceeded(uri,croppedBitmap)

            }

    }
    /**
     * Maps the four corners of a view-space rectangle through the inverse matrix and keeps their
     * bounding box, clamped to the bitmap. Returns null if the matrix cannot be inverted, for
     * example after a zero scale.
     */
    private fun mapCropRectToBitmap(cropRect: RectF, bitmap: Bitmap): RectF? {
        return try {
            val inverse = Matrix()
            if (!imageMatrix.invert(inverse)) {
                return null
            }

            // 将裁剪框四个角点映射回位图坐标
            val mapped = FloatArray(8)
            mapped[0] = cropRect.left
            mapped[1] = cropRect.top
            mapped[2] = cropRect.right
            mapped[3] = cropRect.top
            mapped[4] = cropRect.left
            mapped[5] = cropRect.bottom
            mapped[6] = cropRect.right
            mapped[7] = cropRect.bottom

            inverse.mapPoints(mapped)

            var minX = Float.MAX_VALUE
            var minY = Float.MAX_VALUE
            var maxX = -Float.MAX_VALUE
            var maxY = -Float.MAX_VALUE

            for (i in 0 until 8 step 2) {
                val x = mapped[i]
                val y = mapped[i + 1]
                minX = min(minX, x)
                minY = min(minY, y)
                maxX = max(maxX, x)
                maxY = max(maxY, y)
            }

            // 确保裁剪区域在位图范围内
            minX = minX.coerceIn(0f, bitmap.width.toFloat())
            minY = minY.coerceIn(0f, bitmap.height.toFloat())
            maxX = maxX.coerceIn(0f, bitmap.width.toFloat())
            maxY = maxY.coerceIn(0f, bitmap.height.toFloat())

            RectF(minX, minY, maxX, maxY)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * No-op when the label was never created.
     */
    private fun removeOffsetInfoView() {
        offsetInfoView?.let {
            removeView(it)
            offsetInfoView = null
        }
    }

    /**
     * Searches from the topmost child down and removes only the first result view it finds, then
     * shows the image and the crop frame again.
     */
    fun removeResultView() {
        // 移除结果视图
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i)
            if (child is CropResultView) {
                removeView(child)
                break
            }
        }

        // 显示原来的视图
        imageView.visibility = VISIBLE
        cropOverlayView.visibility = VISIBLE
    }

    // 隐藏原始视图
    fun hideImage() {
        imageView.visibility = GONE
    }
    /**
     * onCropSucceeded receives the content URI of the saved JPEG and the cropped bitmap.
     * onCropCancelled covers an empty or recycled result, a crop exception and a failed save.
     */
    interface CropResultListener {
        fun onCropSucceeded(uri: Uri,croppedBitmap: Bitmap?)
        fun onCropCancelled()
    }

    /**
     * Snapshot of the device and screen, taken once at construction. brand feeds the offset-table
     * lookup; the other fields only feed the description text.
     */
    class DeviceInfo(private val context: Context) {
        /**
         * Falls back to "Unknown", which maps to the DEFAULT offsets.
         */
        val brand: String = Build.BRAND ?: "Unknown"
        val model: String = Build.MODEL ?: "Unknown"
        val androidVersion: String = Build.VERSION.RELEASE ?: "Unknown"
        val apiLevel: Int = Build.VERSION.SDK_INT
        val density: Float = context.resources.displayMetrics.density
        val screenWidth: Int = context.resources.displayMetrics.widthPixels
        val screenHeight: Int = context.resources.displayMetrics.heightPixels

        fun getDeviceDescription(): String {
            return "设备: $brand $model\n" +
                "Android: $androidVersion (API $apiLevel)\n" +
                "屏幕: ${screenWidth}x${screenHeight}\n" +
                "密度: $density"
        }
    }
    /**
     * On an IO coroutine, writes the bitmap as a quality-90 JPEG under cacheDir/images with a
     * timestamped name, turns the file into a content URI, and switches to the main thread for the
     * callback. Only IOException is turned into callback(null).
     */
    private fun saveCroppedBitmap(bitmap: Bitmap, callback: (Uri?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val cachePath = File(context.cacheDir, "images")
                if (!cachePath.exists()) {
                    cachePath.mkdirs()
                }

                val file = File(cachePath, "cropped_image_${System.currentTimeMillis()}.jpg")
                FileOutputStream(file).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                }

                // The authority must match a FileProvider declared for this package whose paths
                // cover cache/images; otherwise getUriForFile throws.
                val uri = FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.fileprovider",
                    file
                )

                withContext(Dispatchers.Main) {
                    callback(uri)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    callback(null)
                }
            }
        }
    }



}
