/*
 * Room row for one channel, with save and delete helpers that go straight to App.db.channelDao().
 * The primary key combines the trimmed name, the category and the subclass, so there is one row
 * per such triple. Unless quickInsert is set, save clears the old row first, and for the Book
 * category it also clears rows that share newId, before inserting. equals and hashCode consider
 * only the six constructor fields.
 */
package com.zenvovel.gwd.data.entity_db

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.zenvovel.gwd.App
import local.z.androidshared.ConstShared
import local.z.androidshared.getCategory
import local.z.androidshared.getSubclass
import local.z.androidshared.mylog

/**
 * 频道实体类
 *
 * @property categoryStr 分类
 * @property position 位置
 * @property isLocked 是否锁定
 */
@Entity(tableName = "channel", indices = [Index("position")])
data class ChannelEntity(
    var nameStr: String,
    var categoryStr: String,
    var subclassStr: String,
    var position: Int,
    var isLocked: Boolean,

    var newId: String = ""
) {
    /**
     * Computed once at construction. For example, the name " Tang " with category Book and
     * subclass All gives Tang_Book_All. Later edits to those fields do not update it.
     */
    @PrimaryKey
    var id: String = "${nameStr.trim()}_${categoryStr}_${subclassStr}"

    /**
     * Kept only in memory and not stored in the table.
     */
    @Ignore
    var tabPosition: Int = 0

    /**
     * quickInsert skips both deletes and relies only on REPLACE by id.
     */
    fun save(quickInsert: Boolean = false) {
        nameStr = nameStr.trim()
        //do nothing
        if (nameStr == "" || nameStr == "不限") return
        mylog("addChannel:" + nameStr + " type:" + categoryStr + " specialType:" + subclassStr)
        if (!quickInsert) {
            delete()
            // A row with the same newId but a different name has a different id, so it is removed
            // here as well, leaving one row for that Book.
            if (categoryStr == ConstShared.Category.Book.name) App.db.channelDao().deleteByNid(newId)
        }
        // id (name_category_subclass) is the primary key, so REPLACE overwrites the row of the
        // same channel.
        App.db.channelDao().insert(this)
    }

    /**
     * Filters on the current fields rather than on id, so it follows any later edits to nameStr,
     * categoryStr or subclassStr.
     */
    fun delete() {
        App.db.channelDao().deleteByName(nameStr, categoryStr, subclassStr)
    }

    /**
     * Converted from the stored string on every read and has no backing column.
     */
    val category: ConstShared.Category get() = getCategory(this.categoryStr)
    val subclass: ConstShared.Subclass get() = getSubclass(this.subclassStr)


    /**
     * Ignores id and tabPosition. hashCode below mixes the same six fields, so equal objects hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChannelEntity) return false

        if (nameStr != other.nameStr) return false
        if (categoryStr != other.categoryStr) return false
        if (subclassStr != other.subclassStr) return false
        if (position != other.position) return false
        if (isLocked != other.isLocked) return false
        if (newId != other.newId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = nameStr.hashCode()
        result = 31 * result + categoryStr.hashCode()
        result = 31 * result + subclassStr.hashCode()
        result = 31 * result + position
        result = 31 * result + (if (isLocked) 1 else 0)
        result = 31 * result + newId.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChannelEntity(nameStr=$nameStr, categoryStr=$categoryStr, subclassStr=$subclassStr, position=$position, isLocked=$isLocked, newId=$newId)"
    }
}
