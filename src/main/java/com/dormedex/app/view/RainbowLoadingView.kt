/*
 * Shows a rounded loading panel: a gradient background, a semi-transparent AuroraView, and a
 * centred Lottie icon above a percentage label. start() runs a looping 0–1 animator that feeds
 * AuroraView.setOffset, and a background Timer that raises a simulated progress value toward 99%
 * and posts label updates to the main thread. stop(), which is also called on detach, cancels
 * both. progress, progressComplete and progressTimer are shared between the main thread and the
 * timer thread and are changed under the view's monitor. Dark mode is read from the system UI mode
 * at construction and can be switched later with setDarkMode, which recolours every layer.
 */
package com.dormedex.app.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.aurora.AuroraView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import androidx.core.content.ContextCompat as ContextColors
import format.ProgressFormatter
import app.resources.ColorRes
import app.resources.DimenIds
import java.util.Timer
import java.util.TimerTask

class RainbowLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var waterFlowView: AuroraView
    private lateinit var backgroundView: View
    private lateinit var lottieView: com.airbnb.lottie.LottieAnimationView
    private lateinit var progressText: TextView
    private lateinit var contentContainer: LinearLayout

    private var rainbowAnimator: ValueAnimator? = null
    private var progress: Double = 0.0
    private var progressTimer: Timer? = null
    private var progressComplete: Boolean = false
    private var animatedValue = 0f
    private var running = false

    /**
     * Declared above the init block, so it already holds the system night-mode flag when initViews
     * picks the colours.
     */
    private var darkMode: Boolean = isDarkUiMode()

    /**
     * Only a real change triggers updateColors; passing the current value does nothing.
     */
    fun setDarkMode(darkMode: Boolean) {
        if (this.darkMode != darkMode) {
            this.darkMode = darkMode
            updateColors()
        }
    }

    init {
        initViews()
    }

    /**
     * Builds a top-left-to-bottom-right gradient with six stops in dark mode and three pale stops
     * in light mode. Its 8 dp corners match the rounded outline used for clipping.
     */
    private fun createBackgroundDrawable(): GradientDrawable {
        return GradientDrawable().apply {
            orientation = GradientDrawable.Orientation.TL_BR
            colors = if (darkMode) {
                intArrayOf(
                    Color.parseColor("#000000"), Color.parseColor("#000000"),
                    Color.parseColor("#004100"), Color.parseColor("#004D00"),
                    Color.parseColor("#035C00"), Color.parseColor("#046A00")
                )
            } else {
                intArrayOf(
                    Color.rgb(255, 250, 230),
                    Color.rgb(230, 255, 243),
                    Color.rgb(230, 250, 255)
                )
            }
            cornerRadius = dpToPx(8).toFloat()
        }
    }

    /**
     * Truncates the result, so at density 2.75 a 2 dp value becomes 5 px rather than 5.5.
     */
    private fun dpToPx(dp: Int): Int {
        val scale = context.resources.displayMetrics.density
        return (dp * scale).toInt()
    }

    /**
     * Masks the uiMode bits so only the night flag is compared; an undefined night mode counts as
     * light.
     */
    private fun isDarkUiMode(): Boolean {
        val nightModeFlags = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return nightModeFlags == Configuration.UI_MODE_NIGHT_YES
    }

    private fun onProgressFinished() {}

    /**
     * Each pass runs linearly from 0 to 1 over 5 s and restarts forever. Every frame stores the
     * value and hands it to the aurora as its offset, and the listener keeps running in step with
     * the animator's start, end and cancel.
     */
    private fun createRainbowAnimator() {
        rainbowAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 5000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                this@RainbowLoadingView.animatedValue = animation.animatedValue as Float
                waterFlowView.setOffset(this@RainbowLoadingView.animatedValue)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    running = true
                }
                override fun onAnimationEnd(animation: Animator) {
                    running = false
                }
                override fun onAnimationCancel(animation: Animator) {
                    running = false
                }
            })
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * Stopping here ends the timer thread and the animator when the view leaves the window.
     * Reattaching does not restart them, so start() must be called again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    /**
     * Children are added back to front: the gradient, then the aurora at 35% alpha, then the
     * centred column holding the 30 dp icon and the label.
     */
    private fun initViews() {
        backgroundView = View(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            background = createBackgroundDrawable()
        }
        addView(backgroundView)

        waterFlowView = AuroraView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            alpha = 0.35f
            setDarkMode(this@RainbowLoadingView.darkMode)
        }
        addView(waterFlowView)

        contentContainer = LinearLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
        }

        lottieView = LottieAnimationView(context).apply {
            val size = dpToPx(30)
            layoutParams = LinearLayout.LayoutParams(size, size).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                bottomMargin = dpToPx(2)
            }
            setAnimation(DimenIds.loadingAnimation)
            repeatCount = LottieDrawable.INFINITE
            val filterColor = if (darkMode) ContextColors.getColor(context, android.R.color.white) else ContextColors.getColor(
                context, ColorRes.loadingForeground)
            // The "**" key path matches every layer, so the whole animation is tinted with the one
            // filter colour.
            addValueCallback(
                KeyPath("**"),
                LottieProperty.COLOR_FILTER,
                LottieValueCallback(SimpleColorFilter(filterColor))
            )
        }

        progressText = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply { gravity = Gravity.CENTER_HORIZONTAL }
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            gravity = Gravity.CENTER
            setTextColor(if (darkMode) ContextColors.getColor(context, android.R.color.white) else ContextColors.getColor(
                context, ColorRes.loadingForeground
            ))
            text = "0%"
        }

        contentContainer.apply {
            addView(lottieView)
            addView(progressText)
        }
        addView(contentContainer)

        // The outline comes from the transparent 8 dp rounded background set below. As a result,
        // every child, including the full-size gradient and aurora, is clipped to the rounded
        // corners.
        clipToOutline = true
        outlineProvider = ViewOutlineProvider.BACKGROUND
        background = GradientDrawable().apply {
            cornerRadius = dpToPx(8).toFloat()
            setColor(Color.TRANSPARENT)
        }
    }

    /**
     * Ignored while the animator is running. Progress is reset under the lock because a previous
     * timer thread may still read it.
     */
    fun start() {
        if (running) return
        synchronized(this) {
            progress = 0.0
            progressComplete = false
        }
        progressText.text = "0%"

        // The animator is created once and reused by later start calls.
        if (rainbowAnimator == null) createRainbowAnimator()
        rainbowAnimator?.start()
        lottieView.playAnimation()
        startProgressTimer()
    }

    /**
     * Ticks every 30 ms on a Timer thread and adds 0.99 / 400 = 0.002475 each time. About 400
     * ticks (roughly 12 s) reach the 0.99 cap, where progress is clamped and marked complete, and
     * the timer cancels itself. The label therefore stops at 99%.
     */
    private fun startProgressTimer() {
        progressTimer?.cancel()
        val targetProgress = 0.99
        val step = targetProgress / 400

        val timer = Timer().apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    synchronized(this@RainbowLoadingView) {
                        // Skips ticks from a timer that is no longer current. That covers a timer
                        // replaced or cleared by stop(), and also this timer's own first ticks
                        // that fire before it is stored below.
                        if (progressTimer !== this@apply) return
                        if (progress < targetProgress && !progressComplete) {
                            progress += step
                            // TextView changes must happen on the main thread, so the text update
                            // is posted to a main-looper Handler.
                            Handler(Looper.getMainLooper()).post { progressText.text = "${ProgressFormatter.format(progress * 100)}%" }

                            if (progress >= targetProgress) {
                                progress = targetProgress
                                progressComplete = true
                                Handler(Looper.getMainLooper()).post { onProgressFinished() }
                                progressTimer?.cancel()
                                progressTimer = null
                            }
                        }
                    }
                }
            }, 0, 30)
        }
        // The timer is stored under the same lock the ticks use, so the identity check above sees
        // the old or new timer consistently.
        synchronized(this) {
            progressTimer?.cancel()
            progressTimer = timer
        }
    }

    /**
     * spacing is in dp; reassigning the params makes the column lay out again.
     */
    fun setLottieTextSpacing(spacing: Int) {
        val params = lottieView.layoutParams as LinearLayout.LayoutParams
        params.bottomMargin = dpToPx(spacing)
        lottieView.layoutParams = params
    }

    /**
     * Size is in sp.
     */
    fun setProgressTextSize(textSize: Float) {
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    }

    /**
     * Returns early when nothing is active. progress is kept, so getCurrentProgress reports the
     * last value until the next start.
     */
    fun stop() {
        if (!running && progressTimer == null) return
        rainbowAnimator?.cancel()
        // Pausing leaves the icon on its current frame.
        lottieView.pauseAnimation()
        synchronized(this) {
            progressTimer?.cancel()
            progressTimer = null
        }
        running = false
        // Resets the aurora offset to 0, so the next start begins from the same position.
        animatedValue = 0f
        waterFlowView.setOffset(animatedValue)
    }

    fun getCurrentProgress(): Double = progress

    /**
     * Rebuilds the background gradient and reapplies the text and icon colours for the current
     * mode, then passes the mode on to the aurora.
     */
    private fun updateColors() {
        backgroundView.background = createBackgroundDrawable()
        progressText.setTextColor(if (darkMode) ContextColors.getColor(context, android.R.color.white) else ContextColors.getColor(
            context, ColorRes.loadingForeground
        ))
        // 更新 Lottie 顏色
        val filterColor = if (darkMode) ContextColors.getColor(context, android.R.color.white) else ContextColors.getColor(
            context, ColorRes.loadingForeground)
        lottieView.addValueCallback(
            KeyPath("**"),
            LottieProperty.COLOR_FILTER,
            LottieValueCallback(SimpleColorFilter(filterColor))
        )
        // 更新水流
        waterFlowView.setDarkMode(darkMode)
    }
}
