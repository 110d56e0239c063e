package local.z.androidshared.data.entity

/**
 * A row that only shows a message, height in dp.
 */
class EmptyEntity : ListEntity() {
    var nameStr = ""
    var height = 0

    init {
        cellType = 24
    }
}
