/*
 * Inflates a loading layout into this frame and keeps references to its background view and its
 * Lottie animation view. applyTint recolors both from the same color resource: the background
 * through a tint list, and every animation layer through a color filter. The references stay null
 * if the layout lacks those ids, and every use goes through safe calls.
 */
package com.dormedex.app.view

import com.airbnb.lottie.value.LottieValueCallback
import app.resources.ColorRes
import app.resources.LayoutIds
import app.resources.ViewIds
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import androidx.core.content.ContextCompat as ContextColors
import com.airbnb.lottie.model.KeyPath

class CustomLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    var rv: View? = null
    var lottie: LottieAnimationView? = null

    init {
        // attachToRoot is true, so the inflated layout becomes a child of this frame, and the
        // returned view is this frame itself, which the lookups below search.
        val view = LayoutInflater.from(context).inflate(LayoutIds.customLoadingView, this, true)
        rv = view.findViewById(ViewIds.loadingBackground)
        lottie = view.findViewById(ViewIds.loadingLottie)
    }

    fun applyTint() {
        rv?.backgroundTintList = ColorStateList.valueOf(
            ContextColors.getColor(context, ColorRes.loadingTint)
        )
        val colorFilter = SimpleColorFilter(
            ContextColors.getColor(context, ColorRes.loadingTint)
        )
        // The "**" key path matches every layer and shape in the composition, so the color filter
        // below recolors the whole animation rather than one named layer.
        val keyPath = KeyPath("**")
        lottie?.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, LottieValueCallback(colorFilter))
    }
}
