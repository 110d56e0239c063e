/*
 * Mutable name and author pair. titlePos defaults to -1.
 */
package com.zenvovel.gwd.data.entity

class XcgEntity(
    var nameStr:String,
    var author:String,

    var titlePos:Int = -1
) {
    var id = ""

}
