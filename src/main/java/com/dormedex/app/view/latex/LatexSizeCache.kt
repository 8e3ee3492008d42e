package com.dormedex.app.view.latex

import android.graphics.Rect
import android.util.LruCache

/**
 * 一个用于缓存 LaTeX 公式中图片的尺寸和位置的缓存管理器（单例）。
 * 使用 LruCache 实现，并提供独立的清理方法。
 */
object LatexSizeCache {

    // Rect 存储了图片的 bounds (left, top, right, bottom)
    // key 由 LaTeX 原始字符串 + 尺寸参数组成，以确保唯一性
    private val cache: LruCache<String, Rect>
    private const val CACHE_SIZE = 100 // 缓存的公式尺寸信息数量

    init {
        // Default sizeOf counts entries, so at most 100 keys are kept before the least recently
        // used is evicted.
        cache = LruCache(CACHE_SIZE)
    }

    /**
     * 获取指定 key 的缓存 Rect。
     * @param key 缓存的唯一标识。
     * @return 缓存的 Rect，如果不存在则返回 null。
     */
    fun get(key: String): Rect? = cache.get(key)

    /**
     * 将 Rect 存入缓存。
     * @param key 缓存的唯一标识。
     * @param bounds 要缓存的 Rect。
     */
    fun put(key: String, bounds: Rect) {
        cache.put(key, bounds)
    }

    /**
     * 清空缓存。
     */
    fun clear() {
        cache.evictAll()
    }

    /**
     * 创建用于缓存的 key。
     * 由块级/行内标记、字体大小和原始 LaTeX 字符串组成。
     * @param latex 原始 LaTeX 字符串。
     * @param textSize TextView 的字体大小。
     * @param isBlock 是否为块级公式。
     * @return 生成的缓存 key。
     */
    fun createKey(latex: String, textSize: Float, isBlock: Boolean): String {
        // Text size is in the key so one formula at two sizes keeps separate bounds, e.g.
        // "B::42.0::x^2".
        return "${if (isBlock) "B" else "I"}::$textSize::$latex"
    }
}
