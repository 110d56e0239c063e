/*
 * Persists user rows in the muser table and reads back only the row whose uid equals a fixed
 * literal. insert and delete hand single entities to adapters built in the constructor: one
 * upserts all twelve columns, and the other deletes by uid. deleteAll and getOne run inline SQL
 * instead. Each public method wraps its work in a task passed to DbAccess.perform with db, and the
 * static run methods take an open connection and forward to private bodies. The boolean is stored
 * as 0 or 1, and several numeric columns are narrowed to int when read.
 */
package local.z.androidshared.data.dao;

import androidx.room.d_2;
import androidx.room.i0_2;

import dbaccess.DbAccess;

import dbutil.StatementUtils;

import app.query.DaoDispatchFunction;

import java.util.Collections;
import java.util.List;

import local.z.androidshared.data.entity_db.UserEntity;

import sqlite.SqliteConnection;
import sqlite.SqliteStatement;

public final class UserDao_Impl implements UserDao {
  /**
   * Database handle given to every DbAccess.perform call in this class.
   */
  private final i0_2 db;

  private final d_2<UserEntity> insertAdapter;

  private final androidx.room.c_2<UserEntity> deleteAdapter;

  public UserDao_Impl(i0_2 __db) {
    this.db = __db;
    this.insertAdapter = new d_2<UserEntity>() {
      @Override
      public String createQuery() {
        // Placeholders follow this column order, with uid first and sviptime twelfth, and bind
        // numbers them the same way. A row that clashes on a unique key is replaced.
        return "INSERT OR REPLACE INTO `muser` (`uid`,`id`,`phone`,`email`,`nick`,`pwdjm`,`daka`,`isMultiDevice`,`last`,`downloadNum`,`viptime`,`sviptime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SqliteStatement stmt, UserEntity value) {
        // String fields bind NULL when null; numeric fields are primitives and are always bound.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        stmt.bindLong(2, value.getId());
        if (value.getPhone() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhone());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmail());
        }
        if (value.getNick() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNick());
        }
        if (value.getPwdjm() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPwdjm());
        }
        stmt.bindLong(7, value.getDaka());
        // SQLite has no boolean storage type, so true is stored as 1 and false as 0.
        final int _tmp = value.isMultiDevice() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.getLast());
        stmt.bindLong(10, value.getDownloadNum());
        stmt.bindLong(11, value.getViptime());
        stmt.bindLong(12, value.getSviptime());
      }
    };
    this.deleteAdapter = new androidx.room.c_2<UserEntity>() {
      @Override
      public String createQuery() {
        // Matches on uid only, so the other fields of the passed entity do not affect which row is
        // deleted.
        return "DELETE FROM `muser` WHERE `uid` = ?";
      }

      @Override
      public void bind(SqliteStatement stmt, UserEntity value) {
        // A null uid binds NULL, which matches no row, so nothing is deleted.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
      }
    };
  }

  @Override
  public void delete(final UserEntity userEntity) {
    // getClass throws NullPointerException for a null entity before the task is built.
    userEntity.getClass();
    DbAccess.perform(db, false, true, new UserEntityTask(this, userEntity, 1));
  }

  @Override
  public void insert(final UserEntity entity) {
    entity.getClass();
    DbAccess.perform(db, false, true, new UserEntityTask(this, entity, 0));
  }

  @Override
  public void deleteAll() {
    DbAccess.perform(db, false, true, new DaoDispatchFunction(28));
  }

  @Override
  public UserEntity getOne() {
    // The cast is needed because DbAccess.perform returns Object; the result is null when no row
    // has the fixed uid.
    return (UserEntity) DbAccess.perform(db, true, false, new DaoDispatchFunction(27));
  }

  /**
   * Static entry points take an already open connection and forward to the private bodies.
   */
  public static Object runDelete(final UserDao_Impl __dao, final UserEntity userEntity,
      SqliteConnection _connection) {
    return __dao.deleteBody(userEntity, _connection);
  }

  public static Object runInsert(final UserDao_Impl __dao, final UserEntity entity,
      SqliteConnection _connection) {
    return __dao.insertBody(entity, _connection);
  }

  public static Object runDeleteAll(SqliteConnection _connection) throws Exception {
    return deleteAllBody(_connection);
  }

  public static UserEntity runGetOne(SqliteConnection _connection) throws Exception {
    return getOneBody(_connection);
  }

  /**
   * Immutable empty list: no converter classes are listed for this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }

  private Object insertBody(UserEntity entity, SqliteConnection _connection) {
    // Takes a single entity, unlike the array-based inserts of the other DAOs.
    insertAdapter.insert(_connection, entity);
    return null;
  }

  private Object deleteBody(UserEntity userEntity, SqliteConnection _connection) {
    deleteAdapter.handle(_connection, userEntity);
    return null;
  }

  private static Object deleteAllBody(SqliteConnection _connection) {
    // Removes every user row without any condition.
    final String _sql = "DELETE FROM muser";
    final SqliteStatement _stmt = _connection.prepare(_sql);
    try {
      _stmt.step();
    } finally {
      _stmt.close();
    }
    return null;
  }

  private static UserEntity getOneBody(SqliteConnection _connection) {
    // The uid is a fixed literal rather than a parameter. Only a row inserted with exactly that
    // uid is ever returned; rows with any other uid stay stored but are never read here.
    final String _sql = "SELECT * FROM muser WHERE uid = 'u' LIMIT 1";
    final SqliteStatement _stmt = _connection.prepare(_sql);
    try {
      final int _columnIndexOfUid = StatementUtils.getColumnIndex(_stmt, "uid");
      final int _columnIndexOfId = StatementUtils.getColumnIndex(_stmt, "id");
      final int _columnIndexOfPhone = StatementUtils.getColumnIndex(_stmt, "phone");
      final int _columnIndexOfEmail = StatementUtils.getColumnIndex(_stmt, "email");
      final int _columnIndexOfNick = StatementUtils.getColumnIndex(_stmt, "nick");
      final int _columnIndexOfPwdjm = StatementUtils.getColumnIndex(_stmt, "pwdjm");
      final int _columnIndexOfDaka = StatementUtils.getColumnIndex(_stmt, "daka");
      // The boolean column is looked up by its name isMultiDevice, while the setter below is
      // setMultiDevice.
      final int _columnIndexOfMultiDevice = StatementUtils.getColumnIndex(_stmt, "isMultiDevice");
      final int _columnIndexOfLast = StatementUtils.getColumnIndex(_stmt, "last");
      final int _columnIndexOfDownloadNum = StatementUtils.getColumnIndex(_stmt, "downloadNum");
      final int _columnIndexOfViptime = StatementUtils.getColumnIndex(_stmt, "viptime");
      final int _columnIndexOfSviptime = StatementUtils.getColumnIndex(_stmt, "sviptime");
      final UserEntity _result;
      if (_stmt.step()) {
        _result = new UserEntity();
        final String _tmpUid;
        if (_stmt.isNull(_columnIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _stmt.getString(_columnIndexOfUid);
        }
        _result.setUid(_tmpUid);
        final int _tmpId;
        // id, daka and downloadNum are narrowed to int, so values outside the int range wrap;
        // last, viptime and sviptime stay long.
        _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
        _result.setId(_tmpId);
        final String _tmpPhone;
        if (_stmt.isNull(_columnIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _stmt.getString(_columnIndexOfPhone);
        }
        _result.setPhone(_tmpPhone);
        final String _tmpEmail;
        if (_stmt.isNull(_columnIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _stmt.getString(_columnIndexOfEmail);
        }
        _result.setEmail(_tmpEmail);
        final String _tmpNick;
        if (_stmt.isNull(_columnIndexOfNick)) {
          _tmpNick = null;
        } else {
          _tmpNick = _stmt.getString(_columnIndexOfNick);
        }
        _result.setNick(_tmpNick);
        final String _tmpPwdjm;
        if (_stmt.isNull(_columnIndexOfPwdjm)) {
          _tmpPwdjm = null;
        } else {
          _tmpPwdjm = _stmt.getString(_columnIndexOfPwdjm);
        }
        _result.setPwdjm(_tmpPwdjm);
        final int _tmpDaka;
        _tmpDaka = (int) (_stmt.getLong(_columnIndexOfDaka));
        _result.setDaka(_tmpDaka);
        final boolean _tmpIsMultiDevice;
        final int _tmp;
        _tmp = (int) (_stmt.getLong(_columnIndexOfMultiDevice));
        // Any nonzero value reads as true, so a stored 2 also gives true; only 0 gives false.
        _tmpIsMultiDevice = _tmp != 0;
        _result.setMultiDevice(_tmpIsMultiDevice);
        final long _tmpLast;
        _tmpLast = _stmt.getLong(_columnIndexOfLast);
        _result.setLast(_tmpLast);
        final int _tmpDownloadNum;
        _tmpDownloadNum = (int) (_stmt.getLong(_columnIndexOfDownloadNum));
        _result.setDownloadNum(_tmpDownloadNum);
        final long _tmpViptime;
        _tmpViptime = _stmt.getLong(_columnIndexOfViptime);
        _result.setViptime(_tmpViptime);
        final long _tmpSviptime;
        _tmpSviptime = _stmt.getLong(_columnIndexOfSviptime);
        _result.setSviptime(_tmpSviptime);
      } else {
        // With no row for that uid, the result stays null.
        _result = null;
      }
      return _result;
    } finally {
      // Closing in finally releases the statement even when a read throws.
      _stmt.close();
    }
  }
}
