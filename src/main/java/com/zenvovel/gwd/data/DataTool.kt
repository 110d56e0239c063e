/*
 * Writes channel records to the app database through the channel DAO and finds the position for
 * the next channel. Both add methods trim the name and quietly skip blank names and the 不限 name.
 * addChannel can clear older rows with the same name, category and subclass before inserting, and
 * for Book entries also rows with the same newId. addAndUpdateChannel always clears by name and
 * rebuilds the id from those three fields, so adding again replaces the old row.
 */
package com.zenvovel.gwd.data

import com.zenvovel.gwd.App
import com.zenvovel.gwd.data.entity_db.ChannelEntity
import local.z.androidshared.ConstShared
import local.z.androidshared.tools.MyLog

object DataTool {
    /**
     * 添加频道
     */
    fun addChannel(entity: ChannelEntity, quickInsert: Boolean = false) {
        entity.nameStr = entity.nameStr.trim()
        entity.let {
            if (it.nameStr == "" || it.nameStr == "不限") {
                return
            }
            MyLog.log("addRec:"+it.nameStr+" type:"+it.categoryStr+" specialType:"+it.subclassStr)
            // quickInsert skips both deletes and goes straight to insert.
            if (!quickInsert) {
                //先删掉相同名称的频道
                App.db.channelDao().deleteByName(it.nameStr, it.categoryStr, it.subclassStr)
                //再删掉相同newId的频道
                if (it.categoryStr == ConstShared.Category.Book.name) {
                    App.db.channelDao().deleteByNid(it.newId)
                }
            }
            //再添加记录
            App.db.channelDao().insert(it)
        }
    }

    fun addAndUpdateChannel(entity: ChannelEntity) {
        entity.nameStr = entity.nameStr.trim()
        entity.let {
            if (it.nameStr == "" || it.nameStr == "不限") {
                return
            }
            App.db.channelDao().deleteByName(it.nameStr, it.categoryStr, it.subclassStr)
            //重置id
            it.id = "${it.nameStr}_${it.categoryStr}_${it.subclassStr}"
            //再添加记录
            App.db.channelDao().insert(it)
        }
    }

    /**
     * 获取频道位置
     * isSelected 为 true 时取最后一个已选频道，否则取最后一个未选频道
     * 返回其位置加1，没有频道时返回0
     */
    fun getChannelPosition(isSelected: Boolean): Int {
        val result = if (isSelected) {
            App.db.channelDao().lastLocked()
        } else {
            App.db.channelDao().lastUnLocked()
        }
        // Example: if the last matching channel has position 4, the new one gets 5; with no
        // channel, 0.
        return if (result != null) result.position + 1 else 0
    }
}
