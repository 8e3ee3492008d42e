/*
 * Defines two fixed palettes for highlighted code, each a ThemeColors value built once when the
 * enum class loads. Background and line-number colours are parsed to ARGB ints up front, while
 * syntax colours are handed to SyntaxColors as hex strings.
 */
package codelang

import android.graphics.Color

/**
 * Colour sets for highlighted code.
 */
enum class ColorTheme(val colors: ThemeColors) {
    /**
     * Six-digit hex parses to an opaque colour: #F6F8FA becomes 0xFFF6F8FA. A malformed string
     * would throw from parseColor during class initialisation.
     */
    DEFAULT(
        ThemeColors(
            background = Color.parseColor("#F6F8FA"),
            lineNumberBackground = Color.parseColor("#EAEEF2"),
            lineNumberText = Color.parseColor("#8C959F"),
            syntax = SyntaxColors(
                keyword = "#CF222E",
                string = "#0A3069",
                comment = "#6E7781",
                type = "#8250DF",
                literal = "#0550AE",
                punctuation = "#24292F",
                plain = "#24292F",
                tag = "#116329",
                attributeName = "#0550AE",
                attributeValue = "#0A3069"
            )
        )
    ),
    /**
     * Fills the same slots as DEFAULT, with darker backgrounds and lighter text colours.
     */
    DARK(
        ThemeColors(
            background = Color.parseColor("#1E1F22"),
            lineNumberBackground = Color.parseColor("#2B2D30"),
            lineNumberText = Color.parseColor("#6F737A"),
            syntax = SyntaxColors(
                keyword = "#CF8E6D",
                string = "#6AAB73",
                comment = "#7A7E85",
                type = "#C77DBB",
                literal = "#2AACB8",
                punctuation = "#BCBEC4",
                plain = "#BCBEC4",
                tag = "#D5B778",
                attributeName = "#BABABA",
                attributeValue = "#6AAB73"
            )
        )
    )
}
