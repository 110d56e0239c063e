/*
 * Room queries over the muser table; insert replaces a row with the same primary key.
 */
package local.z.androidshared.data.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import local.z.androidshared.data.entity_db.UserEntity;

/**
 * The one local user row (uid "u").
 */
@Dao
public interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserEntity entity);

    @Delete
    void delete(UserEntity userEntity);

    @Query("DELETE FROM muser")
    void deleteAll();

    /**
     * Reads only the row with uid 'u', while deleteAll clears every row.
     */
    @Query("SELECT * FROM muser WHERE uid = 'u' LIMIT 1")
    UserEntity getOne();
}
