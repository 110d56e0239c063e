package local.z.androidshared.ui

import android.os.Bundle
import local.z.androidshared.ConstShared
import local.z.androidshared.ui.special.SpecialActivity
import local.z.androidshared.unit.BaseActivity

/**
 * The older name of a filter's list (extras titleStr, type 0..3 = type/author/dynasty/form, and
 * pageType 0 poems, 1 famous lines): opens SpecialActivity with them.
 */
class SpecialNewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val subclasses = listOf(
            ConstShared.Subclass.Leixing, ConstShared.Subclass.Author, ConstShared.Subclass.Chaodai, ConstShared.Subclass.Xingshi
        )
        val subclass = subclasses.getOrNull(intent.getIntExtra("type", -1))
        if (subclass != null) {
            val category = if (intent.getIntExtra("pageType", 0) == 1) ConstShared.Category.Famous else ConstShared.Category.Poem
            SpecialActivity.addPage(intent.getStringExtra("titleStr") ?: "", category, subclass)
        }
        finish()
    }
}
