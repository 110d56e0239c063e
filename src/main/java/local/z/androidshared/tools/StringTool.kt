package local.z.androidshared.tools

import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import local.z.androidshared.ConstShared
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

object StringTool {
    /** substring clamped to the string's bounds. */
    fun safeCut(s: String, start: Int, end: Int): String {
        val b = end.coerceIn(0, s.length)
        val a = start.coerceIn(0, b)
        return s.substring(a, b)
    }

    fun timestampMillToDateStr(mill: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.CHINA).format(Date(mill))

    /**
     * A channel's title, in the words the search results use: "李白的诗文", "写景诗文",
     * "李白的名句", "写景名句"; books and other channels keep their name. short leaves poem
     * channels at their bare name.
     */
    fun getJoinedFilterName(category: ConstShared.Category, subclass: ConstShared.Subclass, name: String, short: Boolean = false): String {
        val kind = when (category) {
            ConstShared.Category.Poem -> if (short) return name else "诗文"
            ConstShared.Category.Famous -> "名句"
            else -> return name
        }
        return if (subclass == ConstShared.Subclass.Author) name + "的" + kind else name + kind
    }

    fun isUriNotEmpty(uri: Uri, key: String): Boolean = !uri.getQueryParameter(key).isNullOrEmpty()

    /** Text without its HTML tags and entities. */
    fun delHtml(s: String): String = s.replace(Regex("<[^>]*>"), "").replace("&nbsp;", " ")
        .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").trim()

    /** Drops the raw line breaks and tabs of a text whose lines are marked up. */
    fun clear(s: String): String = s.replace(Regex("[\\r\\n\\t]"), "").trim()

    /** A poem's marked-up text as lines: <br> and </p> end a line, the other tags go. */
    fun clearForPoem(s: String): String = delHtml(s.replace(Regex("(?i)<br\\s*/?>|</p>"), "\n"))
        .lines().map { it.trim() }.filter { it.isNotEmpty() }.joinToString("\n")

    /** Only the Chinese characters of the text. */
    fun saveChinese(s: String): String = s.filter { it in '\u4e00'..'\u9fa5' }

    /** The characters of the text in random order. */
    fun randomText(s: String): String = s.toList().shuffled().joinToString("")

    /** num different characters of from, none of them in exclude, in random order. */
    fun randomPullText(num: Int, exclude: String, from: String): String =
        from.toList().distinct().filter { !exclude.contains(it) }.shuffled().take(num).joinToString("")

    /** The text with every occurrence of key in color (and bold). */
    fun getSpanColorText(text: String, key: String, color: Int, isBold: Boolean = true): SpannableString {
        val span = SpannableString(text)
        if (key.isEmpty()) return span
        var i = text.indexOf(key)
        while (i >= 0) {
            span.setSpan(ForegroundColorSpan(color), i, i + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (isBold) span.setSpan(StyleSpan(Typeface.BOLD), i, i + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            i = text.indexOf(key, i + key.length)
        }
        return span
    }

    /** Colours every occurrence of key in the text the view shows. */
    fun addColor(view: TextView, key: String, color: Int) {
        view.text = getSpanColorText(view.text.toString(), key, color, false)
    }

    /** The text with its first and last character in color, as a chain of words links them. */
    fun getTwoSideRed(text: String, color: Int): SpannableString {
        val span = SpannableString(text)
        if (text.isEmpty()) return span
        span.setSpan(ForegroundColorSpan(color), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(color), text.length - 1, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /** Each digit as its Chinese numeral, as speech input gives digits. */
    fun numberToChinese(s: String): String = s.map { if (it in '0'..'9') "〇一二三四五六七八九"[it - '0'] else it }.joinToString("")

    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val out = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out)
        if (needRecycle) bmp.recycle()
        return out.toByteArray()
    }

    /** The OAID with only letters, digits and dashes, lower case. */
    fun OAIDStringFormat(oaid: String): String = oaid.filter { it.isLetterOrDigit() || it == '-' }.lowercase(Locale.ENGLISH)

    fun createRandomOAID(): String = UUID.randomUUID().toString()
}
