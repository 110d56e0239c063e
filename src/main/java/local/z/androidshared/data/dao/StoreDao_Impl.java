/*
 * Maps StoreEntity objects to rows of the store table, which has the columns id, value and expire.
 * Each public DAO method wraps its work in a task object and passes it to DbAccess.perform
 * together with db. The static run methods take an open connection and forward to private body
 * methods, which prepare the SQL, bind arguments, step, and close the statement. Inserts and
 * entity deletes go through the two adapters built in the constructor, while the other queries are
 * written inline. Reads rebuild entities by looking up column indexes by name.
 */
package local.z.androidshared.data.dao;

import androidx.room.d_2;
import androidx.room.i0_2;

import dbaccess.DbAccess;

import dbutil.StatementUtils;

import app.query.DaoDispatchFunction;

import io.flutter.plugins.webviewflutter.f_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import keyed.StringDaoFunction;

import local.z.androidshared.data.entity_db.StoreEntity;

import sqlite.SqliteConnection;
import sqlite.SqliteStatement;

public final class StoreDao_Impl implements StoreDao {
  /**
   * Database handle given to every DbAccess.perform call; set once in the constructor.
   */
  private final i0_2 db;

  private final d_2<StoreEntity> insertAdapter;

  private final androidx.room.c_2<StoreEntity> deleteAdapter;

  public StoreDao_Impl(i0_2 __db) {
    this.db = __db;
    this.insertAdapter = new d_2<StoreEntity>() {
      @Override
      public String createQuery() {
        // Upsert: a row that clashes on a unique key is replaced instead of failing, and the new
        // row keeps none of the old row's column values.
        return "INSERT OR REPLACE INTO `store` (`id`,`value`,`expire`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SqliteStatement stmt, StoreEntity value) {
        // Placeholder numbers follow the column list above (id 1, value 2, expire 3), so both must
        // change together. Null strings bind SQL NULL, and expire is always bound as an integer.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValue());
        }
        stmt.bindLong(3, value.getExpire());
      }
    };
    this.deleteAdapter = new androidx.room.c_2<StoreEntity>() {
      @Override
      public String createQuery() {
        // Matches on id alone, so the value and expire of the passed entity play no part in which
        // row is removed.
        return "DELETE FROM `store` WHERE `id` = ?";
      }

      @Override
      public void bind(SqliteStatement stmt, StoreEntity value) {
        // A null id binds NULL, and id = NULL is never true in SQL, so such an entity deletes
        // nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
  }

  @Override
  public void clearTrash(final long now) {
    // Removes expired rows; clearTrashBody defines which rows count as expired.
    DbAccess.perform(db, false, true, new f_2(now, 3));
  }

  @Override
  public void delete(final StoreEntity... storeEntities) {
    // Calling getClass on the array throws NullPointerException for a null array before any
    // database work starts.
    storeEntities.getClass();
    DbAccess.perform(db, false, true, new StoreEntityArrayTask(this, storeEntities, 1));
  }

  @Override
  public void insert(final StoreEntity... entities) {
    entities.getClass();
    DbAccess.perform(db, false, true, new StoreEntityArrayTask(this, entities, 0));
  }

  @Override
  public void deleteById(final String id) {
    DbAccess.perform(db, false, true, new StringDaoFunction(id, 10));
  }

  @Override
  public StoreEntity getOne(final String id) {
    // The cast is needed because DbAccess.perform returns Object; when no row has this id the
    // result is null.
    return (StoreEntity) DbAccess.perform(db, true, false, new StringDaoFunction(id, 9));
  }

  @Override
  public List<StoreEntity> listAll() {
    return (List<StoreEntity>) DbAccess.perform(db, true, false, new DaoDispatchFunction(23));
  }

  @Override
  public void delete(final String id) {
    // Runs the same DELETE by id as deleteById.
    DbAccess.perform(db, false, true, new StringDaoFunction(id, 8));
  }

  @Override
  public void deleteAll() {
    DbAccess.perform(db, false, true, new DaoDispatchFunction(24));
  }

  /**
   * Static entry points like this take an already open connection and only forward to the matching
   * private body.
   */
  public static Object runDelete(final StoreDao_Impl __dao, final StoreEntity[] storeEntities,
      SqliteConnection _connection) {
    return __dao.deleteEntitiesBody(storeEntities, _connection);
  }

  public static Object runClearTrash(final long now, SqliteConnection _connection) {
    return clearTrashBody(now, _connection);
  }

  public static Object runInsertEntities(final StoreDao_Impl __dao, final StoreEntity[] entities,
      SqliteConnection _connection) {
    return __dao.insertEntitiesBody(entities, _connection);
  }

  public static Object runDeleteAll(SqliteConnection _connection) throws Exception {
    return deleteAllBody(_connection);
  }

  public static StoreEntity runGetOne(final String id, SqliteConnection _connection) {
    return getOneBody(id, _connection);
  }

  public static Object runDeleteById(final String id, SqliteConnection _connection) {
    return deleteByIdBody(id, _connection);
  }

  public static Object runDelete(final String id, SqliteConnection _connection) {
    return deleteBody(id, _connection);
  }

  /**
   * Immutable empty list: no converter classes are listed for this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }

  public static List runListAll(SqliteConnection _connection) throws Exception {
    return listAllBody(_connection);
  }

  private static Object clearTrashBody(final long now, SqliteConnection _connection) {
    // Only rows whose expire is positive and below now are removed, so rows with expire 0 or less
    // are never cleared here. Example with now 1000: expire 999 is deleted, while 1000 and 0 are
    // kept.
    final String _sql = "DELETE FROM store WHERE expire > 0 AND expire < ?";
    final SqliteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, now);
      _stmt.step();
    } finally {
      // Closing in finally releases the statement even when step throws.
      _stmt.close();
    }
    return null;
  }

  private Object deleteEntitiesBody(StoreEntity[] storeEntities, SqliteConnection _connection) {
    deleteAdapter.handleMultiple(_connection, storeEntities);
    return null;
  }

  private Object insertEntitiesBody(StoreEntity[] entities, SqliteConnection _connection) {
    insertAdapter.insert(_connection, entities);
    return null;
  }

  private static Object deleteAllBody(SqliteConnection _connection) {
    // Empties the table without any condition; clearTrash is the selective alternative.
    final String _sql = "DELETE FROM store";
    final SqliteStatement _stmt = _connection.prepare(_sql);
    try {
      _stmt.step();
    } finally {
      _stmt.close();
    }
    return null;
  }

  private static Object deleteByIdBody(final String id, SqliteConnection _connection) {
    final String _sql = "DELETE FROM store WHERE id = ?";
    final SqliteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      _stmt.step();
    } finally {
      _stmt.close();
    }
    return null;
  }

  private static StoreEntity getOneBody(final String id, SqliteConnection _connection) {
    // LIMIT 1 stops at the first match; with no match, step returns false and the result is null.
    final String _sql = "SELECT * FROM store WHERE id = ? LIMIT 1";
    final SqliteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      // Indexes are resolved by name, so the mapping does not depend on the column order that
      // SELECT * returns.
      final int _columnIndexOfId = StatementUtils.getColumnIndex(_stmt, "id");
      final int _columnIndexOfValue = StatementUtils.getColumnIndex(_stmt, "value");
      final int _columnIndexOfExpire = StatementUtils.getColumnIndex(_stmt, "expire");
      final StoreEntity _result;
      if (_stmt.step()) {
        _result = new StoreEntity();
        final String _tmpId;
        // isNull is checked first so that a NULL column becomes a Java null.
        if (_stmt.isNull(_columnIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _stmt.getString(_columnIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpValue;
        if (_stmt.isNull(_columnIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _stmt.getString(_columnIndexOfValue);
        }
        _result.setValue(_tmpValue);
        final int _tmpExpire;
        // Narrowing to int keeps only the low 32 bits, so a stored expire of 4294967301 (2^32 + 5)
        // comes back as 5.
        _tmpExpire = (int) (_stmt.getLong(_columnIndexOfExpire));
        _result.setExpire(_tmpExpire);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  private static Object deleteBody(final String id, SqliteConnection _connection) {
    final String _sql = "DELETE FROM store WHERE id = ?";
    final SqliteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      _stmt.step();
    } finally {
      _stmt.close();
    }
    return null;
  }

  private static List listAllBody(SqliteConnection _connection) {
    // There is no ORDER BY, so the row order is whatever SQLite yields and callers should not
    // depend on it.
    final String _sql = "SELECT * FROM store";
    final SqliteStatement _stmt = _connection.prepare(_sql);
    try {
      final int _columnIndexOfId = StatementUtils.getColumnIndex(_stmt, "id");
      final int _columnIndexOfValue = StatementUtils.getColumnIndex(_stmt, "value");
      final int _columnIndexOfExpire = StatementUtils.getColumnIndex(_stmt, "expire");
      // Created before the loop and returned as is, so an empty table gives an empty list and
      // never null.
      final List<StoreEntity> _result_1 = new ArrayList<StoreEntity>();
      while (_stmt.step()) {
        final StoreEntity _item;
        _item = new StoreEntity();
        final String _tmpId;
        if (_stmt.isNull(_columnIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _stmt.getString(_columnIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpValue;
        if (_stmt.isNull(_columnIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _stmt.getString(_columnIndexOfValue);
        }
        _item.setValue(_tmpValue);
        final int _tmpExpire;
        // Same int narrowing as in getOneBody.
        _tmpExpire = (int) (_stmt.getLong(_columnIndexOfExpire));
        _item.setExpire(_tmpExpire);
        _result_1.add(_item);
      }
      return _result_1;
    } finally {
      // Closed in finally, so the statement is released whether the loop ends normally or a read
      // throws.
      _stmt.close();
    }
  }
}
