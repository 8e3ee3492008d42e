package app.common

/**
 * Turns a chat answer into the text that is copied.
 */
object TextFormatter {

    /** Drops citation markers and link tags from the answer's markdown. */
    @JvmStatic
    fun prepareCopyText(text: String): String =
        CitationMarkdown.stripAnchorTags(CitationMarkdown.companion.removeCitations(text))

    /** The clipboard gets the text without leading and trailing blank lines or spaces. */
    @JvmStatic
    fun toClipText(text: String): String = text.trim()
}
