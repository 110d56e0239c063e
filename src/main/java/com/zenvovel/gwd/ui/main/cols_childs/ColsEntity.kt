/*
 * Holds the data for one row of the index list; the Undefined category marks a heading row.
 */
package com.zenvovel.gwd.ui.main.cols_childs

import local.z.androidshared.ConstShared

/**
 * 索引实体类
 */
class ColsEntity(var nameStr:String, var category:ConstShared.Category, var subclass:ConstShared.Subclass, var titlePos:Int=-1) {

    var idStr:String=""




}
