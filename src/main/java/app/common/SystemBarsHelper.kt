package app.common

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Status and navigation bar helpers. Java callers reach it through INSTANCE or instance; the
 * `$default` forms stand for the Kotlin default argument.
 */
object SystemBarsHelper {

    @JvmField
    val instance: SystemBarsHelper = this

    /** Status bar height in pixels from the system dimension, or 0 when there is none. */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** True unless the configuration is in night mode. */
    @JvmStatic
    fun isLightTheme(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK != Configuration.UI_MODE_NIGHT_YES

    /**
     * Draws the content behind transparent system bars. [lightBars] asks for dark status bar icons
     * (for a light background); the navigation bar icons follow [lightNavigationBar], by default the same.
     */
    fun setupSystemBars(activity: Activity, lightBars: Boolean) = setupSystemBars(activity, lightBars, lightBars)

    fun setupSystemBars(activity: Activity, lightBars: Boolean, lightNavigationBar: Boolean) {
        val window = activity.window
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.isAppearanceLightStatusBars = lightBars
        controller.isAppearanceLightNavigationBars = lightNavigationBar
    }

    fun setupTransparentStatusBar(activity: Activity, lightBars: Boolean) = setupSystemBars(activity, lightBars, lightBars)

    fun setupTransparentStatusBar(activity: Activity, lightBars: Boolean, lightNavigationBar: Boolean) =
        setupSystemBars(activity, lightBars, lightNavigationBar)

    @JvmStatic
    fun `setupSystemBars$default`(
        helper: SystemBarsHelper, activity: Activity, lightBars: Boolean, lightNavigationBar: Boolean,
        mask: Int, marker: Any?
    ) = helper.setupSystemBars(activity, lightBars, if (mask and 4 != 0) lightBars else lightNavigationBar)

    @JvmStatic
    fun `setupTransparentStatusBar$default`(
        helper: SystemBarsHelper, activity: Activity, lightBars: Boolean, lightNavigationBar: Boolean,
        mask: Int, marker: Any?
    ) = `setupSystemBars$default`(helper, activity, lightBars, lightNavigationBar, mask, marker)

    /** Pads [view] by the status bar inset so it stays below the status bar of [activity]. */
    @JvmStatic
    fun applyEdgeToEdge(view: View, activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        val top = view.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.setPadding(v.paddingLeft, top + bars.top, v.paddingRight, v.paddingBottom)
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }
}
