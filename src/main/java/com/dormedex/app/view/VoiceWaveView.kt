/*
 * Draws 30 rounded vertical bars whose heights are fractions of the view height, driven by two
 * modes that share the speaking flag and each bar's currentHeight. In idle mode one repeating
 * 4-second animator sweeps a Gaussian bump across the bars and writes heights directly. A
 * setVolumeLevel call above 0.01 cancels that animator and gives every bar its own 100 ms animator
 * toward a hotspot-weighted target. onDraw only reads currentHeight, so whichever mode last wrote
 * it decides the picture, and both modes call invalidate on each frame.
 */
package com.dormedex.app.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.random.Random

class VoiceWaveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    // 实心画笔，颜色 -11100319
    private val barPaint = Paint().apply {
        color = -11100319
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    // 橫條间距
    private val barSpacing = 5f * context.resources.displayMetrics.density

    private var viewHeight = 0f
    private var barWidth = 0f

    /**
     * Heights are ratios of viewHeight; the animator is kept so a newer target can cancel the
     * running tween.
     */
    private data class BarData(
        var currentHeight: Float = BASE_HEIGHT_RATIO,
        var targetHeight: Float = BASE_HEIGHT_RATIO,
        var animator: ValueAnimator? = null
    )

    private val bars = Array(BAR_COUNT) { BarData() }

    private var volumeLevel = 0f
    private var speaking = false

    private var waveAnimator: ValueAnimator? = null

    init {
        startIdleAnimation()
    }

    /** 更新音量：0..1 */
    fun setVolumeLevel(level: Float) {
        volumeLevel = level.coerceIn(0f, 1f)

        // The raw level is tested, not the clamped one, so any level at or below 0.01, including
        // negatives, falls back to idle.
        speaking = level > 0.01f
        if (speaking) {  // 當有「真的說話」時，才停止待機動畫
            cancelIdleAnimation()
            animateVolumeBars(volumeLevel)
        } else {
            startIdleAnimation()
        }
    }

    /** 重啟正在運行的待機動畫（durationMs 目前未使用） */
    fun setWaveAnimationDuration(durationMs: Long) {
        val wasRunning = waveAnimator?.isRunning == true
        // 只有當前真的有動畫時，才重啟動畫
        if (wasRunning) {
            cancelIdleAnimation()
        }
        // 只有明確在 idle 模式就重開
        if (wasRunning && !speaking) {
            startIdleAnimation()
        }
    }

    /** 讓外部可以切換顏色 */
    fun setWaveColor(color: Int) {
        barPaint.color = color
        invalidate()
    }

    // 音量條：以隨機熱點為中心的權重分布
    private fun animateVolumeBars(volume: Float) {
        // Cancelling first stops old tweens from writing currentHeight after the new ones begin.
        bars.forEach { it.animator?.cancel() }

        // 全部重置為底部矮條（~23.5%）
        bars.forEach { it.targetHeight = 0.23500001f }

        // 隨機選取熱點位置
        val midIndex = Random.nextInt(BAR_COUNT)

        val MAX_HEIGHT = 0.90f
        val MIN_HEIGHT = 0.10f
        // This local MIN_HEIGHT (0.10) shadows the companion's 0.15 within this method. Example:
        // volume 0.5 gives 0.9*0.5+0.1 = 0.55.
        val maxTarget = MAX_HEIGHT * volume + MIN_HEIGHT

        // 高斯權重（除了中心更亮，四周暗）
        val weights = floatArrayOf(
            1.0f, 0.75f, 0.55f, 0.40f,
            0.30f, 0.22f, 0.15f
        )

        for (i in bars.indices) {
            val distance = kotlin.math.abs(i - midIndex)
            // With volume 0.5 the hotspot bar targets 0.55, and a bar 6 away targets 0.55*0.15 =
            // 0.0825, which is raised to 0.10. Bars farther than 6 keep 0.23500001.
            if (distance <= 6) {
                val weight = weights[distance]
                // ★本次最高色 targetHeight
                bars[i].targetHeight = ( maxTarget * weight )
                    .coerceIn(MIN_HEIGHT, 1f)
            }
        }

        bars.forEachIndexed { index, bd ->
            animateBar(index, bd.targetHeight)
        }
    }

    /** 單根橫條動畫 */
    private fun animateBar(index: Int, target: Float) {
        val bar = bars[index]
        bar.animator?.cancel()

        // Starting from currentHeight, not the old target, keeps the motion continuous when a new
        // level arrives mid-tween.
        val anim = ValueAnimator.ofFloat(bar.currentHeight, target).apply {
            duration = 100L
            addUpdateListener {
                bar.currentHeight = it.animatedValue as Float
                invalidate()
            }
        }
        anim.start()
        bar.animator = anim
        bar.targetHeight = target
    }

    /** 啟動待機動畫（高斯波）*/
    private fun startIdleAnimation() {
        // cancelIdleAnimation sets the field to null, so this guard lets a fresh animator be built
        // after any cancel.
        if (waveAnimator?.isRunning == true) return

        waveAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 4000L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART

            addUpdateListener {
                // 避免說話時還原高斯
                if (speaking) return@addUpdateListener

                val p = it.animatedValue as Float
                setWaveProgress(p)
                invalidate()
            }
            start()
        }
    }

    fun cancelIdleAnimation() {
        waveAnimator?.cancel()
        // Nulling the field is what allows startIdleAnimation to build a new animator later.
        waveAnimator = null
    }

    /** 切回待機動畫 */
    fun startIdle() {
        speaking = false
        startIdleAnimation()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!speaking) {
            startIdleAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelIdleAnimation()
        bars.forEach { it.animator?.cancel() }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewHeight = h.toFloat()

        // The 29 gaps take their share of the width first. For example, at 600 px wide and density
        // 2, the spacing is 10 px, so each bar is (600 - 290) / 30 ≈ 10.33 px.
        barWidth = (w - (BAR_COUNT - 1) * barSpacing) / BAR_COUNT

        bars.forEachIndexed { i, b ->
            b.currentHeight = BASE_HEIGHT_RATIO
            b.targetHeight = BASE_HEIGHT_RATIO
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val maxHeight = viewHeight

        for (i in bars.indices) {
            val bar = bars[i]
            // The last bar's right edge is 29*(barWidth+barSpacing)+barWidth, which equals the
            // view width.
            val left = i * (barWidth + barSpacing)
            val barHeight = bar.currentHeight * maxHeight
            val top = (height - barHeight) / 2f // 垂直置中
            val bottom = top + barHeight

            val rect = RectF(
                left,
                top,
                left + barWidth,
                bottom
            )
            // 圓角半徑為條寬一半
            canvas.drawRoundRect(rect, barWidth / 2f, barWidth / 2f, barPaint)
        }
    }

    //高斯函數波
    private companion object {
        private const val BAR_COUNT = 30

        // 最矮條高度 ~20%
        private const val BASE_HEIGHT_RATIO = 0.2f

        // 待機最小高度
        private const val MIN_HEIGHT = 0.15f
        // 待機峰值高度
        private const val PEAK_HEIGHT = 0.35f

        // 高斯衰減係數
        private const val SIGMA = 2.5f
    }

    private fun setWaveProgress(progress: Float) {
        // The center runs from -6 to 36, so the bump enters fully left of bar 0 and leaves fully
        // right of bar 29. At p = 0.5 the center is 15, bar 15 is at 0.35, and bar 18 is at
        // 0.15+exp(-0.625)*0.2 ≈ 0.257.
        val center = -6 + progress * 42

        for (i in bars.indices) {
            val distance = kotlin.math.abs(i - center)  // 相対距離

            var newHeight = MIN_HEIGHT
            // 只有距中心 6 條以內才抬高
            if (distance <= 6f) {
                val normalized = distance / 6f
                val gaussian = kotlin.math.exp(-normalized * normalized * SIGMA)
                // At distance 6 this gives 0.15+exp(-2.5)*0.2 ≈ 0.166. Because the minimum is
                // 0.15, the 0.1 lower bound never takes effect.
                newHeight = (MIN_HEIGHT + gaussian * (PEAK_HEIGHT - MIN_HEIGHT))
                    .coerceIn(0.1f, PEAK_HEIGHT)
            }

            bars[i].currentHeight = newHeight
        }

    }

    fun stopAnimations() {
        // Idle is not restarted here, so the bars hold their last heights until startIdle or
        // setVolumeLevel is called.
        speaking = false
        cancelIdleAnimation()
        bars.forEach { it.animator?.cancel() }
    }

}
