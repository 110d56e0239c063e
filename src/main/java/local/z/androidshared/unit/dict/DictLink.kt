package local.z.androidshared.unit.dict

/**
 * 引证出处里的一个链接：text 为显示的文字，id 为要打开的内容；type 0 诗文，3 作者，6 古籍章节。
 */
class DictLink(val id: String, val text: String, val type: Int)
