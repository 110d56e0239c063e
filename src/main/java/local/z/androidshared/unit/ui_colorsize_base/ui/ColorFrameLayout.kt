/*
 * A FrameLayout that is a CSView, its csBg a CSView.Bg constructed around this layout.
 */
package local.z.androidshared.unit.ui_colorsize_base.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import local.z.androidshared.unit.ui_colorsize_base.CSView

open class ColorFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), CSView {
    override val csBg = CSView.Bg(this)
}
