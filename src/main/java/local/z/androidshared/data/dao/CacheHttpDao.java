/*
 * Room queries over the cachehttp table, whose rows are HttpCacheEntity values keyed by key64.
 */
package local.z.androidshared.data.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import local.z.androidshared.libs.myhttp.HttpCacheEntity;

/**
 * Cached HTTP answers.
 */
@Dao
public interface CacheHttpDao {
    @Query("SELECT * FROM cachehttp")
    List<HttpCacheEntity> listAll();

    /**
     * Returns null when no row has this key.
     */
    @Query("SELECT * FROM cachehttp WHERE key64 = :key64 LIMIT 1")
    HttpCacheEntity getOne(String key64);

    @Query("DELETE FROM cachehttp")
    void deleteAll();

    @Query("SELECT COUNT(*) FROM cachehttp")
    int countAll();

    /**
     * Removes the answers whose expiry time has passed (expire 0 or less never expires).
     */
    @Query("DELETE FROM cachehttp WHERE expire > 0 AND expire < :now")
    void clearExpired(long now);

    /**
     * REPLACE overwrites a row with the same key64, so storing a fresh answer for a request
     * updates that request's row in place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HttpCacheEntity... entities);

    @Delete
    void delete(HttpCacheEntity... entities);
}
