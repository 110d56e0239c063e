/*
 * Stores trade records in the trade table, looks them up and deletes them by tradeId, and reads
 * them back newest first by the t column. Public methods pass a task to DbAccess.perform along
 * with db. The static run methods receive an open connection and forward to private bodies, each
 * of which prepares, binds, steps and closes one statement. Only insert goes through the adapter
 * built in the constructor, which upserts all seven columns. The three read queries rebuild
 * TradeInfoEntity objects field by field, using the same null handling and int narrowing.
 */
package local.z.androidshared.data.dao;

import androidx.room.d_2;
import androidx.room.i0_2;

import dbaccess.DbAccess;

import dbutil.StatementUtils;

import app.query.DaoDispatchFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import keyed.StringDaoFunction;

import local.z.androidshared.data.entity_db.TradeInfoEntity;

import sqlite.SqliteConnection;
import sqlite.SqliteStatement;

import tasks.TradeInfoArrayTask;

public final class TradeDao_Impl implements TradeDao {
  /**
   * Database handle shared by every DbAccess.perform call in this class.
   */
  private final i0_2 db;

  /**
   * The only adapter here: there is no entity-based delete, so rows are removed by tradeId string.
   */
  private final d_2<TradeInfoEntity> insertAdapter;

  public TradeDao_Impl(i0_2 __db) {
    this.db = __db;
    this.insertAdapter = new d_2<TradeInfoEntity>() {
      @Override
      public String createQuery() {
        // Placeholders follow this column order: tradeId 1, productId 2, payType 3, maxRetry 4,
        // checkPaidRetry 5, lastRetry 6, t 7, and bind must use the same numbers. A clash on a
        // unique key replaces the old row.
        return "INSERT OR REPLACE INTO `trade` (`tradeId`,`productId`,`payType`,`maxRetry`,`checkPaidRetry`,`lastRetry`,`t`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SqliteStatement stmt, TradeInfoEntity value) {
        // The three string fields bind NULL when null; the four numeric fields are primitives and
        // are always bound as integers.
        if (value.getTradeId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTradeId());
        }
        if (value.getProductId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductId());
        }
        if (value.getPayType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPayType());
        }
        stmt.bindLong(4, value.getMaxRetry());
        stmt.bindLong(5, value.getCheckPaidRetry());
        stmt.bindLong(6, value.getLastRetry());
        // t is bound and later read back as a long, so unlike the retry counters it keeps its full
        // 64-bit range.
        stmt.bindLong(7, value.getT());
      }
    };
  }

  @Override
  public void delete(final String id) {
    // Deletes by tradeId; a null id matches no row, because tradeId = NULL is never true in SQL.
    DbAccess.perform(db, false, true, new StringDaoFunction(id, 12));
  }

  @Override
  public TradeInfoEntity getLatestOne() {
    // Returns the row with the largest t, or null when the table is empty.
    return (TradeInfoEntity) DbAccess.perform(db, true, false, new DaoDispatchFunction(26));
  }

  @Override
  public TradeInfoEntity getOne(final String id) {
    return (TradeInfoEntity) DbAccess.perform(db, true, false, new StringDaoFunction(id, 11));
  }

  @Override
  public void insert(final TradeInfoEntity... entities) {
    // getClass throws NullPointerException on a null array before any database work.
    entities.getClass();
    DbAccess.perform(db, false, true, new TradeInfoArrayTask(this, 2, entities));
  }

  @Override
  public List<TradeInfoEntity> list() {
    // The unchecked cast is needed because DbAccess.perform returns Object; the list is ordered
    // newest t first.
    return (List<TradeInfoEntity>) DbAccess.perform(db, true, false, new DaoDispatchFunction(25));
  }

  /**
   * Static entry points take an already open connection and only forward to the matching private
   * body.
   */
  public static Object runDelete(final String id, SqliteConnection _connection) {
    return deleteBody(id, _connection);
  }

  public static TradeInfoEntity runGetLatestOne(SqliteConnection _connection) throws Exception {
    return getLatestOneBody(_connection);
  }

  public static TradeInfoEntity runGetOne(final String id, SqliteConnection _connection) {
    return getOneBody(id, _connection);
  }

  public static Object runInsert(final TradeDao_Impl __dao, final TradeInfoEntity[] entities,
      SqliteConnection _connection) {
    return __dao.insertBody(entities, _connection);
  }

  public static List runList(SqliteConnection _connection) throws Exception {
    return listBody(_connection);
  }

  /**
   * Immutable empty list: no converter classes are listed for this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }

  private static Object deleteBody(final String id, SqliteConnection _connection) {
    final String _sql = "DELETE FROM trade WHERE tradeId = ?";
    final SqliteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      // step runs the DELETE once; the finally block frees the statement even if it throws.
      _stmt.step();
    } finally {
      _stmt.close();
    }
    return null;
  }

  private Object insertBody(TradeInfoEntity[] entities, SqliteConnection _connection) {
    // The whole array is handed to the adapter together with the caller's connection.
    insertAdapter.insert(_connection, entities);
    return null;
  }

  private static TradeInfoEntity getLatestOneBody(SqliteConnection _connection) {
    // DESC with LIMIT 1 picks the greatest t. When two rows share that t, the query does not fix
    // which one is returned.
    final String _sql = "SELECT * FROM trade ORDER BY t DESC LIMIT 1";
    final SqliteStatement _stmt = _connection.prepare(_sql);
    try {
      // Column indexes are resolved by name once, before stepping, so the mapping ignores column
      // order.
      final int _columnIndexOfTradeId = StatementUtils.getColumnIndex(_stmt, "tradeId");
      final int _columnIndexOfProductId = StatementUtils.getColumnIndex(_stmt, "productId");
      final int _columnIndexOfPayType = StatementUtils.getColumnIndex(_stmt, "payType");
      final int _columnIndexOfMaxRetry = StatementUtils.getColumnIndex(_stmt, "maxRetry");
      final int _columnIndexOfCheckPaidRetry = StatementUtils.getColumnIndex(_stmt, "checkPaidRetry");
      final int _columnIndexOfLastRetry = StatementUtils.getColumnIndex(_stmt, "lastRetry");
      final int _columnIndexOfT = StatementUtils.getColumnIndex(_stmt, "t");
      final TradeInfoEntity _result;
      // step returns false on an empty result, which leads to the null result below.
      if (_stmt.step()) {
        _result = new TradeInfoEntity();
        final String _tmpTradeId;
        if (_stmt.isNull(_columnIndexOfTradeId)) {
          _tmpTradeId = null;
        } else {
          _tmpTradeId = _stmt.getString(_columnIndexOfTradeId);
        }
        _result.setTradeId(_tmpTradeId);
        final String _tmpProductId;
        if (_stmt.isNull(_columnIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _stmt.getString(_columnIndexOfProductId);
        }
        _result.setProductId(_tmpProductId);
        final String _tmpPayType;
        if (_stmt.isNull(_columnIndexOfPayType)) {
          _tmpPayType = null;
        } else {
          _tmpPayType = _stmt.getString(_columnIndexOfPayType);
        }
        _result.setPayType(_tmpPayType);
        final int _tmpMaxRetry;
        // The three retry counters are narrowed to int, so values past the int range lose their
        // high bits; 4294967297 (2^32 + 1) reads back as 1.
        _tmpMaxRetry = (int) (_stmt.getLong(_columnIndexOfMaxRetry));
        _result.setMaxRetry(_tmpMaxRetry);
        final int _tmpCheckPaidRetry;
        _tmpCheckPaidRetry = (int) (_stmt.getLong(_columnIndexOfCheckPaidRetry));
        _result.setCheckPaidRetry(_tmpCheckPaidRetry);
        final int _tmpLastRetry;
        _tmpLastRetry = (int) (_stmt.getLong(_columnIndexOfLastRetry));
        _result.setLastRetry(_tmpLastRetry);
        final long _tmpT;
        // t is kept as a long with no narrowing.
        _tmpT = _stmt.getLong(_columnIndexOfT);
        _result.setT(_tmpT);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  private static TradeInfoEntity getOneBody(final String id, SqliteConnection _connection) {
    // Exact match on tradeId. A null id binds NULL, so the result is always null in that case.
    final String _sql = "SELECT * FROM trade WHERE tradeId = ? LIMIT 1";
    final SqliteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      final int _columnIndexOfTradeId = StatementUtils.getColumnIndex(_stmt, "tradeId");
      final int _columnIndexOfProductId = StatementUtils.getColumnIndex(_stmt, "productId");
      final int _columnIndexOfPayType = StatementUtils.getColumnIndex(_stmt, "payType");
      final int _columnIndexOfMaxRetry = StatementUtils.getColumnIndex(_stmt, "maxRetry");
      final int _columnIndexOfCheckPaidRetry = StatementUtils.getColumnIndex(_stmt, "checkPaidRetry");
      final int _columnIndexOfLastRetry = StatementUtils.getColumnIndex(_stmt, "lastRetry");
      final int _columnIndexOfT = StatementUtils.getColumnIndex(_stmt, "t");
      final TradeInfoEntity _result;
      // Same field mapping as getLatestOneBody; when no row matches, the result is null.
      if (_stmt.step()) {
        _result = new TradeInfoEntity();
        final String _tmpTradeId;
        if (_stmt.isNull(_columnIndexOfTradeId)) {
          _tmpTradeId = null;
        } else {
          _tmpTradeId = _stmt.getString(_columnIndexOfTradeId);
        }
        _result.setTradeId(_tmpTradeId);
        final String _tmpProductId;
        if (_stmt.isNull(_columnIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _stmt.getString(_columnIndexOfProductId);
        }
        _result.setProductId(_tmpProductId);
        final String _tmpPayType;
        if (_stmt.isNull(_columnIndexOfPayType)) {
          _tmpPayType = null;
        } else {
          _tmpPayType = _stmt.getString(_columnIndexOfPayType);
        }
        _result.setPayType(_tmpPayType);
        final int _tmpMaxRetry;
        _tmpMaxRetry = (int) (_stmt.getLong(_columnIndexOfMaxRetry));
        _result.setMaxRetry(_tmpMaxRetry);
        final int _tmpCheckPaidRetry;
        _tmpCheckPaidRetry = (int) (_stmt.getLong(_columnIndexOfCheckPaidRetry));
        _result.setCheckPaidRetry(_tmpCheckPaidRetry);
        final int _tmpLastRetry;
        _tmpLastRetry = (int) (_stmt.getLong(_columnIndexOfLastRetry));
        _result.setLastRetry(_tmpLastRetry);
        final long _tmpT;
        _tmpT = _stmt.getLong(_columnIndexOfT);
        _result.setT(_tmpT);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  private static List listBody(SqliteConnection _connection) {
    // Same ordering as getLatestOneBody without the limit, so when t values are distinct the first
    // element equals what getLatestOne returns.
    final String _sql = "SELECT * FROM trade ORDER BY t DESC";
    final SqliteStatement _stmt = _connection.prepare(_sql);
    try {
      final int _columnIndexOfTradeId = StatementUtils.getColumnIndex(_stmt, "tradeId");
      final int _columnIndexOfProductId = StatementUtils.getColumnIndex(_stmt, "productId");
      final int _columnIndexOfPayType = StatementUtils.getColumnIndex(_stmt, "payType");
      final int _columnIndexOfMaxRetry = StatementUtils.getColumnIndex(_stmt, "maxRetry");
      final int _columnIndexOfCheckPaidRetry = StatementUtils.getColumnIndex(_stmt, "checkPaidRetry");
      final int _columnIndexOfLastRetry = StatementUtils.getColumnIndex(_stmt, "lastRetry");
      final int _columnIndexOfT = StatementUtils.getColumnIndex(_stmt, "t");
      // Starts empty and is returned as is when there are no rows, so callers never get null.
      final List<TradeInfoEntity> _result = new ArrayList<TradeInfoEntity>();
      // One TradeInfoEntity is built per row, in the order SQLite yields them (largest t first).
      while (_stmt.step()) {
        final TradeInfoEntity _item;
        _item = new TradeInfoEntity();
        final String _tmpTradeId;
        if (_stmt.isNull(_columnIndexOfTradeId)) {
          _tmpTradeId = null;
        } else {
          _tmpTradeId = _stmt.getString(_columnIndexOfTradeId);
        }
        _item.setTradeId(_tmpTradeId);
        final String _tmpProductId;
        if (_stmt.isNull(_columnIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _stmt.getString(_columnIndexOfProductId);
        }
        _item.setProductId(_tmpProductId);
        final String _tmpPayType;
        if (_stmt.isNull(_columnIndexOfPayType)) {
          _tmpPayType = null;
        } else {
          _tmpPayType = _stmt.getString(_columnIndexOfPayType);
        }
        _item.setPayType(_tmpPayType);
        final int _tmpMaxRetry;
        _tmpMaxRetry = (int) (_stmt.getLong(_columnIndexOfMaxRetry));
        _item.setMaxRetry(_tmpMaxRetry);
        final int _tmpCheckPaidRetry;
        _tmpCheckPaidRetry = (int) (_stmt.getLong(_columnIndexOfCheckPaidRetry));
        _item.setCheckPaidRetry(_tmpCheckPaidRetry);
        final int _tmpLastRetry;
        _tmpLastRetry = (int) (_stmt.getLong(_columnIndexOfLastRetry));
        _item.setLastRetry(_tmpLastRetry);
        final long _tmpT;
        _tmpT = _stmt.getLong(_columnIndexOfT);
        _item.setT(_tmpT);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed in finally, so the statement is released whether the loop ends normally or a read
      // throws.
      _stmt.close();
    }
  }
}
