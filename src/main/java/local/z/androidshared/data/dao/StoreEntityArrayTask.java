package local.z.androidshared.data.dao;

import sqlite.SqliteConnection;

import kotlin.jvm.functions.Function1;

import local.z.androidshared.data.entity_db.StoreEntity;

/**
 * Adapts a StoreDao_Impl entity-array operation to the Function1 run with a SqliteConnection.
 */
public final class StoreEntityArrayTask implements Function1 {
    // Selects which of the two entity-array operations this task runs.
    public final int kind;
    public final StoreDao_Impl dao;
    public final StoreEntity[] entities;

    public StoreEntityArrayTask(StoreDao_Impl privateDao, StoreEntity[] resultList, int i) {
        this.kind = i;
        this.dao = privateDao;
        this.entities = resultList;
    }

    @Override 
    public final Object invoke(Object obj) {
        // Kind 0 inserts; any other value deletes the given entities.
        switch (this.kind) {
            case 0:
                return StoreDao_Impl.runInsertEntities(this.dao, this.entities, (SqliteConnection) obj);
            default:
                return StoreDao_Impl.runDelete(this.dao, this.entities, (SqliteConnection) obj);
        }
    }
}
