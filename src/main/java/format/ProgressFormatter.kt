package format

import java.util.Locale

/**
 * Formats a percentage value for a progress label, without decimals: 42.7 gives "42".
 */
object ProgressFormatter {
    fun format(percent: Double): String = String.format(Locale.ROOT, "%d", percent.toInt())
}
