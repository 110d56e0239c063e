/*
 * Builds and binds the one-line rows of simple mode in code. createView makes a full-width,
 * single-line ScalableTextView that is the holder's whole view. fillCell writes the SimpleEntity's
 * title and sub into it on a square ban background.
 */
package local.z.androidshared.cell

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import local.z.androidshared.ColorShared
import local.z.androidshared.data.entity.SimpleEntity
import local.z.androidshared.dp
import local.z.androidshared.ui.AllAdapter
import local.z.androidshared.unit.ui_elements.ScalableTextView

/**
 * A one-line row of the simple mode: title, then the author in grey.
 */
class ShortcutSimpleViewHolder(private val label: ScalableTextView) : RecyclerView.ViewHolder(label) {
    companion object {
        fun createView(context: Context, parent: ViewGroup): ScalableTextView =
            ScalableTextView(context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(dp(15), dp(12), dp(15), dp(12))
                textSize = 16f
                isSingleLine = true
            }
    }

    fun fillCell(position: Int, adapter: AllAdapter) {
        val entity = adapter.list[position] as SimpleEntity
        label.setTextColorName(ColorShared.Name.black.name)
        label.setBg(ColorShared.Name.ban.name, 0)
        // Title and sub are joined by a spaced dash, so 静夜思 and 李白 give "静夜思  —  李白", and an empty
        // sub leaves the title alone. Because isSingleLine is set, long text stays on one line.
        label.text = if (entity.sub.isNotEmpty()) "${entity.title}  —  ${entity.sub}" else entity.title
    }
}
