package com.dormedex.app.features.ptu

import app.chat.StyleListAdapter
import app.chat.StylePickerAdapter
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.dormedex.app.base.BaseActivity
import com.dormedex.app.dialog.AgreementDialog
import com.dormedex.app.dialog.InputDialog2
import com.dormedex.app.dialog.ModelSelectPopup
import com.dormedex.app.entity.ModelBean
import com.dormedex.app.entity.PtuStyle
import com.dormedex.app.network.Resource
import com.dormedex.app.view.VoiceWaveView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bytedance.speech.speechengine.SpeechEngineGenerator
import com.google.gson.Gson
import app.ui.binding.VoiceSearchBinding
import app.util.dpToPx
import app.util.hideKeyboard
import app.util.setDebouncedClickListener
import app.util.showKeyboard
import app.common.AppLog
import app.common.MainThreadScheduler as HandlerUtil
import app.common.IconToast
import app.common.PermissionRequester
import app.common.PrefsStore
import app.common.WXApiManager as ShareSdk
import app.common.SpeechRecognizerManager
import app.common.StringCallback
import app.common.SystemBarsHelper
import app.common.VoiceRecorder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.resources.ColorRes
import app.resources.DrawableRes
import app.resources.LayoutIds
import app.resources.StringRes
import app.resources.StyleIds
import app.viewmodel2.MainViewModel
import java.io.File
import kotlin.math.abs

/**
 * Implements StringCallback, whose accept method is the entry point this screen uses for
 * recognized speech text.
 */
class PtuActivity : BaseActivity<VoiceSearchBinding>(), StringCallback {
    /**
     * Set true only after the 200 ms hold delay in ACTION_DOWN, and cleared by stopRecording and
     * resetVoiceUi; the countdown loop keeps running only while it stays true.
     */
    var recording = false
    /**
     * Delayed job launched on ACTION_DOWN; cancelling it within 200 ms means a quick tap never
     * shows the voice panel.
     */
    var recordJob: Job? = null
    /**
     * Whole seconds counted by countdownJob: values 50 to 59 show the countdown text, 60 forces a
     * stop, and ACTION_MOVE restores the normal tip only below 50.
     */
    private var recordSeconds = 0
    /**
     * Once-per-second ticker started by startVoiceRecordingUi; resetVoiceUi and onDestroy cancel
     * it.
     */
    private var countdownJob: Job? = null

    /**
     * Feeds live volume levels to waveLineView while monitoring; started with the voice panel and
     * stopped in resetVoiceUi and onPause.
     */
    private lateinit var voiceMonitorUtil: VoiceRecorder
    private lateinit var waveLineView: VoiceWaveView
    /**
     * Created in initViews after the speech engine environment is prepared; onDestroy checks
     * isInitialized before releasing it.
     */
    private lateinit var speechRecognizerManagerDB: SpeechRecognizerManager

    // 手指是否仍在语音按钮范围内，移出后松手即取消
    private var isTouchInside = true
    /**
     * Changed only in applyInsets when the IME inset crosses zero; the preview-sizing paths read
     * it to decide whether to subtract the keyboard height.
     */
    private var isKeyboardVisible = false
    /**
     * Non-null only while the prompt editor dialog is open; its dismiss listener sets it back to
     * null.
     */
    private var promptEditor: InputDialog2? = null

    /**
     * At most one preview resize animation runs at a time: animatePreviewLayout cancels the old
     * one before starting a new one, and the end listener clears this field.
     */
    private var previewAnimator: ValueAnimator? = null
    /**
     * Baseline size of the preview container, in pixels, that every resize is computed from; 0
     * means not yet captured. initPreviewContainer, showPreviewBitmap or animatePreviewLayout fill
     * it, and resetPreviewState clears it.
     */
    private var originalPreviewHeight = 0
    private var originalPreviewWidth = 0
    /**
     * Margins restored when the keyboard hides: 70 dp before an image is shown and 20 dp
     * afterwards.
     */
    private var originalPreviewLeftMargin = 0
    private var originalPreviewRightMargin = 0
    /**
     * Holds the most recent IME bottom inset, updated on every change seen by the insets listener;
     * setEditExtraHeight uses it while the keyboard is visible.
     */
    private var initialKeyboardHeight = 0
    /**
     * Pending debounced insets update; a newer IME change removes it before posting a replacement.
     */
    private var insetsCallback: Runnable? = null
    /**
     * True once the originalPreview* baseline holds usable values; animatePreviewLayout recaptures
     * the baseline while it is false.
     */
    private var isLayoutInitialized = false

    companion object {
        private const val LOG_TAG = "PtuActivity"
    }


    /**
     * Line count last applied to the layout, clamped to 1..4; applyInsets turns it into extra
     * height, for example 3 lines at 48 px each give (3 - 1) × 48 = 96 px.
     */
    private var editLines = 1

    override fun createViewBinding(): VoiceSearchBinding = VoiceSearchBinding.inflate(layoutInflater)

    /**
     * Order matters here: the speech environment is prepared before the recognizer manager is
     * built. readIntentData runs before the posted initPreviewContainer, so a local default image
     * has already made ivPreview visible, which makes that initialisation skip and keep the image
     * layout.
     */
    override fun initViews() {
        permissionManager = PermissionRequester(this)
        permissionManager.register()

        // Must run before any SpeechRecognizerManager is created, which happens on the next lines.
        SpeechEngineGenerator.PrepareEnvironment(applicationContext, this.application)
        initVoiceMonitor()

        speechRecognizerManagerDB = SpeechRecognizerManager(this)

        // 应用沉浸式状态栏
        SystemBarsHelper.applyEdgeToEdge(binding.layoutTitle, this)
        SystemBarsHelper.applyEdgeToEdge(binding.layoutTitle2, this)
        setupWindowInsets()
        // Parses the incoming prompt and default image; it may start an async remote image load
        // that finishes after the layout setup below.
        readIntentData()
        setupPreviewLayoutListener()
        setupInputListeners()
        initRecyclerViews()
        observeViewModel()

        // Deferred by 300 ms so the keyboard layout logging and the initial data load start after
        // the first frames.
        HandlerUtil.getInstance().postDelayed(300L) {
            showDelayedSetup()
        }
        // Pads the bottom input area frame by frame while the IME animates; see setupBottomInset.
        setupBottomInset()
    }

    /**
     * Pixel height of one line of the inline edit box; callers multiply it by the number of extra
     * lines, so 4 lines at 48 px add 3 × 48 = 144 px.
     */
    private fun getInputLineHeight(): Int {
        val lineHeight = binding.editHomeContent.lineHeight
        return lineHeight
    }

    /**
     * Both lists scroll horizontally. Style clicks toggle a selection on and off, while ratio
     * clicks always select, so a ratio is always chosen.
     */
    private fun initRecyclerViews() {
        // 初始化样式列表
        binding.recyclerViewStyles.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerViewStyles.adapter = styleAdapter

        // 初始化比例列表
        binding.recyclerViewRatios.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerViewRatios.adapter = ratioAdapter

        styleAdapter.setOnItemClickListener { style, position ->
            handleStyleClick(style, position)
        }

        ratioAdapter.setOnItemClickListener { style, position ->
            handleItemClick(style, position)
        }
    }


    /**
     * Composed by handleSubmitPrompt and read by sendToServer when it builds the result intent.
     */
    private var prompt: String = ""

    /* 图片选择器 */
    private val pickImageLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            handlePickedUri(uri)
        }
    /**
     * Chosen in observeBitmaps from the "modelDraw" preference or the list defaults; the model
     * popup writes the preference directly.
     */
    private var selectedModel: ModelBean? = null
    /**
     * Remote URL of the image, taken either from the intent (http paths) or from a successful
     * upload. handlePickedUri clears it until the new upload succeeds, and submission is refused
     * while it is empty.
     */
    private var imageUrl: String? = null

    /**
     * Local URI of the image on show; set in handleSelectedImage and returned as the data of the
     * result intent.
     */
    private var imageUri: Uri? = null

    /* 权限请求器 */
    private lateinit var permissionManager: PermissionRequester
    /**
     * Shared view model, supplied through the Koin viewModel delegate, that holds the upload
     * result, the model list, the voice mode and the dialog flags.
     */
    val imageViewModel: MainViewModel by viewModel()

    /**
     * The display names are matched exactly against the style parsed from the intent prompt and
     * are inserted verbatim into the submitted prompt. Each item's isSelected flag is kept in step
     * with styleAdapter's selected position.
     */
    val styles = mutableListOf<PtuStyle>().apply {
        add(PtuStyle("阳光特写", "sunlightclose"))
        add(PtuStyle("水中睡莲", "waterlily"))
        add(PtuStyle("巨物手办", "giantfigure"))
        add(PtuStyle("水下写真", "subaquatic"))
        add(PtuStyle("精致韩漫", "manhwa"))
        add(PtuStyle("证件照", "idphoto"))
        add(PtuStyle("三宫格写", "triptychphoto"))
        add(PtuStyle("3D手办", "threedfigurine"))
        add(PtuStyle("像素艺", "pixelart"))
        add(PtuStyle("美式漫画", "americancomics"))

        add(PtuStyle("清新日漫", "freshanime"))
        add(PtuStyle("我的画展", "myartshow"))
        add(PtuStyle("拍立得", "instantcamera"))
    }

    // 比例列表
    private val ratios = mutableListOf(
        PtuStyle("1:1", ""),
        PtuStyle("4:3", "", true),
        PtuStyle("3:4", ""),
        PtuStyle("16:9", ""),
        PtuStyle("9:16", ""),
        PtuStyle("3:2", ""),
        PtuStyle("2:3", ""),
        PtuStyle("21:9", "")
    )

    /**
     * Created lazily on first access in initRecyclerViews or readIntentData, so the selection set
     * from intent data and the lists' adapters refer to the same instances.
     */
    private val styleAdapter: StylePickerAdapter by lazy { StylePickerAdapter(styles) }
    private val ratioAdapter: StyleListAdapter by lazy { StyleListAdapter(ratios) }

    /**
     * Parses a prompt such as "把图片转换为拍立得风格，比例：4:3，加点阳光": type becomes "拍立得", text becomes
     * "比例：4:3，加点阳光", radio becomes "4:3" and content becomes "加点阳光". Without the style prefix,
     * "比例：1:1，hello" yields radio "1:1" and content "hello".
     */
    private fun readIntentData() {
        // Either an http URL, loaded remotely, or a local file path; the branch is chosen further
        // down.
        imageUrl = intent.getStringExtra("default_image_path")
        val data = intent.getStringExtra("prompt")


        val radioStart = "比例："

        if (data != null) {
            var content = ""

            if (data.contains("把图片转换为")) {
                // 提取 name
                val afterStylePrefix = data.substringAfter("把图片转换为")
                // Only a "风格，" after the name means more text follows; otherwise the style is the
                // whole remainder and no ratio or text is parsed.
                val hasCommaAfterStyle = afterStylePrefix.contains("风格，")
                val type: String
                val text: String
                if (hasCommaAfterStyle) {
                    type = afterStylePrefix.substringBefore("风格，")
                    // Takes everything after the first full-width comma, so for the example above
                    // text starts at the "比例：" segment.
                    text = data.substringAfter("，")
                } else {
                    type = afterStylePrefix.substringBefore("风格")
                    text = ""
                }
                AppLog.log("type $type")

                // 选中风格
                val selectedStyle = styles.find { it.name == type }
                selectedStyle?.let {
                    it.isSelected = true
                    val index = styles.indexOf(it)
                    styleAdapter.setSelectedPosition(index)
                    // Posted so the scroll runs after the list has laid out its items.
                    binding.recyclerViewStyles.post { scrollStylesTo(index) }
                }

                // 提取比例
                val radio = text.substringAfter(radioStart).substringBefore("，")
                val radioLook = ratios.find {
                    it.name == radio
                }
                radioLook?.let {
                    ratioAdapter.setSelectedPosition(ratios.indexOf(it))
                    binding.recyclerViewRatios.post { scrollRatiosToStyle(it) }
                }

                AppLog.log("text $text")
                AppLog.log("radio $radio")
                // When the ratio is the last segment, as in "比例：4:3", there is no user text and
                // content stays empty.
                if (!text.endsWith(radioStart + radio)) {
                    content = text.substringAfter(radioStart + radio + "，")
                }
            } else {
                val radio = data.substringAfter(radioStart).substringBefore("，")
                val radioLook = ratios.find {
                    it.name == radio
                }
                radioLook?.let {
                    ratioAdapter.setSelectedPosition(ratios.indexOf(it))
                    binding.recyclerViewRatios.post { scrollRatiosToStyle(it) }
                }
                AppLog.log("text $data")
                AppLog.log("radio $radio")
                // If data has no full-width comma, substringAfter returns the whole string, so the
                // entire prompt lands in the edit box.
                content = data.substringAfter("，")
            }
            binding.editHomeContent.setText(content)
        }

        // 如果有默认图片，加载预览
        if (!imageUrl.isNullOrEmpty()) {
            try {
                if (imageUrl!!.startsWith("http")) {
                    // 远程图片 - 导出为临时文件后显示
                    loadRemoteImage(imageUrl!!)
                } else {
                    // 本地图片
                    val file = File(imageUrl!!)
                    if (file.exists()) {
                        val uri = Uri.fromFile(file)
                        handleSelectedImage(uri)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                IconToast.show("加载默认图片失败")
            }
        }
    }

    // 加载远程图片并导出为临时文件
    private fun loadRemoteImage(imageUrl: String) {
        try {
            Glide.with(this)
                .asBitmap()
                .load(imageUrl)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        try {
                            // 将bitmap导出为临时文件
                            val tempFile = File(
                                this@PtuActivity.cacheDir,
                                "temp_ptu_image_${System.currentTimeMillis()}.jpg"
                            )
                            // use closes the stream even if compress throws; a failure is caught
                            // below and reported with a toast.
                            tempFile.outputStream().use { out ->
                                resource.compress(Bitmap.CompressFormat.JPEG, 90, out)
                            }
                            // 转换为uri
                            val uri = Uri.fromFile(tempFile)
                            // UI相关操作切换到主线程
                            runOnUiThread {
                                imageUri = uri

                                binding.layoutAddImage.visibility = View.GONE
                                binding.ivPreview.visibility = View.VISIBLE
                                handleSelectedImage(uri)

                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            IconToast.show("处理默认图片失败")
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })

        } catch (e: Exception) {
            e.printStackTrace()
            IconToast.show("加载网络图片失败")
        }
    }

    /**
     * Recognized text is used only while the finger is still inside the voice bubble. Moving out,
     * or ACTION_CANCEL, sets isTouchInside to false and drops the result; otherwise the text is
     * submitted directly without passing through the edit box.
     */
    override fun accept(result: String) {
        if (isTouchInside) {
            // 回到主线程更新UI
            runOnUiThread {
                handleTextRecognized(result)
            }
        }
    }

    /**
     * The wave starts in idle animation; the volume listener drives its amplitude, and its second
     * argument is ignored.
     */
    private fun initVoiceMonitor() {
        waveLineView = binding.waveLineView
        waveLineView.startIdle()
        voiceMonitorUtil = VoiceRecorder(this)
        voiceMonitorUtil.setListener { soundLevel, _ ->
            waveLineView.setVolumeLevel(soundLevel)
        }
    }


    /**
     * Decodes the image with Glide and passes the bitmap to showPreviewBitmap; it is called only
     * from handleSelectedImage's one-shot layout listener, once the container has its new margins.
     */
    private fun loadLocalImage(path: Uri) {
        AppLog.debug(LOG_TAG, "开始加载图片，简化流程")
        Glide.with(this)
            .asBitmap()
            .load(path)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // 切换到主线程更新UI
                    runOnUiThread {
                        showPreviewBitmap(resource)
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }


    /**
     * Common sink for all three image sources (a local default file, the cached remote file and a
     * gallery pick). It switches the container to the filled style with 20 dp margins and defers
     * the bitmap load to the next layout pass, so that sizing sees the new container size.
     */
    private fun handleSelectedImage(uri: Uri) {
        AppLog.debug(LOG_TAG, "handleSelectedImage 开始处理图片")

        imageUri = uri
        binding.layoutAddImage.visibility = View.GONE
        binding.ivPreview.visibility = View.VISIBLE

        binding.layoutImagePreview.bgColor = ContextCompat.getColor(this, ColorRes.preview_bg_filled)
        binding.layoutImagePreview.cornerRadius = 12f
        binding.layoutImagePreview.borderWidth = 0f
        // 设置20dp左右边距
        val layoutParams = binding.layoutImagePreview.layoutParams as LinearLayout.LayoutParams
        val margin = 20.dpToPx().toInt()
        AppLog.debug(LOG_TAG, "设置20dp边距: $margin")

        layoutParams.setMargins(margin, 0, margin, 0)
        binding.layoutImagePreview.layoutParams = layoutParams
        originalPreviewLeftMargin = margin
        originalPreviewRightMargin = margin

        // The listener removes itself on its first call, so each selection triggers exactly one
        // load even though global layouts repeat.
        binding.layoutImagePreview.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // 立即移除监听器，避免重复回调
                binding.layoutImagePreview.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // 设置边距后布局会变化，现在获取正确尺寸
                val containerWidth = binding.layoutImagePreview.width
                val containerHeight = binding.layoutImagePreview.height

                AppLog.debug(
                    LOG_TAG,
                    "布局变化后尺寸: ${containerWidth}x${containerHeight}，边距: ${layoutParams.leftMargin}"
                )

                // 不立即保存尺寸，等待图片加载完成
                AppLog.debug(LOG_TAG, "临时记录尺寸，等待图片加载完成后确定最终尺寸")

                loadLocalImage(uri)

            }
        })

    }

    /**
     * 提交按钮点击事件
     */
    private fun handleSubmitPrompt(text: String) {
        // An image must be chosen first. A selected style gives
        // "把图片转换为<style>风格，比例：<ratio>[，text]" with optional text; with no style, text is required
        // and the prompt is "比例：<ratio>，text". readIntentData parses this same format.
        if (imageUri == null) {
            IconToast.show("请先选择图片")
            return
        }
        // 拼接 prompt
        if (styleAdapter.getSelectedPosition() != -1) {
            // If the adapter position and the isSelected flags disagree, the first style is used
            // and marked selected so that the two agree again.
            val selectedStyle = styles.find { it.isSelected } ?: styles.firstOrNull()
            if (selectedStyle == null) {
                IconToast.show("请先选择风格")
                return
            }
            if (!styles.any { it.isSelected }) {
                selectedStyle.isSelected = true
                styleAdapter.setSelectedPosition(styles.indexOf(selectedStyle))
            }
            // 拿到选中的比例和风格
            val selectedRatio = ratioAdapter.items[ratioAdapter.getSelectedPosition()]

            // 拼接 prompt
            prompt = if (text.isNotEmpty()) {
                "把图片转换为${selectedStyle.name}风格，比例：${selectedRatio.name}，$text"
            } else {
                "把图片转换为${selectedStyle.name}风格，比例：${selectedRatio.name}"
            }
        } else {
            if (text.isEmpty()) {
                IconToast.show("内容不能为空")
                return
            }
            // 拿到选中的比例和风格
            val selectedRatio = ratioAdapter.items[ratioAdapter.getSelectedPosition()]

            // 拼接 prompt
            prompt = "比例：${selectedRatio.name}，$text"
        }

        // 如果已经有图片URL，直接发送给服务器
        if (imageUrl?.isNotEmpty() == true) {
            sendToServer(imageUrl!!)
        } else {
            IconToast.show("请先等待图片上传成功")
        }
    }

    /**
     * Despite its name, it makes no network call: it packs the URL, style name, ratio name and
     * prompt into the result intent and finishes. ptu_style is null when no style is selected.
     */
    private fun sendToServer(imageUrl: String) {
        val selectedStyle = styles.find { it.isSelected }
        val intent = Intent().apply {
            putExtra("path", imageUrl)
            putExtra("ptu_style", selectedStyle?.name)
            putExtra("ptu_radio", ratioAdapter.items[ratioAdapter.getSelectedPosition()].name)
            putExtra("ptu_prompt", prompt)
            data = imageUri // 保留原始URI
        }

        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Fits the bitmap inside (screen width − 40 dp) × baseline height and never enlarges it,
     * because the ratio is capped at 1. With a 1080 px screen, 60 px margins and an 800 px
     * baseline, a 2000×1500 bitmap gives min(0.48, 0.533, 1) = 0.48 and is shown at 960×720.
     */
    private fun showPreviewBitmap(resource: Bitmap) {

        val margin = 20.dpToPx().toInt()
        val containerMaxWidth = resources.displayMetrics.widthPixels - (margin * 2)

        // 设置容器的左右边距
        val layoutParams = binding.layoutImagePreview.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(margin, 0, margin, 0)
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
        binding.layoutImagePreview.layoutParams = layoutParams

        // 获取当前容器高度（此时应该已经是动画过渡后的高度）
        val currentContainerHeight = binding.layoutImagePreview.height

        // 已初始化时使用原始基准高度，避免累积偏差
        val containerMaxHeight = if (isLayoutInitialized && originalPreviewHeight > 0) {
            originalPreviewHeight
        } else {
            currentContainerHeight
        }

        // 更新保存的基准值
        originalPreviewWidth = containerMaxWidth
        originalPreviewHeight = containerMaxHeight
        originalPreviewLeftMargin = margin
        originalPreviewRightMargin = margin
        isLayoutInitialized = true

        AppLog.debug(LOG_TAG, "直接使用期望尺寸 - 宽度: $containerMaxWidth, 容器当前高度: $currentContainerHeight, 原始基准高度: $containerMaxHeight")


        val bitmapWidth = resource.width.toFloat()
        val bitmapHeight = resource.height.toFloat()
        val widthRatio = containerMaxWidth / bitmapWidth
        val heightRatio = containerMaxHeight / bitmapHeight
        val ratio = minOf(widthRatio, heightRatio, 1f)
        val finalImageWidth = (bitmapWidth * ratio).toInt()
        val finalImageHeight = (bitmapHeight * ratio).toInt()
        val imageLayoutParams = binding.ivPreview.layoutParams
        imageLayoutParams.width = finalImageWidth
        imageLayoutParams.height = finalImageHeight
        binding.ivPreview.layoutParams = imageLayoutParams
        binding.ivPreview.setImageBitmap(resource)
        binding.ivPreview.visibility = View.VISIBLE
        resetPreviewBackground()

        // 在图片加载完成后，让图片跟随容器的缩放
        if (currentContainerHeight > 0 && containerMaxHeight > 0 && currentContainerHeight != containerMaxHeight) {
            val scaleRatio = currentContainerHeight.toFloat() / containerMaxHeight
            binding.ivPreview.scaleX = scaleRatio.coerceAtLeast(0.3f)
            binding.ivPreview.scaleY = scaleRatio.coerceAtLeast(0.3f)
        }

        // 如果编辑框高度有变化，同步调整容器高度
        val editTextExtraHeight = if (binding.editHomeContent.lineCount > 1) {
            val lineHeight = getInputLineHeight()
            (minOf(binding.editHomeContent.lineCount, 4) - 1) * lineHeight
        } else 0

        // 只有在需要调整时才动画
        if (editTextExtraHeight > 0 || isKeyboardVisible) {
            setEditExtraHeight(editTextExtraHeight)
        }

        AppLog.debug(LOG_TAG, "图片加载完成 - 基准容器: ${containerMaxWidth}x$containerMaxHeight, 当前容器高度: $currentContainerHeight, 图片: ${finalImageWidth}x$finalImageHeight")
    }

    /**
     * Same filled style that handleSelectedImage applies, repeated once the bitmap is in place.
     */
    private fun resetPreviewBackground() {
        binding.layoutImagePreview.bgColor = ContextCompat.getColor(this, ColorRes.preview_bg_filled)
        binding.layoutImagePreview.cornerRadius = 12f
        binding.layoutImagePreview.borderWidth = 0f
    }

    /**
     * 设置编辑框的额外高度，并动画过渡容器
     */
    private fun setEditExtraHeight(editTextExtraHeight: Int) {
        val keyboardHeight = if (isKeyboardVisible) initialKeyboardHeight else 0

        animatePreviewLayout(
            isKeyboardVisible,
            keyboardHeight,
            editTextExtraHeight
        )
    }

    /**
     * When the IME height changes, the new value is recorded and the layout work is debounced by
     * 50 ms: each change removes the pending runnable, so only the last height of a burst runs
     * applyInsets. When the height is unchanged, the full system-bar padding is applied right
     * away. The insets are returned unconsumed.
     */
    private fun setupWindowInsets() {

        binding.root.fitsSystemWindows = false

        // 监听系统窗口insets变化
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val ime = windowInsets.getInsets(WindowInsetsCompat.Type.ime())

            AppLog.debug(LOG_TAG, "WindowInsets - 导航栏: ${systemBars.bottom}, 键盘: ${ime.bottom}")
            val currentKeyboardHeight = ime.bottom

            // Compared with the last IME height recorded, not with the visible state, so every
            // step of a keyboard resize is debounced.
            if (currentKeyboardHeight != initialKeyboardHeight) {
                initialKeyboardHeight = currentKeyboardHeight

                // 移除之前的回调
                insetsCallback?.let { callback ->
                    binding.root.removeCallbacks(callback)
                }

                // 设置新的回调
                insetsCallback = Runnable {
                    applyInsets(ime, view, this@PtuActivity, systemBars)
                }

                // The 50 ms delay lets a burst of inset dispatches settle before the preview
                // animates.
                binding.root.postDelayed(insetsCallback!!, 50)
            } else {
                // 如果键盘高度没有变化，直接设置padding
                view.setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )
            }

            windowInsets
        }
    }

    /**
     * Acts only when the visible state flips. When the keyboard shows, the root's bottom padding
     * is removed (setupBottomInset pads the input section instead), the tip and model bar are
     * hidden, the hint is cleared and the preview shrinks; hiding reverses all of this.
     */
    private fun applyInsets(
        ime: Insets,
        view: View,
        activity: PtuActivity,
        systemBars: Insets
    ) {
        if (ime.bottom > 0) {
            // 键盘显示 - 移除 bottom padding，因为动画会处理高度变化
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, 0)
            if (!activity.isKeyboardVisible) {
                activity.isKeyboardVisible = true

                // UI变化
                binding.tvAiTip.visibility = View.GONE
                binding.layoutTitle2.visibility = View.GONE
                binding.editHomeContent.hint = ""

                // 触发预览调整动画
                val lineHeight = activity.getInputLineHeight()
                // Extra lines come from editLines, which the text watcher keeps within 1..4.
                val editTextExtraHeight = if (activity.editLines > 1) {
                    (activity.editLines - 1) * lineHeight
                } else {
                    0
                }

                // The keyboard height passed here is the live inset, so a 600 px keyboard shrinks
                // the preview by about 600 px minus the hidden title bar height.
                activity.animatePreviewLayout(true, ime.bottom, editTextExtraHeight)
            }
        } else {
            // 键盘隐藏
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, systemBars.bottom)
            if (activity.isKeyboardVisible) {
                activity.isKeyboardVisible = false

                // UI变化
                val lineHeight = activity.getInputLineHeight()
                val editTextExtraHeight = if (activity.editLines > 1) {
                    (activity.editLines - 1) * lineHeight
                } else {
                    0
                }

                // The preview returns to its baseline width and margins, still shortened by any
                // extra input lines.
                activity.animatePreviewLayout(false, 0, editTextExtraHeight)

                binding.tvAiTip.visibility = View.VISIBLE
                binding.layoutTitle2.visibility = View.VISIBLE
                binding.editHomeContent.hint = activity.getString(StringRes.ptu_input_hint)

            }
        }
    }


    /**
     * The requester's title and rationale fields are overwritten on each request because the same
     * instance also serves microphone requests.
     */
    private fun requestImagePermission() {
        permissionManager.title = getString(StringRes.storage_permission_title)
        permissionManager.rationale = "为了让您能够上传图片或文件，我们需要访问您设备上的图片或文件。请授予权限以继续。"
        permissionManager.rationaleDenied =
            "您已拒绝图片或文件访问权限。没有此权限，您将无法上传图片或文件。您可以在应用设置中手动授予此权限。"
        permissionManager.requestStorage { granted ->
            onGalleryPermissionResult(granted)
        }
    }

    /**
     * Called from the microphone explanation dialog; the result only resets the dialog flag or
     * shows a toast, and recording starts on the user's next press.
     */
    fun requestMicPermission() {
        permissionManager.title = "需要麦克风访问权限"
        permissionManager.rationale = "为了让您能够使用语音功能，我们需要访问您设备上的麦克风。请授予权限以继续。"
        permissionManager.rationaleDenied =
            "您已拒绝麦克风访问权限。没有此权限，您将无法使用语音功能。您可以在应用设置中手动授予此权限。"
        permissionManager.requestMicrophone { granted ->
            onMicPermissionResult(granted)
        }
    }

    /**
     * On grant the system content picker opens for any image type, and its result arrives in
     * handlePickedUri.
     */
    private fun onGalleryPermissionResult(granted: Boolean) {
        if (granted) {
            pickImageLauncher.launch("image/*")
        } else {
            IconToast.show(getString(StringRes.storage_permission_denied))
        }
    }

    /**
     * Clearing the flag lets the explanation dialog appear again on the next touch, whatever the
     * outcome.
     */
    private fun onMicPermissionResult(granted: Boolean) {
        imageViewModel.micDialogShown.value = false
        if (!granted) {
            IconToast.show(getString(StringRes.mic_permission_denied))
        }
    }

    /**
     * Without storage permission a full-screen, non-cancelable explanation is shown first, and
     * only its confirm button continues to the system request; with permission the request path is
     * taken directly.
     */
    private fun ensureImagePermission() {
        if (!PermissionRequester.hasStoragePermission(this)) {
            // 先展示权限说明弹窗
            val agreementDialog2 = AgreementDialog(this, StyleIds.dialog_full_screen)
            // 设置内容视图
            agreementDialog2.setContentView(LayoutIds.dialog_agreement)
            val window = agreementDialog2.window
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            agreementDialog2.show()
            agreementDialog2.setCancelable(false)
            // 设置内容
            agreementDialog2.setTitle(getString(StringRes.permission_dialog_title))
            agreementDialog2.setMessage(getString(StringRes.storage_permission_dialog_message))
            agreementDialog2.setConfirmListener(object : AgreementDialog.ConfirmListener {
                override fun onConfirm() {
                    requestImagePermission()
                    agreementDialog2.dismiss()
                }
            })
            return
        }
        requestImagePermission()
    }

    private fun stopRecording() {
        recording = false
        resetVoiceUi()
    }

    /**
     * Without microphone permission every touch is consumed and nothing records; the
     * micDialogShown flag in the view model keeps the explanation dialog from stacking across
     * repeated touches until confirm, cancel or the permission result clears it.
     */
    private fun onRecordTouch(v: View, event: MotionEvent): Boolean {
        if (!PermissionRequester.hasRecordPermission(this)) {
            if (imageViewModel.micDialogShown.value == false) {
                imageViewModel.micDialogShown.value = true
                val agreementDialog2 = AgreementDialog(this, StyleIds.dialog_full_screen)
                // 设置内容视图
                agreementDialog2.setContentView(LayoutIds.dialog_agreement)

                val window = agreementDialog2.window
                window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                agreementDialog2.show()
                // 设置内容
                agreementDialog2.setTitle("允许访问麦克风")
                agreementDialog2.setMessage("请授权设备麦克风。以使用语音转文字功能")
                agreementDialog2.setConfirmListener(object : AgreementDialog.ConfirmListener {
                    override fun onConfirm() {
                        agreementDialog2.dismiss()
                        requestMicPermission()
                    }

                })
                agreementDialog2.setCancelListener(object : AgreementDialog.CancelListener {
                    override fun onCancel() {
                        imageViewModel.micDialogShown.value = false
                    }
                })
            }
            return true
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Recognition starts at once, but the panel appears only after 200 ms, so a short
                // tap that lifts early cancels recordJob and never shows it.
                isTouchInside = true
                // 开始录音
                speechRecognizerManagerDB.startListening()

                recordJob = CoroutineScope(Dispatchers.Main).launch {
                    // 短暂按住后再显示录音界面
                    delay(200L)
                    recording = true
                    startVoiceRecordingUi()
                }
                return true
            }

            MotionEvent.ACTION_UP -> {
                // 停止录音：手指在按钮内则发送，否则取消
                if (isTouchInside) {
                    resetVoiceUi()
                } else {
                    stopRecording()
                }
                recordJob?.cancel()
                // Stopping the recognizer is what produces the final result that reaches accept.
                speechRecognizerManagerDB.stopListening()

                return true
            }

            // ACTION_CANCEL ends recognition like ACTION_UP, but its result is dropped.
            MotionEvent.ACTION_CANCEL -> {
                // 取消录音
                isTouchInside = false
                stopRecording()
                recordJob?.cancel()
                speechRecognizerManagerDB.stopListening()
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // 检测手指是否移出按钮区域
                val location = IntArray(2)
                // Screen coordinates are used because rawX and rawY are relative to the screen,
                // not to the touched view.
                binding.layoutVoiceBubble.getLocationOnScreen(location)
                val buttonX = location[0]
                val buttonY = location[1]
                val buttonRight = buttonX + binding.layoutVoiceBubble.width
                val buttonBottom = buttonY + binding.layoutVoiceBubble.height

                // The inside test is refreshed only while the bubble's top is more than 110 dp
                // down the screen; otherwise isTouchInside keeps its last value.
                if (buttonY > 110.dpToPx()) {
                    isTouchInside = event.rawX >= buttonX && event.rawX <= buttonRight &&
                            event.rawY >= buttonY && event.rawY <= buttonBottom
                }

                if (!isTouchInside) {
                    binding.tvVoiceTip.text = getString(StringRes.release_to_cancel)
                    binding.tvVoiceTip.setTextColor(ContextCompat.getColor(this, ColorRes.voice_cancel_red))
                    waveLineView.setWaveColor(ContextCompat.getColor(this, ColorRes.voice_cancel_red))
                    binding.layoutVoiceBubble.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(this, ColorRes.voice_cancel_red))

                } else {
                    // From 50 seconds on, the countdown loop owns the tip text, so moving back
                    // inside only restores the colours.
                    if (recordSeconds < 50) {
                        binding.tvVoiceTip.text =
                            getString(StringRes.release_to_send)
                        binding.tvVoiceTip.setTextColor(ContextCompat.getColor(this, ColorRes.voice_tip_active))

                    }
                    waveLineView.setWaveColor(ContextCompat.getColor(this, ColorRes.voice_bubble_normal))
                    binding.layoutVoiceBubble.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(this, ColorRes.voice_bubble_normal))

                }

                return true
            }

            else -> return false
        }
    }

    /**
     * Shows the mask, panel, wave and tip, starts volume monitoring, gives a 40 ms vibration on
     * Android 8.0+ and starts the countdown; it is called only from the delayed recordJob, after
     * recording has been set to true.
     */
    fun startVoiceRecordingUi() {


        // 先显示 UI
        binding.viewVoiceMask.visibility = View.VISIBLE
        binding.layoutVoicePanel.visibility = View.VISIBLE
        waveLineView.visibility = View.VISIBLE
        binding.tvVoiceTip.visibility = View.VISIBLE

        // 然后启动录音
        voiceMonitorUtil.startMonitor()

        try {
            // Looked up by the system service name string; a device without a vibrator skips the
            // pulse.
            val vibrator = getSystemService("vibrator") as Vibrator?
            if (vibrator?.hasVibrator() == true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE))
            }

            recordSeconds = 0
            // Runs on the main thread, so the view updates inside need no thread switch; the loop
            // exits when recording becomes false or at 60 seconds.
            countdownJob = CoroutineScope(Dispatchers.Main).launch {
                while (recording) {
                    delay(1000)
                    recordSeconds++

                    // 最后10秒显示倒计时
                    if (recordSeconds in 50 until 60 && isTouchInside) {
                        binding.tvVoiceTip.text = "${60 - recordSeconds}秒后停止录音"
                        binding.tvVoiceTip.setTextColor(
                            ContextCompat.getColor(this@PtuActivity, ColorRes.voice_cancel_red)
                        )
                    }
                    // Stopping the recognizer at the limit still delivers its result through
                    // accept if the finger is inside.
                    if (recordSeconds >= 60) {
                        resetVoiceUiAfterTimeout()
                        return@launch
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns every voice view and counter to idle; it is safe to call repeatedly, and the press,
     * cancel, timeout and release paths all end here.
     */
    private fun resetVoiceUi() {
        recordSeconds = 0
        binding.tvVoiceTip.text = getString(StringRes.release_to_send)
        binding.tvVoiceTip.setTextColor(ContextCompat.getColor(this, ColorRes.voice_tip_default))
        recording = false
        waveLineView.stopAnimations()
        voiceMonitorUtil.stopMonitor()
        binding.tvVoiceTip.visibility = View.GONE
        binding.layoutVoicePanel.visibility = View.GONE
        binding.viewVoiceMask.visibility = View.GONE
        waveLineView.visibility = View.GONE
        countdownJob?.cancel()
    }

    /**
     * Unlike resetVoiceUi, it also cancels the delayed UI job and stops the recognizer, since no
     * ACTION_UP has happened yet.
     */
    private fun resetVoiceUiAfterTimeout() {
        resetVoiceUi()
        recordJob?.cancel()
        speechRecognizerManagerDB.stopListening()
    }

    /**
     * The pending flag and request type 1 tell the modelList observer to open the popup for this
     * fetch; the initial fetch in setupInputListeners sets neither, so it only updates the model
     * label.
     */
    private fun openModelPicker() {
        imageViewModel.setModelDialogPending(true)
        imageViewModel.setModelRequestType(1)
        imageViewModel.fetchModels()
    }

    private var modelDialog: ModelSelectPopup? = null
    /**
     * For each successful model list, keeps only IMAGE models and picks one: with no saved choice,
     * the default-flagged models; with a saved choice, the one with the same modelName; if that is
     * missing, the original defaults; and as a last resort the first model. The choice is stored
     * as JSON under "modelDraw".
     */
    private fun observeBitmaps() {

        imageViewModel.modelList.observe(this) { modelsResource ->
            if (modelsResource is Resource.Success) {
                selectedModel = null
                // The stored value defaults to "", which marks that no model has been saved yet.
                val datas = PrefsStore.getInstance().getString("modelDraw", "")


                // 过滤出"图生图"类型的模型
                val imageToImageModels = modelsResource.data.filter {
                    it.modelType == "IMAGE"
                }

                // 寻找默认选中项
                if (datas!!.isEmpty()) {
                    // When several models are flagged as default, each one overwrites the
                    // preference in turn and the last one wins.
                    imageToImageModels.forEach { it ->
                        if (it.defaultSelection) {
                            PrefsStore.getInstance().putString("modelDraw", Gson().toJson(it))

                            selectedModel = it
                        }
                    }
                } else {
                    // 恢复之前选择的模型
                    var foundSaved = false
                    // Captured before the loop below clears every defaultSelection flag, so the
                    // defaults can still be restored when the saved model has gone.
                    val originalDefaults = imageToImageModels.filter { it.defaultSelection }
                    imageToImageModels.forEach { it ->
                        it.defaultSelection = false

                        val bean = Gson().fromJson(datas, ModelBean::class.java)
                        // Matching is by modelName only; other fields of the saved JSON are not
                        // compared.
                        if (it.modelName == bean.modelName) {
                            it.defaultSelection = true
                            selectedModel = it
                            foundSaved = true
                        }
                    }
                    // 如果没有找到保存的模型，则按默认选中项处理
                    if (!foundSaved) {
                        imageToImageModels.forEach { it ->
                            if (it in originalDefaults) {
                                it.defaultSelection = true
                                PrefsStore.getInstance().putString(
                                    "modelDraw",
                                    Gson().toJson(it)
                                )
                                selectedModel = it
                            }
                        }
                    }
                }

                // 回退到第一个模型
                if (selectedModel == null && imageToImageModels.isNotEmpty()) {
                    selectedModel = imageToImageModels[0]
                    PrefsStore.getInstance().putString(
                        "modelDraw",
                        Gson().toJson(imageToImageModels[0])
                    )

                }

                selectedModel?.let {
                    binding.tvModelName.text = it.modelName
                }

                // The popup opens only for fetches started by openModelPicker, and the pending
                // flag is cleared first so a later emission does not reopen it.
                if (imageViewModel.getModelRequestType() == 1) {
                    if (imageViewModel.isModelDialogPending()) {
                        imageViewModel.setModelDialogPending(false)
                        // The popup is created once and reused; its item list is replaced on every
                        // opening.
                        if (modelDialog == null) {
                            modelDialog = ModelSelectPopup(
                                this,
                                binding.constraint,
                                binding.layoutTitle2
                            )
                                .setOnSelectListener { option, position ->

                                    onModelSelected(option, position)
                                }
                                .setOnDismissListener {
                                    onModelDialogDismissed()
                                }
                        }
                        modelDialog?.let {
                            it.setHeightMode(1)
                            // 确保加载的是过滤后的图生图模型列表
                            it.getItems().clear()
                            it.getItems().addAll(imageToImageModels)
                            it.show()

                            // 如果面板显示，箭头旋转180度
                            if (it.isShowing()) {
                                val rotateAnimator = ObjectAnimator.ofFloat(
                                    binding.ivModelArrow,
                                    "rotation",
                                    0f,
                                    180f
                                )
                                rotateAnimator.duration = 300
                                rotateAnimator.start()
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * A null URI, which the picker returns when the user backs out, changes nothing. Clearing
     * imageUrl blocks submission until the upload sets a new URL, and handleSelectedImage sets
     * imageUri before the upload reads it.
     */
    private fun handlePickedUri(uri: Uri?) {
        if (uri != null) {
            imageUrl = null
            handleSelectedImage(uri)
            imageViewModel.uploadImage(this@PtuActivity, imageUri!!)
        }
    }

    /**
     * Updates the label and saves the choice under the key that observeBitmaps reads, so the next
     * model list restores it.
     */
    private fun onModelSelected(selectOption: ModelBean, position: Int) {
        binding.tvModelName.text = selectOption.modelName

        PrefsStore.getInstance().putString("modelDraw", Gson().toJson(selectOption))

    }

    /**
     * Also starts observing the model list and makes the first model fetch, after the observer is
     * registered.
     */
    private fun setupInputListeners() {

        // 图片预览区默认样式
        binding.layoutImagePreview.bgColor = ContextCompat.getColor(this, ColorRes.preview_bg_empty)
        binding.layoutImagePreview.cornerRadius = 12f
        binding.layoutImagePreview.borderWidth = 0f

        binding.layoutTitle2.setDebouncedClickListener {
            openModelPicker()
        }

        // 关闭按钮点击事件
        binding.ivClose.setDebouncedClickListener {
            finish()
        }

        binding.layoutContent.setDebouncedClickListener {
            hideKeyboard()
        }

        // When the keyboard is open it is hidden first and the permission flow waits 500 ms, so
        // the inset animation can settle before a dialog or picker appears.
        binding.layoutImagePreview.setDebouncedClickListener {
            if (isKeyboardVisible) {
                hideKeyboard()
                HandlerUtil.getInstance().postDelayed(500L) {
                    ensureImagePermission()
                }
            } else {
                ensureImagePermission()
            }
        }

        binding.imageMainSend.setDebouncedClickListener {
            handleSubmitPrompt(binding.editHomeContent.text.toString().trim())
        }

        binding.imageMainSpeech.setDebouncedClickListener {
            // A null value counts as text mode; onVoiceModeChanged swaps the visible input
            // controls, and returning to text mode also opens the keyboard.
            val isVoiceMode = imageViewModel.voiceInputMode.value ?: false
            imageViewModel.voiceInputMode.value = !isVoiceMode
            if (imageViewModel.voiceInputMode.value == false) {
                showKeyboard(binding.editHomeContent)
            }
        }

        binding.ivEditExpand.setOnClickListener {
            showPromptEditor(binding.editHomeContent)
        }
        binding.editHomeContent.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                hideKeyboard()
            }
        }

        // 监听输入框行数变化，动态调整对应高度
        binding.editHomeContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val currentLineCount = binding.editHomeContent.lineCount

                if (currentLineCount != editLines && currentLineCount <= 4) {
                    editLines = currentLineCount

                    val lineHeight = getInputLineHeight()
                    val extraHeight = if (currentLineCount > 1) {
                        (currentLineCount - 1) * lineHeight
                    } else {
                        0
                    }

                    setEditExtraHeight(extraHeight)

                } else if (currentLineCount > 4) {
                    editLines = 4
                    setEditExtraHeight(getInputLineHeight() * 3)
                }
            }
        })

        // Recording depends on the press and release stream, so a touch listener is used instead
        // of a click listener.
        binding.layoutPressSpeak.setOnTouchListener { v, event ->
            onRecordTouch(v, event)
        }
        observeBitmaps()
        imageViewModel.fetchModels()
    }


    private fun onModelDialogDismissed() {
        println("Dialog dismissed")

        // Reverses the 0 to 180 degree rotation applied when the popup opened.
        val rotateAnimator = ObjectAnimator.ofFloat(binding.ivModelArrow, "rotation", 180f, 0f)
        rotateAnimator.duration = 300

        rotateAnimator.start()
    }

    private fun observeViewModel() {
        imageViewModel.uploadResult.observe(this) { resource ->
            onImageResourceChanged(resource)
        }
        imageViewModel.voiceInputMode.observe(this) { isVoiceMode ->
            onVoiceModeChanged(isVoiceMode)
        }
    }

    /**
     * Success stores the uploaded URL, which is what lets handleSubmitPrompt return a result; an
     * error keeps imageUrl unchanged, so after a gallery pick it stays null.
     */
    private fun onImageResourceChanged(resource: Resource<String>) {
        when (resource) {
            is Resource.Loading -> {
                binding.progressBar.visibility = View.VISIBLE
            }

            is Resource.Success -> {
                binding.progressBar.visibility = View.GONE
                imageUrl = resource.data

            }

            is Resource.Error -> {
                IconToast.show(resource.message ?: "图片上传失败")
                binding.progressBar.visibility = View.GONE
            }
        }
    }

    private fun onVoiceModeChanged(isVoiceMode: Boolean) {
        // Voice mode hides the keyboard and the send button, since press-and-hold speech submits
        // on its own.
        if (isVoiceMode) {
            binding.imageMainSpeech.setImageResource(DrawableRes.ic_keyboard)
            hideKeyboard()
            binding.editHomeContent.visibility = View.GONE
            binding.layoutPressSpeak.visibility = View.VISIBLE
            binding.imageMainSend.visibility = View.GONE
        } else {
            binding.imageMainSpeech.setImageResource(DrawableRes.ic_voice)
            binding.editHomeContent.visibility = View.VISIBLE
            binding.layoutPressSpeak.visibility = View.GONE
            binding.imageMainSend.visibility = View.VISIBLE
        }
    }


    /**
     * Tapping the selected style clears the selection (position -1, so no style is in the prompt);
     * any other tap moves the selection. The silent setter is followed by explicit per-item
     * refreshes, and then every style's isSelected flag is recomputed from the adapter position.
     */
    private fun handleStyleClick(
        style: PtuStyle,
        position: Int
    ) {
        // 获取当前列表中已选中项的位置
        val previousPosition = styleAdapter.getSelectedPosition()
        if (position == previousPosition) {
            // 如果点击的是已选中的项，则取消选中
            styleAdapter.setSelectedPositionSilently(-1)
            styleAdapter.notifyItemChanged(position)

        } else {
            // 设置新的选中项
            styleAdapter.setSelectedPositionSilently(position)
            // 通知适配器更新UI
            styleAdapter.notifyItemChanged(previousPosition) // 更新之前选中的项
            styleAdapter.notifyItemChanged(styleAdapter.getSelectedPosition()) // 更新当前选中的项

        }
        // 更新 styles 集合中的 isSelected 状态
        styles.forEachIndexed { index, item ->
            item.isSelected = index == styleAdapter.getSelectedPosition()
        }

    }

    /**
     * Ratios cannot be cleared: every tap selects that item and recomputes all isSelected flags,
     * so exactly one ratio stays marked.
     */
    private fun handleItemClick(
        style: PtuStyle,
        position: Int
    ) {
        // 设置新的选中项
        ratioAdapter.setSelectedPosition(position)

        // 更新 ratios 集合中的 isSelected 状态
        ratios.forEachIndexed { index, ratio ->
            ratio.isSelected = index == ratioAdapter.getSelectedPosition()
        }
    }

    private fun scrollStylesTo(index: Int) {
        // Only called from posted runnables in readIntentData, after the list is laid out.
        binding.recyclerViewStyles.smoothScrollToPosition(index)
    }

    private fun scrollRatiosToStyle(style: PtuStyle) {
        // Looks the index up by identity or equality on the shared list; a style not in ratios
        // gives -1.
        val index = ratios.indexOf(style)
        binding.recyclerViewRatios.smoothScrollToPosition(index)
    }

    /**
     * 打开prompt编辑弹窗，内容同步回原输入框
     */
    private fun showPromptEditor(promptEdit: EditText) {
        val rootView = window.decorView.findViewById<ViewGroup>(android.R.id.content)
        // Every edit in the dialog is mirrored into the inline box, with the cursor kept at the
        // end. Submitting from the dialog goes through the same handleSubmitPrompt as the send
        // button.
        promptEditor = InputDialog2(
            this,
            rootView!!,
            binding.layoutTitle,
            promptEdit
        )
            .setInitialQuery(promptEdit.text.toString())
            .setClearOnSubmit(false)
            .setTextChangeListener { text ->
                promptEdit.setText(text)
                promptEdit.setSelection(text.length)
            }
            .setSubmitListener { text ->
                handlePromptEdited(text)

            }
            .setDismissListener {
                // 未发送时把弹窗中的文本写回输入框
                if (!promptEditor?.isClearQuery()!!) {
                    // Writes the dialog's text back when the editor was dismissed without being
                    // cleared, so the inline box matches what was last typed.
                    val restored = promptEditor?.getQueryText() ?: ""
                    promptEdit.setText(restored)
                    if (restored.isNotEmpty()) promptEdit.setSelection(restored.length)
                }
                // Cleared so that a later dismiss callback or onDestroy does not touch a closed
                // editor.
                promptEditor = null
            }

        promptEditor?.show()
    }

    private fun handlePromptEdited(s: String) {

        // Dialog submissions follow the same image, style and upload checks as the send button.
        handleSubmitPrompt(s)
    }

    /**
     * 语音识别接口回调
     */
    private fun handleTextRecognized(text: String) {

        // Spoken text is submitted as is, without going through the edit box, so it also needs an
        // image and a finished upload.
        handleSubmitPrompt(text)
    }

    /**
     * Cancels coroutines, the pending insets runnable and the animator before releasing recorder
     * and recognizer; the lateinit checks guard the case where initViews never reached their
     * creation.
     */
    override fun onDestroy() {
        super.onDestroy()
        recordJob?.cancel()
        countdownJob?.cancel()
        insetsCallback?.let { callback ->
            binding.root.removeCallbacks(callback)
        }
        insetsCallback = null
        previewAnimator?.cancel()
        previewAnimator = null
        resetPreviewState()
        if (::voiceMonitorUtil.isInitialized) {
            voiceMonitorUtil.release()
        }
        waveLineView.stopAnimations()
        if (::speechRecognizerManagerDB.isInitialized) {
            speechRecognizerManagerDB.release()
        }
        ShareSdk.release()
        promptEditor?.reset()
    }

    /**
     * Only the volume monitor and the wave stop here; the recognizer is left as it is, and
     * onResume restarts only the idle wave.
     */
    override fun onPause() {
        super.onPause()
        if (::voiceMonitorUtil.isInitialized) {
            voiceMonitorUtil.stopMonitor()
        }
        waveLineView.stopAnimations()
    }

    override fun onResume() {
        super.onResume()
        waveLineView.startIdle()
    }


    /**
     * Clears the baseline so that any later sizing recaptures it from the current layout.
     */
    private fun resetPreviewState() {
        isLayoutInitialized = false
        originalPreviewHeight = 0
        originalPreviewWidth = 0
    }

    /**
     * DISPATCH_MODE_STOP keeps the animation callback from reaching child views. On each frame the
     * bottom section is padded by the current IME height, so the input rises with the keyboard
     * while the root has no bottom padding.
     */
    private fun setupBottomInset() {
        ViewCompat.setWindowInsetsAnimationCallback(
            binding.root,
            object : WindowInsetsAnimationCompat.Callback(
                WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP
            ) {
                override fun onProgress(
                    insets: WindowInsetsCompat,
                    runningAnimations: MutableList<WindowInsetsAnimationCompat>
                ): WindowInsetsCompat {
                    val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                    binding.layoutBottomSection.setPadding(
                        binding.layoutBottomSection.paddingLeft,
                        binding.layoutBottomSection.paddingTop,
                        binding.layoutBottomSection.paddingRight,
                        if (imeHeight > 0) imeHeight else 0
                    )

                    return insets
                }

            })

    }

    private fun showDelayedSetup() {
        // Starts keyboard layout logging and the view model's initial data load.
        addKeyboardLayoutListener()
        imageViewModel.loadInitData()
    }

    private fun addKeyboardLayoutListener() {
        val rootView = window.decorView.findViewById<View>(android.R.id.content)
        rootView.viewTreeObserver.addOnGlobalLayoutListener {

            // 传统键盘检测
            val rect = Rect()
            rootView.getWindowVisibleDisplayFrame(rect)
            val screenHeight = rootView.height
            val keypadHeight = screenHeight - rect.bottom
            // Treats the keyboard as open when the hidden strip exceeds 15% of the root height:
            // with a 2000 px root and a visible frame ending at 1200 px, 800 > 300 counts as open.
            val isKeyboardVisible = keypadHeight > screenHeight * 0.15

            AppLog.debug(LOG_TAG, "GlobalLayout - 键盘状态: $isKeyboardVisible, 高度: $keypadHeight")

        }
    }

    /**
     * Animates the preview container from its current size and margins to a target built from the
     * baseline. With the keyboard shown the target is shortened and the width follows the aspect
     * ratio; with it hidden, the baseline width is kept and the height is reduced only by the
     * extra input lines. Nothing runs until the container has a measured size.
     */
    private fun animatePreviewLayout(
        isKeyboardVisible: Boolean,
        keyboardHeight: Int,
        editTextExtraHeight: Int
    ) {
        val container = binding.layoutImagePreview
        val ivSelectImg = binding.ivPreview
        val layoutParams = container.layoutParams as LinearLayout.LayoutParams

        // 停止之前的动画
        previewAnimator?.cancel()

        // 获取当前尺寸
        val currentContainerHeight = container.height
        val currentContainerWidth = container.width

        AppLog.debug(LOG_TAG, "动画开始 - 容器实际尺寸: ${currentContainerWidth}x${currentContainerHeight}")
        AppLog.debug(LOG_TAG, "动画开始 - 布局参数尺寸: ${layoutParams.width}x${layoutParams.height}")

        // 原始尺寸未初始化时，用当前容器尺寸作为基准
        if (originalPreviewHeight <= 0 || originalPreviewWidth <= 0 || !isLayoutInitialized) {
            if (currentContainerHeight > 0 && currentContainerWidth > 0) {
                originalPreviewHeight = currentContainerHeight
                originalPreviewWidth = currentContainerWidth
                originalPreviewLeftMargin =
                    (if (ivSelectImg.visibility == View.VISIBLE) 20 else 70).dpToPx().toInt()
                originalPreviewRightMargin = originalPreviewLeftMargin
                isLayoutInitialized = true
                AppLog.debug(LOG_TAG, "动画中重新初始化原始尺寸 - 高度: $originalPreviewHeight, 宽度: $originalPreviewWidth")
            } else {
                AppLog.debug(LOG_TAG, "容器尺寸未准备好，跳过动画")
                return
            }
        }

        // 重新计算目标尺寸
        val containerMaxHeight: Int
        val containerMaxWidth: Int
        val leftMargin: Int
        val rightMargin: Int

        if (isKeyboardVisible) {
            // The model bar's height is added back because applyInsets hides it while the keyboard
            // is up. For a 1000 px baseline, a 600 px keyboard, no extra lines and a 120 px bar:
            // adjustment 480, height 1000 − 480 + 15 (5 dp at density 3) = 535.
            val keyboardAdjustment = keyboardHeight + editTextExtraHeight - binding.layoutTitle2.height
            val adjustedMaxHeight = originalPreviewHeight - keyboardAdjustment + 5.dpToPx().toInt()
            // Keeps the baseline shape: a 960×1000 baseline gives ratio 0.96, so a 535 px height
            // becomes 513 px wide.
            val aspectRatio = originalPreviewWidth.toFloat() / originalPreviewHeight
            val adjustedMaxWidth = (adjustedMaxHeight * aspectRatio).toInt()

            // While the keyboard shows, the margins narrow to 10 dp with an image and 30 dp
            // without one.
            val horizontalMargin =
                (if (ivSelectImg.visibility == View.VISIBLE) 10.dpToPx() else 30.dpToPx()).toInt()
            containerMaxHeight = adjustedMaxHeight
            containerMaxWidth = adjustedMaxWidth
            leftMargin = horizontalMargin
            rightMargin = horizontalMargin
        } else {
            // For example, a 1000 px baseline with 2 extra lines at 48 px targets 904 px, at the
            // original width and margins.
            val adjustedMaxHeight = originalPreviewHeight - editTextExtraHeight
            val adjustedMaxWidth = originalPreviewWidth

            containerMaxHeight = adjustedMaxHeight
            containerMaxWidth = adjustedMaxWidth
            leftMargin = originalPreviewLeftMargin
            rightMargin = originalPreviewRightMargin
        }

        // 获取当前值
        val currentHeight = if (layoutParams.height > 0) layoutParams.height else currentContainerHeight
        val currentWidth = currentContainerWidth
        val currentLeftMargin = layoutParams.leftMargin
        val currentRightMargin = layoutParams.rightMargin

        AppLog.debug(LOG_TAG, "动画参数 - 当前: ${currentWidth}x${currentHeight}($currentLeftMargin), 目标: ${containerMaxWidth}x${containerMaxHeight}($leftMargin)")

        // 如果目标值和当前值差异很小，不需要动画
        if (abs(currentHeight - containerMaxHeight) < 10 &&
            abs(currentWidth - containerMaxWidth) < 10 &&
            currentLeftMargin == leftMargin &&
            currentRightMargin == rightMargin
        ) {
            return
        }

        // 创建新的动画
        previewAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200
            interpolator = DecelerateInterpolator()
            addUpdateListener { animator ->
                val progress = animator.animatedValue as Float

                // 计算中间值
                val newHeight =
                    (currentHeight + (containerMaxHeight - currentHeight) * progress).toInt()
                val newWidth = (currentWidth + (containerMaxWidth - currentWidth) * progress).toInt()
                val newLeftMargin =
                    (currentLeftMargin + (leftMargin - currentLeftMargin) * progress).toInt()
                val newRightMargin =
                    (currentRightMargin + (rightMargin - currentRightMargin) * progress).toInt()

                // 应用新尺寸
                layoutParams.height = newHeight
                layoutParams.width = newWidth
                layoutParams.setMargins(newLeftMargin, 0, newRightMargin, 0)
                // Weight 0 and an explicit height make the LinearLayout honour the animated size
                // instead of sharing space by weight.
                layoutParams.gravity = Gravity.CENTER
                layoutParams.weight = 0f
                container.layoutParams = layoutParams

                // 同步调整图片大小
                if (ivSelectImg.visibility == View.VISIBLE) {
                    // Image scale follows the container against the baseline, with a floor of 0.3,
                    // so a 535 px container over 1000 px scales the image to 0.535.
                    val scaleFactor = newHeight.toFloat() / originalPreviewHeight
                    ivSelectImg.scaleX = scaleFactor.coerceAtLeast(0.3f)
                    ivSelectImg.scaleY = scaleFactor.coerceAtLeast(0.3f)
                }
            }

            addListener(object : AnimatorListenerAdapter() {
                // Also runs when the animation is cancelled, and the cancel happens before the
                // field is reassigned, so only a finished or replaced animator clears it.
                override fun onAnimationEnd(animation: Animator) {
                    previewAnimator = null
                }
            })

            start()
        }

        // These sections are made visible only after an animation starts; the early returns above
        // skip this.
        binding.recyclerViewStyles.visibility = View.VISIBLE
        binding.tvStyleTitle.visibility = View.VISIBLE
        binding.layoutStyleSection.visibility = View.VISIBLE
        binding.layoutBottomInput.visibility = View.VISIBLE
    }
    /**
     * Fires once, on the first global layout of the root, and posts the container setup so it runs
     * after the bottom section's layout pass.
     */
    private fun setupPreviewLayoutListener() {
        val rootView = binding.root
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // 延迟初始化确保布局完成
                binding.layoutBottomSection.post {
                    initPreviewContainer()
                }
            }
        })
    }

    /**
     * Freezes the weighted container at its first measured height with 70 dp margins. The baseline
     * is recorded after one more post, because the width changes once the new margins are applied.
     */
    private fun initPreviewContainer() {
        // 如果已经有图片被设置，跳过初始化
        if (binding.ivPreview.visibility == View.VISIBLE) {
            AppLog.debug(LOG_TAG, "跳过初始化设置，因为已经有图片")
            return
        }

        val availableHeight = binding.layoutImagePreview.height
        AppLog.debug(LOG_TAG, "初始化图片容器 - 可用高度: $availableHeight")

        val container = binding.layoutImagePreview
        val layoutParams = container.layoutParams as LinearLayout.LayoutParams
        val edgeMarginDp = 70
        val edgeMargin = edgeMarginDp.dpToPx().toInt()

        layoutParams.weight = 0f
        layoutParams.height = availableHeight
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.CENTER
        layoutParams.setMargins(edgeMargin, 0, edgeMargin, 0)
        container.layoutParams = layoutParams

        // 保存初始尺寸（这里需要等待布局完成）
        container.post {
            // animatePreviewLayout recaptures the baseline if the width saved here is 0.
            originalPreviewHeight = availableHeight
            originalPreviewWidth = container.width  // 这个值可能为0
            originalPreviewLeftMargin = edgeMargin
            originalPreviewRightMargin = edgeMargin

            // 标记初始化完成
            isLayoutInitialized = true
            AppLog.debug(LOG_TAG, "保存初始尺寸 - 高度: $originalPreviewHeight, 宽度: $originalPreviewWidth, 边距: ${edgeMarginDp}dp")

        }
    }
}
