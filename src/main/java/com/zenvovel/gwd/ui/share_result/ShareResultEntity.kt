/*
 * Holds one result row: resultType picks the row layout, and lineStart and lineEnd bound an
 * underlined range in message.
 */
package com.zenvovel.gwd.ui.share_result

class ShareResultEntity {
    companion object {
        //仿聊天布局
        const val CHAT_LEFT = 1
        const val CHAT_RIGHT = 2

        //普通列表布局
        const val NORMAL = 0
    }

    var resultType = 0

    var message = ""
    var left: Boolean = true
    var correctString = ""
    var isDone: Boolean = true

    var lineEnd = 0
    var lineStart = 0

}
