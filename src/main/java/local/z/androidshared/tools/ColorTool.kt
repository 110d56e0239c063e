/*
 * Resolves named theme colors: init reads the saved theme, hue and saturation offsets and the
 * follow-system flag from SharePreferenceTool, then loads a white or black JSON asset into dict.
 * getNowColor(name) returns raw dict entries under the WHITE or BLACK theme or in dark mode.
 * Otherwise it shifts them in HSV through transColor, by offsetMain for hue and by offsetSub for
 * saturation and brightness within satRange and brightnessRange. State lives in the shared object
 * fields, so init must run, or the first getNowColor(name) call triggers it, before colors are
 * read.
 */
package local.z.androidshared.tools

import android.graphics.Color
import local.z.androidshared.Shared
import local.z.androidshared.mylog
import local.z.androidshared.optStringAvoidNull
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import kotlin.math.abs

object ColorTool {
    /**主题 */
    enum class THEME(var intVal: Int) {
        /** 默认样式 */
        DEFAULT(0),

        /** 白天样式 */
        WHITE(1),

        /** 夜间样式 */
        BLACK(2)
    }
    /* 全局颜色偏移，默认为0 */
    var offsetMain = 0.0f
    /* 饱和度与明度的偏移，默认为0.6 */
    var offsetSub = 0.6f
    /* 饱和度偏移范围，默认[0.3,-0.2] */
    var satRange: MutableList<Float> = mutableListOf(0.3f, -0.2f)
    /* 明度偏移范围，默认[-0.2, 0.1] */
    var brightnessRange: MutableList<Float> = mutableListOf(-0.2f, 0.1f)

    /**
     * Name-to-color table filled only by init from the theme asset; an empty table makes
     * getNowColor(name) call init again.
     */
    val dict = mutableMapOf<String, Int>()
    /* 黑暗模式是否跟随系统 */
    var isDarkAsPhone = true
    /* 应用主题当前样式 */
    var nowTheme = THEME.DEFAULT.intVal

    /**先查颜色表，没有时按同名字段反射取值*/
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun getColor(name: String, defaultColor: Int = -1): Int {
        // A name found neither in dict nor as a readable int field returns defaultColor.
        return dict[name] ?: try {
            // Falls back to reading a declared field of this object with the requested name; any
            // failure, including a missing or non-int field, returns defaultColor.
            ColorTool.javaClass.getDeclaredField(name).getInt(name)
        } catch (e: Exception) {
            defaultColor
        }
    }
    /**
     * 获取16进制的颜色值，不含透明度
     * @param color 颜色值
     * @return 16进制的颜色值
     */
    fun getHexColorString(color: Int): String {
        // For an opaque color such as 0xFF336699 the hex string is ff336699, and dropping the
        // first two characters leaves 336699.
        var colorStr = Integer.toHexString(color)
        colorStr = colorStr.substring(2)
        return colorStr
    }

    /**
     * 传入颜色值
     */
    fun getNowColor(color: Int, offsetMain:Float = ColorTool.offsetMain, offsetSub:Float = ColorTool.offsetSub): Int {
        // WHITE and BLACK themes keep the color untouched; only other theme values, such as
        // DEFAULT, get the shift below.
        if (mutableListOf(THEME.WHITE.intVal, THEME.BLACK.intVal).contains(nowTheme)) {
            return color
        }
        val colorRange = abs(satRange[0]) + abs(satRange[1])
        val lightRange = abs(brightnessRange[0]) + abs(brightnessRange[1])
        // offsetSub slides linearly from satRange[0] to satRange[1] for saturation and from
        // brightnessRange[0] to brightnessRange[1] for brightness. With the defaults and 0.6, S
        // changes by 0.3 - 0.5*0.6 = 0 and V by -0.2 + 0.3*0.6 = -0.02.
        val randomS: Float = satRange[0] - colorRange * offsetSub
        val randomV: Float = brightnessRange[0] + lightRange * offsetSub
        return transColor(color, 360f * offsetMain,randomS,randomV )
    }

    fun transColor(color: Int, h: Float, s: Float, v: Float): Int {
        val hsv = floatArrayOf(0f, 0f, 0f)
        Color.colorToHSV(color, hsv)
        val fin = FloatArray(3)
        // Hue wraps back into 0..360 by one step, so 300 plus a 120 shift gives 60; saturation and
        // value below are clamped instead.
        fin[0] = hsv[0] + h
        if (fin[0] < 0) fin[0] += 360
        else if (fin[0] > 360) fin[0] -= 360 //0~360
        fin[1] = hsv[1] + s
        if (fin[1] < 0) fin[1] = 0f
        else if (fin[1] > 1) fin[1] = 1f  //0~1
        fin[2] = hsv[2] + v
        if (fin[2] < 0) fin[2] = 0f
        else if (fin[2] > 1) fin[2] = 1f  //0~1
        return Color.HSVToColor(fin)
    }

    /**从assets读取json主题文件，colors数组每项含name和val*/
    @Throws(IOException::class)
    fun loadTheme( jsonFile: String): MutableMap<String, Int> {
        mylog("load theme:$jsonFile")
        val dict = mutableMapOf<String, Int>()

        // An empty name returns an empty map; otherwise the whole asset is read into memory before
        // parsing.
        if (jsonFile.isNotEmpty()) {
            val inputStream: InputStream = Shared.getInstance()!!.assets.open(jsonFile)
            val byteArrayOutputStream = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var length: Int
            while ((inputStream.read(buffer).also { length = it }) != -1) {
                byteArrayOutputStream.write(buffer, 0, length)
            }
            val jsonString = byteArrayOutputStream.toString()
            inputStream.close()

            // Only JSONException is caught, so an item that is not an object fails on !!, and a
            // val that Color.parseColor rejects throws IllegalArgumentException to the caller; a
            // repeated name keeps its last value.
            try {
                val jf = JSONObject(jsonString)
                var jsonArray = jf.optJSONArray("colors")
                if (jsonArray != null) {
                    val theLen = jsonArray.length()
                    var obj: JSONObject
                    for (i in 0  until theLen) {
                        obj = jsonArray.optJSONObject(i)!!
                        dict[obj.optStringAvoidNull("name")] = Color.parseColor(obj.optStringAvoidNull("val"))
                    }
                }
            } catch (e: JSONException) {
                mylog(e)
            }
        }
        return dict
    }


    /**
     * Gives the same result as isInDarkActually: true for the BLACK theme, or when the system is
     * at night and isDarkAsPhone is set; only the order of the checks differs.
     */
    fun isDarkMode(): Boolean {
        if (SystemTool.isInNight(Shared.getInstance()!!) && isDarkAsPhone)  return true
        return nowTheme == THEME.BLACK.intVal
    }

    /**是否实际处于黑暗模式*/
    fun isInDarkActually(): Boolean {
        if (nowTheme == THEME.BLACK.intVal)  return true
        return SystemTool.isInNight(Shared.getInstance()!!) && isDarkAsPhone
    }

    fun init(defaultTheme: Int) {
        // Theme and follow flag are set before isInDarkActually picks black.json or white.json, so
        // the loaded file matches the saved settings.
        nowTheme = getSavedTheme(defaultTheme)
        offsetMain = SharePreferenceTool.getFloat("colormain",0f)
        offsetSub = SharePreferenceTool.getFloat("colorsub",0.6f)
        isDarkAsPhone = SharePreferenceTool.getBool("colorfollow",true)
        dict.clear()
        dict.putAll(loadTheme(if (isInDarkActually()) "theme/black.json" else "theme/white.json"))
        mylog("color初始化 themed:$nowTheme followSystem:$isDarkAsPhone")
    }

    fun getSavedTheme(defaultValue: Int): Int {
        mylog("App getSavedTheme:${SharePreferenceTool.getInt("theme", -1)}")
        return SharePreferenceTool.getInt("theme", defaultValue)
    }

    /**
     * 获取透明度调整的颜色
     * @param alpha int 透明度 0~1，0完全透明
     */
    fun withAlpha(color: Int, alpha: Float): Int {
        // A color equal to Color.TRANSPARENT stays fully transparent whatever alpha is; otherwise
        // alpha 0.5 becomes 127 and replaces the original alpha channel.
        if (color == getNowColor("transparent")) return android.graphics.Color.TRANSPARENT
        val alphaRes: Int = (alpha * 255).toInt()
        return android.graphics.Color.argb(alphaRes, Color.red(color), Color.green(color), Color.blue(color))
    }

    /**传入md命名颜色*/
    fun getNowColor(name: String, offsetMain:Float = ColorTool.offsetMain, offsetSub:Float = ColorTool.offsetSub): Int {
        if (name.isEmpty() || name.equals("transparent")) return Color.TRANSPARENT
        if (dict.isEmpty()) init(THEME.DEFAULT.intVal)

        // Adjusted colors apply only outside the WHITE and BLACK themes and outside dark mode; a
        // name missing here yields TRANSPARENT, while the raw path below yields -1, which is
        // opaque white.
        if (!mutableListOf(THEME.WHITE.intVal, THEME.BLACK.intVal).contains(nowTheme) && !isInDarkActually()) {
            val mainOffset: Float
            val subOffset: Float
            if (isInDarkActually()) {
                mainOffset = 0f
                subOffset = 0.6f
            } else {
                mainOffset = offsetMain
                subOffset = offsetSub
            }
            val colorRange = abs(satRange[0]) + abs(satRange[1])
            val lightRange = abs(brightnessRange[0]) + abs(brightnessRange[1])
            val randomS: Float = satRange[0] - colorRange * subOffset
            val randomV: Float = brightnessRange[0] + lightRange * subOffset

            if (ColorTool.dict.containsKey(name)) {
                val newColor = transColor(ColorTool.dict[name]!!,360f * mainOffset,randomS,randomV )
                if (name.equals("ban")) {
                    mylog("qqqqqq color getColorDynamic:$name offsetMain:$offsetMain offsetSub:$offsetSub newColor:$newColor")
                }
                return newColor
            }
            mylog("caution: color $name missed")
            return Color.TRANSPARENT
        }
        return ColorTool.dict[name] ?: -1
    }
}
