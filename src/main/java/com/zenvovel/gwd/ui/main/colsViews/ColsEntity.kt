/*
 * One grid cell or header: its label, view type and header group index.
 */
package com.zenvovel.gwd.ui.main.colsViews

class ColsEntity(
        var nameStr:String,
        var type:Int,
        var titlePos:Int=-1
) {
    var id = ""

}
