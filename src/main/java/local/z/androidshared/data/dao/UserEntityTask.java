package local.z.androidshared.data.dao;

import sqlite.SqliteConnection;

import kotlin.jvm.functions.Function1;

import local.z.androidshared.data.entity_db.UserEntity;

/**
 * Adapts a single-entity UserDao_Impl operation to the Function1 run with a SqliteConnection.
 */
public final class UserEntityTask implements Function1 {
    // Selects which of the two entity operations this task runs.
    public final int kind;
    public final UserDao_Impl dao;
    public final UserEntity entity;

    public UserEntityTask(UserDao_Impl userDao_Impl, UserEntity userEntity, int i) {
        this.kind = i;
        this.dao = userDao_Impl;
        this.entity = userEntity;
    }

    @Override 
    public final Object invoke(Object obj) {
        // Kind 0 inserts; any other value deletes this entity.
        switch (this.kind) {
            case 0:
                return UserDao_Impl.runInsert(this.dao, this.entity, (SqliteConnection) obj);
            default:
                return UserDao_Impl.runDelete(this.dao, this.entity, (SqliteConnection) obj);
        }
    }
}
