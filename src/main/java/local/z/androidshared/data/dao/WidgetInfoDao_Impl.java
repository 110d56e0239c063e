/*
 * Implements WidgetInfoDao over Room's connection API for the widgetinfo table. Each public method
 * wraps its work in a task object and runs it through DBUtil.performBlocking, which calls back
 * with a SQLiteConnection. Reads ask for a read-only connection without a transaction; writes ask
 * for a writable one inside a transaction. The tasks call the static run entry points, which
 * forward to private body methods. Each body prepares one SQL statement, binds parameters, steps
 * it and closes it. Inserts go through an EntityInsertAdapter built in the constructor.
 */
package local.z.androidshared.data.dao;

import app.query.DaoDispatchFunction;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import callbacks.IntParamFunction;

import handlers.EntityFunction;

import text.split.StringIntFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import local.z.androidshared.data.entity_db.WidgetInfoEntity;

public final class WidgetInfoDao_Impl implements WidgetInfoDao {
    /**
     * Holds the INSERT OR REPLACE statement and the per-column binding for one entity. It is
     * created once in the constructor and reused for every insert.
     */
    private final EntityInsertAdapter<WidgetInfoEntity> __insertAdapterOfWidgetInfoEntity;

    /**
     * Database that performBlocking obtains connections from; set once by the constructor.
     */
    private final RoomDatabase __db;
    public void delete(final int widgetId) {
        // Runs as a write inside a transaction: read-only is false and transaction is true. The
        // widget id reaches the connection callback inside the task object.
        DBUtil.performBlocking(this.__db, false, true, new IntParamFunction(widgetId,5));
    }

    public void deleteAll(final String size) {
        DBUtil.performBlocking(this.__db, false, true, new StringIntFunction(size,13));
    }

    public void deleteAllVIP() {
        // DaoDispatchTask id 2 routes to runDeleteAllVip, so this removes every row whose
        // requireVip column is 1 in one write transaction.
        DBUtil.performBlocking(this.__db, false, true, new DaoDispatchTask(2));
    }

    public List<WidgetInfoEntity> getListByConfigID(final int configId) {
        // Read path: read-only connection, no transaction. The cast is unchecked, so the task's
        // result must really be a List of WidgetInfoEntity.
        return (List<WidgetInfoEntity>) DBUtil.performBlocking(this.__db, true, false, new IntParamFunction(configId,6));
    }

    public WidgetInfoEntity getOne(final int widgetId) {
        // A null result from the task passes through this cast unchanged, so callers must be ready
        // for it.
        return (WidgetInfoEntity) DBUtil.performBlocking(this.__db, true, false, new IntParamFunction(widgetId,4));
    }

    public WidgetInfoEntity getUnBind() {
        // DaoDispatchTask id 0 routes to runGetUnBind, so this yields the first row with widgetId
        // 0, or null when there is none.
        return (WidgetInfoEntity) DBUtil.performBlocking(this.__db, true, false, new DaoDispatchTask(0));
    }

    public long insert(final WidgetInfoEntity config) {
        // The Long from the task is unboxed to long here. The insert runs on a writable connection
        // inside a transaction.
        return (Long) DBUtil.performBlocking(this.__db, false, true, new EntityFunction(this, 3, config));
    }

    private static Long insertBody(WidgetInfoDao_Impl __dao, WidgetInfoEntity config, SQLiteConnection _connection) {
        // Returns the rowid SQLite reports for the insert. The adapter's nullif turns an id of 0
        // into NULL before the row is written.
        return __dao.__insertAdapterOfWidgetInfoEntity.insertAndReturnId(_connection, config);
    }

    public List<WidgetInfoEntity> listAll() {
        // Read-only and untransacted like the other reads. The task type here is
        // DaoDispatchFunction with selector 29, not DaoDispatchTask.
        return (List<WidgetInfoEntity>) DBUtil.performBlocking(this.__db, true, false, new DaoDispatchFunction(29));
    }

    public List<WidgetInfoEntity> listAllBind() {
        // DaoDispatchTask id 3 routes to runListAllBind, which returns every row with widgetId
        // greater than 0.
        return (List<WidgetInfoEntity>) DBUtil.performBlocking(this.__db, true, false, new DaoDispatchTask(3));
    }

    public List<WidgetInfoEntity> listAllUnBind() {
        // DaoDispatchTask id 1 routes to runListAllUnBind, which returns every row with widgetId
        // exactly 0. Rows with a negative widgetId appear in neither this list nor listAllBind.
        return (List<WidgetInfoEntity>) DBUtil.performBlocking(this.__db, true, false, new DaoDispatchTask(1));
    }

    /**
     * Builds the insert adapter for the given database. The adapter is an anonymous subclass that
     * supplies the SQL text and the per-column binding.
     */
    public WidgetInfoDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfWidgetInfoEntity = new EntityInsertAdapter<WidgetInfoEntity>() {
            @Override
            public String createQuery() {
                // Placeholders 1 to 7 follow the column list order. nullif(?, 0) stores NULL
                // instead of an id of 0. OR REPLACE makes a row that breaks a unique or
                // primary-key constraint overwrite the existing row rather than fail.
                return "INSERT OR REPLACE INTO `widgetinfo` (`id`,`configId`,`widgetId`,`size`,`requireVip`,`configJson`,`lastUpdate`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SQLiteStatement statement, final WidgetInfoEntity entity) {
                // Binding indices are 1-based and must stay in step with the column list in
                // createQuery. Reordering either side silently writes values into the wrong
                // columns.
                statement.bindLong(1, (long) entity.getId());
                statement.bindLong(2, (long) entity.getConfigId());
                statement.bindLong(3, (long) entity.getWidgetId());
                // Null size and configJson are written as SQL NULL, and the query bodies read them
                // back as null.
                if (entity.getSize() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getSize());
                }
                // SQLite has no boolean type, so requireVip is stored as 1 or 0. deleteAllVipBody
                // relies on true being stored as exactly 1.
                final int _tmp = entity.getRequireVip() ? 1 : 0;
                statement.bindLong(5, (long) _tmp);
                if (entity.getConfigJson() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getConfigJson());
                }
                statement.bindLong(7, (long) entity.getLastUpdate());
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        // No type converters are listed, because every field is bound and read directly as an
        // integer or a text value.
        return Collections.emptyList();
    }

    // Entry points called by the shared task classes that run the query bodies below.
    public static Object runDeleteAll(String size, SQLiteConnection connection) {
        return deleteAllBody(size, connection);
    }

    public static Object runDelete(int widgetId, SQLiteConnection connection) {
        return deleteBody(widgetId, connection);
    }

    /**
     * This is the only entry point that declares throws Exception, because listAllBody does.
     * Callers must handle or declare it.
     */
    public static List<WidgetInfoEntity> runListAll(SQLiteConnection connection) throws Exception {
        return listAllBody(connection);
    }

    public static List<WidgetInfoEntity> runGetListByConfigId(int configId, SQLiteConnection connection) {
        return getListByConfigIdBody(configId, connection);
    }

    public static WidgetInfoEntity runGetUnBind(SQLiteConnection connection) {
        return getUnBindBody(connection);
    }

    /**
     * Takes the dao instance because the insert adapter is an instance field. The other entry
     * points need no instance.
     */
    public static Long runInsert(WidgetInfoDao_Impl dao, WidgetInfoEntity entity, SQLiteConnection connection) {
        return insertBody(dao, entity, connection);
    }

    public static Object runDeleteAllVip(SQLiteConnection connection) {
        return deleteAllVipBody(connection);
    }

    public static WidgetInfoEntity runGetOne(int widgetId, SQLiteConnection connection) {
        return getOneBody(widgetId, connection);
    }

    public static List<WidgetInfoEntity> runListAllUnBind(SQLiteConnection connection) {
        return listAllUnBindBody(connection);
    }

    public static List<WidgetInfoEntity> runListAllBind(SQLiteConnection connection) {
        return listAllBindBody(connection);
    }

    private static Object deleteBody(int widgetId, SQLiteConnection _connection) {
        // Deletes every row with this widgetId, not just one. The statement is closed in finally
        // even if step throws.
        final String _sql = "DELETE FROM widgetinfo WHERE widgetId = ?";
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, widgetId);
            _stmt.step();
        } finally {
            _stmt.close();
        }
        // No value is produced; null fills the Object result that a Function1 must return.
        return null;
    }

    private static Object deleteAllBody(String size, SQLiteConnection _connection) {
        final String _sql = "DELETE FROM widgetinfo WHERE size = ?";
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            int _argIndex = 1;
            // Binding null makes the WHERE clause read size = NULL, which is never true in SQL. So
            // a null size deletes nothing, not even rows whose size is NULL.
            if (size == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindText(_argIndex, size);
            }
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return null;
    }

    private static Object deleteAllVipBody(final SQLiteConnection _connection) {
        // Matches only the stored value 1, which is what the adapter writes for true.
        final String _sql = "DELETE FROM widgetinfo WHERE requireVip = 1";
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return null;
    }

    private static WidgetInfoEntity getOneBody(int widgetId, SQLiteConnection _connection) {
        // LIMIT 1 plus a single step means at most one entity is built. If several rows share the
        // widgetId, which one comes back is up to SQLite.
        final String _sql = "SELECT * FROM widgetinfo WHERE widgetId = ? LIMIT 1";
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, widgetId);
            // Column positions are looked up by name once, before stepping. getColumnIndexOrThrow
            // fails if the result lacks a column, so renaming a column breaks every query body at
            // this point.
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfConfigId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configId");
            int _columnIndexOfWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "widgetId");
            int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
            int _columnIndexOfRequireVip = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requireVip");
            int _columnIndexOfConfigJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configJson");
            int _columnIndexOfLastUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastUpdate");
            // Stays null when step finds no row, and that null is what reaches the caller for a
            // missing widget.
            WidgetInfoEntity _result = null;
            if (_stmt.step()) {
                _result = new WidgetInfoEntity();
                final int _tmpId;
                // Integer columns are read as long and cast to int, so only values within int
                // range survive unchanged. The cast keeps the low 32 bits.
                _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                _result.setId(_tmpId);
                final int _tmpConfigId;
                _tmpConfigId = (int) (_stmt.getLong(_columnIndexOfConfigId));
                _result.setConfigId(_tmpConfigId);
                final int _tmpWidgetId;
                _tmpWidgetId = (int) (_stmt.getLong(_columnIndexOfWidgetId));
                _result.setWidgetId(_tmpWidgetId);
                final String _tmpSize;
                // isNull is checked first so that a NULL text column maps to a null field.
                if (_stmt.isNull(_columnIndexOfSize)) {
                    _tmpSize = null;
                } else {
                    _tmpSize = _stmt.getText(_columnIndexOfSize);
                }
                _result.setSize(_tmpSize);
                final boolean _tmpRequireVip;
                final int _tmp = (int) (_stmt.getLong(_columnIndexOfRequireVip));
                // Any nonzero stored value reads as true, although the adapter writes only 0 or 1.
                _tmpRequireVip = _tmp != 0;
                _result.setRequireVip(_tmpRequireVip);
                final String _tmpConfigJson;
                if (_stmt.isNull(_columnIndexOfConfigJson)) {
                    _tmpConfigJson = null;
                } else {
                    _tmpConfigJson = _stmt.getText(_columnIndexOfConfigJson);
                }
                _result.setConfigJson(_tmpConfigJson);
                final long _tmpLastUpdate;
                _tmpLastUpdate = _stmt.getLong(_columnIndexOfLastUpdate);
                _result.setLastUpdate(_tmpLastUpdate);
            }
            return _result;
        } finally {
            // Closing in finally releases the prepared statement whether the method returns or a
            // read throws.
            _stmt.close();
        }
    }

    private static WidgetInfoEntity getUnBindBody(final SQLiteConnection _connection) {
        // Same mapping as getOneBody, but with a fixed widgetId of 0 and no parameter to bind.
        final String _sql = "SELECT * FROM widgetinfo WHERE widgetId = 0 LIMIT 1";
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfConfigId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configId");
            int _columnIndexOfWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "widgetId");
            int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
            int _columnIndexOfRequireVip = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requireVip");
            int _columnIndexOfConfigJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configJson");
            int _columnIndexOfLastUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastUpdate");
            // Remains null when no row has widgetId 0.
            WidgetInfoEntity _result = null;
            if (_stmt.step()) {
                _result = new WidgetInfoEntity();
                final int _tmpId;
                _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                _result.setId(_tmpId);
                final int _tmpConfigId;
                _tmpConfigId = (int) (_stmt.getLong(_columnIndexOfConfigId));
                _result.setConfigId(_tmpConfigId);
                final int _tmpWidgetId;
                _tmpWidgetId = (int) (_stmt.getLong(_columnIndexOfWidgetId));
                _result.setWidgetId(_tmpWidgetId);
                final String _tmpSize;
                if (_stmt.isNull(_columnIndexOfSize)) {
                    _tmpSize = null;
                } else {
                    _tmpSize = _stmt.getText(_columnIndexOfSize);
                }
                _result.setSize(_tmpSize);
                final boolean _tmpRequireVip;
                final int _tmp = (int) (_stmt.getLong(_columnIndexOfRequireVip));
                _tmpRequireVip = _tmp != 0;
                _result.setRequireVip(_tmpRequireVip);
                final String _tmpConfigJson;
                if (_stmt.isNull(_columnIndexOfConfigJson)) {
                    _tmpConfigJson = null;
                } else {
                    _tmpConfigJson = _stmt.getText(_columnIndexOfConfigJson);
                }
                _result.setConfigJson(_tmpConfigJson);
                final long _tmpLastUpdate;
                _tmpLastUpdate = _stmt.getLong(_columnIndexOfLastUpdate);
                _result.setLastUpdate(_tmpLastUpdate);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private static List<WidgetInfoEntity> getListByConfigIdBody(int configId, SQLiteConnection _connection) {
        // No LIMIT here, so every row with this configId becomes one entity.
        final String _sql = "SELECT * FROM widgetinfo WHERE configId = ?";
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, configId);
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfConfigId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configId");
            int _columnIndexOfWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "widgetId");
            int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
            int _columnIndexOfRequireVip = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requireVip");
            int _columnIndexOfConfigJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configJson");
            int _columnIndexOfLastUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastUpdate");
            // Starts empty, so a configId with no rows yields an empty list, never null.
            final List<WidgetInfoEntity> _result = new ArrayList<WidgetInfoEntity>();
            // step returns false after the last row. Each true step builds a fresh entity, so the
            // list elements are separate objects.
            while (_stmt.step()) {
                final WidgetInfoEntity _item;
                _item = new WidgetInfoEntity();
                final int _tmpId;
                _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                _item.setId(_tmpId);
                final int _tmpConfigId;
                _tmpConfigId = (int) (_stmt.getLong(_columnIndexOfConfigId));
                _item.setConfigId(_tmpConfigId);
                final int _tmpWidgetId;
                _tmpWidgetId = (int) (_stmt.getLong(_columnIndexOfWidgetId));
                _item.setWidgetId(_tmpWidgetId);
                final String _tmpSize;
                if (_stmt.isNull(_columnIndexOfSize)) {
                    _tmpSize = null;
                } else {
                    _tmpSize = _stmt.getText(_columnIndexOfSize);
                }
                _item.setSize(_tmpSize);
                final boolean _tmpRequireVip;
                final int _tmp = (int) (_stmt.getLong(_columnIndexOfRequireVip));
                _tmpRequireVip = _tmp != 0;
                _item.setRequireVip(_tmpRequireVip);
                final String _tmpConfigJson;
                if (_stmt.isNull(_columnIndexOfConfigJson)) {
                    _tmpConfigJson = null;
                } else {
                    _tmpConfigJson = _stmt.getText(_columnIndexOfConfigJson);
                }
                _item.setConfigJson(_tmpConfigJson);
                final long _tmpLastUpdate;
                _tmpLastUpdate = _stmt.getLong(_columnIndexOfLastUpdate);
                _item.setLastUpdate(_tmpLastUpdate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Reads the whole table with no ORDER BY, so the row order is whatever SQLite returns.
     */
    private static List<WidgetInfoEntity> listAllBody(SQLiteConnection _connection) throws Exception {
        final String _sql = "SELECT * FROM widgetinfo";
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfConfigId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configId");
            int _columnIndexOfWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "widgetId");
            int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
            int _columnIndexOfRequireVip = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requireVip");
            int _columnIndexOfConfigJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configJson");
            int _columnIndexOfLastUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastUpdate");
            final List<WidgetInfoEntity> _result = new ArrayList<WidgetInfoEntity>();
            while (_stmt.step()) {
                final WidgetInfoEntity _item;
                _item = new WidgetInfoEntity();
                final int _tmpId;
                _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                _item.setId(_tmpId);
                final int _tmpConfigId;
                _tmpConfigId = (int) (_stmt.getLong(_columnIndexOfConfigId));
                _item.setConfigId(_tmpConfigId);
                final int _tmpWidgetId;
                _tmpWidgetId = (int) (_stmt.getLong(_columnIndexOfWidgetId));
                _item.setWidgetId(_tmpWidgetId);
                final String _tmpSize;
                if (_stmt.isNull(_columnIndexOfSize)) {
                    _tmpSize = null;
                } else {
                    _tmpSize = _stmt.getText(_columnIndexOfSize);
                }
                _item.setSize(_tmpSize);
                final boolean _tmpRequireVip;
                final int _tmp = (int) (_stmt.getLong(_columnIndexOfRequireVip));
                _tmpRequireVip = _tmp != 0;
                _item.setRequireVip(_tmpRequireVip);
                final String _tmpConfigJson;
                if (_stmt.isNull(_columnIndexOfConfigJson)) {
                    _tmpConfigJson = null;
                } else {
                    _tmpConfigJson = _stmt.getText(_columnIndexOfConfigJson);
                }
                _item.setConfigJson(_tmpConfigJson);
                final long _tmpLastUpdate;
                _tmpLastUpdate = _stmt.getLong(_columnIndexOfLastUpdate);
                _item.setLastUpdate(_tmpLastUpdate);
                _result.add(_item);
            }
            // An empty table yields an empty list, not null.
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private static List<WidgetInfoEntity> listAllBindBody(final SQLiteConnection _connection) {
        // Only strictly positive widgetIds count here. A widgetId of 0 belongs to the unbound
        // queries, and negative values to neither.
        final String _sql = "SELECT * FROM widgetinfo WHERE widgetId > 0";
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfConfigId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configId");
            int _columnIndexOfWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "widgetId");
            int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
            int _columnIndexOfRequireVip = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requireVip");
            int _columnIndexOfConfigJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configJson");
            int _columnIndexOfLastUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastUpdate");
            final List<WidgetInfoEntity> _result = new ArrayList<WidgetInfoEntity>();
            while (_stmt.step()) {
                final WidgetInfoEntity _item;
                _item = new WidgetInfoEntity();
                final int _tmpId;
                _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                _item.setId(_tmpId);
                final int _tmpConfigId;
                _tmpConfigId = (int) (_stmt.getLong(_columnIndexOfConfigId));
                _item.setConfigId(_tmpConfigId);
                final int _tmpWidgetId;
                _tmpWidgetId = (int) (_stmt.getLong(_columnIndexOfWidgetId));
                _item.setWidgetId(_tmpWidgetId);
                final String _tmpSize;
                if (_stmt.isNull(_columnIndexOfSize)) {
                    _tmpSize = null;
                } else {
                    _tmpSize = _stmt.getText(_columnIndexOfSize);
                }
                _item.setSize(_tmpSize);
                final boolean _tmpRequireVip;
                final int _tmp = (int) (_stmt.getLong(_columnIndexOfRequireVip));
                _tmpRequireVip = _tmp != 0;
                _item.setRequireVip(_tmpRequireVip);
                final String _tmpConfigJson;
                if (_stmt.isNull(_columnIndexOfConfigJson)) {
                    _tmpConfigJson = null;
                } else {
                    _tmpConfigJson = _stmt.getText(_columnIndexOfConfigJson);
                }
                _item.setConfigJson(_tmpConfigJson);
                final long _tmpLastUpdate;
                _tmpLastUpdate = _stmt.getLong(_columnIndexOfLastUpdate);
                _item.setLastUpdate(_tmpLastUpdate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private static List<WidgetInfoEntity> listAllUnBindBody(final SQLiteConnection _connection) {
        // Selects the same rows as getUnBindBody, but without LIMIT, so all of them are collected.
        final String _sql = "SELECT * FROM widgetinfo WHERE widgetId = 0";
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfConfigId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configId");
            int _columnIndexOfWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "widgetId");
            int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
            int _columnIndexOfRequireVip = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requireVip");
            int _columnIndexOfConfigJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configJson");
            int _columnIndexOfLastUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastUpdate");
            final List<WidgetInfoEntity> _result = new ArrayList<WidgetInfoEntity>();
            while (_stmt.step()) {
                final WidgetInfoEntity _item;
                _item = new WidgetInfoEntity();
                final int _tmpId;
                _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                _item.setId(_tmpId);
                final int _tmpConfigId;
                _tmpConfigId = (int) (_stmt.getLong(_columnIndexOfConfigId));
                _item.setConfigId(_tmpConfigId);
                final int _tmpWidgetId;
                _tmpWidgetId = (int) (_stmt.getLong(_columnIndexOfWidgetId));
                _item.setWidgetId(_tmpWidgetId);
                final String _tmpSize;
                if (_stmt.isNull(_columnIndexOfSize)) {
                    _tmpSize = null;
                } else {
                    _tmpSize = _stmt.getText(_columnIndexOfSize);
                }
                _item.setSize(_tmpSize);
                final boolean _tmpRequireVip;
                final int _tmp = (int) (_stmt.getLong(_columnIndexOfRequireVip));
                _tmpRequireVip = _tmp != 0;
                _item.setRequireVip(_tmpRequireVip);
                final String _tmpConfigJson;
                if (_stmt.isNull(_columnIndexOfConfigJson)) {
                    _tmpConfigJson = null;
                } else {
                    _tmpConfigJson = _stmt.getText(_columnIndexOfConfigJson);
                }
                _item.setConfigJson(_tmpConfigJson);
                final long _tmpLastUpdate;
                _tmpLastUpdate = _stmt.getLong(_columnIndexOfLastUpdate);
                _item.setLastUpdate(_tmpLastUpdate);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Same close-in-finally rule as every body in this class.
            _stmt.close();
        }
    }
}
