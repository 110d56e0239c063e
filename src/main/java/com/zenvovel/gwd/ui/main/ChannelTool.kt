/*
 * Assembles the ordered channel list in three steps: two fixed entries at positions 0 and 1, then
 * every locked channel from the database, then unlocked channels fetched to top the list up. Any
 * entry whose name, category and subclass match one already gathered is skipped. The list opens
 * with the AppTool.isAsyncThread() call before any database query runs.
 */
package com.zenvovel.gwd.ui.main

import com.zenvovel.gwd.App
import com.zenvovel.gwd.data.entity_db.ChannelEntity
import local.z.androidshared.ConstShared
import local.z.androidshared.mylog
import local.z.androidshared.tools.AppTool

object ChannelTool {

    /**
     * 列出频道
     */
    fun listChannel():List<ChannelEntity>{
        AppTool.isAsyncThread()
        mylog("listChannel")
        //初始化
        val loadedChannel = ArrayList<ChannelEntity>()

        //默认频道
        loadedChannel.add(
            ChannelEntity("足迹",
                ConstShared.Category.History.name,ConstShared.Subclass.Undefined.name,
                0,true))
        loadedChannel.add(
            ChannelEntity("推荐",
                ConstShared.Category.Undefined.name,ConstShared.Subclass.Undefined.name,
                1,true))

        //已锁定频道
        val locked = App.db.channelDao().listLocked()
        // Locked channels that repeat a fixed entry or each other are dropped here.
        locked.forEach { loaded->
            if (!contains(loadedChannel,loaded)) {
                loadedChannel.add(loaded)
            }
        }

        //未锁定频道，补足到20个
        if (locked.size < 20) {
            val unlocked = App.db.channelDao().listUnLockedLimited(
                20 - locked.size)

            unlocked.forEach { loaded->
                if (!contains(loadedChannel,loaded)) {
                    loadedChannel.add(loaded)
                }
            }
        }

        //日志
        loadedChannel.forEach {
            mylog("loadedChannel:${it.nameStr} isChosen:${it.isLocked} position:${it.position}")
        }
        return loadedChannel
    }

    /**
     * 唯一查重
     */
    private fun contains(list:List<ChannelEntity>,entity:ChannelEntity):Boolean{
        // Linear scan matching on name, category and subclass only; position and lock state are
        // ignored.
        list.forEach {
            if (it.nameStr == entity.nameStr && it.categoryStr == entity.categoryStr
                && it.subclassStr == entity.subclassStr) return true
        }
        return false
    }
}
