/*
 * Concrete database subclass that hands out DAO objects and tells the Room runtime which tables,
 * open delegate, migrations and converters it uses. Each DAO accessor creates its object on first
 * call, using double-checked locking on a volatile field and the database's own monitor, then
 * returns that same instance. The table-name lists in clearAllTables and createInvalidationTracker
 * must stay in step with the entity list in AppDatabase, since only the tables named there are
 * cleared or watched.
 */
package com.zenvovel.gwd.data;

import androidx.room.InvalidationTracker;
import androidx.room.p0_2;

import app.push.TypedAdapter;
import app.database.schema.AppDatabaseSchema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import local.z.androidshared.data.dao.CacheHttpDao;
import local.z.androidshared.data.dao.CacheHttpDao_Impl;
import local.z.androidshared.data.dao.DeprecateDao;
import local.z.androidshared.data.dao.DeprecateDao_Impl;
import local.z.androidshared.data.dao.HistoryDao;
import local.z.androidshared.data.dao.HistoryDao_Impl;
import local.z.androidshared.data.dao.StoreDao;
import local.z.androidshared.data.dao.StoreDao_Impl;
import local.z.androidshared.data.dao.TradeDao;
import local.z.androidshared.data.dao.TradeDao_Impl;
import local.z.androidshared.data.dao.UserDao;
import local.z.androidshared.data.dao.UserDao_Impl;
import local.z.androidshared.data.dao.WidgetInfoDao;
import local.z.androidshared.data.dao.WidgetInfoDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // Lazily filled caches for the DAO accessors; they are volatile so a fully built instance set
    // by one thread is seen by readers that skip the lock.
    public volatile StoreDao_Impl storeDao;
    public volatile CacheHttpDao_Impl cacheHttpDao;
    public volatile WidgetInfoDao_Impl widgetInfoDao;
    public volatile TypedAdapter typedAdapter;
    public volatile UserDao_Impl userDao;

    @Override
    public final TypedAdapter typedAdapter() {
        // Fast path without locking once the adapter exists.
        if (this.typedAdapter != null) {
            return this.typedAdapter;
        }
        TypedAdapter adapter;
        synchronized (this) {
            // Checked again under the lock, since another thread may have built the adapter
            // between the first check and entering the block.
            if (this.typedAdapter == null) {
                this.typedAdapter = new TypedAdapter(0, this);
            }
            adapter = this.typedAdapter;
        }
        return adapter;
    }

    @Override
    public final UserDao userDao() {
        if (this.userDao != null) {
            return this.userDao;
        }
        UserDao_Impl dao;
        synchronized (this) {
            if (this.userDao == null) {
                this.userDao = new UserDao_Impl(this);
            }
            dao = this.userDao;
        }
        return dao;
    }

    @Override
    public final CacheHttpDao cacheHttpDao() {
        if (this.cacheHttpDao != null) {
            return this.cacheHttpDao;
        }
        CacheHttpDao_Impl dao;
        synchronized (this) {
            if (this.cacheHttpDao == null) {
                this.cacheHttpDao = new CacheHttpDao_Impl(this);
            }
            dao = this.cacheHttpDao;
        }
        return dao;
    }

    @Override
    public final void clearAllTables() {
        // A table missing from this list keeps its rows when everything else is cleared.
        performClear(false, "muser", "history", "cachehttp", "store", "trade", "cacheimg", "cachemp3", "playitem",
                "widgetinfo", "channel", "daka", "history_old");
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty: no shadow tables or views are tracked.
        HashMap shadowTables = new HashMap<>(0);
        HashMap viewTables = new HashMap<>(0);
        // Observers are notified only for the tables named here.
        return new InvalidationTracker(this, shadowTables, viewTables, "muser", "history", "cachehttp", "store",
                "trade", "cacheimg", "cachemp3", "playitem", "widgetinfo", "channel", "daka", "history_old");
    }

    @Override
    public final p0_2 createOpenDelegate() {
        return new AppDatabaseSchema(this);
    }

    @Override
    public final List getAutoMigrations(Map map) {
        // Returns a fresh empty list, so Room runs no auto migrations.
        return new ArrayList<>();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        // Maps each DAO type to the converter classes its implementation reports; TypedAdapter
        // needs none, hence the empty list.
        HashMap map = new HashMap<>();
        map.put(StoreDao.class, StoreDao_Impl.getRequiredConverters());
        map.put(CacheHttpDao.class, CacheHttpDao_Impl.getRequiredConverters());
        map.put(WidgetInfoDao.class, WidgetInfoDao_Impl.getRequiredConverters());
        map.put(TypedAdapter.class, Collections.EMPTY_LIST);
        map.put(TradeDao.class, TradeDao_Impl.getRequiredConverters());
        map.put(DeprecateDao.class, DeprecateDao_Impl.getRequiredConverters());
        map.put(HistoryDao.class, HistoryDao_Impl.getRequiredConverters());
        map.put(UserDao.class, UserDao_Impl.getRequiredConverters());
        return map;
    }

    @Override
    public final StoreDao store() {
        // store() and widgetInfo() follow the same double-checked lazy creation as typedAdapter().
        if (storeDao != null) {
            return storeDao;
        }
        StoreDao_Impl dao;
        synchronized (this) {
            if (storeDao == null) {
                storeDao = new StoreDao_Impl(this);
            }
            dao = storeDao;
        }
        return dao;
    }

    @Override
    public final WidgetInfoDao widgetInfo() {
        if (this.widgetInfoDao != null) {
            return this.widgetInfoDao;
        }
        WidgetInfoDao_Impl dao;
        synchronized (this) {
            if (this.widgetInfoDao == null) {
                this.widgetInfoDao = new WidgetInfoDao_Impl(this);
            }
            dao = this.widgetInfoDao;
        }
        return dao;
    }
}
