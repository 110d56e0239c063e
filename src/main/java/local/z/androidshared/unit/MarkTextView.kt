/*
 * TextView that keeps display flags and a record of where its passage comes from. setMarkable is
 * the only setter here that changes the view's behaviour. The other setters and fill just store
 * values.
 */
package local.z.androidshared.unit

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import local.z.androidshared.unit.selective_text_view.SelectableTextHelper

/**
 * 可长按选中（标记）的正文。fill 记下正文的归属（类别、id、名称、段、作者、句、标题）。
 */
open class MarkTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {
    private var locationMark = false
    private var isTitle = false
    private var markable = false
    private var traceable = false
    private var category = 0
    private var newId = ""
    private var nameStr = ""
    /**
     * section and line start at -1 until fill provides real values.
     */
    private var section = -1
    private var author = ""
    private var line = -1
    private var titleStr = ""

    /** 是否显示位置标记 */
    fun setLocationMark(show: Boolean) {
        locationMark = show
    }

    /** 本段是否为标题 */
    fun setTitle(title: Boolean) {
        isTitle = title
    }

    /** 可标记时文字可长按选中 */
    fun setMarkable(markable: Boolean) {
        this.markable = markable
        // Turning this on registers the view with SelectableTextHelper, which keeps its movement
        // method. Turning it off only disables selection; the view stays in the helper's list.
        if (markable) SelectableTextHelper.attach(this) else setTextIsSelectable(false)
    }

    /** 是否记录阅读位置 */
    fun setTraceable(traceable: Boolean) {
        this.traceable = traceable
    }

    fun fill(category: Int, newId: String, nameStr: String, section: Int, author: String, line: Int, title: String) {
        this.category = category
        this.newId = newId
        this.nameStr = nameStr
        this.section = section
        this.author = author
        this.line = line
        this.titleStr = title
    }
}
