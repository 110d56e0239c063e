/*
 * Builds and binds shortcut tiles in code, with no layout file. createView makes a centred, padded
 * ScalableTextView of full row width that is the holder's whole view. fillCell writes the
 * SimpleEntity's title into it in the link colour.
 */
package local.z.androidshared.cell

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import local.z.androidshared.ColorShared
import local.z.androidshared.data.entity.SimpleEntity
import local.z.androidshared.dp
import local.z.androidshared.ui.AllAdapter
import local.z.androidshared.unit.ui_elements.ScalableTextView

/**
 * A shortcut button: its title on a rounded tile.
 */
class ShortcutIconViewHolder(private val label: ScalableTextView) : RecyclerView.ViewHolder(label) {
    companion object {
        fun createView(context: Context, parent: ViewGroup): ScalableTextView =
            ScalableTextView(context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(dp(15), dp(15), dp(15), dp(15))
                gravity = Gravity.CENTER
                textSize = 15f
            }
    }

    fun fillCell(position: Int, adapter: AllAdapter) {
        val entity = adapter.list[position] as SimpleEntity
        label.setTextColorName(ColorShared.Name.link.name)
        // The tile gets the ban colour with dp(6) rounded corners. It does not go through fillBan,
        // so its margins and rounding ignore posStatus.
        label.setBg(ColorShared.Name.ban.name, dp(6))
        label.text = entity.title
    }
}
