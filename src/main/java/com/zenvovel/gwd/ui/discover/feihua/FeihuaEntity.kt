/*
 * Holds one chat line's data: its text, the key to highlight, author and source, the nids opened
 * on click, and its student or teacher type.
 */
package com.zenvovel.gwd.ui.discover.feihua

import android.text.SpannableString

class FeihuaEntity {

    /**
     *     作者 名句 名句父级（出处）
     */

    var feihuaType = FEIHUA_STUDENT
    lateinit var nameStr: SpannableString
    var redOnlyKey = false

    var wordNid = ""
    var shiNid = ""
    var source = ""
    var author = ""
    var key = ""

    companion object {
        /**
         * These values also serve directly as the adapter's RecyclerView view types.
         */
        const val FEIHUA_STUDENT = 0
        const val FEIHUA_TEACHER = 1
    }

}
