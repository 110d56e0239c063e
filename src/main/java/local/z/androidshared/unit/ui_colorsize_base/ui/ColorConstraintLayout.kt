/*
 * A ConstraintLayout that is a CSView, with csBg built around itself. @JvmOverloads gives the one-
 * and two-argument constructors that code and layout inflation use.
 */
package local.z.androidshared.unit.ui_colorsize_base.ui

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import local.z.androidshared.unit.ui_colorsize_base.CSView

open class ColorConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs), CSView {
    override val csBg = CSView.Bg(this)
}
