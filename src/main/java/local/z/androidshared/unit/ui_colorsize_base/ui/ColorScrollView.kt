/*
 * A ScrollView that is a CSView, its csBg a CSView.Bg constructed around this view.
 */
package local.z.androidshared.unit.ui_colorsize_base.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import local.z.androidshared.unit.ui_colorsize_base.CSView

open class ColorScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs), CSView {
    override val csBg = CSView.Bg(this)
}
