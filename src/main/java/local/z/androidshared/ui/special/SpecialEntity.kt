package local.z.androidshared.ui.special

import local.z.androidshared.ConstShared
import local.z.androidshared.data.entity.ListEntity

/**
 * An entry of a special topic's list: a poem, or a chapter of a book (category Book), with its
 * name and a sub line.
 */
class SpecialEntity : ListEntity() {
    var nameStr = ""
    var sub = ""
    var newId = ""
    var category = ConstShared.Category.Poem

    init {
        cellType = 77
    }
}
