package com.dormedex.app.view.highlight.codeview

/**
 * Re-indents brace-structured code: every line is trimmed and indented by its brace depth.
 */
object CodeFormatter {

    fun format(code: String, indentSize: Int): String {
        val indent = " ".repeat(indentSize)
        var depth = 0
        return code.lines().joinToString("\n") { raw ->
            val line = raw.trim()
            // A line that starts by closing a block sits at the depth of the block's opener.
            val leadingCloses = line.takeWhile { it == '}' }.length
            val lineDepth = (depth - leadingCloses).coerceAtLeast(0)
            depth = (depth + line.count { it == '{' } - line.count { it == '}' }).coerceAtLeast(0)
            if (line.isEmpty()) "" else indent.repeat(lineDepth) + line
        }
    }
}
