/*
 * Rounds chosen corners of a bitmap by painting it through a BitmapShader onto a new bitmap.
 * CORNER_* are bit flags combined with or, and CORNER_ALL holds all four.
 */
package local.z.androidshared.tools

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

object BitmapTool {
    const val CORNER_TOP_LEFT = 1
    const val CORNER_TOP_RIGHT = 2
    const val CORNER_BOTTOM_LEFT = 4
    const val CORNER_BOTTOM_RIGHT = 8
    const val CORNER_ALL = 15

    /** A copy of the bitmap with the corners named in corners rounded by radius px. */
    fun round(bitmap: Bitmap, radius: Int, corners: Int): Bitmap {
        // ARGB_8888 keeps the transparency the cut corners need.
        val out = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        val w = bitmap.width.toFloat()
        val h = bitmap.height.toFloat()
        val r = radius.toFloat()
        // All four corners are rounded first. The squares below repaint the image into each corner
        // that was not asked for.
        canvas.drawRoundRect(RectF(0f, 0f, w, h), r, r, paint)
        // Square off the corners that stay sharp.
        if (corners and CORNER_TOP_LEFT == 0) canvas.drawRect(0f, 0f, r, r, paint)
        // Example: corners = CORNER_TOP_LEFT or CORNER_BOTTOM_RIGHT = 9. Both 9 and 2 and 9 and 4
        // give 0, so top-right and bottom-left are squared.
        if (corners and CORNER_TOP_RIGHT == 0) canvas.drawRect(w - r, 0f, w, r, paint)
        if (corners and CORNER_BOTTOM_LEFT == 0) canvas.drawRect(0f, h - r, r, h, paint)
        if (corners and CORNER_BOTTOM_RIGHT == 0) canvas.drawRect(w - r, h - r, w, h, paint)
        return out
    }
}
