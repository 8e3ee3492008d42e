/*
 * Renders one agent answer full of markdown features in the live chat and checks each feature's
 * span in the answer bubble. The test logs in, creates a bot, opens its chat, waits for the socket
 * and has the server send the answer. Once the answer is in the adapter, it walks the chat list
 * for TextViews holding Spanned text and gathers their spans by class. It waits for the image and
 * every formula to finish loading before asserting, since both are filled in after the text is
 * shown.
 */
package com.dormedex.app.view.latex

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dormedex.app.entity.RobotChatEntity
import com.dormedex.app.features.home.HomeStandIn
import com.gallaren.afm.markdown.span.LinkClickSpan
import io.noties.markwon.core.spans.BulletListItemSpan
import io.noties.markwon.core.spans.CodeBlockSpan
import io.noties.markwon.core.spans.HeadingSpan
import io.noties.markwon.ext.tables.TableRowSpan
import io.noties.markwon.ext.tasklist.TaskListSpan
import io.noties.markwon.image.AsyncDrawableSpan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import websocket.WebSocketManager

/**
 * The agent chat's markdown job: an agent's answer with a heading, lists, a table, a code block, a
 * lone "$", inline and block formulas, a link, a think block and an image from the server, arriving
 * live in the open, empty chat and rendered by the chat's own Markwon into the answer bubble.
 */
@RunWith(RobolectricTestRunner::class)
class MarkdownRenderingTest {
    @After fun tearDown() = HomeStandIn.leave()

    @Test
    fun anAgentsMarkdownAnswerRendersEveryPart() {
        val token = HomeStandIn.login()
        val bot = HomeStandIn.createBot(token, "排版")
        // The image comes from the same server with a size=64 query, so its AsyncDrawableSpan can
        // be found by comparing destinations with this URL.
        val image = HomeStandIn.start() + "_stub/png/md.png?size=64"
        // In these literals, \$ is a plain dollar, so the answer holds $x^2$ with single dollars,
        // $$E=mc^2$$ inside a sentence, and a $$ block on lines of its own.
        val answer = "## 标题\n\n- 第一项\n- [x] 已完成\n\n| 名称 | 值 |\n| --- | --- |\n| a | 1 |\n\n" +
            "```kotlin\nval answer = 42\n```\n\n单美元 \$x^2\$ 与双美元 $\$E=mc^2$$ 见[来源](https://example.org/e)\n\n" +
            "$$\n\\int_0^1 x\\,dx=\\frac{1}{2}\n$$\n\n<think>\n先想一想\n</think>\n\n![图]($image)\n"
        // The answer arrives live in the open, still empty chat.
        val activity = HomeStandIn.openChat(bot)
        HomeStandIn.waitUntil(what = "socket open") { WebSocketManager.isSocketOpen() }
        HomeStandIn.pump(200)
        // The answer is encoded with enc and sent for this bot through the server's _stub/bot/say
        // endpoint.
        HomeStandIn.text(HomeStandIn.start() + "_stub/bot/say?botId=${bot["botId"].asString}&text=${HomeStandIn.enc(answer)}")
        HomeStandIn.waitUntil(what = "answer") {
            activity.adapter.getData().any { (it as RobotChatEntity).content.startsWith("## 标题") }
        }

        // boxes walks the views under suggestionList depth first and collects every TextView whose
        // text is Spanned; it walks again on each call, so rows bound later are found too.
        fun boxes(): List<TextView> {
            val out = mutableListOf<TextView>()
            fun walk(v: View) {
                if (v is TextView && v.text is Spanned) out.add(v)
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(activity.binding.suggestionList)
            return out
        }
        fun texts(): List<Spanned> = boxes().map { it.text as Spanned }
        // Each span is paired with the Spanned it sits in, so callers can cut out the text it
        // covers.
        fun <T> spans(type: Class<T>) = texts().flatMap { t -> t.getSpans(0, t.length, type).map { t to it } }
        val picture = { spans(AsyncDrawableSpan::class.java).map { it.second.drawable }.filter { it.destination == image } }
        HomeStandIn.waitUntil(what = "image loaded") { picture().any { it.hasResult() } }
        HomeStandIn.waitUntil(what = "formulas drawn") { spans(JLatexAsyncDrawableSpan::class.java).all { it.second.drawable().hasResult() } }

        assertEquals("标题", spans(HeadingSpan::class.java).single().let { (t, s) -> t.subSequence(t.getSpanStart(s), t.getSpanEnd(s)).toString() })
        // Only one bullet span for the two list items, since the task item is expected to carry a
        // TaskListSpan instead.
        assertEquals(1, spans(BulletListItemSpan::class.java).size)
        assertTrue(spans(TaskListSpan::class.java).single().second.isDone)
        // Two rows: the header and the single data row; the separator line adds none.
        assertEquals(2, spans(TableRowSpan::class.java).size)
        val (codeText, code) = spans(CodeBlockSpan::class.java).single()
        assertEquals("val answer = 42", codeText.subSequence(codeText.getSpanStart(code), codeText.getSpanEnd(code)).toString().trim())
        val all = texts().joinToString("\n")
        // The single-dollar $x^2$ must stay as literal text and not become a formula.
        assertTrue(all, all.contains("单美元 \$x^2\$ 与双美元"))
        // Only $$E=mc^2$$ becomes an inline formula; its destination is the LaTeX source without
        // the dollars.
        assertEquals(listOf("E=mc^2"), spans(JLatexInlineAsyncDrawableSpan::class.java).map { it.second.drawable.destination })
        assertEquals(listOf("\\int_0^1 x\\,dx=\\frac{1}{2}"), spans(JLatexAsyncDrawableSpan::class.java)
            .filter { it.second !is JLatexInlineAsyncDrawableSpan }.map { it.second.drawable().destination.trim() })
        // The block formula was ready before its row was first drawn: that draw gives its text the picture's height.
        val block = spans(JLatexAsyncDrawableSpan::class.java).single { it.second !is JLatexInlineAsyncDrawableSpan }
        val box = boxes().single { it.text === block.first }
        box.draw(Canvas(Bitmap.createBitmap(box.width, box.height, Bitmap.Config.ARGB_8888)))
        HomeStandIn.pump(200)
        val formula = block.second.drawable().bounds.height()
        // The row must be at least as tall as the formula's bounds; the failure message shows both
        // heights.
        assertTrue("${box.height} < $formula", box.height >= formula)
        assertTrue(all, all.contains("先想一想"))
        // The think block's text must stay visible while its tags are removed.
        assertFalse(all, all.contains("think>"))

        val (linkText, link) = spans(LinkClickSpan::class.java).single()
        assertEquals("来源", linkText.subSequence(linkText.getSpanStart(link), linkText.getSpanEnd(link)).toString())
        // Clicking the link span must start an activity whose data is the link target.
        link.onClick(activity.binding.suggestionList)
        assertEquals("https://example.org/e", shadowOf(activity).nextStartedActivity.dataString)
    }
}
