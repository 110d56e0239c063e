package local.z.androidshared.data.dao;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import local.z.androidshared.data.entity_db.DeprecateHistoryEntity;

/**
 * The history of an older version, kept in history_old.
 */
@Dao
public interface DeprecateDao {
    @Query("SELECT * FROM history_old")
    List<DeprecateHistoryEntity> listAll();
}
