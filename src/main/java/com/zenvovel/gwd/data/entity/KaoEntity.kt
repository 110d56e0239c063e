/*
 * Mutable holder for one item, whose kind is one of the companion codes 0 to 4. Its toString
 * prints every field except supply.
 */
package com.zenvovel.gwd.data.entity

class KaoEntity {

    companion object{
        const val GRID9 = 0
        const val GRID12 = 1
        const val CHOOSE  = 2
        const val FILL  = 3
        const val FILLIMG  = 4
    }
    
    /**
     * One of GRID9, GRID12, CHOOSE, FILL, FILLIMG
     */
    var type:Int = 0

    var subject = ""

    var solution = ""

    var nameStr = ""

    var source = ""

    var author = ""

    var picUrl = ""

    var supply = ""

    override fun toString(): String {
        return "subject:$subject solution:$solution nameStr:$nameStr source:$source author:$author picUrl:$picUrl type:$type"
    }
}
