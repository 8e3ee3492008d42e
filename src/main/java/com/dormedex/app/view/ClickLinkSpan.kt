/*
 * A link span that publishes a target string to AppEvents.urlToOpen() on click instead of opening
 * anything itself. Text that is a URL as a whole is sent as it is. Otherwise the first
 * markdown-style [label](http...) link inside it is sent, and if there is none the raw text goes
 * out unchanged.
 */
package com.dormedex.app.view

import events.AppEvents
import app.common.AppLog
import android.content.Context
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

class ClickLinkSpan(
    private val url: String,
    private val resolver: io.noties.markwon.LinkResolver,
    private val context: Context
) : URLSpan(url) {

    override fun getURL(): String = url

    override fun onClick(widget: View) {
        AppLog.debug("onClick：$url")
        if (isUrl(url)) {
            AppEvents.urlToOpen().value = (url)
        } else {
            val urls = extractLinks(url)
            if (urls.isNotEmpty()) {
                AppEvents.urlToOpen().value = (urls[0])
            } else {
                AppLog.debug("No valid URL found in: $url")
                AppEvents.urlToOpen().value = url
            }
        }
    }


    override fun updateDrawState(ds: TextPaint) {
        // Skipping super keeps the link color and underline off, and the background and shadow are
        // cleared as well.
        ds.bgColor = 0
        ds.isUnderlineText = false
        ds.clearShadowLayer()
    }

    fun extractLinks(markdownText: String): List<String> {
        val pattern = "\\[.*?\\]\\((https?://[^\\s)]+)\\)".toRegex()
        return pattern.findAll(markdownText)
            .map { it.extractUrlGroup() }
            .toList()
    }

    fun isUrl(text: String): Boolean {
        val urlRegex =
            "https?:\\/\\/(?:www\\.|(?!www))[a-zA-Z0-9][a-zA-Z0-9-]+[a-zA-Z0-9]\\.[^\\s]{2,}|www\\.[a-zA-Z0-9][a-zA-Z0-9-]+[a-zA-Z0-9]\\.[^\\s]{2,}|https?:\\/\\/(?:www\\.|(?!www))[a-zA-Z0-9]+\\.[^\\s]{2,}|www\\.[a-zA-Z0-9]+\\.[^\\s]{2,}"

        // matches needs the whole text to fit the pattern, so a URL with other words around it
        // returns false.
        return urlRegex.toRegex().matches(text)
    }

    companion object {
        private fun MatchResult.extractUrlGroup(): String = groupValues[1]
    }
}
