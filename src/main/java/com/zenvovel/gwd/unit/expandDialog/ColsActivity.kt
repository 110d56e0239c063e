package com.zenvovel.gwd.unit.expandDialog

import android.os.Build
import android.os.Bundle
import android.widget.LinearLayout
import cols.ColsFragment
import com.zenvovel.gwd.R
import common.AppConfig
import common.AppLog
import common.Category
import local.z.androidshared.unit.BaseActivity

class ColsActivity : BaseActivity() {

    var type: Category = Category.Undefined

    lateinit var colsFragment: ColsFragment

    override fun closePage() {
        finish()
        overridePendingTransition(com.bbi.bases.R.anim.dialog_slide_down, com.bbi.bases.R.anim.dialog_slide_down)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cols_activity)
        val container: LinearLayout = findViewById(R.id.fragment_container)
        colsFragment = ColsFragment()
        colsFragment.inDialog = true

        var titleStr = ""
        intent.extras?.run {
            titleStr = getString("titleStr", "")
            val t = when {
                // getSerializable(key, Class) exists only from API 33. Older versions use the
                // untyped overload with a safe cast, so an extra of another type becomes null.
                Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU -> getSerializable("type", Category::class.java)
                else -> getSerializable("type") as? Category
            }

            // When the type extra is missing or not a Category, the default category depends on
            // AppConfig.appName.
            type = t?: if (AppConfig.appName=="示例书站") Category.Poem else Category.Famous
        }
        // Only Famous (tab 0) and Poem (tab 1) are supported. Any other category closes the page
        // before the fragment is added.
        when (type) {
            Category.Famous -> {
                colsFragment.typeIndex = 0
            }

            Category.Poem -> {
                colsFragment.typeIndex = 1
            }

            else -> {
                finish()
                return
            }
        }

        colsFragment.titleStr = titleStr

        supportFragmentManager.beginTransaction().run {
            add(R.id.fragment_container, colsFragment)
            commit()
        }
        AppLog.log("ColsDialog Created")
    }
}
