/*
 * List row carrying column labels, a position, a name and a single-row flag.
 */
package com.zenvovel.gwd.data.entity

import local.z.androidshared.data.entity.ListEntity

class HeadEntity : ListEntity(){

    init {
        cellType =  28
    }

    lateinit var cols: Array<String>

    var pos: Int = 0

    var nameStr: String = ""

    var isSingle: Boolean = true
    
}
