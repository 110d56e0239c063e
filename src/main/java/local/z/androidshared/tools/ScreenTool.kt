/*
 * Screen helpers that read display metrics from the given context or, in displayMetrics, from
 * Shared.getInstance(), which must not be null.
 */
package local.z.androidshared.tools

import android.content.Context
import android.util.DisplayMetrics
import local.z.androidshared.Shared

object ScreenTool {
    fun displayMetrics(): DisplayMetrics = Shared.getInstance()!!.resources.displayMetrics

    /**
     * Adding 0.5 before truncating rounds the result: 3 dp at density 2.75 gives 8.25 + 0.5, which
     * becomes 8.
     */
    fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun getScreenW(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun concat(a: String, b: String): String = a + b
}
