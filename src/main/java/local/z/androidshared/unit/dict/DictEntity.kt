/*
 * Plain holder for one citation row. titleCont, subCont and htmlCont are what DictYinzhengAdapter
 * shows, and the row hides any of them that is empty.
 */
package local.z.androidshared.unit.dict

import android.text.SpannableString

/**
 * 一条引证（cidianyinzheng 的 mingjus[] 之一）：句子、出处，及列表要显示的文字。
 * guishu：1 出自诗文，2 出自古籍，3、4 其他。
 */
class DictEntity {
    var newId = ""
    var nameStr = ""
    var shiIDnew = ""
    var author = ""
    var gujiyiwen = ""
    var zhangjieidjm = ""
    var source = ""
    var chaodai = ""
    var guishu = 0
    var titleCont = SpannableString("")
    var subCont: CharSequence = ""
    var htmlCont = SpannableString("")
}
