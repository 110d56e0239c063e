package local.z.androidshared.data.entity

/**
 * 词典 (one item of cidians[])
 */
class DictListEntity : ListEntity() {
    var nameStr = ""
    var pinyin = ""
    var jieshi = ""

    init {
        cellType = 39
    }
}
