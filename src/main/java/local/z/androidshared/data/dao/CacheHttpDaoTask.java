/*
 * Wraps a CacheHttpDao_Impl and an HttpCacheEntity array as a Function1 whose argument is the
 * SQLiteConnection, so whoever holds a connection can run the insert or delete on it. The kind
 * field picks the operation.
 */
package local.z.androidshared.data.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

import local.z.androidshared.libs.myhttp.HttpCacheEntity;

public final class CacheHttpDaoTask implements Function1 {
    // Selects which of the two entity-array operations this task runs.
    public final int kind;
    public final CacheHttpDao_Impl dao;
    public final HttpCacheEntity[] entities;

    public CacheHttpDaoTask(CacheHttpDao_Impl cacheHttpDao_Impl, HttpCacheEntity[] entities, int i) {
        this.kind = i;
        this.dao = cacheHttpDao_Impl;
        this.entities = entities;
    }

    @Override 
    public final Object invoke(Object obj) {
        // Kind 0 inserts the entities; every other value, not only 1, deletes them.
        switch (this.kind) {
            case 0:
                return CacheHttpDao_Impl.runInsertEntities(this.dao, this.entities, (SQLiteConnection) obj);
            default:
                return CacheHttpDao_Impl.runDeleteEntities(this.dao, this.entities, (SQLiteConnection) obj);
        }
    }
}
