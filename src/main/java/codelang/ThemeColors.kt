package codelang

/**
 * Colours of a code view: the view colours as colour ints, the token colours as "#RRGGBB" strings
 * for the highlighter's HTML.
 */
data class ThemeColors(
    val background: Int,
    val lineNumberBackground: Int,
    val lineNumberText: Int,
    val syntax: SyntaxColors
)

data class SyntaxColors(
    val keyword: String,
    val string: String,
    val comment: String,
    val type: String,
    val literal: String,
    val punctuation: String,
    val plain: String,
    val tag: String,
    val attributeName: String,
    val attributeValue: String
)
