package com.dormedex.app.view.latex

import android.text.Spanned
import androidx.test.core.app.ApplicationProvider
import callback.FootnoteClickListener
import com.dormedex.app.view.SelectorTextView
import com.gallaren.afm.markdown.span.LinkClickSpan
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.core.CoreProps
import io.noties.markwon.core.spans.CodeBlockSpan
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.ext.tables.TableRowSpan
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin
import org.commonmark.node.Link
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The chat's markdown job: one answer with inline and block formulas, a link, a table and a code
 * block, rendered through the app's LaTeX plugin and link span into the chat's text view.
 */
@RunWith(RobolectricTestRunner::class)
class MarkdownRenderingTest {

    @Test
    fun rendersFormulasLinkTableAndCodeIntoTheTextView() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val textView = SelectorTextView(context)
        val clicks = mutableListOf<Map<String, String>>()
        val listener = FootnoteClickListener { metadata -> clicks.add(metadata); true }
        val markwon = Markwon.builder(context)
            .usePlugin(MarkwonInlineParserPlugin.create())
            .usePlugin(TablePlugin.create(context))
            .usePlugin(JLatexMathPlugin.create(textView.textSize) { it.inlinesEnabled(true) })
            .usePlugin(object : AbstractMarkwonPlugin() {
                override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                    builder.setFactory(Link::class.java) { configuration, props ->
                        LinkClickSpan(CoreProps.LINK_DESTINATION.require(props), props, configuration.theme(), listener)
                    }
                }
            })
            .build()

        markwon.setMarkdown(
            textView,
            "Energy $\$E=mc^2$$ per [source](https://example.org/e).\n\n" +
                "$$\n\\frac{a}{b}\n$$\n\n" +
                "| x | y |\n| --- | --- |\n| 1 | 2 |\n\n" +
                "```kotlin\nval answer = 42\n```\n"
        )

        val text = textView.text as Spanned
        val inline = text.getSpans(0, text.length, JLatexInlineAsyncDrawableSpan::class.java)
        assertEquals(listOf("E=mc^2"), inline.map { it.drawable.destination })
        val blocks = text.getSpans(0, text.length, JLatexAsyncDrawableSpan::class.java)
            .filter { it !is JLatexInlineAsyncDrawableSpan }
        assertEquals(listOf("\\frac{a}{b}"), blocks.map { it.drawable().destination.trim() })
        assertTrue(text.getSpans(0, text.length, TableRowSpan::class.java).isNotEmpty())
        val code = text.getSpans(0, text.length, CodeBlockSpan::class.java).single()
        assertEquals("val answer = 42", text.subSequence(text.getSpanStart(code), text.getSpanEnd(code)).toString().trim())

        val link = text.getSpans(0, text.length, LinkClickSpan::class.java).single()
        link.onClick(textView)
        assertEquals(listOf(mapOf("link" to "https://example.org/e", "source" to "link")), clicks)
    }
}
