/*
 * Room data access for the playitem table, where rows are found and deleted by url and split into
 * album rows (non-empty albumTag) and normal rows (empty albumTag), with both lists sorted by t.
 */
package local.z.androidshared.data.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import local.z.androidshared.data.entity_db.PlayEntity;

@Dao
public interface PlayDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PlayEntity... entities);

    @Query("SELECT * FROM playitem WHERE url = :id LIMIT 1")
    PlayEntity getOne(String id);

    @Query("DELETE FROM playitem WHERE url = :id")
    void deleteById(String id);

    @Delete
    void delete(PlayEntity... entities);

    /**
     * Rows whose albumTag is NULL match neither this nor deleteAllNormal, because any comparison
     * with NULL is never true in SQL.
     */
    @Query("DELETE FROM playitem WHERE albumTag != ''")
    void deleteAllAlbum();

    @Query("DELETE FROM playitem WHERE albumTag = ''")
    void deleteAllNormal();

    @Query("SELECT * FROM playitem WHERE albumTag != '' ORDER BY t")
    List<PlayEntity> listAlbumAll();

    @Query("SELECT * FROM playitem WHERE albumTag = '' ORDER BY t")
    List<PlayEntity> listNormalAll();

}
