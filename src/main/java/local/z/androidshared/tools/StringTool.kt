package local.z.androidshared.tools

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object StringTool {
    /** substring clamped to the string's bounds. */
    fun safeCut(s: String, start: Int, end: Int): String {
        val b = end.coerceIn(0, s.length)
        val a = start.coerceIn(0, b)
        return s.substring(a, b)
    }

    fun timestampMillToDateStr(mill: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.CHINA).format(Date(mill))
}
