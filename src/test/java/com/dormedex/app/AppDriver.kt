package com.dormedex.app

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Drives the app as Android would under Robolectric: the launcher activity from the manifest, then
 * each activity the current one starts. The main looper is advanced in bounded steps (some views
 * run endless animators) while network calls finish on their own threads.
 */
object AppDriver {
    /** The launcher activity that the manifest names, created and resumed. */
    fun launch(): Activity {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(intent)
    }

    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The activity that [from] started last, created and resumed; null when it started none. */
    fun next(from: Activity): Activity? {
        val intent = shadowOf(from).nextStartedActivity ?: return null
        return start(intent)
    }

    /** Advances the main looper in steps until [done] holds or [timeoutMs] passes. */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /** Waits for [from] to start another activity and brings that one up. */
    fun follow(from: Activity, timeoutMs: Long = 10_000): Activity {
        var started: Intent? = null
        waitUntil(timeoutMs) { started = shadowOf(from).nextStartedActivity; started != null }
        return start(started ?: error("${from.javaClass.simpleName} started no activity"))
    }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The texts a view tree shows, in layout order. */
    fun texts(view: View?): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        view?.let { walk(it) }
        return out
    }

    fun screen(activity: Activity): String = buildString {
        append("screen: ").append(activity.javaClass.simpleName).append('\n')
        texts(activity.window.decorView).forEach { append("  ").append(it).append('\n') }
        latestDialog()?.let { dialog ->
            append("dialog: ").append(dialog.javaClass.simpleName).append('\n')
            texts(dialog.window?.decorView).forEach { append("  ").append(it).append('\n') }
        }
    }
}
