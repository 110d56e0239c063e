/*
 * Room queries over the trade table of TradeInfoEntity rows, found by tradeId and ordered by the
 * timestamp t.
 */
package local.z.androidshared.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import local.z.androidshared.data.entity_db.TradeInfoEntity;

/**
 * Pending pay orders, newest first.
 */
@Dao
public interface TradeDao {
    @Query("DELETE FROM trade WHERE tradeId = :id")
    void delete(String id);

    /**
     * Returns the newest row by t, or null when the table is empty.
     */
    @Query("SELECT * FROM trade ORDER BY t DESC LIMIT 1")
    TradeInfoEntity getLatestOne();

    @Query("SELECT * FROM trade WHERE tradeId = :id LIMIT 1")
    TradeInfoEntity getOne(String id);

    /**
     * Replaces any row with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TradeInfoEntity... entities);

    @Query("SELECT * FROM trade ORDER BY t DESC")
    List<TradeInfoEntity> list();
}
