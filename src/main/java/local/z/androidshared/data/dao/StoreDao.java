/*
 * Room queries over the store table of StoreEntity rows looked up by id; insert replaces a row
 * with the same primary key.
 */
package local.z.androidshared.data.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import local.z.androidshared.data.entity_db.StoreEntity;

/**
 * Key-value settings with an optional expiry.
 */
@Dao
public interface StoreDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StoreEntity... entities);

    @Delete
    void delete(StoreEntity... storeEntities);

    /**
     * Deletes the rows whose expire is positive and before now; an expire of 0 or less never
     * expires. With now at 1000, a row with expire 999 is deleted and one with 1000 is kept.
     */
    @Query("DELETE FROM store WHERE expire > 0 AND expire < :now")
    void clearTrash(long now);

    /**
     * Runs the same statement as delete(String).
     */
    @Query("DELETE FROM store WHERE id = :id")
    void deleteById(String id);

    @Query("SELECT * FROM store WHERE id = :id LIMIT 1")
    StoreEntity getOne(String id);

    @Query("SELECT * FROM store")
    List<StoreEntity> listAll();

    @Query("DELETE FROM store WHERE id = :id")
    void delete(String id);

    @Query("DELETE FROM store")
    void deleteAll();
}
