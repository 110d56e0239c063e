/*
 * A plain View that is a CSView, its csBg a CSView.Bg constructed around itself.
 */
package local.z.androidshared.unit.ui_colorsize_base.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import local.z.androidshared.unit.ui_colorsize_base.CSView

open class ColorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), CSView {
    override val csBg = CSView.Bg(this)
}
