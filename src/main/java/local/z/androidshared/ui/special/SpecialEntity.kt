package local.z.androidshared.ui.special

import local.z.androidshared.data.entity.ListEntity

/**
 * An entry of a special topic's list.
 */
class SpecialEntity : ListEntity() {
    var nameStr = ""
    var sub = ""

    init {
        cellType = 77
    }
}
