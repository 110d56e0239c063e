/*
 * Holds one row: either a title bar or a channel entry with its lock flags.
 */
package com.zenvovel.gwd.ui.channel

import com.zenvovel.gwd.data.entity_db.ChannelEntity

class ChannelBean (
    var name: String, //标题栏必须有，用于渲染
    var spanSize: Int, //span size
    var layoutId: Int,//布局id，用作viewType
    var isLocked: Boolean,
    var toLock:Boolean = isLocked,
    var entity: ChannelEntity?)
