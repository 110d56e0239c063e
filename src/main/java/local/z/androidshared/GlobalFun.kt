/*
 * Shared top-level helpers for the app: dp-to-pixel conversion, lenient parsing of numbers, JSON
 * strings and enum names, a byte-length estimate, debug logging and list inserts that fall back to
 * appending. Debug logging goes through mylog, which writes each message to a dated file through
 * logToFile and also to Logcat in chunks. Both logging paths do nothing unless Shared.isDebug is
 * set. asyncCallback turns a one-shot callback API into a suspend call.
 */
package local.z.androidshared

import android.system.ErrnoException
import android.util.Log
import android.view.MotionEvent
import local.z.androidshared.tools.DisplayTool
import local.z.androidshared.tools.StringTool
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Computed once, when this file's functions are first used. Every Int/Float dp helper below scales
 * by this whole-pixel step. For example, if it is 3, then 5.dp() is 15.
 */
private val padding1 = DisplayTool.dpToPx(1)
fun Int.dp(): Int = (this * padding1)
@JvmName("dpOf")
fun dp(i: Int): Int = i.dp()
fun Int.dpf(): Float = (this * padding1).toFloat()
@JvmName("dpfOf")
fun dpf(i: Int): Float = i.dpf()
/**
 * Unlike dp(), this reads the live display density on each call and never rounds. It throws if
 * Shared.getInstance() is null.
 */
fun Int.getRealDp(): Float = (this.toFloat() * Shared.getInstance()!!.resources.displayMetrics.density)
fun Float.getRealDp(): Float = (this * Shared.getInstance()!!.resources.displayMetrics.density)
/**
 * Truncates toward zero. With a step of 3, 1.5f.dp() is 4, not 5.
 */
fun Float.dp(): Int = (padding1 * this).toInt()
fun Float.dpf(): Float = (padding1 * this)

/**
 * Returns default for null and for any text toInt rejects, such as "12a" or " 12".
 */
fun forceToInt(s: String?, default: Int = 0): Int {
    if (s == null) return default
    return try {
        s.toInt()
    } catch (e: NumberFormatException) {
        default
    }
}

/**
 * Counts a char as 2 when its code is above 255, else 1. For example, "aé中" gives 1+1+2 = 4. Each
 * half of a surrogate pair counts 2.
 */
fun String.byteLength(): Long {
    var count: Long = 0
    for (element in this) {
        count += if (element.code > 255) 2 else 1
    }
    return count
}

fun mylog(msg: String) {
    mylog("", msg)
}

fun mylog(tag: String, msg: String) {
    if (isDebug()) {
        logToFile(StringTool.timestampMillToDateStr(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + " " + msg)
        // Log.i truncates long messages, so the message is logged in chunks
        var left = 0;
        // Chunks cover [left, right) in 2000-char steps. A 4500-char message logs [0,2000),
        // [2000,4000), then [4000,4500) and stops. The 500-pass cap means text past 1,000,000
        // chars never reaches Logcat, though the file gets it all.
        var right = 2000
        for (i in 0 until 500) {
            if (msg.length <= right) {
                Log.i("myd $tag", StringTool.safeCut(msg, left, msg.length));break
            }
            else {
                Log.i("myd $tag", StringTool.safeCut(msg, left, right))
            }
            left = right
            right += 2000
        }
    }
}

fun mylog(ex: Throwable) {
    val sw = StringWriter()
    val pw = PrintWriter(sw)
    ex.printStackTrace(pw)
    // Walks the cause chain so every nested cause's trace is written into the same text.
    var cause: Throwable? = ex.cause
    while (cause != null) {
        cause.printStackTrace(pw)
        cause = cause.cause
    }
    pw.close()
    mylog("myd", sw.toString())
}

fun optStringAvoidNull(json: JSONObject, name: String): String = json.optStringAvoidNull(name)

fun JSONObject.optStringAvoidNull(name: String?, fallback: String = ""): String{
    // isNull is true both for a missing key and for JSON null, so either yields fallback instead
    // of the text "null".
    if (this.isNull(name)){
        return fallback
    }else{
        return this.optString(name, "")
    }
}

/**
 * The callback passed to l must be called once. A second call makes suspendCoroutine throw, and no
 * call leaves the caller suspended.
 */
suspend fun <T : Any> asyncCallback(l: ((Result<T>) -> Unit) -> Unit): T =
    suspendCoroutine { continuation ->
        l { result ->
            if (result.isSuccess) {
                continuation.resume(result.getOrNull()!!)
            } else {
                continuation.resumeWithException(result.exceptionOrNull()!!)
            }
        }
    }

private val logLock = Any()
fun logToFile(str: String) {
    if (!isDebug()) { return }
    if (ConstShared.DIR_CACHE.isEmpty()) {
        return
    }

    // One file per day per project. Each call opens it in append mode and closes it, under
    // logLock, so lines from different threads do not interleave.
    val thisTime = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
    val logFileName =
        "applog_" + thisTime + "_" + ConstShared.projectName.shortID + ".log"

    synchronized(logLock) {
        try {
            val logDir = File(ConstShared.DIR_CACHE + "/log")
            // mkdir creates only the last folder. If DIR_CACHE itself is missing, opening the file
            // fails and the IOException is only printed.
            if (!logDir.exists()) logDir.mkdir()
            val logOutputStream = FileOutputStream(
                File(logDir, logFileName), true
            )
            logOutputStream.write((str + "\n").toByteArray(Charsets.UTF_8))
            logOutputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ErrnoException) {
            e.printStackTrace()
        }
    }
}

fun isDebug() = Shared.isDebug

fun getMotionEventActionString(event: MotionEvent?): String{
    // Matches the raw action, so pointer actions carrying an index bit, and a null event, fall to
    // "Unknown".
    return when (event?.action) {
        MotionEvent.ACTION_DOWN -> "ACTION_DOWN"
        MotionEvent.ACTION_UP -> "ACTION_UP"
        MotionEvent.ACTION_MOVE -> "ACTION_MOVE"
        MotionEvent.ACTION_CANCEL -> "ACTION_CANCEL"
        MotionEvent.ACTION_OUTSIDE -> "ACTION_OUTSIDE"
        MotionEvent.ACTION_MASK -> "ACTION_MASK"
        MotionEvent.ACTION_HOVER_MOVE -> "ACTION_HOVER_MOVE"
        MotionEvent.ACTION_SCROLL -> "ACTION_SCROLL"
        MotionEvent.ACTION_HOVER_ENTER -> "ACTION_HOVER_ENTER"
        MotionEvent.ACTION_HOVER_EXIT -> "ACTION_HOVER_EXIT"
        MotionEvent.ACTION_BUTTON_PRESS -> "ACTION_BUTTON_PRESS"
        MotionEvent.ACTION_BUTTON_RELEASE -> "ACTION_BUTTON_RELEASE"
        else -> "Unknown"
    }
}

fun getCategory(category: String): ConstShared.Category{
    try {
        return ConstShared.Category.fromString(category)
    }catch (e: IllegalArgumentException){
        return ConstShared.Category.Undefined //避免app崩溃
    }
}

fun getSubclass(subclass: String): ConstShared.Subclass{
    try {
        // valueOf needs the exact, case-sensitive constant name. Anything else, including "",
        // gives Undefined.
        return ConstShared.Subclass.valueOf(subclass)
    }catch (e: IllegalArgumentException){
        return ConstShared.Subclass.Undefined
    }
}

/** Inserts at index, or appends when index is past the end of the list. */
fun <T> safeAdd(list: MutableList<T>, index: Int, item: T) {
    // A negative index such as -1 also appends rather than throwing.
    if (index in 0..list.size) list.add(index, item) else list.add(item)
}

fun <T> safeAddAll(list: MutableList<T>, index: Int, items: Collection<T>) {
    if (index in 0..list.size) list.addAll(index, items) else list.addAll(items)
}
