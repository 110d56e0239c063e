package local.z.androidshared.data.entity

import local.z.androidshared.ConstShared

/**
 * A row with a title and a sub line that opens an item of its category by newId.
 */
class SimpleEntity : ListEntity() {
    var newId = ""
    var title = ""
    var sub = ""
    var category = ConstShared.Category.Undefined

    init {
        cellType = 38
    }
}
