/*
 * Binds a HistoryDao_Impl and a HistoryEntity array into a Function1 that takes the
 * SQLiteConnection and runs one entity-array operation on it.
 */
package local.z.androidshared.data.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

import local.z.androidshared.data.entity_db.HistoryEntity;

public final class HistoryEntityArrayTask implements Function1 {
    // Selects which of the two entity-array operations this task runs.
    public final int kind;
    public final HistoryDao_Impl dao;
    public final HistoryEntity[] entities;

    public HistoryEntityArrayTask(HistoryDao_Impl historyDao_Impl, HistoryEntity[] historyEntityArr, int i) {
        this.kind = i;
        this.dao = historyDao_Impl;
        this.entities = historyEntityArr;
    }

    @Override 
    public final Object invoke(Object obj) {
        // Here kind 0 deletes and any other value inserts, which is the reverse of
        // CacheHttpDaoTask, so check the number at each construction site.
        switch (this.kind) {
            case 0:
                return HistoryDao_Impl.deleteEntities(this.dao, this.entities, (SQLiteConnection) obj);
            default:
                return HistoryDao_Impl.insertEntities(this.dao, this.entities, (SQLiteConnection) obj);
        }
    }
}
