package local.z.androidshared.user_center.center_table

/** What the foot of a CenterTable shows. */
enum class TableStatus(val footText: String) {
    Normal("上拉加载更多"),
    Loading("加载中…"),
    NoMore("没有更多了"),
    Empty("暂无内容，点击重新加载")
}
