package local.z.androidshared.cell

import android.view.View
import android.view.ViewGroup
import local.z.androidshared.ColorShared
import local.z.androidshared.data.entity.ListEntity
import local.z.androidshared.dp
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorLinearLayout

/**
 * Card background and the row's margins: firstMargin above, a gap below unless rowMargin is off
 * (rows of one group sit together).
 */
internal fun fillBan(itemView: View, ban: ColorLinearLayout, entity: ListEntity) {
    ban.setBg(ColorShared.Name.ban.name, 0)
    (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.topMargin = entity.firstMargin
        it.bottomMargin = if (entity.rowMargin) dp(10) else 0
    }
}
