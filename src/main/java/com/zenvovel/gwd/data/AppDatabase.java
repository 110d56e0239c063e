/*
 * Declares the Room database on top of DataBaseShared, with its twelve entity classes, schema
 * version 14 and an accessor for the channel DAO.
 */
package com.zenvovel.gwd.data;

import androidx.room.Database;

import com.zenvovel.gwd.data.dao.ChannelDao;
import com.zenvovel.gwd.data.entity_db.ChannelEntity;

import local.z.androidshared.data.DataBaseShared;
import local.z.androidshared.data.entity_db.CacheImageEntity;
import local.z.androidshared.data.entity_db.CacheMp3Entity;
import local.z.androidshared.data.entity_db.DakaEntity;
import local.z.androidshared.data.entity_db.DeprecateHistoryEntity;
import local.z.androidshared.data.entity_db.HistoryEntity;
import local.z.androidshared.data.entity_db.PlayEntity;
import local.z.androidshared.data.entity_db.StoreEntity;
import local.z.androidshared.data.entity_db.TradeInfoEntity;
import local.z.androidshared.data.entity_db.UserEntity;
import local.z.androidshared.data.entity_db.WidgetInfoEntity;
import local.z.androidshared.libs.myhttp.HttpCacheEntity;

/**
 * Room checks this version against the schema on disk when opening the database. Changing the
 * entity list or any entity's columns therefore needs a version bump and a migration path. With
 * exportSchema false, no schema file is written.
 */
@Database(entities = {UserEntity.class, HistoryEntity.class, HttpCacheEntity.class, StoreEntity.class,
        TradeInfoEntity.class, CacheImageEntity.class, CacheMp3Entity.class, PlayEntity.class,
        WidgetInfoEntity.class, ChannelEntity.class, DakaEntity.class, DeprecateHistoryEntity.class},
        version = 14, exportSchema = false)
public abstract class AppDatabase extends DataBaseShared {

    // The concrete subclass implements this accessor.
    public abstract ChannelDao channelDao();

}
