/*
 * Vertical, centred stack with an 80dp image above a text label, shown for an empty list.
 * Assigning imgResourceId or msg pushes the value straight into the matching child view.
 */
package local.z.androidshared.unit

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import local.z.androidshared.ColorShared
import local.z.androidshared.dp
import local.z.androidshared.unit.ui_colorsize_base.CSInfo

/**
 * 列表为空时居中显示的图片和提示语。
 */
open class CenterEmptyArea @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val img = ImageView(context)
    private val label = TextView(context)

    /**
     * The image is only set when this is assigned; the initial 0 is never passed to the ImageView.
     */
    var imgResourceId = 0
        set(value) {
            field = value
            img.setImageResource(value)
        }

    var msg = ""
        set(value) {
            field = value
            label.text = value
            // The text colour is read from the theme on each msg assignment, so assigning msg
            // again after a theme change recolours it.
            label.setTextColor(CSInfo.color(ColorShared.Name.black999.name))
        }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(img, LayoutParams(dp(80), dp(80)))
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { topMargin = dp(10) })
    }
}
