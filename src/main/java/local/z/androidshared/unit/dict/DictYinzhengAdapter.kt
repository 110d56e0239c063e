/*
 * List adapter for citation rows, plus a helper that turns a source string into clickable links.
 * getView reuses or inflates a row and writes the three texts of its DictEntity into three
 * ScalableTextViews, hiding any that are empty. getHotTxt builds the source text with spans that
 * open a browse screen through ActTool. Rows come from the public list, and the adapter needs
 * notifyDataSetChanged after that list changes.
 */
package local.z.androidshared.unit.dict

import android.app.Activity
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import local.z.androidshared.ColorShared
import local.z.androidshared.R
import local.z.androidshared.tools.ActTool
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.ui.browse.BrowseAuthorActivity
import local.z.androidshared.ui.browse.BrowseBookChapterActivity
import local.z.androidshared.ui.browse.BrowsePoemActivity
import local.z.androidshared.unit.ui_elements.ScalableTextView

/**
 * 引证列表：每行是句子（titleCont）、出处（subCont，带链接）和古籍译文（htmlCont）；空的不显示。
 */
class DictYinzhengAdapter(val activity: Activity) : BaseAdapter() {
    val list = ArrayList<DictEntity>()

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(activity).inflate(R.layout.cell_dict_yinzheng_item, parent, false)
        val entity = list[position]
        val texts = listOf<Pair<Int, CharSequence>>(R.id.title to entity.titleCont, R.id.titleSub to entity.subCont, R.id.content to entity.htmlCont)
        for ((id, text) in texts) {
            view.findViewById<ScalableTextView>(id).apply {
                // Only the source line uses black999; the title and content use black.
                setTextColorName(if (id == R.id.titleSub) ColorShared.Name.black999.name else ColorShared.Name.black.name)
                this.text = text
                visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
            }
        }
        // A LinkMovementMethod is needed for the ClickableSpans from getHotTxt to react to taps.
        view.findViewById<ScalableTextView>(R.id.titleSub).movementMethod = LinkMovementMethod.getInstance()
        return view
    }

    companion object {
        /** text with each link's text made a link (in the link colour) that opens its poem, author or chapter. */
        @JvmStatic
        fun getHotTxt(act: Activity, text: String, links: List<DictLink>, nameStr: String): CharSequence {
            val span = SpannableString(text)
            val color = ColorTool.getNowColor(ColorShared.Name.link.name)
            for (link in links) {
                // Only the first occurrence of each link's text gets a span.
                val start = text.indexOf(link.text)
                // A link with no id, no text, or text that is not in the string is skipped.
                if (link.id.isEmpty() || link.text.isEmpty() || start < 0) continue
                span.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Type 0 opens a poem, 3 an author, and any other value a book chapter.
                        // The id is passed under the key "nid".
                        val cls = when (link.type) {
                            0 -> BrowsePoemActivity::class.java
                            3 -> BrowseAuthorActivity::class.java
                            else -> BrowseBookChapterActivity::class.java
                        }
                        ActTool.add(act, cls, Bundle().apply { putString("nid", link.id) })
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // The link colour is read once when getHotTxt runs, so a theme change only
                        // shows after the text is rebuilt.
                        ds.color = color
                        ds.isUnderlineText = false
                    }
                }, start, start + link.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return span
        }
    }
}
