/*
 * Room queries over the widgetinfo table. Rows are split into bound ones (widgetId above 0) and
 * unbound ones (widgetId 0), and are deleted by widget, by size or by the requireVip flag.
 */
package local.z.androidshared.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import local.z.androidshared.data.entity_db.WidgetInfoEntity;

/**
 * Home-screen widget settings; widgetId 0 marks a setting not yet bound to a widget.
 */
@Dao
public interface WidgetInfoDao {
    @Query("DELETE FROM widgetinfo WHERE widgetId = :widgetId")
    void delete(int widgetId);

    /**
     * Deletes every row of the given size, whether bound or not.
     */
    @Query("DELETE FROM widgetinfo WHERE size = :size")
    void deleteAll(String size);

    @Query("DELETE FROM widgetinfo WHERE requireVip = 1")
    void deleteAllVIP();

    @Query("SELECT * FROM widgetinfo WHERE configId = :configId")
    List<WidgetInfoEntity> getListByConfigID(int configId);

    @Query("SELECT * FROM widgetinfo WHERE widgetId = :widgetId LIMIT 1")
    WidgetInfoEntity getOne(int widgetId);

    /**
     * Returns any one unbound row, or null when there is none.
     */
    @Query("SELECT * FROM widgetinfo WHERE widgetId = 0 LIMIT 1")
    WidgetInfoEntity getUnBind();

    /**
     * Returns the row id Room reports for the insert; REPLACE overwrites a row with the same
     * primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(WidgetInfoEntity config);

    @Query("SELECT * FROM widgetinfo")
    List<WidgetInfoEntity> listAll();

    @Query("SELECT * FROM widgetinfo WHERE widgetId > 0")
    List<WidgetInfoEntity> listAllBind();

    @Query("SELECT * FROM widgetinfo WHERE widgetId = 0")
    List<WidgetInfoEntity> listAllUnBind();
}
