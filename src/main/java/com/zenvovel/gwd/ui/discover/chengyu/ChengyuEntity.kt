/*
 * Holds one idiom row: its name, a feihuaType of 0 (student) or 1 (teacher), and key fields.
 */
package com.zenvovel.gwd.ui.discover.chengyu

import android.text.SpannableString

class ChengyuEntity {
    companion object {
        const val FEIHUA_STUDENT = 0
        const val FEIHUA_TEACHER = 1
    }

    var feihuaType = 0
    lateinit var nameStr: SpannableString
    var redOnlyKey: Boolean = false
    var key:String = ""
}
