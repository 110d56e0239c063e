package com.zenvovel.gwd.unit.expandDialog

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.LinearLayout
import com.zenvovel.gwd.ui.main.ColsFragment
import com.zenvovel.gwd.R
import local.z.androidshared.ConstShared.Category
import local.z.androidshared.ConstShared.Subclass
import local.z.androidshared.mylog
import local.z.androidshared.unit.BaseActivity

/**
 * The category grid as a dialog (extras titleStr: the name chosen now, type: Category Poem or
 * Famous): a tap on a name returns it as the result (extras name, subclass, category).
 */
class ColsActivity : BaseActivity() {

    var type: Category = Category.Undefined

    lateinit var colsFragment: ColsFragment

    override fun closePage() {
        finish()
        overridePendingTransition(R.anim.dialog_slide_down, R.anim.dialog_slide_down)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cols_activity)
        val container: LinearLayout = findViewById(R.id.fragment_container)
        colsFragment = ColsFragment()
        colsFragment.showCloseBtn = true

        var titleStr = ""
        intent.extras?.run {
            titleStr = getString("titleStr", "")
            val t = when {
                // getSerializable(key, Class) exists only from API 33. Older versions use the
                // untyped overload with a safe cast, so an extra of another type becomes null.
                Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU -> getSerializable("type", Category::class.java)
                else -> getSerializable("type") as? Category
            }

            // When the type extra is missing or not a Category, the grid opens on famous lines.
            type = t?: Category.Famous
        }
        // Only Poem (tab 0) and Famous (tab 1, as in ConstShared.favTabArr) are supported. Any
        // other category closes the page before the fragment is added.
        when (type) {
            Category.Famous -> {
                colsFragment.row = 1
            }

            Category.Poem -> {
                colsFragment.row = 0
            }

            else -> {
                finish()
                return
            }
        }

        colsFragment.key = titleStr

        supportFragmentManager.beginTransaction().run {
            add(container.id, colsFragment)
            commit()
        }
        mylog("ColsDialog Created")
    }

    /** Returns the picked name and its subclass to the page that opened the dialog. */
    fun onSelect(name: String, subclass: Subclass) {
        setResult(RESULT_OK, Intent().putExtra("name", name).putExtra("subclass", subclass.name).putExtra("category", type.name))
        closePage()
    }
}
