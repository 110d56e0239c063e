/*
 * Declares the DAO accessors the app's Room database shares, one per table group, and Room
 * supplies their implementations in the concrete database class. Callers fetch each DAO from a
 * database object rather than creating one. The accessors are independent of each other, so no
 * call order is needed.
 */
package local.z.androidshared.data;

import androidx.room.RoomDatabase;

import local.z.androidshared.data.dao.CacheHttpDao;
import local.z.androidshared.data.dao.DeprecateDao;
import local.z.androidshared.data.dao.HistoryDao;
import local.z.androidshared.data.dao.PlayDao;
import local.z.androidshared.data.dao.StoreDao;
import local.z.androidshared.data.dao.TradeDao;
import local.z.androidshared.data.dao.UserDao;
import local.z.androidshared.data.dao.WidgetInfoDao;

/**
 * The shared library's tables; the app's database extends it with its own.
 */
public abstract class DataBaseShared extends RoomDatabase {

    public abstract StoreDao store();

    public abstract WidgetInfoDao widgetInfo();

    public abstract CacheHttpDao cacheHttpDao();

    public abstract UserDao user();

    public abstract HistoryDao historyDao();

    public abstract TradeDao tradeDao();

    public abstract DeprecateDao deprecateDao();

    public abstract PlayDao playDao();

}
