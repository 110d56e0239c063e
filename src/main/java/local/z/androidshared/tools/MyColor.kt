/*
 * Forwards to ColorTool.getNowColor, giving the current colour of that name.
 */
package local.z.androidshared.tools

object MyColor {
    fun getNowColor(name: String): Int = ColorTool.getNowColor(name)
}
