/*
 * Makes an EditText a CSView, supplying csBg as a CSView.Bg constructed around this view.
 */
package local.z.androidshared.unit.ui_colorsize_base.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import local.z.androidshared.unit.ui_colorsize_base.CSView

open class CSEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    EditText(context, attrs), CSView {
    override val csBg = CSView.Bg(this)
}
