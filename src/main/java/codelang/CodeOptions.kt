package codelang

/**
 * What a code view shows; each with-function returns a changed copy.
 */
data class CodeOptions(
    val language: String = "",
    val code: String = "",
    val colorTheme: ColorTheme = ColorTheme.DEFAULT
) {
    fun withCode(code: String): CodeOptions = copy(code = code)

    fun withLanguage(language: String): CodeOptions = copy(language = language)

    fun withColorTheme(colorTheme: ColorTheme): CodeOptions = copy(colorTheme = colorTheme)
}
