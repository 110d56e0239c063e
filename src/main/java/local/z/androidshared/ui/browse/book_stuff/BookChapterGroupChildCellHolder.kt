/*
 * Binds a chapter row under an open volume. A tap opens that chapter's screen.
 */
package local.z.androidshared.ui.browse.book_stuff

import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import local.z.androidshared.ColorShared
import local.z.androidshared.R
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.tools.ActTool
import local.z.androidshared.ui.browse.BrowseBookChapterActivity
import local.z.androidshared.unit.ui_elements.ScalableTextView

/**
 * A chapter row under an open volume.
 */
class BookChapterGroupChildCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val title: ScalableTextView = itemView.findViewById(R.id.title)

    fun fillCell(entity: BookChapterChildEntity) {
        title.setTextColorName(ColorShared.Name.black666.name)
        title.text = entity.nameStr
        itemView.setOnClickListener(object : OnBlockClickListener() {
            // The row's context must be an Activity for this cast to hold. The chapter id travels
            // under "id", which BrowseActivity reads when "nid" is absent.
            override fun onBlockClick(view: View) = ActTool.add(itemView.context as android.app.Activity, BrowseBookChapterActivity::class.java, bundleOf("id" to entity.newId))
        })
    }
}
