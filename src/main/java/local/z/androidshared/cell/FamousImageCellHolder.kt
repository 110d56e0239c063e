/*
 * Binds a picture row and is the base of the category-picture and top-picture holders. fillCell
 * reads the WordImageEntity at its position, shapes the card with fillBan and writes a title and a
 * caption. It clears the previous drawable so that a recycled row never shows another row's
 * picture, then asks MyPhoto for the picture named by picIdout.
 */
package local.z.androidshared.cell

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import local.z.androidshared.ColorShared
import local.z.androidshared.R
import local.z.androidshared.data.entity.WordImageEntity
import local.z.androidshared.libs.myphoto.MyPhoto
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.ui.AllAdapter
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorLinearLayout
import local.z.androidshared.unit.ui_elements.ScalableTextView

/**
 * 名句配图: the picture of a famous line, with its name and dynasty, painter and collection.
 */
open class FamousImageCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val ban: ColorLinearLayout = itemView.findViewById(R.id.ban)
    private val img: ImageView = itemView.findViewById(R.id.img)
    private val title: ScalableTextView = itemView.findViewById(R.id.title)
    private val sub: ScalableTextView = itemView.findViewById(R.id.sub)

    fun fillCell(position: Int, adapter: AllAdapter) {
        val entity = adapter.list[position] as WordImageEntity
        fillBan(itemView, ban, entity)
        title.setTextColorName(ColorShared.Name.black.name)
        sub.setTextColorName(ColorShared.Name.black999.name)
        title.text = entity.imgString.ifEmpty { entity.picName }
        // Empty parts are dropped before joining. With only picAuthor and picCangguan set, the
        // caption is those two separated by one space, with no stray gaps.
        sub.text = listOf(entity.picChaodai, entity.picAuthor, entity.picCangguan).filter { it.isNotEmpty() }.joinToString(" ")
        // Shows until the picture has come.
        img.setImageDrawable(null)
        img.setBackgroundColor(ColorTool.getNowColor(ColorShared.Name.background.name))
        // The path is "mingjuImg/" + picIdout + ".jpg", so a picIdout of 12 asks for
        // mingjuImg/12.jpg.
        MyPhoto.show(img, "mingjuImg/" + entity.picIdout + ".jpg", -1)
    }
}
