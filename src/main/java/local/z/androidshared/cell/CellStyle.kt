package local.z.androidshared.cell

import android.view.View
import android.view.ViewGroup
import local.z.androidshared.ColorShared
import local.z.androidshared.data.entity.ListEntity
import local.z.androidshared.dp
import local.z.androidshared.unit.ui_colorsize_base.CSInfo
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorLinearLayout

/**
 * The row's card: rounded, or, inside a group of rows, rounded only at the group's top (First) and
 * bottom (Last). firstMargin goes above it, a gap below it unless rowMargin is off, so the rows of
 * a group touch.
 */
internal fun fillBan(itemView: View, ban: ColorLinearLayout, entity: ListEntity) {
    val r = dp(8)
    val top = if (entity.posStatus == ListEntity.PosStatus.Normal || entity.posStatus == ListEntity.PosStatus.First) r else 0
    val bottom = if (entity.posStatus == ListEntity.PosStatus.Normal || entity.posStatus == ListEntity.PosStatus.Last) r else 0
    ban.setBg(CSInfo(ColorShared.Name.ban.name, topLeftRadius = top, topRightRadius = top, bottomRightRadius = bottom, bottomLeftRadius = bottom))
    (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.leftMargin = dp(10)
        it.rightMargin = dp(10)
        it.topMargin = entity.firstMargin
        it.bottomMargin = if (entity.rowMargin) dp(10) else 0
    }
}
