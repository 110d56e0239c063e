/*
 * Registry of weak references to selectable TextViews. attach turns on selection and records the
 * view once. hideAll clears the selection in each view that is still alive and has Spannable text.
 */
package local.z.androidshared.unit.selective_text_view

import android.text.Selection
import android.text.Spannable
import android.widget.TextView
import java.lang.ref.WeakReference

/**
 * 可选中文字的视图登记处：hideAll 收起所有视图中的选中（如翻页时）。
 */
object SelectableTextHelper {
    private val views = mutableListOf<WeakReference<TextView>>()

    /** 让文字可长按选中，保留原有的点击链接方式 */
    fun attach(view: TextView) {
        val movement = view.movementMethod
        view.setTextIsSelectable(true)
        // setTextIsSelectable replaces the movement method, so the previous one, for example a
        // link handler, is put back.
        if (movement != null) view.movementMethod = movement
        // Removing cleared references and this same view first keeps at most one entry per view.
        views.removeAll { it.get() == null || it.get() === view }
        views.add(WeakReference(view))
    }

    @JvmStatic
    fun hideAll() {
        views.forEach { ref ->
            (ref.get()?.text as? Spannable)?.let { Selection.removeSelection(it) }
        }
    }
}
