/*
 * Room access to the channel table: deletes and lookups keyed on name, category and subclass,
 * listings split by the isLocked flag and sorted by position, and an insert that replaces rows on
 * conflict. ChannelEntity.save calls deleteByName, then deleteByNid, then insert. Each method is
 * non-suspending, so it runs on the caller's thread.
 */
package com.zenvovel.gwd.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenvovel.gwd.data.entity_db.ChannelEntity

@Dao
interface ChannelDao {
    @Query("DELETE FROM channel")
    fun deleteAll()

    @Query("SELECT COUNT(*) FROM channel")
    fun count(): Int

    /**
     * The specialType argument is bound to the subclassStr column. Returns null when no row
     * matches.
     */
    @Query("SELECT * FROM channel WHERE categoryStr = :categoryStr AND subclassStr = :specialType AND nameStr = :nameStr")
    fun getOne(categoryStr: String, specialType: String, nameStr: String): ChannelEntity?

    @Query("DELETE FROM channel WHERE nameStr = :nameStr AND categoryStr = :categoryStr AND subclassStr = :subclassStr")
    fun deleteByName(nameStr: String, categoryStr: String, subclassStr: String)

    /**
     * Uses the same filter as deleteByName, with the arguments taken in category, subclass, name
     * order.
     */
    @Query("DELETE FROM channel WHERE categoryStr = :categoryStr AND subclassStr = :specialType AND nameStr = :nameStr")
    fun delete(categoryStr: String, specialType: String, nameStr: String)

    /**
     * Matches on newId, not on the primary key id.
     */
    @Query("DELETE FROM channel WHERE newId = :id")
    fun deleteByNid(id: String)

    /**
     * Removes every row whose position is 1000 or less, whether locked or not.
     */
    @Query("DELETE FROM channel WHERE position <= 1000")
    fun deleteSurplus()

    /**
     * Matches the composite key built in ChannelEntity, for example Tang_Book_All.
     */
    @Query("DELETE FROM channel WHERE id = :id")
    fun deleteById(id: String)

    @Query("SELECT * FROM channel WHERE isLocked = 1 ORDER BY position ASC")
    fun listLocked(): List<ChannelEntity>

    @Query("SELECT * FROM channel WHERE isLocked = 0 ORDER BY position ASC")
    fun listUnLocked(): List<ChannelEntity>

    /**
     * Returns the same rows as listUnLocked, capped at num rows.
     */
    @Query("SELECT * FROM channel WHERE isLocked = 0 ORDER BY position ASC LIMIT :num")
    fun listUnLockedLimited(num: Int): List<ChannelEntity>

    /**
     * Returns the locked row with the smallest position, or null when no rows are locked.
     */
    @Query("SELECT * FROM channel WHERE isLocked = 1 ORDER BY position ASC LIMIT 1 OFFSET 0")
    fun lastLocked(): ChannelEntity?

    @Query("SELECT * FROM channel WHERE isLocked = 0 ORDER BY position ASC LIMIT 1 OFFSET 0")
    fun lastUnLocked(): ChannelEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg entities: ChannelEntity)

    /**
     * Returns the same rows, in the same order, as listLocked.
     */
    @Query("SELECT * FROM channel WHERE isLocked = 1 ORDER BY position ASC")
    fun loadAll(): List<ChannelEntity>

    /**
     * Returns unlocked rows with the highest position first.
     */
    @Query("SELECT * FROM channel WHERE isLocked = 0 ORDER BY position DESC")
    fun loadAll2(): List<ChannelEntity>

}
