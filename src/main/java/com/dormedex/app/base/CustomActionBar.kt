/*
 * Builds a title bar by inflating a fixed layout into this RelativeLayout and configuring its back
 * icon, title, right icon and inner content view from XML attributes once, in init. After
 * construction, the setters change those same child views directly. The two click listeners are
 * read only when an icon is tapped, so they can be assigned at any time. Background and tint
 * setters act on the inner content view rather than on this layout itself.
 */
package com.dormedex.app.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import app.common.SystemBarsHelper
import app.resources.ColorRes
import app.resources.ExpandableSelectorStyleable
import app.resources.LayoutIds
import app.resources.ViewIds
import app.util.AndroidUtils

class CustomActionBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    private val backIcon: ImageView
    private val titleView: TextView
    private val rightIcon: ImageView
    private val contentView: View

    /**
     * The JVM name keeps the generated property setter apart from setOnBackClickListener below,
     * which would otherwise have the same JVM signature.
     */
    @set:JvmName("assignOnBackClickListener")
    var onBackClickListener: (() -> Unit)? = null
    /**
     * Renamed for the same reason as the back listener setter, to avoid a clash with
     * setOnRightClickListener.
     */
    @set:JvmName("assignOnRightClickListener")
    var onRightClickListener: (() -> Unit)? = null

    init {
        // Children must be inflated before the findViewById calls below, which would otherwise
        // return null and fail the non-null fields.
        View.inflate(context, LayoutIds.customActionBar, this)

        backIcon = findViewById(ViewIds.backIcon)
        titleView = findViewById(ViewIds.titleView)
        rightIcon = findViewById(ViewIds.rightIcon)
        contentView = findViewById(ViewIds.contentView)

        // Every attribute read below happens before recycle releases this typed array.
        val a = context.obtainStyledAttributes(attrs, ExpandableSelectorStyleable.customActionBar)
        // Top padding reserves room for the status bar unless disabled
        contentView.setPadding(
            0,
            if (a.getBoolean(
                    ExpandableSelectorStyleable.fitStatusBar, true
                )
            ) SystemBarsHelper.getStatusBarHeight(getContext()) else 0,
            0,
            0
        )

        val background = a.getResourceId(
            ExpandableSelectorStyleable.background, ColorRes.actionBarBackground
        )

        // Only a background that differs from the default color resource is applied. When the
        // attribute is absent or names that same resource, the content view keeps the background
        // the inflated layout gives it.
        if (background != ColorRes.actionBarBackground) contentView.setBackgroundResource(background)

        titleView.text = a.getString(ExpandableSelectorStyleable.title) ?: ""
        titleView.setTextColor(
            a.getColor(
                ExpandableSelectorStyleable.titleColor, ContextCompat.getColor(context, ColorRes.actionBarTitle)
            )
        )

        // INVISIBLE rather than GONE, so the hidden icon keeps its layout space.
        backIcon.visibility =
            if (a.getBoolean(
                    ExpandableSelectorStyleable.showBackIcon, true
                )
            ) View.VISIBLE else View.INVISIBLE

        // -1 marks an absent attribute; in that case the icon keeps the image set by the layout.
        val backIconId = a.getResourceId(ExpandableSelectorStyleable.backIcon, -1)
        if (backIconId != -1) backIcon.setImageResource(backIconId)

        // Tint is set only when the attribute is present, so the fallback 0 is never applied and
        // an untinted icon stays untinted.
        if (a.hasValue(ExpandableSelectorStyleable.backIconTint)) {
            ImageViewCompat.setImageTintList(
                backIcon,
                android.content.res.ColorStateList.valueOf(
                    a.getColor(
                        ExpandableSelectorStyleable.backIconTint, 0
                    )
                )
            )
        }

        // Unlike the back icon, the right icon is hidden unless the attribute turns it on.
        rightIcon.visibility =
            if (a.getBoolean(
                    ExpandableSelectorStyleable.showRightIcon, false
                )
            ) View.VISIBLE else View.INVISIBLE

        val rightIconId = a.getResourceId(ExpandableSelectorStyleable.rightIcon, -1)
        if (rightIconId != -1) rightIcon.setImageResource(rightIconId)

        if (a.hasValue(ExpandableSelectorStyleable.rightIconTint)) {
            ImageViewCompat.setImageTintList(
                rightIcon,
                android.content.res.ColorStateList.valueOf(
                    a.getColor(
                        ExpandableSelectorStyleable.rightIconTint, 0
                    )
                )
            )
        }

        a.recycle()

        // Each lambda reads the listener property when the debounced click fires. A null listener
        // makes the tap do nothing, and a listener assigned later still takes effect.
        AndroidUtils.setDebouncedClickListener(backIcon) { onBackClickListener?.invoke() }
        AndroidUtils.setDebouncedClickListener(rightIcon) { onRightClickListener?.invoke() }
    }

    fun setOnBackClickListener(listener: () -> Unit) {
        onBackClickListener = listener
    }

    fun setOnRightClickListener(listener: () -> Unit) {
        onRightClickListener = listener
    }

    fun setTitle(title: String) {
        titleView.text = title
    }


    fun setTitleColor(titleColor: Int) {
        titleView.setTextColor(titleColor)
    }

    /**
     * Redirects to the inner content view without calling the superclass, so this layout's own
     * background is left unchanged.
     */
    override fun setBackgroundResource(resId: Int) {
        contentView.setBackgroundResource(resId)
    }

    fun setBackIcon(resId: Int) {
        backIcon.setImageResource(resId)
    }

    fun setRightIcon(resId: Int) {
        rightIcon.setImageResource(resId)
    }

    /**
     * Uses the same INVISIBLE rule as init, so the icon keeps its space when hidden.
     */
    fun setRightIconVisible(visible: Boolean) {
        rightIcon.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setRightIconTint(color: Int) {
        ImageViewCompat.setImageTintList(
            rightIcon,
            android.content.res.ColorStateList.valueOf(color)
        )
    }

    fun setBackIconTint(color: Int) {
        ImageViewCompat.setImageTintList(
            backIcon,
            android.content.res.ColorStateList.valueOf(color)
        )
    }

    /**
     * Tints whatever background the content view currently has; with no background set, nothing
     * visible changes.
     */
    fun setBackgroundColorTint(color: Int) {
        this.contentView.backgroundTintList = android.content.res.ColorStateList.valueOf(color)
    }
}
