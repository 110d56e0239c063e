package local.z.androidshared.ui.browse

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import local.z.androidshared.dp
import local.z.androidshared.unit.ui_colorsize_base.CSInfo
import local.z.androidshared.unit.ui_elements.ScalableTextView

/**
 * An entry of a right-hand index menu; the active one shows a bar on its right side.
 */
class RightFloatMenuItem(context: Context) : ScalableTextView(context) {
    private val sidePaint = Paint()
    private var showSideBorder = false

    fun setSideBorderColorName(colorName: String) {
        sidePaint.color = CSInfo.color(colorName)
        invalidate()
    }

    fun setShowSideBorder(show: Boolean) {
        showSideBorder = show
        invalidate()
    }

    /** The text colour, and the one it takes while selected. */
    fun setSelectorTextColor(colorName: String, selectedColorName: String) {
        setTextColorName(colorName, selectedColorName)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (showSideBorder) canvas.drawRect((width - dp(2)).toFloat(), 0f, width.toFloat(), height.toFloat(), sidePaint)
    }
}
