/*
 * Keeps rows of the `history` table and reads them back, using fixed SQL strings whose column list
 * has 26 entries. Whole-entity writes go through two adapter objects built once in the
 * constructor: one inserts or replaces a row from every field, the other deletes by id. The
 * remaining methods each pass a lambda to the same static helper together with the shared database
 * field. Inside the lambda a statement is prepared, its parameters are bound in placeholder order,
 * and the statement is closed in a finally block. Read methods look up column positions by name
 * and copy each row into a new HistoryEntity. The two search methods also compute a rank column
 * and pair it with the entity.
 */
package local.z.androidshared.data.dao;

import androidx.room.d_2;
import androidx.room.i0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import local.z.androidshared.data.entity_db.HistoryEntity;
import local.z.androidshared.data.entity_db.HistoryEntityWithQuery;

/** @noinspection unchecked, deprecation */
public final class HistoryDao_Impl implements HistoryDao {
  /**
   * Database handle received from the constructor and passed, unchanged, as the first argument to
   * the helper in every insert, delete, count and select below, so all of them act on this one
   * database.
   */
  private final i0_2 __db;

  /**
   * Built once in the constructor and reused by each insertOrUpdate call. Its SQL and its bind
   * order must stay in step with the entity's 26 columns; a column added to the table needs a new
   * name in the column list, a new placeholder and a new bind position, or values shift into the
   * wrong columns.
   */
  private final d_2<HistoryEntity> __insertAdapterOfHistoryEntity;

  /**
   * Delete adapter used only by delete(HistoryEntity...). It reads nothing from the entity except
   * its id, so the other fields of the passed objects have no effect on which row goes.
   */
  private final androidx.room.c_2<HistoryEntity> __deleteAdapterOfHistoryEntity;

  /**
   * Stores the database handle and builds both anonymous adapters up front. The adapters hold no
   * per-call state, so one DAO instance can serve repeated calls with the same two objects.
   */
  public HistoryDao_Impl(final i0_2 __db) {
    this.__db = __db;
    this.__insertAdapterOfHistoryEntity = new d_2<HistoryEntity>() {
      @Override
      public String createQuery() {
        // Writes all 26 columns in one statement. OR REPLACE makes SQLite delete any row that
        // collides on a unique or primary-key constraint and insert the new values, so the same
        // entity saved twice leaves one row. The first value is wrapped in nullif(?, 0): an id of
        // 0 reaches the table as NULL, while any other id, for example 42, is stored as 42. The 26
        // placeholders, counted left to right, line up with bind positions 1 to 26 below.
        return "INSERT OR REPLACE INTO `history` (`id`,`idStr`,`nameStr`,`categoryName`,`author`,`cont`,`chapterIdStr`,`chapterName`,`chapterCurrent`,`chapterTotal`,`chapterPageStatus`,`posTopOrFull`,`posBottom`,`filterName`,`spCategory`,`subclassName`,`pageIndex`,`pageScrollPosition`,`pageScrollOffsetY`,`fromMainPage`,`t`,`indexTitle`,`indexPy`,`indexFullPy`,`indexAuthorPy`,`indexAuthorFullPy`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final w3.c_2 statement, final HistoryEntity entity) {
        // Position 1 is the id and is bound with no null test. Turning 0 into NULL is left to the
        // nullif in the SQL, not done here, so a new entity whose id is still 0 reaches the table
        // as NULL rather than as 0.
        statement.a(1, entity.getId());
        // Each text field is null-tested before binding. A null field takes a separate branch
        // instead of being passed on as a string, and this pattern repeats for positions 2 to 8,
        // 11, 14 to 16 and 22 to 26.
        if (entity.getIdStr() == null) {
          statement.c(2);
        } else {
          statement.v(2, entity.getIdStr());
        }
        if (entity.getNameStr() == null) {
          statement.c(3);
        } else {
          statement.v(3, entity.getNameStr());
        }
        if (entity.getCategoryName() == null) {
          statement.c(4);
        } else {
          statement.v(4, entity.getCategoryName());
        }
        if (entity.getAuthor() == null) {
          statement.c(5);
        } else {
          statement.v(5, entity.getAuthor());
        }
        if (entity.getCont() == null) {
          statement.c(6);
        } else {
          statement.v(6, entity.getCont());
        }
        if (entity.getChapterIdStr() == null) {
          statement.c(7);
        } else {
          statement.v(7, entity.getChapterIdStr());
        }
        if (entity.getChapterName() == null) {
          statement.c(8);
        } else {
          statement.v(8, entity.getChapterName());
        }
        // Positions 9 and 10 take the chapter counters straight from the getters with no null
        // branch, as for every int-valued field here. The readers below read these columns the
        // same way, without an isNull test.
        statement.a(9, entity.getChapterCurrent());
        statement.a(10, entity.getChapterTotal());
        if (entity.getChapterPageStatus() == null) {
          statement.c(11);
        } else {
          statement.v(11, entity.getChapterPageStatus());
        }
        // Positions 12 and 13 hold the two scroll positions, posTopOrFull and posBottom. They are
        // bound as numbers, in the order the column list gives them.
        statement.a(12, entity.getPosTopOrFull());
        statement.a(13, entity.getPosBottom());
        if (entity.getFilterName() == null) {
          statement.c(14);
        } else {
          statement.v(14, entity.getFilterName());
        }
        if (entity.getSpCategory() == null) {
          statement.c(15);
        } else {
          statement.v(15, entity.getSpCategory());
        }
        if (entity.getSubclassName() == null) {
          statement.c(16);
        } else {
          statement.v(16, entity.getSubclassName());
        }
        // Positions 17 to 19 hold the page index, scroll position and vertical offset. Swapping
        // two of these lines would store each value under a neighbouring column without any error,
        // because all three are ints.
        statement.a(17, entity.getPageIndex());
        statement.a(18, entity.getPageScrollPosition());
        statement.a(19, entity.getPageScrollOffsetY());
        // The boolean is stored as 1 for true and 0 for false. The readers turn it back with `!=
        // 0`, so a stored 1 reads as true and a stored 0 as false; any other non-zero number
        // written by other code would also read as true.
        final int _tmp = entity.getFromMainPage() ? 1 : 0;
        statement.a(20, _tmp);
        // Position 21 is `t`, the column that listAll, list, listOldAll, deleteSurplus and both
        // searches sort or filter on. Rows saved with a larger t come first in those descending
        // lists, and deleteSurplus removes rows ranked by this value.
        statement.a(21, entity.getT());
        // Positions 22 to 26 hold the index strings that searchCh and searchPy match against. A
        // row saved with these left null is never matched by those LIKE filters, because in SQL a
        // NULL column makes the LIKE test unknown rather than true.
        if (entity.getIndexTitle() == null) {
          statement.c(22);
        } else {
          statement.v(22, entity.getIndexTitle());
        }
        if (entity.getIndexPy() == null) {
          statement.c(23);
        } else {
          statement.v(23, entity.getIndexPy());
        }
        if (entity.getIndexFullPy() == null) {
          statement.c(24);
        } else {
          statement.v(24, entity.getIndexFullPy());
        }
        if (entity.getIndexAuthorPy() == null) {
          statement.c(25);
        } else {
          statement.v(25, entity.getIndexAuthorPy());
        }
        if (entity.getIndexAuthorFullPy() == null) {
          statement.c(26);
        } else {
          statement.v(26, entity.getIndexAuthorFullPy());
        }
      }
    };
    this.__deleteAdapterOfHistoryEntity = new androidx.room.c_2<HistoryEntity>() {
      @Override
      public String createQuery() {
        // Removes the row whose id equals the entity's id. This SQL has no nullif, unlike the
        // insert, so an entity with id 0 is compared as 0 and removes a row only if one has the
        // value 0 in id.
        return "DELETE FROM `history` WHERE `id` = ?";
      }

      @Override
      public void bind(final w3.c_2 statement, final HistoryEntity entity) {
        // Only position 1 is bound. With several entities the same statement is reused once per
        // entity, each time with that entity's id.
        statement.a(1, entity.getId());
      }
    };
  }

  @Override
  public void insertOrUpdate(final HistoryEntity... items) {
    // The write methods in this class pass false then true as the two flags, and the read methods
    // pass true then false; keep this pairing when adding a method of either kind.
    g9.a_2.n(__db, false, true, (_connection) -> {
      __insertAdapterOfHistoryEntity.insert(_connection, items);
      return null;
    });
  }

  @Override
  public void delete(final HistoryEntity... items) {
    g9.a_2.n(__db, false, true, (_connection) -> {
      __deleteAdapterOfHistoryEntity.handleMultiple(_connection, items);
      return null;
    });
  }

  @Override
  public void deleteSurplus(final String categoryName) {
    // The inner SELECT ranks the category's rows by t from newest to oldest, skips the first 1000
    // with OFFSET, and LIMIT -1 means no upper bound in SQLite, so every row past the 1000th is
    // picked. With 1003 rows, the 3 with the smallest t are deleted; with 1000 or fewer, nothing
    // is. Repeating categoryName in the outer WHERE restricts the delete to that category once
    // more. Rows that tie on t have no fixed order, so which of them fall past the cut is up to
    // SQLite.
    final String _sql = "DELETE FROM history WHERE categoryName = ? AND id IN (SELECT id FROM history WHERE categoryName = ? ORDER BY t DESC LIMIT -1 OFFSET 1000)";
    g9.a_2.n(__db, false, true, (_connection) -> {
      final w3.c_2 _stmt = _connection.Z(_sql);
      try {
        // The SQL has two placeholders that both take the category, so the same argument is bound
        // at position 1 and again at position 2. A null category takes the null branch both times,
        // and since `= ?` never matches a NULL column, rows with a NULL categoryName are not
        // pruned by this method.
        int _argIndex = 1;
        if (categoryName == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, categoryName);
        }
        _argIndex = 2;
        if (categoryName == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, categoryName);
        }
        // Runs the delete. The lambda then returns null because the method has no result; the
        // finally block closes the statement even if execution throws.
        _stmt.W();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteUnNormal() {
    // No parameters, so the statement is run as soon as it is prepared; nothing in this SQL
    // depends on the caller.
    final String _sql = "DELETE FROM history WHERE nameStr = ''";
    g9.a_2.n(__db, false, true, (_connection) -> {
      final w3.c_2 _stmt = _connection.Z(_sql);
      try {
        _stmt.W();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteAll() {
    final String _sql = "DELETE FROM history";
    g9.a_2.n(__db, false, true, (_connection) -> {
      final w3.c_2 _stmt = _connection.Z(_sql);
      try {
        _stmt.W();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteById(final long id) {
    final String _sql = "DELETE FROM history WHERE id = ?";
    g9.a_2.n(__db, false, true, (_connection) -> {
      final w3.c_2 _stmt = _connection.Z(_sql);
      try {
        int _argIndex = 1;
        // Binds the long id directly; there is no nullif here, so passing 0 looks for a row with
        // the literal id 0.
        _stmt.a(_argIndex, id);
        _stmt.W();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteByCategory(final String categoryName) {
    final String _sql = "DELETE FROM history WHERE categoryName = ?";
    g9.a_2.n(__db, false, true, (_connection) -> {
      final w3.c_2 _stmt = _connection.Z(_sql);
      try {
        int _argIndex = 1;
        if (categoryName == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, categoryName);
        }
        _stmt.W();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteWhere(final String categoryName, final String subclassName,
      final String idStr, final String filterName, final String spCategory) {
    // Five conditions joined by AND, bound in the order categoryName, subclassName, idStr,
    // filterName, spCategory at positions 1 to 5. Changing the parameter order here without also
    // changing the bind lines would silently compare against the wrong columns. A row holding NULL
    // in any of these five columns is never removed by this statement, since its comparison can't
    // be true.
    final String _sql = "DELETE FROM history WHERE categoryName = ? AND subclassName = ? AND idStr = ? AND filterName = ? AND spCategory = ?";
    g9.a_2.n(__db, false, true, (_connection) -> {
      final w3.c_2 _stmt = _connection.Z(_sql);
      try {
        int _argIndex = 1;
        if (categoryName == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, categoryName);
        }
        _argIndex = 2;
        if (subclassName == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, subclassName);
        }
        _argIndex = 3;
        if (idStr == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, idStr);
        }
        _argIndex = 4;
        if (filterName == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, filterName);
        }
        _argIndex = 5;
        if (spCategory == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, spCategory);
        }
        _stmt.W();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public HistoryEntity getOne(final int id) {
    // LIMIT 1 stops after the first match. Since id is the key written by the adapters, at most
    // one row is expected anyway.
    final String _sql = "SELECT * FROM history WHERE id = ? LIMIT 1";
    return (HistoryEntity) g9.a_2.n(__db, true, false, (_connection) -> {
      final w3.c_2 _stmt = _connection.Z(_sql);
      try {
        int _argIndex = 1;
        // Position 1 is the only parameter. The column lookups that follow happen after binding
        // and before any row is read.
        _stmt.a(_argIndex, id);
        // Each column position is resolved once, by name, before any row is read, and the results
        // are then used for every getLong, isNull and string read below. Because lookups go by
        // name, the SELECT * column order in the table does not need to match the order fields are
        // set.
        final int _columnIndexOfId = m5.a_2.m(_stmt, "id");
        final int _columnIndexOfIdStr = m5.a_2.m(_stmt, "idStr");
        final int _columnIndexOfNameStr = m5.a_2.m(_stmt, "nameStr");
        final int _columnIndexOfCategoryName = m5.a_2.m(_stmt, "categoryName");
        final int _columnIndexOfAuthor = m5.a_2.m(_stmt, "author");
        final int _columnIndexOfCont = m5.a_2.m(_stmt, "cont");
        final int _columnIndexOfChapterIdStr = m5.a_2.m(_stmt, "chapterIdStr");
        final int _columnIndexOfChapterName = m5.a_2.m(_stmt, "chapterName");
        final int _columnIndexOfChapterCurrent = m5.a_2.m(_stmt, "chapterCurrent");
        final int _columnIndexOfChapterTotal = m5.a_2.m(_stmt, "chapterTotal");
        final int _columnIndexOfChapterPageStatus = m5.a_2.m(_stmt, "chapterPageStatus");
        final int _columnIndexOfPosTopOrFull = m5.a_2.m(_stmt, "posTopOrFull");
        final int _columnIndexOfPosBottom = m5.a_2.m(_stmt, "posBottom");
        final int _columnIndexOfFilterName = m5.a_2.m(_stmt, "filterName");
        final int _columnIndexOfSpCategory = m5.a_2.m(_stmt, "spCategory");
        final int _columnIndexOfSubclassName = m5.a_2.m(_stmt, "subclassName");
        final int _columnIndexOfPageIndex = m5.a_2.m(_stmt, "pageIndex");
        final int _columnIndexOfPageScrollPosition = m5.a_2.m(_stmt, "pageScrollPosition");
        final int _columnIndexOfPageScrollOffsetY = m5.a_2.m(_stmt, "pageScrollOffsetY");
        final int _columnIndexOfFromMainPage = m5.a_2.m(_stmt, "fromMainPage");
        final int _columnIndexOfT = m5.a_2.m(_stmt, "t");
        final int _columnIndexOfIndexTitle = m5.a_2.m(_stmt, "indexTitle");
        final int _columnIndexOfIndexPy = m5.a_2.m(_stmt, "indexPy");
        final int _columnIndexOfIndexFullPy = m5.a_2.m(_stmt, "indexFullPy");
        final int _columnIndexOfIndexAuthorPy = m5.a_2.m(_stmt, "indexAuthorPy");
        final int _columnIndexOfIndexAuthorFullPy = m5.a_2.m(_stmt, "indexAuthorFullPy");
        final HistoryEntity _result;
        // When the guard passes, a new entity is filled field by field from the current row. When
        // it fails, the else branch returns null, so callers must be ready for a missing row.
        if (_stmt.W()) {
          _result = new HistoryEntity();
          final long _tmpId;
          // The id is read without a null test, as is every int-valued column. It keeps its full
          // long width, unlike the int-valued columns below, which are cast.
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _result.setId(_tmpId);
          final String _tmpIdStr;
          // Every text column is checked with isNull first, so a SQL NULL becomes a Java null
          // instead of being read as text. Fields that were null when saved therefore come back
          // null.
          if (_stmt.isNull(_columnIndexOfIdStr)) {
            _tmpIdStr = null;
          } else {
            _tmpIdStr = _stmt.L(_columnIndexOfIdStr);
          }
          _result.setIdStr(_tmpIdStr);
          final String _tmpNameStr;
          if (_stmt.isNull(_columnIndexOfNameStr)) {
            _tmpNameStr = null;
          } else {
            _tmpNameStr = _stmt.L(_columnIndexOfNameStr);
          }
          _result.setNameStr(_tmpNameStr);
          final String _tmpCategoryName;
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null;
          } else {
            _tmpCategoryName = _stmt.L(_columnIndexOfCategoryName);
          }
          _result.setCategoryName(_tmpCategoryName);
          final String _tmpAuthor;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = _stmt.L(_columnIndexOfAuthor);
          }
          _result.setAuthor(_tmpAuthor);
          final String _tmpCont;
          if (_stmt.isNull(_columnIndexOfCont)) {
            _tmpCont = null;
          } else {
            _tmpCont = _stmt.L(_columnIndexOfCont);
          }
          _result.setCont(_tmpCont);
          final String _tmpChapterIdStr;
          if (_stmt.isNull(_columnIndexOfChapterIdStr)) {
            _tmpChapterIdStr = null;
          } else {
            _tmpChapterIdStr = _stmt.L(_columnIndexOfChapterIdStr);
          }
          _result.setChapterIdStr(_tmpChapterIdStr);
          final String _tmpChapterName;
          if (_stmt.isNull(_columnIndexOfChapterName)) {
            _tmpChapterName = null;
          } else {
            _tmpChapterName = _stmt.L(_columnIndexOfChapterName);
          }
          _result.setChapterName(_tmpChapterName);
          final int _tmpChapterCurrent;
          // Integer columns arrive as long and are narrowed to int with a cast. A value that fits,
          // such as 12, is unchanged; one that does not wraps as Java narrowing does, for example
          // 4294967297 becomes 1. Values written through the insert adapter come from int getters,
          // so they fit.
          _tmpChapterCurrent = (int) (_stmt.getLong(_columnIndexOfChapterCurrent));
          _result.setChapterCurrent(_tmpChapterCurrent);
          final int _tmpChapterTotal;
          _tmpChapterTotal = (int) (_stmt.getLong(_columnIndexOfChapterTotal));
          _result.setChapterTotal(_tmpChapterTotal);
          final String _tmpChapterPageStatus;
          if (_stmt.isNull(_columnIndexOfChapterPageStatus)) {
            _tmpChapterPageStatus = null;
          } else {
            _tmpChapterPageStatus = _stmt.L(_columnIndexOfChapterPageStatus);
          }
          _result.setChapterPageStatus(_tmpChapterPageStatus);
          final int _tmpPosTopOrFull;
          _tmpPosTopOrFull = (int) (_stmt.getLong(_columnIndexOfPosTopOrFull));
          _result.setPosTopOrFull(_tmpPosTopOrFull);
          final int _tmpPosBottom;
          _tmpPosBottom = (int) (_stmt.getLong(_columnIndexOfPosBottom));
          _result.setPosBottom(_tmpPosBottom);
          final String _tmpFilterName;
          if (_stmt.isNull(_columnIndexOfFilterName)) {
            _tmpFilterName = null;
          } else {
            _tmpFilterName = _stmt.L(_columnIndexOfFilterName);
          }
          _result.setFilterName(_tmpFilterName);
          final String _tmpSpCategory;
          if (_stmt.isNull(_columnIndexOfSpCategory)) {
            _tmpSpCategory = null;
          } else {
            _tmpSpCategory = _stmt.L(_columnIndexOfSpCategory);
          }
          _result.setSpCategory(_tmpSpCategory);
          final String _tmpSubclassName;
          if (_stmt.isNull(_columnIndexOfSubclassName)) {
            _tmpSubclassName = null;
          } else {
            _tmpSubclassName = _stmt.L(_columnIndexOfSubclassName);
          }
          _result.setSubclassName(_tmpSubclassName);
          final int _tmpPageIndex;
          _tmpPageIndex = (int) (_stmt.getLong(_columnIndexOfPageIndex));
          _result.setPageIndex(_tmpPageIndex);
          final int _tmpPageScrollPosition;
          _tmpPageScrollPosition = (int) (_stmt.getLong(_columnIndexOfPageScrollPosition));
          _result.setPageScrollPosition(_tmpPageScrollPosition);
          final int _tmpPageScrollOffsetY;
          _tmpPageScrollOffsetY = (int) (_stmt.getLong(_columnIndexOfPageScrollOffsetY));
          _result.setPageScrollOffsetY(_tmpPageScrollOffsetY);
          final boolean _tmpFromMainPage;
          final int _tmp;
          // Reverses the 1/0 encoding from the insert adapter: a stored 1 gives true and a stored
          // 0 gives false. Any other non-zero number also reads as true.
          _tmp = (int) (_stmt.getLong(_columnIndexOfFromMainPage));
          _tmpFromMainPage = _tmp != 0;
          _result.setFromMainPage(_tmpFromMainPage);
          final int _tmpT;
          // `t` is read as a long and cast to int like the other counters, matching how it was
          // bound from an int at position 21.
          _tmpT = (int) (_stmt.getLong(_columnIndexOfT));
          _result.setT(_tmpT);
          final String _tmpIndexTitle;
          if (_stmt.isNull(_columnIndexOfIndexTitle)) {
            _tmpIndexTitle = null;
          } else {
            _tmpIndexTitle = _stmt.L(_columnIndexOfIndexTitle);
          }
          _result.setIndexTitle(_tmpIndexTitle);
          final String _tmpIndexPy;
          if (_stmt.isNull(_columnIndexOfIndexPy)) {
            _tmpIndexPy = null;
          } else {
            _tmpIndexPy = _stmt.L(_columnIndexOfIndexPy);
          }
          _result.setIndexPy(_tmpIndexPy);
          final String _tmpIndexFullPy;
          if (_stmt.isNull(_columnIndexOfIndexFullPy)) {
            _tmpIndexFullPy = null;
          } else {
            _tmpIndexFullPy = _stmt.L(_columnIndexOfIndexFullPy);
          }
          _result.setIndexFullPy(_tmpIndexFullPy);
          final String _tmpIndexAuthorPy;
          if (_stmt.isNull(_columnIndexOfIndexAuthorPy)) {
            _tmpIndexAuthorPy = null;
          } else {
            _tmpIndexAuthorPy = _stmt.L(_columnIndexOfIndexAuthorPy);
          }
          _result.setIndexAuthorPy(_tmpIndexAuthorPy);
          final String _tmpIndexAuthorFullPy;
          if (_stmt.isNull(_columnIndexOfIndexAuthorFullPy)) {
            _tmpIndexAuthorFullPy = null;
          } else {
            _tmpIndexAuthorFullPy = _stmt.L(_columnIndexOfIndexAuthorFullPy);
          }
          _result.setIndexAuthorFullPy(_tmpIndexAuthorFullPy);
        } else {
          // No matching row gives null rather than an empty entity; this is the only way this
          // method signals that nothing was found.
          _result = null;
        }
        return _result;
      } finally {
        // Closing in finally releases the statement whether the row was found, not found, or an
        // exception was thrown while binding or reading.
        _stmt.close();
      }
    });
  }

  @Override
  public int countAll() {
    final String _sql = "SELECT COUNT(*) FROM history";
    return (Integer) g9.a_2.n(__db, true, false, (_connection) -> {
      final w3.c_2 _stmt = _connection.Z(_sql);
      try {
        final Integer _result;
        // COUNT(*) yields exactly one row in SQL even on an empty table, so the else branch that
        // returns 0 is a fallback for a missing row. On an empty table the first branch runs and
        // reads 0 from the count.
        if (_stmt.W()) {
          final int _tmp;
          // The count is the query's only column, so it is read by position 0 instead of by name.
          // The long result is narrowed to int.
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp;
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<HistoryEntity> listAllByCategory(final String categoryName) {
    final String _sql = "SELECT * FROM history WHERE categoryName = ?";
    return (List<HistoryEntity>) g9.a_2.n(__db, true, false, (_connection) -> {
      final w3.c_2 _stmt = _connection.Z(_sql);
      try {
        int _argIndex = 1;
        // A null category takes the null branch; since `= ?` is never true against NULL, such a
        // call returns an empty list, not the rows whose category is NULL.
        if (categoryName == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, categoryName);
        }
        final int _columnIndexOfId = m5.a_2.m(_stmt, "id");
        final int _columnIndexOfIdStr = m5.a_2.m(_stmt, "idStr");
        final int _columnIndexOfNameStr = m5.a_2.m(_stmt, "nameStr");
        final int _columnIndexOfCategoryName = m5.a_2.m(_stmt, "categoryName");
        final int _columnIndexOfAuthor = m5.a_2.m(_stmt, "author");
        final int _columnIndexOfCont = m5.a_2.m(_stmt, "cont");
        final int _columnIndexOfChapterIdStr = m5.a_2.m(_stmt, "chapterIdStr");
        final int _columnIndexOfChapterName = m5.a_2.m(_stmt, "chapterName");
        final int _columnIndexOfChapterCurrent = m5.a_2.m(_stmt, "chapterCurrent");
        final int _columnIndexOfChapterTotal = m5.a_2.m(_stmt, "chapterTotal");
        final int _columnIndexOfChapterPageStatus = m5.a_2.m(_stmt, "chapterPageStatus");
        final int _columnIndexOfPosTopOrFull = m5.a_2.m(_stmt, "posTopOrFull");
        final int _columnIndexOfPosBottom = m5.a_2.m(_stmt, "posBottom");
        final int _columnIndexOfFilterName = m5.a_2.m(_stmt, "filterName");
        final int _columnIndexOfSpCategory = m5.a_2.m(_stmt, "spCategory");
        final int _columnIndexOfSubclassName = m5.a_2.m(_stmt, "subclassName");
        final int _columnIndexOfPageIndex = m5.a_2.m(_stmt, "pageIndex");
        final int _columnIndexOfPageScrollPosition = m5.a_2.m(_stmt, "pageScrollPosition");
        final int _columnIndexOfPageScrollOffsetY = m5.a_2.m(_stmt, "pageScrollOffsetY");
        final int _columnIndexOfFromMainPage = m5.a_2.m(_stmt, "fromMainPage");
        final int _columnIndexOfT = m5.a_2.m(_stmt, "t");
        final int _columnIndexOfIndexTitle = m5.a_2.m(_stmt, "indexTitle");
        final int _columnIndexOfIndexPy = m5.a_2.m(_stmt, "indexPy");
        final int _columnIndexOfIndexFullPy = m5.a_2.m(_stmt, "indexFullPy");
        final int _columnIndexOfIndexAuthorPy = m5.a_2.m(_stmt, "indexAuthorPy");
        final int _columnIndexOfIndexAuthorFullPy = m5.a_2.m(_stmt, "indexAuthorFullPy");
        // The list is created before the loop and filled one entity per row. With no matching rows
        // the loop body never runs and this empty list is returned, not null.
        final List<HistoryEntity> _result = new ArrayList<HistoryEntity>();
        // The loop builds one new HistoryEntity for each row the query yields and appends it to
        // the list in the order rows arrive. Column positions come from the lookups above and are
        // not resolved again per row.
        while (_stmt.W()) {
          final HistoryEntity _item;
          _item = new HistoryEntity();
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          final String _tmpIdStr;
          if (_stmt.isNull(_columnIndexOfIdStr)) {
            _tmpIdStr = null;
          } else {
            _tmpIdStr = _stmt.L(_columnIndexOfIdStr);
          }
          _item.setIdStr(_tmpIdStr);
          final String _tmpNameStr;
          if (_stmt.isNull(_columnIndexOfNameStr)) {
            _tmpNameStr = null;
          } else {
            _tmpNameStr = _stmt.L(_columnIndexOfNameStr);
          }
          _item.setNameStr(_tmpNameStr);
          final String _tmpCategoryName;
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null;
          } else {
            _tmpCategoryName = _stmt.L(_columnIndexOfCategoryName);
          }
          _item.setCategoryName(_tmpCategoryName);
          final String _tmpAuthor;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = _stmt.L(_columnIndexOfAuthor);
          }
          _item.setAuthor(_tmpAuthor);
          final String _tmpCont;
          if (_stmt.isNull(_columnIndexOfCont)) {
            _tmpCont = null;
          } else {
            _tmpCont = _stmt.L(_columnIndexOfCont);
          }
          _item.setCont(_tmpCont);
          final String _tmpChapterIdStr;
          if (_stmt.isNull(_columnIndexOfChapterIdStr)) {
            _tmpChapterIdStr = null;
          } else {
            _tmpChapterIdStr = _stmt.L(_columnIndexOfChapterIdStr);
          }
          _item.setChapterIdStr(_tmpChapterIdStr);
          final String _tmpChapterName;
          if (_stmt.isNull(_columnIndexOfChapterName)) {
            _tmpChapterName = null;
          } else {
            _tmpChapterName = _stmt.L(_columnIndexOfChapterName);
          }
          _item.setChapterName(_tmpChapterName);
          final int _tmpChapterCurrent;
          _tmpChapterCurrent = (int) (_stmt.getLong(_columnIndexOfChapterCurrent));
          _item.setChapterCurrent(_tmpChapterCurrent);
          final int _tmpChapterTotal;
          _tmpChapterTotal = (int) (_stmt.getLong(_columnIndexOfChapterTotal));
          _item.setChapterTotal(_tmpChapterTotal);
          final String _tmpChapterPageStatus;
          if (_stmt.isNull(_columnIndexOfChapterPageStatus)) {
            _tmpChapterPageStatus = null;
          } else {
            _tmpChapterPageStatus = _stmt.L(_columnIndexOfChapterPageStatus);
          }
          _item.setChapterPageStatus(_tmpChapterPageStatus);
          final int _tmpPosTopOrFull;
          _tmpPosTopOrFull = (int) (_stmt.getLong(_columnIndexOfPosTopOrFull));
          _item.setPosTopOrFull(_tmpPosTopOrFull);
          final int _tmpPosBottom;
          _tmpPosBottom = (int) (_stmt.getLong(_columnIndexOfPosBottom));
          _item.setPosBottom(_tmpPosBottom);
          final String _tmpFilterName;
          if (_stmt.isNull(_columnIndexOfFilterName)) {
            _tmpFilterName = null;
          } else {
            _tmpFilterName = _stmt.L(_columnIndexOfFilterName);
          }
          _item.setFilterName(_tmpFilterName);
          final String _tmpSpCategory;
          if (_stmt.isNull(_columnIndexOfSpCategory)) {
            _tmpSpCategory = null;
          } else {
            _tmpSpCategory = _stmt.L(_columnIndexOfSpCategory);
          }
          _item.setSpCategory(_tmpSpCategory);
          final String _tmpSubclassName;
          if (_stmt.isNull(_columnIndexOfSubclassName)) {
            _tmpSubclassName = null;
          } else {
            _tmpSubclassName = _stmt.L(_columnIndexOfSubclassName);
          }
          _item.setSubclassName(_tmpSubclassName);
          final int _tmpPageIndex;
          _tmpPageIndex = (int) (_stmt.getLong(_columnIndexOfPageIndex));
          _item.setPageIndex(_tmpPageIndex);
          final int _tmpPageScrollPosition;
          _tmpPageScrollPosition = (int) (_stmt.getLong(_columnIndexOfPageScrollPosition));
          _item.setPageScrollPosition(_tmpPageScrollPosition);
          final int _tmpPageScrollOffsetY;
          _tmpPageScrollOffsetY = (int) (_stmt.getLong(_columnIndexOfPageScrollOffsetY));
          _item.setPageScrollOffsetY(_tmpPageScrollOffsetY);
          final boolean _tmpFromMainPage;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfFromMainPage));
          _tmpFromMainPage = _tmp != 0;
          _item.setFromMainPage(_tmpFromMainPage);
          final int _tmpT;
          _tmpT = (int) (_stmt.getLong(_columnIndexOfT));
          _item.setT(_tmpT);
          final String _tmpIndexTitle;
          if (_stmt.isNull(_columnIndexOfIndexTitle)) {
            _tmpIndexTitle = null;
          } else {
            _tmpIndexTitle = _stmt.L(_columnIndexOfIndexTitle);
          }
          _item.setIndexTitle(_tmpIndexTitle);
          final String _tmpIndexPy;
          if (_stmt.isNull(_columnIndexOfIndexPy)) {
            _tmpIndexPy = null;
          } else {
            _tmpIndexPy = _stmt.L(_columnIndexOfIndexPy);
          }
          _item.setIndexPy(_tmpIndexPy);
          final String _tmpIndexFullPy;
          if (_stmt.isNull(_columnIndexOfIndexFullPy)) {
            _tmpIndexFullPy = null;
          } else {
            _tmpIndexFullPy = _stmt.L(_columnIndexOfIndexFullPy);
          }
          _item.setIndexFullPy(_tmpIndexFullPy);
          final String _tmpIndexAuthorPy;
          if (_stmt.isNull(_columnIndexOfIndexAuthorPy)) {
            _tmpIndexAuthorPy = null;
          } else {
            _tmpIndexAuthorPy = _stmt.L(_columnIndexOfIndexAuthorPy);
          }
          _item.setIndexAuthorPy(_tmpIndexAuthorPy);
          final String _tmpIndexAuthorFullPy;
          if (_stmt.isNull(_columnIndexOfIndexAuthorFullPy)) {
            _tmpIndexAuthorFullPy = null;
          } else {
            _tmpIndexAuthorFullPy = _stmt.L(_columnIndexOfIndexAuthorFullPy);
          }
          _item.setIndexAuthorFullPy(_tmpIndexAuthorFullPy);
          // Each entity is a separate object, so later changes to one list item do not affect
          // another.
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<HistoryEntity> listAll(final int limit) {
    // Sorting happens before LIMIT is applied, so the result is the newest rows by t, not an
    // arbitrary subset. SQLite treats a negative LIMIT as no limit, so passing -1 returns every
    // row in descending t; passing 0 returns none.
    final String _sql = "SELECT * FROM history ORDER BY t DESC LIMIT ?";
    return (List<HistoryEntity>) g9.a_2.n(__db, true, false, (_connection) -> {
      final w3.c_2 _stmt = _connection.Z(_sql);
      try {
        int _argIndex = 1;
        // The limit is the only parameter and is bound at position 1 as a number.
        _stmt.a(_argIndex, limit);
        final int _columnIndexOfId = m5.a_2.m(_stmt, "id");
        final int _columnIndexOfIdStr = m5.a_2.m(_stmt, "idStr");
        final int _columnIndexOfNameStr = m5.a_2.m(_stmt, "nameStr");
        final int _columnIndexOfCategoryName = m5.a_2.m(_stmt, "categoryName");
        final int _columnIndexOfAuthor = m5.a_2.m(_stmt, "author");
        final int _columnIndexOfCont = m5.a_2.m(_stmt, "cont");
        final int _columnIndexOfChapterIdStr = m5.a_2.m(_stmt, "chapterIdStr");
        final int _columnIndexOfChapterName = m5.a_2.m(_stmt, "chapterName");
        final int _columnIndexOfChapterCurrent = m5.a_2.m(_stmt, "chapterCurrent");
        final int _columnIndexOfChapterTotal = m5.a_2.m(_stmt, "chapterTotal");
        final int _columnIndexOfChapterPageStatus = m5.a_2.m(_stmt, "chapterPageStatus");
        final int _columnIndexOfPosTopOrFull = m5.a_2.m(_stmt, "posTopOrFull");
        final int _columnIndexOfPosBottom = m5.a_2.m(_stmt, "posBottom");
        final int _columnIndexOfFilterName = m5.a_2.m(_stmt, "filterName");
        final int _columnIndexOfSpCategory = m5.a_2.m(_stmt, "spCategory");
        final int _columnIndexOfSubclassName = m5.a_2.m(_stmt, "subclassName");
        final int _columnIndexOfPageIndex = m5.a_2.m(_stmt, "pageIndex");
        final int _columnIndexOfPageScrollPosition = m5.a_2.m(_stmt, "pageScrollPosition");
        final int _columnIndexOfPageScrollOffsetY = m5.a_2.m(_stmt, "pageScrollOffsetY");
        final int _columnIndexOfFromMainPage = m5.a_2.m(_stmt, "fromMainPage");
        final int _columnIndexOfT = m5.a_2.m(_stmt, "t");
        final int _columnIndexOfIndexTitle = m5.a_2.m(_stmt, "indexTitle");
        final int _columnIndexOfIndexPy = m5.a_2.m(_stmt, "indexPy");
        final int _columnIndexOfIndexFullPy = m5.a_2.m(_stmt, "indexFullPy");
        final int _columnIndexOfIndexAuthorPy = m5.a_2.m(_stmt, "indexAuthorPy");
        final int _columnIndexOfIndexAuthorFullPy = m5.a_2.m(_stmt, "indexAuthorFullPy");
        final List<HistoryEntity> _result = new ArrayList<HistoryEntity>();
        while (_stmt.W()) {
          final HistoryEntity _item;
          _item = new HistoryEntity();
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          final String _tmpIdStr;
          if (_stmt.isNull(_columnIndexOfIdStr)) {
            _tmpIdStr = null;
          } else {
            _tmpIdStr = _stmt.L(_columnIndexOfIdStr);
          }
          _item.setIdStr(_tmpIdStr);
          final String _tmpNameStr;
          if (_stmt.isNull(_columnIndexOfNameStr)) {
            _tmpNameStr = null;
          } else {
            _tmpNameStr = _stmt.L(_columnIndexOfNameStr);
          }
          _item.setNameStr(_tmpNameStr);
          final String _tmpCategoryName;
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null;
          } else {
            _tmpCategoryName = _stmt.L(_columnIndexOfCategoryName);
          }
          _item.setCategoryName(_tmpCategoryName);
          final String _tmpAuthor;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = _stmt.L(_columnIndexOfAuthor);
          }
          _item.setAuthor(_tmpAuthor);
          final String _tmpCont;
          if (_stmt.isNull(_columnIndexOfCont)) {
            _tmpCont = null;
          } else {
            _tmpCont = _stmt.L(_columnIndexOfCont);
          }
          _item.setCont(_tmpCont);
          final String _tmpChapterIdStr;
          if (_stmt.isNull(_columnIndexOfChapterIdStr)) {
            _tmpChapterIdStr = null;
          } else {
            _tmpChapterIdStr = _stmt.L(_columnIndexOfChapterIdStr);
          }
          _item.setChapterIdStr(_tmpChapterIdStr);
          final String _tmpChapterName;
          if (_stmt.isNull(_columnIndexOfChapterName)) {
            _tmpChapterName = null;
          } else {
            _tmpChapterName = _stmt.L(_columnIndexOfChapterName);
          }
          _item.setChapterName(_tmpChapterName);
          final int _tmpChapterCurrent;
          _tmpChapterCurrent = (int) (_stmt.getLong(_columnIndexOfChapterCurrent));
          _item.setChapterCurrent(_tmpChapterCurrent);
          final int _tmpChapterTotal;
          _tmpChapterTotal = (int) (_stmt.getLong(_columnIndexOfChapterTotal));
          _item.setChapterTotal(_tmpChapterTotal);
          final String _tmpChapterPageStatus;
          if (_stmt.isNull(_columnIndexOfChapterPageStatus)) {
            _tmpChapterPageStatus = null;
          } else {
            _tmpChapterPageStatus = _stmt.L(_columnIndexOfChapterPageStatus);
          }
          _item.setChapterPageStatus(_tmpChapterPageStatus);
          final int _tmpPosTopOrFull;
          _tmpPosTopOrFull = (int) (_stmt.getLong(_columnIndexOfPosTopOrFull));
          _item.setPosTopOrFull(_tmpPosTopOrFull);
          final int _tmpPosBottom;
          _tmpPosBottom = (int) (_stmt.getLong(_columnIndexOfPosBottom));
          _item.setPosBottom(_tmpPosBottom);
          final String _tmpFilterName;
          if (_stmt.isNull(_columnIndexOfFilterName)) {
            _tmpFilterName = null;
          } else {
            _tmpFilterName = _stmt.L(_columnIndexOfFilterName);
          }
          _item.setFilterName(_tmpFilterName);
          final String _tmpSpCategory;
          if (_stmt.isNull(_columnIndexOfSpCategory)) {
            _tmpSpCategory = null;
          } else {
            _tmpSpCategory = _stmt.L(_columnIndexOfSpCategory);
          }
          _item.setSpCategory(_tmpSpCategory);
          final String _tmpSubclassName;
          if (_stmt.isNull(_columnIndexOfSubclassName)) {
            _tmpSubclassName = null;
          } else {
            _tmpSubclassName = _stmt.L(_columnIndexOfSubclassName);
          }
          _item.setSubclassName(_tmpSubclassName);
          final int _tmpPageIndex;
          _tmpPageIndex = (int) (_stmt.getLong(_columnIndexOfPageIndex));
          _item.setPageIndex(_tmpPageIndex);
          final int _tmpPageScrollPosition;
          _tmpPageScrollPosition = (int) (_stmt.getLong(_columnIndexOfPageScrollPosition));
          _item.setPageScrollPosition(_tmpPageScrollPosition);
          final int _tmpPageScrollOffsetY;
          _tmpPageScrollOffsetY = (int) (_stmt.getLong(_columnIndexOfPageScrollOffsetY));
          _item.setPageScrollOffsetY(_tmpPageScrollOffsetY);
          final boolean _tmpFromMainPage;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfFromMainPage));
          _tmpFromMainPage = _tmp != 0;
          _item.setFromMainPage(_tmpFromMainPage);
          final int _tmpT;
          _tmpT = (int) (_stmt.getLong(_columnIndexOfT));
          _item.setT(_tmpT);
          final String _tmpIndexTitle;
          if (_stmt.isNull(_columnIndexOfIndexTitle)) {
            _tmpIndexTitle = null;
          } else {
            _tmpIndexTitle = _stmt.L(_columnIndexOfIndexTitle);
          }
          _item.setIndexTitle(_tmpIndexTitle);
          final String _tmpIndexPy;
          if (_stmt.isNull(_columnIndexOfIndexPy)) {
            _tmpIndexPy = null;
          } else {
            _tmpIndexPy = _stmt.L(_columnIndexOfIndexPy);
          }
          _item.setIndexPy(_tmpIndexPy);
          final String _tmpIndexFullPy;
          if (_stmt.isNull(_columnIndexOfIndexFullPy)) {
            _tmpIndexFullPy = null;
          } else {
            _tmpIndexFullPy = _stmt.L(_columnIndexOfIndexFullPy);
          }
          _item.setIndexFullPy(_tmpIndexFullPy);
          final String _tmpIndexAuthorPy;
          if (_stmt.isNull(_columnIndexOfIndexAuthorPy)) {
            _tmpIndexAuthorPy = null;
          } else {
            _tmpIndexAuthorPy = _stmt.L(_columnIndexOfIndexAuthorPy);
          }
          _item.setIndexAuthorPy(_tmpIndexAuthorPy);
          final String _tmpIndexAuthorFullPy;
          if (_stmt.isNull(_columnIndexOfIndexAuthorFullPy)) {
            _tmpIndexAuthorFullPy = null;
          } else {
            _tmpIndexAuthorFullPy = _stmt.L(_columnIndexOfIndexAuthorFullPy);
          }
          _item.setIndexAuthorFullPy(_tmpIndexAuthorFullPy);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<HistoryEntity> listAll(final int before, final int limit) {
    // Keyset paging by t: pass the t of the last row from the previous page as `before`. With a
    // first page from listAll(20) ending at t = 500, listAll(500, 20) returns up to 20 rows with t
    // below 500, newest first. Rows with a t equal to `before` are not included, because the
    // comparison is strict.
    final String _sql = "SELECT * FROM history WHERE t < ? ORDER BY t DESC LIMIT ?";
    return (List<HistoryEntity>) g9.a_2.n(__db, true, false, (_connection) -> {
      final w3.c_2 _stmt = _connection.Z(_sql);
      try {
        int _argIndex = 1;
        // The bind order follows the placeholders in the SQL: `before` at position 1 for `t < ?`,
        // then `limit` at position 2. Swapping the two lines would filter by the limit and cap by
        // the timestamp.
        _stmt.a(_argIndex, before);
        _argIndex = 2;
        _stmt.a(_argIndex, limit);
        final int _columnIndexOfId = m5.a_2.m(_stmt, "id");
        final int _columnIndexOfIdStr = m5.a_2.m(_stmt, "idStr");
        final int _columnIndexOfNameStr = m5.a_2.m(_stmt, "nameStr");
        final int _columnIndexOfCategoryName = m5.a_2.m(_stmt, "categoryName");
        final int _columnIndexOfAuthor = m5.a_2.m(_stmt, "author");
        final int _columnIndexOfCont = m5.a_2.m(_stmt, "cont");
        final int _columnIndexOfChapterIdStr = m5.a_2.m(_stmt, "chapterIdStr");
        final int _columnIndexOfChapterName = m5.a_2.m(_stmt, "chapterName");
        final int _columnIndexOfChapterCurrent = m5.a_2.m(_stmt, "chapterCurrent");
        final int _columnIndexOfChapterTotal = m5.a_2.m(_stmt, "chapterTotal");
        final int _columnIndexOfChapterPageStatus = m5.a_2.m(_stmt, "chapterPageStatus");
        final int _columnIndexOfPosTopOrFull = m5.a_2.m(_stmt, "posTopOrFull");
        final int _columnIndexOfPosBottom = m5.a_2.m(_stmt, "posBottom");
        final int _columnIndexOfFilterName = m5.a_2.m(_stmt, "filterName");
        final int _columnIndexOfSpCategory = m5.a_2.m(_stmt, "spCategory");
        final int _columnIndexOfSubclassName = m5.a_2.m(_stmt, "subclassName");
        final int _columnIndexOfPageIndex = m5.a_2.m(_stmt, "pageIndex");
        final int _columnIndexOfPageScrollPosition = m5.a_2.m(_stmt, "pageScrollPosition");
        final int _columnIndexOfPageScrollOffsetY = m5.a_2.m(_stmt, "pageScrollOffsetY");
        final int _columnIndexOfFromMainPage = m5.a_2.m(_stmt, "fromMainPage");
        final int _columnIndexOfT = m5.a_2.m(_stmt, "t");
        final int _columnIndexOfIndexTitle = m5.a_2.m(_stmt, "indexTitle");
        final int _columnIndexOfIndexPy = m5.a_2.m(_stmt, "indexPy");
        final int _columnIndexOfIndexFullPy = m5.a_2.m(_stmt, "indexFullPy");
        final int _columnIndexOfIndexAuthorPy = m5.a_2.m(_stmt, "indexAuthorPy");
        final int _columnIndexOfIndexAuthorFullPy = m5.a_2.m(_stmt, "indexAuthorFullPy");
        final List<HistoryEntity> _result = new ArrayList<HistoryEntity>();
        while (_stmt.W()) {
          final HistoryEntity _item;
          _item = new HistoryEntity();
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          final String _tmpIdStr;
          if (_stmt.isNull(_columnIndexOfIdStr)) {
            _tmpIdStr = null;
          } else {
            _tmpIdStr = _stmt.L(_columnIndexOfIdStr);
          }
          _item.setIdStr(_tmpIdStr);
          final String _tmpNameStr;
          if (_stmt.isNull(_columnIndexOfNameStr)) {
            _tmpNameStr = null;
          } else {
            _tmpNameStr = _stmt.L(_columnIndexOfNameStr);
          }
          _item.setNameStr(_tmpNameStr);
          final String _tmpCategoryName;
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null;
          } else {
            _tmpCategoryName = _stmt.L(_columnIndexOfCategoryName);
          }
          _item.setCategoryName(_tmpCategoryName);
          final String _tmpAuthor;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = _stmt.L(_columnIndexOfAuthor);
          }
          _item.setAuthor(_tmpAuthor);
          final String _tmpCont;
          if (_stmt.isNull(_columnIndexOfCont)) {
            _tmpCont = null;
          } else {
            _tmpCont = _stmt.L(_columnIndexOfCont);
          }
          _item.setCont(_tmpCont);
          final String _tmpChapterIdStr;
          if (_stmt.isNull(_columnIndexOfChapterIdStr)) {
            _tmpChapterIdStr = null;
          } else {
            _tmpChapterIdStr = _stmt.L(_columnIndexOfChapterIdStr);
          }
          _item.setChapterIdStr(_tmpChapterIdStr);
          final String _tmpChapterName;
          if (_stmt.isNull(_columnIndexOfChapterName)) {
            _tmpChapterName = null;
          } else {
            _tmpChapterName = _stmt.L(_columnIndexOfChapterName);
          }
          _item.setChapterName(_tmpChapterName);
          final int _tmpChapterCurrent;
          _tmpChapterCurrent = (int) (_stmt.getLong(_columnIndexOfChapterCurrent));
          _item.setChapterCurrent(_tmpChapterCurrent);
          final int _tmpChapterTotal;
          _tmpChapterTotal = (int) (_stmt.getLong(_columnIndexOfChapterTotal));
          _item.setChapterTotal(_tmpChapterTotal);
          final String _tmpChapterPageStatus;
          if (_stmt.isNull(_columnIndexOfChapterPageStatus)) {
            _tmpChapterPageStatus = null;
          } else {
            _tmpChapterPageStatus = _stmt.L(_columnIndexOfChapterPageStatus);
          }
          _item.setChapterPageStatus(_tmpChapterPageStatus);
          final int _tmpPosTopOrFull;
          _tmpPosTopOrFull = (int) (_stmt.getLong(_columnIndexOfPosTopOrFull));
          _item.setPosTopOrFull(_tmpPosTopOrFull);
          final int _tmpPosBottom;
          _tmpPosBottom = (int) (_stmt.getLong(_columnIndexOfPosBottom));
          _item.setPosBottom(_tmpPosBottom);
          final String _tmpFilterName;
          if (_stmt.isNull(_columnIndexOfFilterName)) {
            _tmpFilterName = null;
          } else {
            _tmpFilterName = _stmt.L(_columnIndexOfFilterName);
          }
          _item.setFilterName(_tmpFilterName);
          final String _tmpSpCategory;
          if (_stmt.isNull(_columnIndexOfSpCategory)) {
            _tmpSpCategory = null;
          } else {
            _tmpSpCategory = _stmt.L(_columnIndexOfSpCategory);
          }
          _item.setSpCategory(_tmpSpCategory);
          final String _tmpSubclassName;
          if (_stmt.isNull(_columnIndexOfSubclassName)) {
            _tmpSubclassName = null;
          } else {
            _tmpSubclassName = _stmt.L(_columnIndexOfSubclassName);
          }
          _item.setSubclassName(_tmpSubclassName);
          final int _tmpPageIndex;
          _tmpPageIndex = (int) (_stmt.getLong(_columnIndexOfPageIndex));
          _item.setPageIndex(_tmpPageIndex);
          final int _tmpPageScrollPosition;
          _tmpPageScrollPosition = (int) (_stmt.getLong(_columnIndexOfPageScrollPosition));
          _item.setPageScrollPosition(_tmpPageScrollPosition);
          final int _tmpPageScrollOffsetY;
          _tmpPageScrollOffsetY = (int) (_stmt.getLong(_columnIndexOfPageScrollOffsetY));
          _item.setPageScrollOffsetY(_tmpPageScrollOffsetY);
          final boolean _tmpFromMainPage;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfFromMainPage));
          _tmpFromMainPage = _tmp != 0;
          _item.setFromMainPage(_tmpFromMainPage);
          final int _tmpT;
          _tmpT = (int) (_stmt.getLong(_columnIndexOfT));
          _item.setT(_tmpT);
          final String _tmpIndexTitle;
          if (_stmt.isNull(_columnIndexOfIndexTitle)) {
            _tmpIndexTitle = null;
          } else {
            _tmpIndexTitle = _stmt.L(_columnIndexOfIndexTitle);
          }
          _item.setIndexTitle(_tmpIndexTitle);
          final String _tmpIndexPy;
          if (_stmt.isNull(_columnIndexOfIndexPy)) {
            _tmpIndexPy = null;
          } else {
            _tmpIndexPy = _stmt.L(_columnIndexOfIndexPy);
          }
          _item.setIndexPy(_tmpIndexPy);
          final String _tmpIndexFullPy;
          if (_stmt.isNull(_columnIndexOfIndexFullPy)) {
            _tmpIndexFullPy = null;
          } else {
            _tmpIndexFullPy = _stmt.L(_columnIndexOfIndexFullPy);
          }
          _item.setIndexFullPy(_tmpIndexFullPy);
          final String _tmpIndexAuthorPy;
          if (_stmt.isNull(_columnIndexOfIndexAuthorPy)) {
            _tmpIndexAuthorPy = null;
          } else {
            _tmpIndexAuthorPy = _stmt.L(_columnIndexOfIndexAuthorPy);
          }
          _item.setIndexAuthorPy(_tmpIndexAuthorPy);
          final String _tmpIndexAuthorFullPy;
          if (_stmt.isNull(_columnIndexOfIndexAuthorFullPy)) {
            _tmpIndexAuthorFullPy = null;
          } else {
            _tmpIndexAuthorFullPy = _stmt.L(_columnIndexOfIndexAuthorFullPy);
          }
          _item.setIndexAuthorFullPy(_tmpIndexAuthorFullPy);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<HistoryEntity> list(final String categoryName, final int limit) {
    // The category filter runs before the sort and LIMIT, so `limit` counts only rows of this
    // category. For example, with 50 rows in the category and limit 20, the 20 largest t values
    // come back.
    final String _sql = "SELECT * FROM history WHERE categoryName = ? ORDER BY t DESC LIMIT ?";
    return (List<HistoryEntity>) g9.a_2.n(__db, true, false, (_connection) -> {
      final w3.c_2 _stmt = _connection.Z(_sql);
      try {
        int _argIndex = 1;
        // A null category takes the null branch and matches no rows, since `categoryName = ?`
        // can't be true against NULL. The limit is bound next at position 2.
        if (categoryName == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, categoryName);
        }
        _argIndex = 2;
        _stmt.a(_argIndex, limit);
        final int _columnIndexOfId = m5.a_2.m(_stmt, "id");
        final int _columnIndexOfIdStr = m5.a_2.m(_stmt, "idStr");
        final int _columnIndexOfNameStr = m5.a_2.m(_stmt, "nameStr");
        final int _columnIndexOfCategoryName = m5.a_2.m(_stmt, "categoryName");
        final int _columnIndexOfAuthor = m5.a_2.m(_stmt, "author");
        final int _columnIndexOfCont = m5.a_2.m(_stmt, "cont");
        final int _columnIndexOfChapterIdStr = m5.a_2.m(_stmt, "chapterIdStr");
        final int _columnIndexOfChapterName = m5.a_2.m(_stmt, "chapterName");
        final int _columnIndexOfChapterCurrent = m5.a_2.m(_stmt, "chapterCurrent");
        final int _columnIndexOfChapterTotal = m5.a_2.m(_stmt, "chapterTotal");
        final int _columnIndexOfChapterPageStatus = m5.a_2.m(_stmt, "chapterPageStatus");
        final int _columnIndexOfPosTopOrFull = m5.a_2.m(_stmt, "posTopOrFull");
        final int _columnIndexOfPosBottom = m5.a_2.m(_stmt, "posBottom");
        final int _columnIndexOfFilterName = m5.a_2.m(_stmt, "filterName");
        final int _columnIndexOfSpCategory = m5.a_2.m(_stmt, "spCategory");
        final int _columnIndexOfSubclassName = m5.a_2.m(_stmt, "subclassName");
        final int _columnIndexOfPageIndex = m5.a_2.m(_stmt, "pageIndex");
        final int _columnIndexOfPageScrollPosition = m5.a_2.m(_stmt, "pageScrollPosition");
        final int _columnIndexOfPageScrollOffsetY = m5.a_2.m(_stmt, "pageScrollOffsetY");
        final int _columnIndexOfFromMainPage = m5.a_2.m(_stmt, "fromMainPage");
        final int _columnIndexOfT = m5.a_2.m(_stmt, "t");
        final int _columnIndexOfIndexTitle = m5.a_2.m(_stmt, "indexTitle");
        final int _columnIndexOfIndexPy = m5.a_2.m(_stmt, "indexPy");
        final int _columnIndexOfIndexFullPy = m5.a_2.m(_stmt, "indexFullPy");
        final int _columnIndexOfIndexAuthorPy = m5.a_2.m(_stmt, "indexAuthorPy");
        final int _columnIndexOfIndexAuthorFullPy = m5.a_2.m(_stmt, "indexAuthorFullPy");
        final List<HistoryEntity> _result = new ArrayList<HistoryEntity>();
        // The mapping body is the same as in the other list readers; a change to HistoryEntity
        // fields must be repeated in every one of these blocks, because each method carries its
        // own copy.
        while (_stmt.W()) {
          final HistoryEntity _item;
          _item = new HistoryEntity();
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          final String _tmpIdStr;
          if (_stmt.isNull(_columnIndexOfIdStr)) {
            _tmpIdStr = null;
          } else {
            _tmpIdStr = _stmt.L(_columnIndexOfIdStr);
          }
          _item.setIdStr(_tmpIdStr);
          final String _tmpNameStr;
          if (_stmt.isNull(_columnIndexOfNameStr)) {
            _tmpNameStr = null;
          } else {
            _tmpNameStr = _stmt.L(_columnIndexOfNameStr);
          }
          _item.setNameStr(_tmpNameStr);
          final String _tmpCategoryName;
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null;
          } else {
            _tmpCategoryName = _stmt.L(_columnIndexOfCategoryName);
          }
          _item.setCategoryName(_tmpCategoryName);
          final String _tmpAuthor;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = _stmt.L(_columnIndexOfAuthor);
          }
          _item.setAuthor(_tmpAuthor);
          final String _tmpCont;
          if (_stmt.isNull(_columnIndexOfCont)) {
            _tmpCont = null;
          } else {
            _tmpCont = _stmt.L(_columnIndexOfCont);
          }
          _item.setCont(_tmpCont);
          final String _tmpChapterIdStr;
          if (_stmt.isNull(_columnIndexOfChapterIdStr)) {
            _tmpChapterIdStr = null;
          } else {
            _tmpChapterIdStr = _stmt.L(_columnIndexOfChapterIdStr);
          }
          _item.setChapterIdStr(_tmpChapterIdStr);
          final String _tmpChapterName;
          if (_stmt.isNull(_columnIndexOfChapterName)) {
            _tmpChapterName = null;
          } else {
            _tmpChapterName = _stmt.L(_columnIndexOfChapterName);
          }
          _item.setChapterName(_tmpChapterName);
          final int _tmpChapterCurrent;
          _tmpChapterCurrent = (int) (_stmt.getLong(_columnIndexOfChapterCurrent));
          _item.setChapterCurrent(_tmpChapterCurrent);
          final int _tmpChapterTotal;
          _tmpChapterTotal = (int) (_stmt.getLong(_columnIndexOfChapterTotal));
          _item.setChapterTotal(_tmpChapterTotal);
          final String _tmpChapterPageStatus;
          if (_stmt.isNull(_columnIndexOfChapterPageStatus)) {
            _tmpChapterPageStatus = null;
          } else {
            _tmpChapterPageStatus = _stmt.L(_columnIndexOfChapterPageStatus);
          }
          _item.setChapterPageStatus(_tmpChapterPageStatus);
          final int _tmpPosTopOrFull;
          _tmpPosTopOrFull = (int) (_stmt.getLong(_columnIndexOfPosTopOrFull));
          _item.setPosTopOrFull(_tmpPosTopOrFull);
          final int _tmpPosBottom;
          _tmpPosBottom = (int) (_stmt.getLong(_columnIndexOfPosBottom));
          _item.setPosBottom(_tmpPosBottom);
          final String _tmpFilterName;
          if (_stmt.isNull(_columnIndexOfFilterName)) {
            _tmpFilterName = null;
          } else {
            _tmpFilterName = _stmt.L(_columnIndexOfFilterName);
          }
          _item.setFilterName(_tmpFilterName);
          final String _tmpSpCategory;
          if (_stmt.isNull(_columnIndexOfSpCategory)) {
            _tmpSpCategory = null;
          } else {
            _tmpSpCategory = _stmt.L(_columnIndexOfSpCategory);
          }
          _item.setSpCategory(_tmpSpCategory);
          final String _tmpSubclassName;
          if (_stmt.isNull(_columnIndexOfSubclassName)) {
            _tmpSubclassName = null;
          } else {
            _tmpSubclassName = _stmt.L(_columnIndexOfSubclassName);
          }
          _item.setSubclassName(_tmpSubclassName);
          final int _tmpPageIndex;
          _tmpPageIndex = (int) (_stmt.getLong(_columnIndexOfPageIndex));
          _item.setPageIndex(_tmpPageIndex);
          final int _tmpPageScrollPosition;
          _tmpPageScrollPosition = (int) (_stmt.getLong(_columnIndexOfPageScrollPosition));
          _item.setPageScrollPosition(_tmpPageScrollPosition);
          final int _tmpPageScrollOffsetY;
          _tmpPageScrollOffsetY = (int) (_stmt.getLong(_columnIndexOfPageScrollOffsetY));
          _item.setPageScrollOffsetY(_tmpPageScrollOffsetY);
          final boolean _tmpFromMainPage;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfFromMainPage));
          _tmpFromMainPage = _tmp != 0;
          _item.setFromMainPage(_tmpFromMainPage);
          final int _tmpT;
          _tmpT = (int) (_stmt.getLong(_columnIndexOfT));
          _item.setT(_tmpT);
          final String _tmpIndexTitle;
          if (_stmt.isNull(_columnIndexOfIndexTitle)) {
            _tmpIndexTitle = null;
          } else {
            _tmpIndexTitle = _stmt.L(_columnIndexOfIndexTitle);
          }
          _item.setIndexTitle(_tmpIndexTitle);
          final String _tmpIndexPy;
          if (_stmt.isNull(_columnIndexOfIndexPy)) {
            _tmpIndexPy = null;
          } else {
            _tmpIndexPy = _stmt.L(_columnIndexOfIndexPy);
          }
          _item.setIndexPy(_tmpIndexPy);
          final String _tmpIndexFullPy;
          if (_stmt.isNull(_columnIndexOfIndexFullPy)) {
            _tmpIndexFullPy = null;
          } else {
            _tmpIndexFullPy = _stmt.L(_columnIndexOfIndexFullPy);
          }
          _item.setIndexFullPy(_tmpIndexFullPy);
          final String _tmpIndexAuthorPy;
          if (_stmt.isNull(_columnIndexOfIndexAuthorPy)) {
            _tmpIndexAuthorPy = null;
          } else {
            _tmpIndexAuthorPy = _stmt.L(_columnIndexOfIndexAuthorPy);
          }
          _item.setIndexAuthorPy(_tmpIndexAuthorPy);
          final String _tmpIndexAuthorFullPy;
          if (_stmt.isNull(_columnIndexOfIndexAuthorFullPy)) {
            _tmpIndexAuthorFullPy = null;
          } else {
            _tmpIndexAuthorFullPy = _stmt.L(_columnIndexOfIndexAuthorFullPy);
          }
          _item.setIndexAuthorFullPy(_tmpIndexAuthorFullPy);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<HistoryEntity> list(final String categoryName, final int before, final int limit) {
    // Three placeholders bound in order: category, the t ceiling, and the row limit. With category
    // "a", before 500 and limit 20, the result is up to 20 rows of "a" with t below 500, largest t
    // first.
    final String _sql = "SELECT * FROM history WHERE categoryName = ? AND t < ? ORDER BY t DESC LIMIT ?";
    return (List<HistoryEntity>) g9.a_2.n(__db, true, false, (_connection) -> {
      final w3.c_2 _stmt = _connection.Z(_sql);
      try {
        int _argIndex = 1;
        if (categoryName == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, categoryName);
        }
        _argIndex = 2;
        // Positions 2 and 3 take `before` then `limit`, matching `t < ?` and `LIMIT ?` in that
        // order; mixing them up compiles fine but returns the wrong page.
        _stmt.a(_argIndex, before);
        _argIndex = 3;
        _stmt.a(_argIndex, limit);
        final int _columnIndexOfId = m5.a_2.m(_stmt, "id");
        final int _columnIndexOfIdStr = m5.a_2.m(_stmt, "idStr");
        final int _columnIndexOfNameStr = m5.a_2.m(_stmt, "nameStr");
        final int _columnIndexOfCategoryName = m5.a_2.m(_stmt, "categoryName");
        final int _columnIndexOfAuthor = m5.a_2.m(_stmt, "author");
        final int _columnIndexOfCont = m5.a_2.m(_stmt, "cont");
        final int _columnIndexOfChapterIdStr = m5.a_2.m(_stmt, "chapterIdStr");
        final int _columnIndexOfChapterName = m5.a_2.m(_stmt, "chapterName");
        final int _columnIndexOfChapterCurrent = m5.a_2.m(_stmt, "chapterCurrent");
        final int _columnIndexOfChapterTotal = m5.a_2.m(_stmt, "chapterTotal");
        final int _columnIndexOfChapterPageStatus = m5.a_2.m(_stmt, "chapterPageStatus");
        final int _columnIndexOfPosTopOrFull = m5.a_2.m(_stmt, "posTopOrFull");
        final int _columnIndexOfPosBottom = m5.a_2.m(_stmt, "posBottom");
        final int _columnIndexOfFilterName = m5.a_2.m(_stmt, "filterName");
        final int _columnIndexOfSpCategory = m5.a_2.m(_stmt, "spCategory");
        final int _columnIndexOfSubclassName = m5.a_2.m(_stmt, "subclassName");
        final int _columnIndexOfPageIndex = m5.a_2.m(_stmt, "pageIndex");
        final int _columnIndexOfPageScrollPosition = m5.a_2.m(_stmt, "pageScrollPosition");
        final int _columnIndexOfPageScrollOffsetY = m5.a_2.m(_stmt, "pageScrollOffsetY");
        final int _columnIndexOfFromMainPage = m5.a_2.m(_stmt, "fromMainPage");
        final int _columnIndexOfT = m5.a_2.m(_stmt, "t");
        final int _columnIndexOfIndexTitle = m5.a_2.m(_stmt, "indexTitle");
        final int _columnIndexOfIndexPy = m5.a_2.m(_stmt, "indexPy");
        final int _columnIndexOfIndexFullPy = m5.a_2.m(_stmt, "indexFullPy");
        final int _columnIndexOfIndexAuthorPy = m5.a_2.m(_stmt, "indexAuthorPy");
        final int _columnIndexOfIndexAuthorFullPy = m5.a_2.m(_stmt, "indexAuthorFullPy");
        final List<HistoryEntity> _result = new ArrayList<HistoryEntity>();
        while (_stmt.W()) {
          final HistoryEntity _item;
          _item = new HistoryEntity();
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          final String _tmpIdStr;
          if (_stmt.isNull(_columnIndexOfIdStr)) {
            _tmpIdStr = null;
          } else {
            _tmpIdStr = _stmt.L(_columnIndexOfIdStr);
          }
          _item.setIdStr(_tmpIdStr);
          final String _tmpNameStr;
          if (_stmt.isNull(_columnIndexOfNameStr)) {
            _tmpNameStr = null;
          } else {
            _tmpNameStr = _stmt.L(_columnIndexOfNameStr);
          }
          _item.setNameStr(_tmpNameStr);
          final String _tmpCategoryName;
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null;
          } else {
            _tmpCategoryName = _stmt.L(_columnIndexOfCategoryName);
          }
          _item.setCategoryName(_tmpCategoryName);
          final String _tmpAuthor;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = _stmt.L(_columnIndexOfAuthor);
          }
          _item.setAuthor(_tmpAuthor);
          final String _tmpCont;
          if (_stmt.isNull(_columnIndexOfCont)) {
            _tmpCont = null;
          } else {
            _tmpCont = _stmt.L(_columnIndexOfCont);
          }
          _item.setCont(_tmpCont);
          final String _tmpChapterIdStr;
          if (_stmt.isNull(_columnIndexOfChapterIdStr)) {
            _tmpChapterIdStr = null;
          } else {
            _tmpChapterIdStr = _stmt.L(_columnIndexOfChapterIdStr);
          }
          _item.setChapterIdStr(_tmpChapterIdStr);
          final String _tmpChapterName;
          if (_stmt.isNull(_columnIndexOfChapterName)) {
            _tmpChapterName = null;
          } else {
            _tmpChapterName = _stmt.L(_columnIndexOfChapterName);
          }
          _item.setChapterName(_tmpChapterName);
          final int _tmpChapterCurrent;
          _tmpChapterCurrent = (int) (_stmt.getLong(_columnIndexOfChapterCurrent));
          _item.setChapterCurrent(_tmpChapterCurrent);
          final int _tmpChapterTotal;
          _tmpChapterTotal = (int) (_stmt.getLong(_columnIndexOfChapterTotal));
          _item.setChapterTotal(_tmpChapterTotal);
          final String _tmpChapterPageStatus;
          if (_stmt.isNull(_columnIndexOfChapterPageStatus)) {
            _tmpChapterPageStatus = null;
          } else {
            _tmpChapterPageStatus = _stmt.L(_columnIndexOfChapterPageStatus);
          }
          _item.setChapterPageStatus(_tmpChapterPageStatus);
          final int _tmpPosTopOrFull;
          _tmpPosTopOrFull = (int) (_stmt.getLong(_columnIndexOfPosTopOrFull));
          _item.setPosTopOrFull(_tmpPosTopOrFull);
          final int _tmpPosBottom;
          _tmpPosBottom = (int) (_stmt.getLong(_columnIndexOfPosBottom));
          _item.setPosBottom(_tmpPosBottom);
          final String _tmpFilterName;
          if (_stmt.isNull(_columnIndexOfFilterName)) {
            _tmpFilterName = null;
          } else {
            _tmpFilterName = _stmt.L(_columnIndexOfFilterName);
          }
          _item.setFilterName(_tmpFilterName);
          final String _tmpSpCategory;
          if (_stmt.isNull(_columnIndexOfSpCategory)) {
            _tmpSpCategory = null;
          } else {
            _tmpSpCategory = _stmt.L(_columnIndexOfSpCategory);
          }
          _item.setSpCategory(_tmpSpCategory);
          final String _tmpSubclassName;
          if (_stmt.isNull(_columnIndexOfSubclassName)) {
            _tmpSubclassName = null;
          } else {
            _tmpSubclassName = _stmt.L(_columnIndexOfSubclassName);
          }
          _item.setSubclassName(_tmpSubclassName);
          final int _tmpPageIndex;
          _tmpPageIndex = (int) (_stmt.getLong(_columnIndexOfPageIndex));
          _item.setPageIndex(_tmpPageIndex);
          final int _tmpPageScrollPosition;
          _tmpPageScrollPosition = (int) (_stmt.getLong(_columnIndexOfPageScrollPosition));
          _item.setPageScrollPosition(_tmpPageScrollPosition);
          final int _tmpPageScrollOffsetY;
          _tmpPageScrollOffsetY = (int) (_stmt.getLong(_columnIndexOfPageScrollOffsetY));
          _item.setPageScrollOffsetY(_tmpPageScrollOffsetY);
          final boolean _tmpFromMainPage;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfFromMainPage));
          _tmpFromMainPage = _tmp != 0;
          _item.setFromMainPage(_tmpFromMainPage);
          final int _tmpT;
          _tmpT = (int) (_stmt.getLong(_columnIndexOfT));
          _item.setT(_tmpT);
          final String _tmpIndexTitle;
          if (_stmt.isNull(_columnIndexOfIndexTitle)) {
            _tmpIndexTitle = null;
          } else {
            _tmpIndexTitle = _stmt.L(_columnIndexOfIndexTitle);
          }
          _item.setIndexTitle(_tmpIndexTitle);
          final String _tmpIndexPy;
          if (_stmt.isNull(_columnIndexOfIndexPy)) {
            _tmpIndexPy = null;
          } else {
            _tmpIndexPy = _stmt.L(_columnIndexOfIndexPy);
          }
          _item.setIndexPy(_tmpIndexPy);
          final String _tmpIndexFullPy;
          if (_stmt.isNull(_columnIndexOfIndexFullPy)) {
            _tmpIndexFullPy = null;
          } else {
            _tmpIndexFullPy = _stmt.L(_columnIndexOfIndexFullPy);
          }
          _item.setIndexFullPy(_tmpIndexFullPy);
          final String _tmpIndexAuthorPy;
          if (_stmt.isNull(_columnIndexOfIndexAuthorPy)) {
            _tmpIndexAuthorPy = null;
          } else {
            _tmpIndexAuthorPy = _stmt.L(_columnIndexOfIndexAuthorPy);
          }
          _item.setIndexAuthorPy(_tmpIndexAuthorPy);
          final String _tmpIndexAuthorFullPy;
          if (_stmt.isNull(_columnIndexOfIndexAuthorFullPy)) {
            _tmpIndexAuthorFullPy = null;
          } else {
            _tmpIndexAuthorFullPy = _stmt.L(_columnIndexOfIndexAuthorFullPy);
          }
          _item.setIndexAuthorFullPy(_tmpIndexAuthorFullPy);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int count(final String categoryName) {
    // Like countAll, COUNT(*) returns one row even when the category is empty, which reads as 0
    // through the first branch. A null category counts 0 rows, because `= ?` never matches NULL.
    final String _sql = "SELECT COUNT(*) FROM history WHERE categoryName = ?";
    return (Integer) g9.a_2.n(__db, true, false, (_connection) -> {
      final w3.c_2 _stmt = _connection.Z(_sql);
      try {
        int _argIndex = 1;
        if (categoryName == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, categoryName);
        }
        final Integer _result;
        if (_stmt.W()) {
          final int _tmp;
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp;
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public HistoryEntity getOne(final String idStr, final String categoryName) {
    // Both conditions must hold; LIMIT 1 and the lack of ORDER BY mean that if duplicates of the
    // pair exist, which one comes back is up to SQLite. idStr is bound at position 1 and
    // categoryName at position 2.
    final String _sql = "SELECT * FROM history WHERE idStr = ? AND categoryName = ? LIMIT 1";
    return (HistoryEntity) g9.a_2.n(__db, true, false, (_connection) -> {
      final w3.c_2 _stmt = _connection.Z(_sql);
      try {
        int _argIndex = 1;
        if (idStr == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, idStr);
        }
        _argIndex = 2;
        if (categoryName == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, categoryName);
        }
        final int _columnIndexOfId = m5.a_2.m(_stmt, "id");
        final int _columnIndexOfIdStr = m5.a_2.m(_stmt, "idStr");
        final int _columnIndexOfNameStr = m5.a_2.m(_stmt, "nameStr");
        final int _columnIndexOfCategoryName = m5.a_2.m(_stmt, "categoryName");
        final int _columnIndexOfAuthor = m5.a_2.m(_stmt, "author");
        final int _columnIndexOfCont = m5.a_2.m(_stmt, "cont");
        final int _columnIndexOfChapterIdStr = m5.a_2.m(_stmt, "chapterIdStr");
        final int _columnIndexOfChapterName = m5.a_2.m(_stmt, "chapterName");
        final int _columnIndexOfChapterCurrent = m5.a_2.m(_stmt, "chapterCurrent");
        final int _columnIndexOfChapterTotal = m5.a_2.m(_stmt, "chapterTotal");
        final int _columnIndexOfChapterPageStatus = m5.a_2.m(_stmt, "chapterPageStatus");
        final int _columnIndexOfPosTopOrFull = m5.a_2.m(_stmt, "posTopOrFull");
        final int _columnIndexOfPosBottom = m5.a_2.m(_stmt, "posBottom");
        final int _columnIndexOfFilterName = m5.a_2.m(_stmt, "filterName");
        final int _columnIndexOfSpCategory = m5.a_2.m(_stmt, "spCategory");
        final int _columnIndexOfSubclassName = m5.a_2.m(_stmt, "subclassName");
        final int _columnIndexOfPageIndex = m5.a_2.m(_stmt, "pageIndex");
        final int _columnIndexOfPageScrollPosition = m5.a_2.m(_stmt, "pageScrollPosition");
        final int _columnIndexOfPageScrollOffsetY = m5.a_2.m(_stmt, "pageScrollOffsetY");
        final int _columnIndexOfFromMainPage = m5.a_2.m(_stmt, "fromMainPage");
        final int _columnIndexOfT = m5.a_2.m(_stmt, "t");
        final int _columnIndexOfIndexTitle = m5.a_2.m(_stmt, "indexTitle");
        final int _columnIndexOfIndexPy = m5.a_2.m(_stmt, "indexPy");
        final int _columnIndexOfIndexFullPy = m5.a_2.m(_stmt, "indexFullPy");
        final int _columnIndexOfIndexAuthorPy = m5.a_2.m(_stmt, "indexAuthorPy");
        final int _columnIndexOfIndexAuthorFullPy = m5.a_2.m(_stmt, "indexAuthorFullPy");
        final HistoryEntity _result;
        // As in the other single-row readers, a missing row leaves the result null instead of
        // building an empty entity.
        if (_stmt.W()) {
          _result = new HistoryEntity();
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _result.setId(_tmpId);
          final String _tmpIdStr;
          if (_stmt.isNull(_columnIndexOfIdStr)) {
            _tmpIdStr = null;
          } else {
            _tmpIdStr = _stmt.L(_columnIndexOfIdStr);
          }
          _result.setIdStr(_tmpIdStr);
          final String _tmpNameStr;
          if (_stmt.isNull(_columnIndexOfNameStr)) {
            _tmpNameStr = null;
          } else {
            _tmpNameStr = _stmt.L(_columnIndexOfNameStr);
          }
          _result.setNameStr(_tmpNameStr);
          final String _tmpCategoryName;
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null;
          } else {
            _tmpCategoryName = _stmt.L(_columnIndexOfCategoryName);
          }
          _result.setCategoryName(_tmpCategoryName);
          final String _tmpAuthor;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = _stmt.L(_columnIndexOfAuthor);
          }
          _result.setAuthor(_tmpAuthor);
          final String _tmpCont;
          if (_stmt.isNull(_columnIndexOfCont)) {
            _tmpCont = null;
          } else {
            _tmpCont = _stmt.L(_columnIndexOfCont);
          }
          _result.setCont(_tmpCont);
          final String _tmpChapterIdStr;
          if (_stmt.isNull(_columnIndexOfChapterIdStr)) {
            _tmpChapterIdStr = null;
          } else {
            _tmpChapterIdStr = _stmt.L(_columnIndexOfChapterIdStr);
          }
          _result.setChapterIdStr(_tmpChapterIdStr);
          final String _tmpChapterName;
          if (_stmt.isNull(_columnIndexOfChapterName)) {
            _tmpChapterName = null;
          } else {
            _tmpChapterName = _stmt.L(_columnIndexOfChapterName);
          }
          _result.setChapterName(_tmpChapterName);
          final int _tmpChapterCurrent;
          _tmpChapterCurrent = (int) (_stmt.getLong(_columnIndexOfChapterCurrent));
          _result.setChapterCurrent(_tmpChapterCurrent);
          final int _tmpChapterTotal;
          _tmpChapterTotal = (int) (_stmt.getLong(_columnIndexOfChapterTotal));
          _result.setChapterTotal(_tmpChapterTotal);
          final String _tmpChapterPageStatus;
          if (_stmt.isNull(_columnIndexOfChapterPageStatus)) {
            _tmpChapterPageStatus = null;
          } else {
            _tmpChapterPageStatus = _stmt.L(_columnIndexOfChapterPageStatus);
          }
          _result.setChapterPageStatus(_tmpChapterPageStatus);
          final int _tmpPosTopOrFull;
          _tmpPosTopOrFull = (int) (_stmt.getLong(_columnIndexOfPosTopOrFull));
          _result.setPosTopOrFull(_tmpPosTopOrFull);
          final int _tmpPosBottom;
          _tmpPosBottom = (int) (_stmt.getLong(_columnIndexOfPosBottom));
          _result.setPosBottom(_tmpPosBottom);
          final String _tmpFilterName;
          if (_stmt.isNull(_columnIndexOfFilterName)) {
            _tmpFilterName = null;
          } else {
            _tmpFilterName = _stmt.L(_columnIndexOfFilterName);
          }
          _result.setFilterName(_tmpFilterName);
          final String _tmpSpCategory;
          if (_stmt.isNull(_columnIndexOfSpCategory)) {
            _tmpSpCategory = null;
          } else {
            _tmpSpCategory = _stmt.L(_columnIndexOfSpCategory);
          }
          _result.setSpCategory(_tmpSpCategory);
          final String _tmpSubclassName;
          if (_stmt.isNull(_columnIndexOfSubclassName)) {
            _tmpSubclassName = null;
          } else {
            _tmpSubclassName = _stmt.L(_columnIndexOfSubclassName);
          }
          _result.setSubclassName(_tmpSubclassName);
          final int _tmpPageIndex;
          _tmpPageIndex = (int) (_stmt.getLong(_columnIndexOfPageIndex));
          _result.setPageIndex(_tmpPageIndex);
          final int _tmpPageScrollPosition;
          _tmpPageScrollPosition = (int) (_stmt.getLong(_columnIndexOfPageScrollPosition));
          _result.setPageScrollPosition(_tmpPageScrollPosition);
          final int _tmpPageScrollOffsetY;
          _tmpPageScrollOffsetY = (int) (_stmt.getLong(_columnIndexOfPageScrollOffsetY));
          _result.setPageScrollOffsetY(_tmpPageScrollOffsetY);
          final boolean _tmpFromMainPage;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfFromMainPage));
          _tmpFromMainPage = _tmp != 0;
          _result.setFromMainPage(_tmpFromMainPage);
          final int _tmpT;
          _tmpT = (int) (_stmt.getLong(_columnIndexOfT));
          _result.setT(_tmpT);
          final String _tmpIndexTitle;
          if (_stmt.isNull(_columnIndexOfIndexTitle)) {
            _tmpIndexTitle = null;
          } else {
            _tmpIndexTitle = _stmt.L(_columnIndexOfIndexTitle);
          }
          _result.setIndexTitle(_tmpIndexTitle);
          final String _tmpIndexPy;
          if (_stmt.isNull(_columnIndexOfIndexPy)) {
            _tmpIndexPy = null;
          } else {
            _tmpIndexPy = _stmt.L(_columnIndexOfIndexPy);
          }
          _result.setIndexPy(_tmpIndexPy);
          final String _tmpIndexFullPy;
          if (_stmt.isNull(_columnIndexOfIndexFullPy)) {
            _tmpIndexFullPy = null;
          } else {
            _tmpIndexFullPy = _stmt.L(_columnIndexOfIndexFullPy);
          }
          _result.setIndexFullPy(_tmpIndexFullPy);
          final String _tmpIndexAuthorPy;
          if (_stmt.isNull(_columnIndexOfIndexAuthorPy)) {
            _tmpIndexAuthorPy = null;
          } else {
            _tmpIndexAuthorPy = _stmt.L(_columnIndexOfIndexAuthorPy);
          }
          _result.setIndexAuthorPy(_tmpIndexAuthorPy);
          final String _tmpIndexAuthorFullPy;
          if (_stmt.isNull(_columnIndexOfIndexAuthorFullPy)) {
            _tmpIndexAuthorFullPy = null;
          } else {
            _tmpIndexAuthorFullPy = _stmt.L(_columnIndexOfIndexAuthorFullPy);
          }
          _result.setIndexAuthorFullPy(_tmpIndexAuthorFullPy);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public HistoryEntity getSpecialOne(final String filterName, final String spCategory,
      final String subclassName) {
    // Three equality tests joined by AND, bound in the order filterName, spCategory, subclassName
    // at positions 1 to 3. The same three columns appear among the five in deleteWhere, so a row
    // found here can be removed there by adding its category and idStr. A null argument matches no
    // rows.
    final String _sql = "SELECT * FROM history WHERE filterName = ? AND spCategory = ? AND subclassName = ? LIMIT 1";
    return (HistoryEntity) g9.a_2.n(__db, true, false, (_connection) -> {
      final w3.c_2 _stmt = _connection.Z(_sql);
      try {
        int _argIndex = 1;
        if (filterName == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, filterName);
        }
        _argIndex = 2;
        if (spCategory == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, spCategory);
        }
        _argIndex = 3;
        if (subclassName == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, subclassName);
        }
        final int _columnIndexOfId = m5.a_2.m(_stmt, "id");
        final int _columnIndexOfIdStr = m5.a_2.m(_stmt, "idStr");
        final int _columnIndexOfNameStr = m5.a_2.m(_stmt, "nameStr");
        final int _columnIndexOfCategoryName = m5.a_2.m(_stmt, "categoryName");
        final int _columnIndexOfAuthor = m5.a_2.m(_stmt, "author");
        final int _columnIndexOfCont = m5.a_2.m(_stmt, "cont");
        final int _columnIndexOfChapterIdStr = m5.a_2.m(_stmt, "chapterIdStr");
        final int _columnIndexOfChapterName = m5.a_2.m(_stmt, "chapterName");
        final int _columnIndexOfChapterCurrent = m5.a_2.m(_stmt, "chapterCurrent");
        final int _columnIndexOfChapterTotal = m5.a_2.m(_stmt, "chapterTotal");
        final int _columnIndexOfChapterPageStatus = m5.a_2.m(_stmt, "chapterPageStatus");
        final int _columnIndexOfPosTopOrFull = m5.a_2.m(_stmt, "posTopOrFull");
        final int _columnIndexOfPosBottom = m5.a_2.m(_stmt, "posBottom");
        final int _columnIndexOfFilterName = m5.a_2.m(_stmt, "filterName");
        final int _columnIndexOfSpCategory = m5.a_2.m(_stmt, "spCategory");
        final int _columnIndexOfSubclassName = m5.a_2.m(_stmt, "subclassName");
        final int _columnIndexOfPageIndex = m5.a_2.m(_stmt, "pageIndex");
        final int _columnIndexOfPageScrollPosition = m5.a_2.m(_stmt, "pageScrollPosition");
        final int _columnIndexOfPageScrollOffsetY = m5.a_2.m(_stmt, "pageScrollOffsetY");
        final int _columnIndexOfFromMainPage = m5.a_2.m(_stmt, "fromMainPage");
        final int _columnIndexOfT = m5.a_2.m(_stmt, "t");
        final int _columnIndexOfIndexTitle = m5.a_2.m(_stmt, "indexTitle");
        final int _columnIndexOfIndexPy = m5.a_2.m(_stmt, "indexPy");
        final int _columnIndexOfIndexFullPy = m5.a_2.m(_stmt, "indexFullPy");
        final int _columnIndexOfIndexAuthorPy = m5.a_2.m(_stmt, "indexAuthorPy");
        final int _columnIndexOfIndexAuthorFullPy = m5.a_2.m(_stmt, "indexAuthorFullPy");
        final HistoryEntity _result;
        if (_stmt.W()) {
          _result = new HistoryEntity();
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _result.setId(_tmpId);
          final String _tmpIdStr;
          if (_stmt.isNull(_columnIndexOfIdStr)) {
            _tmpIdStr = null;
          } else {
            _tmpIdStr = _stmt.L(_columnIndexOfIdStr);
          }
          _result.setIdStr(_tmpIdStr);
          final String _tmpNameStr;
          if (_stmt.isNull(_columnIndexOfNameStr)) {
            _tmpNameStr = null;
          } else {
            _tmpNameStr = _stmt.L(_columnIndexOfNameStr);
          }
          _result.setNameStr(_tmpNameStr);
          final String _tmpCategoryName;
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null;
          } else {
            _tmpCategoryName = _stmt.L(_columnIndexOfCategoryName);
          }
          _result.setCategoryName(_tmpCategoryName);
          final String _tmpAuthor;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = _stmt.L(_columnIndexOfAuthor);
          }
          _result.setAuthor(_tmpAuthor);
          final String _tmpCont;
          if (_stmt.isNull(_columnIndexOfCont)) {
            _tmpCont = null;
          } else {
            _tmpCont = _stmt.L(_columnIndexOfCont);
          }
          _result.setCont(_tmpCont);
          final String _tmpChapterIdStr;
          if (_stmt.isNull(_columnIndexOfChapterIdStr)) {
            _tmpChapterIdStr = null;
          } else {
            _tmpChapterIdStr = _stmt.L(_columnIndexOfChapterIdStr);
          }
          _result.setChapterIdStr(_tmpChapterIdStr);
          final String _tmpChapterName;
          if (_stmt.isNull(_columnIndexOfChapterName)) {
            _tmpChapterName = null;
          } else {
            _tmpChapterName = _stmt.L(_columnIndexOfChapterName);
          }
          _result.setChapterName(_tmpChapterName);
          final int _tmpChapterCurrent;
          _tmpChapterCurrent = (int) (_stmt.getLong(_columnIndexOfChapterCurrent));
          _result.setChapterCurrent(_tmpChapterCurrent);
          final int _tmpChapterTotal;
          _tmpChapterTotal = (int) (_stmt.getLong(_columnIndexOfChapterTotal));
          _result.setChapterTotal(_tmpChapterTotal);
          final String _tmpChapterPageStatus;
          if (_stmt.isNull(_columnIndexOfChapterPageStatus)) {
            _tmpChapterPageStatus = null;
          } else {
            _tmpChapterPageStatus = _stmt.L(_columnIndexOfChapterPageStatus);
          }
          _result.setChapterPageStatus(_tmpChapterPageStatus);
          final int _tmpPosTopOrFull;
          _tmpPosTopOrFull = (int) (_stmt.getLong(_columnIndexOfPosTopOrFull));
          _result.setPosTopOrFull(_tmpPosTopOrFull);
          final int _tmpPosBottom;
          _tmpPosBottom = (int) (_stmt.getLong(_columnIndexOfPosBottom));
          _result.setPosBottom(_tmpPosBottom);
          final String _tmpFilterName;
          if (_stmt.isNull(_columnIndexOfFilterName)) {
            _tmpFilterName = null;
          } else {
            _tmpFilterName = _stmt.L(_columnIndexOfFilterName);
          }
          _result.setFilterName(_tmpFilterName);
          final String _tmpSpCategory;
          if (_stmt.isNull(_columnIndexOfSpCategory)) {
            _tmpSpCategory = null;
          } else {
            _tmpSpCategory = _stmt.L(_columnIndexOfSpCategory);
          }
          _result.setSpCategory(_tmpSpCategory);
          final String _tmpSubclassName;
          if (_stmt.isNull(_columnIndexOfSubclassName)) {
            _tmpSubclassName = null;
          } else {
            _tmpSubclassName = _stmt.L(_columnIndexOfSubclassName);
          }
          _result.setSubclassName(_tmpSubclassName);
          final int _tmpPageIndex;
          _tmpPageIndex = (int) (_stmt.getLong(_columnIndexOfPageIndex));
          _result.setPageIndex(_tmpPageIndex);
          final int _tmpPageScrollPosition;
          _tmpPageScrollPosition = (int) (_stmt.getLong(_columnIndexOfPageScrollPosition));
          _result.setPageScrollPosition(_tmpPageScrollPosition);
          final int _tmpPageScrollOffsetY;
          _tmpPageScrollOffsetY = (int) (_stmt.getLong(_columnIndexOfPageScrollOffsetY));
          _result.setPageScrollOffsetY(_tmpPageScrollOffsetY);
          final boolean _tmpFromMainPage;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfFromMainPage));
          _tmpFromMainPage = _tmp != 0;
          _result.setFromMainPage(_tmpFromMainPage);
          final int _tmpT;
          _tmpT = (int) (_stmt.getLong(_columnIndexOfT));
          _result.setT(_tmpT);
          final String _tmpIndexTitle;
          if (_stmt.isNull(_columnIndexOfIndexTitle)) {
            _tmpIndexTitle = null;
          } else {
            _tmpIndexTitle = _stmt.L(_columnIndexOfIndexTitle);
          }
          _result.setIndexTitle(_tmpIndexTitle);
          final String _tmpIndexPy;
          if (_stmt.isNull(_columnIndexOfIndexPy)) {
            _tmpIndexPy = null;
          } else {
            _tmpIndexPy = _stmt.L(_columnIndexOfIndexPy);
          }
          _result.setIndexPy(_tmpIndexPy);
          final String _tmpIndexFullPy;
          if (_stmt.isNull(_columnIndexOfIndexFullPy)) {
            _tmpIndexFullPy = null;
          } else {
            _tmpIndexFullPy = _stmt.L(_columnIndexOfIndexFullPy);
          }
          _result.setIndexFullPy(_tmpIndexFullPy);
          final String _tmpIndexAuthorPy;
          if (_stmt.isNull(_columnIndexOfIndexAuthorPy)) {
            _tmpIndexAuthorPy = null;
          } else {
            _tmpIndexAuthorPy = _stmt.L(_columnIndexOfIndexAuthorPy);
          }
          _result.setIndexAuthorPy(_tmpIndexAuthorPy);
          final String _tmpIndexAuthorFullPy;
          if (_stmt.isNull(_columnIndexOfIndexAuthorFullPy)) {
            _tmpIndexAuthorFullPy = null;
          } else {
            _tmpIndexAuthorFullPy = _stmt.L(_columnIndexOfIndexAuthorFullPy);
          }
          _result.setIndexAuthorFullPy(_tmpIndexAuthorFullPy);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public HistoryEntity getOneByChapterNewId(final String chapterIdStr) {
    // There is no ORDER BY, so when several rows share a chapterIdStr, which one LIMIT 1 returns
    // is up to SQLite, not the newest by t.
    final String _sql = "SELECT * FROM history WHERE chapterIdStr = ? LIMIT 1";
    return (HistoryEntity) g9.a_2.n(__db, true, false, (_connection) -> {
      final w3.c_2 _stmt = _connection.Z(_sql);
      try {
        int _argIndex = 1;
        // A null chapter id takes the null branch and finds nothing, because `chapterIdStr = ?`
        // can't be true against NULL.
        if (chapterIdStr == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, chapterIdStr);
        }
        final int _columnIndexOfId = m5.a_2.m(_stmt, "id");
        final int _columnIndexOfIdStr = m5.a_2.m(_stmt, "idStr");
        final int _columnIndexOfNameStr = m5.a_2.m(_stmt, "nameStr");
        final int _columnIndexOfCategoryName = m5.a_2.m(_stmt, "categoryName");
        final int _columnIndexOfAuthor = m5.a_2.m(_stmt, "author");
        final int _columnIndexOfCont = m5.a_2.m(_stmt, "cont");
        final int _columnIndexOfChapterIdStr = m5.a_2.m(_stmt, "chapterIdStr");
        final int _columnIndexOfChapterName = m5.a_2.m(_stmt, "chapterName");
        final int _columnIndexOfChapterCurrent = m5.a_2.m(_stmt, "chapterCurrent");
        final int _columnIndexOfChapterTotal = m5.a_2.m(_stmt, "chapterTotal");
        final int _columnIndexOfChapterPageStatus = m5.a_2.m(_stmt, "chapterPageStatus");
        final int _columnIndexOfPosTopOrFull = m5.a_2.m(_stmt, "posTopOrFull");
        final int _columnIndexOfPosBottom = m5.a_2.m(_stmt, "posBottom");
        final int _columnIndexOfFilterName = m5.a_2.m(_stmt, "filterName");
        final int _columnIndexOfSpCategory = m5.a_2.m(_stmt, "spCategory");
        final int _columnIndexOfSubclassName = m5.a_2.m(_stmt, "subclassName");
        final int _columnIndexOfPageIndex = m5.a_2.m(_stmt, "pageIndex");
        final int _columnIndexOfPageScrollPosition = m5.a_2.m(_stmt, "pageScrollPosition");
        final int _columnIndexOfPageScrollOffsetY = m5.a_2.m(_stmt, "pageScrollOffsetY");
        final int _columnIndexOfFromMainPage = m5.a_2.m(_stmt, "fromMainPage");
        final int _columnIndexOfT = m5.a_2.m(_stmt, "t");
        final int _columnIndexOfIndexTitle = m5.a_2.m(_stmt, "indexTitle");
        final int _columnIndexOfIndexPy = m5.a_2.m(_stmt, "indexPy");
        final int _columnIndexOfIndexFullPy = m5.a_2.m(_stmt, "indexFullPy");
        final int _columnIndexOfIndexAuthorPy = m5.a_2.m(_stmt, "indexAuthorPy");
        final int _columnIndexOfIndexAuthorFullPy = m5.a_2.m(_stmt, "indexAuthorFullPy");
        final HistoryEntity _result;
        if (_stmt.W()) {
          _result = new HistoryEntity();
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _result.setId(_tmpId);
          final String _tmpIdStr;
          if (_stmt.isNull(_columnIndexOfIdStr)) {
            _tmpIdStr = null;
          } else {
            _tmpIdStr = _stmt.L(_columnIndexOfIdStr);
          }
          _result.setIdStr(_tmpIdStr);
          final String _tmpNameStr;
          if (_stmt.isNull(_columnIndexOfNameStr)) {
            _tmpNameStr = null;
          } else {
            _tmpNameStr = _stmt.L(_columnIndexOfNameStr);
          }
          _result.setNameStr(_tmpNameStr);
          final String _tmpCategoryName;
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null;
          } else {
            _tmpCategoryName = _stmt.L(_columnIndexOfCategoryName);
          }
          _result.setCategoryName(_tmpCategoryName);
          final String _tmpAuthor;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = _stmt.L(_columnIndexOfAuthor);
          }
          _result.setAuthor(_tmpAuthor);
          final String _tmpCont;
          if (_stmt.isNull(_columnIndexOfCont)) {
            _tmpCont = null;
          } else {
            _tmpCont = _stmt.L(_columnIndexOfCont);
          }
          _result.setCont(_tmpCont);
          final String _tmpChapterIdStr;
          if (_stmt.isNull(_columnIndexOfChapterIdStr)) {
            _tmpChapterIdStr = null;
          } else {
            _tmpChapterIdStr = _stmt.L(_columnIndexOfChapterIdStr);
          }
          _result.setChapterIdStr(_tmpChapterIdStr);
          final String _tmpChapterName;
          if (_stmt.isNull(_columnIndexOfChapterName)) {
            _tmpChapterName = null;
          } else {
            _tmpChapterName = _stmt.L(_columnIndexOfChapterName);
          }
          _result.setChapterName(_tmpChapterName);
          final int _tmpChapterCurrent;
          _tmpChapterCurrent = (int) (_stmt.getLong(_columnIndexOfChapterCurrent));
          _result.setChapterCurrent(_tmpChapterCurrent);
          final int _tmpChapterTotal;
          _tmpChapterTotal = (int) (_stmt.getLong(_columnIndexOfChapterTotal));
          _result.setChapterTotal(_tmpChapterTotal);
          final String _tmpChapterPageStatus;
          if (_stmt.isNull(_columnIndexOfChapterPageStatus)) {
            _tmpChapterPageStatus = null;
          } else {
            _tmpChapterPageStatus = _stmt.L(_columnIndexOfChapterPageStatus);
          }
          _result.setChapterPageStatus(_tmpChapterPageStatus);
          final int _tmpPosTopOrFull;
          _tmpPosTopOrFull = (int) (_stmt.getLong(_columnIndexOfPosTopOrFull));
          _result.setPosTopOrFull(_tmpPosTopOrFull);
          final int _tmpPosBottom;
          _tmpPosBottom = (int) (_stmt.getLong(_columnIndexOfPosBottom));
          _result.setPosBottom(_tmpPosBottom);
          final String _tmpFilterName;
          if (_stmt.isNull(_columnIndexOfFilterName)) {
            _tmpFilterName = null;
          } else {
            _tmpFilterName = _stmt.L(_columnIndexOfFilterName);
          }
          _result.setFilterName(_tmpFilterName);
          final String _tmpSpCategory;
          if (_stmt.isNull(_columnIndexOfSpCategory)) {
            _tmpSpCategory = null;
          } else {
            _tmpSpCategory = _stmt.L(_columnIndexOfSpCategory);
          }
          _result.setSpCategory(_tmpSpCategory);
          final String _tmpSubclassName;
          if (_stmt.isNull(_columnIndexOfSubclassName)) {
            _tmpSubclassName = null;
          } else {
            _tmpSubclassName = _stmt.L(_columnIndexOfSubclassName);
          }
          _result.setSubclassName(_tmpSubclassName);
          final int _tmpPageIndex;
          _tmpPageIndex = (int) (_stmt.getLong(_columnIndexOfPageIndex));
          _result.setPageIndex(_tmpPageIndex);
          final int _tmpPageScrollPosition;
          _tmpPageScrollPosition = (int) (_stmt.getLong(_columnIndexOfPageScrollPosition));
          _result.setPageScrollPosition(_tmpPageScrollPosition);
          final int _tmpPageScrollOffsetY;
          _tmpPageScrollOffsetY = (int) (_stmt.getLong(_columnIndexOfPageScrollOffsetY));
          _result.setPageScrollOffsetY(_tmpPageScrollOffsetY);
          final boolean _tmpFromMainPage;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfFromMainPage));
          _tmpFromMainPage = _tmp != 0;
          _result.setFromMainPage(_tmpFromMainPage);
          final int _tmpT;
          _tmpT = (int) (_stmt.getLong(_columnIndexOfT));
          _result.setT(_tmpT);
          final String _tmpIndexTitle;
          if (_stmt.isNull(_columnIndexOfIndexTitle)) {
            _tmpIndexTitle = null;
          } else {
            _tmpIndexTitle = _stmt.L(_columnIndexOfIndexTitle);
          }
          _result.setIndexTitle(_tmpIndexTitle);
          final String _tmpIndexPy;
          if (_stmt.isNull(_columnIndexOfIndexPy)) {
            _tmpIndexPy = null;
          } else {
            _tmpIndexPy = _stmt.L(_columnIndexOfIndexPy);
          }
          _result.setIndexPy(_tmpIndexPy);
          final String _tmpIndexFullPy;
          if (_stmt.isNull(_columnIndexOfIndexFullPy)) {
            _tmpIndexFullPy = null;
          } else {
            _tmpIndexFullPy = _stmt.L(_columnIndexOfIndexFullPy);
          }
          _result.setIndexFullPy(_tmpIndexFullPy);
          final String _tmpIndexAuthorPy;
          if (_stmt.isNull(_columnIndexOfIndexAuthorPy)) {
            _tmpIndexAuthorPy = null;
          } else {
            _tmpIndexAuthorPy = _stmt.L(_columnIndexOfIndexAuthorPy);
          }
          _result.setIndexAuthorPy(_tmpIndexAuthorPy);
          final String _tmpIndexAuthorFullPy;
          if (_stmt.isNull(_columnIndexOfIndexAuthorFullPy)) {
            _tmpIndexAuthorFullPy = null;
          } else {
            _tmpIndexAuthorFullPy = _stmt.L(_columnIndexOfIndexAuthorFullPy);
          }
          _result.setIndexAuthorFullPy(_tmpIndexAuthorFullPy);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<HistoryEntity> listOldAll() {
    // The cap of 200 is fixed in the SQL rather than passed in. With fewer rows the whole table
    // comes back; with more, only the 200 largest t values.
    final String _sql = "SELECT * FROM history ORDER BY t DESC LIMIT 200";
    return (List<HistoryEntity>) g9.a_2.n(__db, true, false, (_connection) -> {
      final w3.c_2 _stmt = _connection.Z(_sql);
      try {
        // This query has no parameters, so column lookups start right after the statement is
        // prepared.
        final int _columnIndexOfId = m5.a_2.m(_stmt, "id");
        final int _columnIndexOfIdStr = m5.a_2.m(_stmt, "idStr");
        final int _columnIndexOfNameStr = m5.a_2.m(_stmt, "nameStr");
        final int _columnIndexOfCategoryName = m5.a_2.m(_stmt, "categoryName");
        final int _columnIndexOfAuthor = m5.a_2.m(_stmt, "author");
        final int _columnIndexOfCont = m5.a_2.m(_stmt, "cont");
        final int _columnIndexOfChapterIdStr = m5.a_2.m(_stmt, "chapterIdStr");
        final int _columnIndexOfChapterName = m5.a_2.m(_stmt, "chapterName");
        final int _columnIndexOfChapterCurrent = m5.a_2.m(_stmt, "chapterCurrent");
        final int _columnIndexOfChapterTotal = m5.a_2.m(_stmt, "chapterTotal");
        final int _columnIndexOfChapterPageStatus = m5.a_2.m(_stmt, "chapterPageStatus");
        final int _columnIndexOfPosTopOrFull = m5.a_2.m(_stmt, "posTopOrFull");
        final int _columnIndexOfPosBottom = m5.a_2.m(_stmt, "posBottom");
        final int _columnIndexOfFilterName = m5.a_2.m(_stmt, "filterName");
        final int _columnIndexOfSpCategory = m5.a_2.m(_stmt, "spCategory");
        final int _columnIndexOfSubclassName = m5.a_2.m(_stmt, "subclassName");
        final int _columnIndexOfPageIndex = m5.a_2.m(_stmt, "pageIndex");
        final int _columnIndexOfPageScrollPosition = m5.a_2.m(_stmt, "pageScrollPosition");
        final int _columnIndexOfPageScrollOffsetY = m5.a_2.m(_stmt, "pageScrollOffsetY");
        final int _columnIndexOfFromMainPage = m5.a_2.m(_stmt, "fromMainPage");
        final int _columnIndexOfT = m5.a_2.m(_stmt, "t");
        final int _columnIndexOfIndexTitle = m5.a_2.m(_stmt, "indexTitle");
        final int _columnIndexOfIndexPy = m5.a_2.m(_stmt, "indexPy");
        final int _columnIndexOfIndexFullPy = m5.a_2.m(_stmt, "indexFullPy");
        final int _columnIndexOfIndexAuthorPy = m5.a_2.m(_stmt, "indexAuthorPy");
        final int _columnIndexOfIndexAuthorFullPy = m5.a_2.m(_stmt, "indexAuthorFullPy");
        final List<HistoryEntity> _result = new ArrayList<HistoryEntity>();
        // Rows arrive in descending t, and the list keeps that order because items are appended in
        // arrival order.
        while (_stmt.W()) {
          final HistoryEntity _item;
          _item = new HistoryEntity();
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          final String _tmpIdStr;
          if (_stmt.isNull(_columnIndexOfIdStr)) {
            _tmpIdStr = null;
          } else {
            _tmpIdStr = _stmt.L(_columnIndexOfIdStr);
          }
          _item.setIdStr(_tmpIdStr);
          final String _tmpNameStr;
          if (_stmt.isNull(_columnIndexOfNameStr)) {
            _tmpNameStr = null;
          } else {
            _tmpNameStr = _stmt.L(_columnIndexOfNameStr);
          }
          _item.setNameStr(_tmpNameStr);
          final String _tmpCategoryName;
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null;
          } else {
            _tmpCategoryName = _stmt.L(_columnIndexOfCategoryName);
          }
          _item.setCategoryName(_tmpCategoryName);
          final String _tmpAuthor;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = _stmt.L(_columnIndexOfAuthor);
          }
          _item.setAuthor(_tmpAuthor);
          final String _tmpCont;
          if (_stmt.isNull(_columnIndexOfCont)) {
            _tmpCont = null;
          } else {
            _tmpCont = _stmt.L(_columnIndexOfCont);
          }
          _item.setCont(_tmpCont);
          final String _tmpChapterIdStr;
          if (_stmt.isNull(_columnIndexOfChapterIdStr)) {
            _tmpChapterIdStr = null;
          } else {
            _tmpChapterIdStr = _stmt.L(_columnIndexOfChapterIdStr);
          }
          _item.setChapterIdStr(_tmpChapterIdStr);
          final String _tmpChapterName;
          if (_stmt.isNull(_columnIndexOfChapterName)) {
            _tmpChapterName = null;
          } else {
            _tmpChapterName = _stmt.L(_columnIndexOfChapterName);
          }
          _item.setChapterName(_tmpChapterName);
          final int _tmpChapterCurrent;
          _tmpChapterCurrent = (int) (_stmt.getLong(_columnIndexOfChapterCurrent));
          _item.setChapterCurrent(_tmpChapterCurrent);
          final int _tmpChapterTotal;
          _tmpChapterTotal = (int) (_stmt.getLong(_columnIndexOfChapterTotal));
          _item.setChapterTotal(_tmpChapterTotal);
          final String _tmpChapterPageStatus;
          if (_stmt.isNull(_columnIndexOfChapterPageStatus)) {
            _tmpChapterPageStatus = null;
          } else {
            _tmpChapterPageStatus = _stmt.L(_columnIndexOfChapterPageStatus);
          }
          _item.setChapterPageStatus(_tmpChapterPageStatus);
          final int _tmpPosTopOrFull;
          _tmpPosTopOrFull = (int) (_stmt.getLong(_columnIndexOfPosTopOrFull));
          _item.setPosTopOrFull(_tmpPosTopOrFull);
          final int _tmpPosBottom;
          _tmpPosBottom = (int) (_stmt.getLong(_columnIndexOfPosBottom));
          _item.setPosBottom(_tmpPosBottom);
          final String _tmpFilterName;
          if (_stmt.isNull(_columnIndexOfFilterName)) {
            _tmpFilterName = null;
          } else {
            _tmpFilterName = _stmt.L(_columnIndexOfFilterName);
          }
          _item.setFilterName(_tmpFilterName);
          final String _tmpSpCategory;
          if (_stmt.isNull(_columnIndexOfSpCategory)) {
            _tmpSpCategory = null;
          } else {
            _tmpSpCategory = _stmt.L(_columnIndexOfSpCategory);
          }
          _item.setSpCategory(_tmpSpCategory);
          final String _tmpSubclassName;
          if (_stmt.isNull(_columnIndexOfSubclassName)) {
            _tmpSubclassName = null;
          } else {
            _tmpSubclassName = _stmt.L(_columnIndexOfSubclassName);
          }
          _item.setSubclassName(_tmpSubclassName);
          final int _tmpPageIndex;
          _tmpPageIndex = (int) (_stmt.getLong(_columnIndexOfPageIndex));
          _item.setPageIndex(_tmpPageIndex);
          final int _tmpPageScrollPosition;
          _tmpPageScrollPosition = (int) (_stmt.getLong(_columnIndexOfPageScrollPosition));
          _item.setPageScrollPosition(_tmpPageScrollPosition);
          final int _tmpPageScrollOffsetY;
          _tmpPageScrollOffsetY = (int) (_stmt.getLong(_columnIndexOfPageScrollOffsetY));
          _item.setPageScrollOffsetY(_tmpPageScrollOffsetY);
          final boolean _tmpFromMainPage;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfFromMainPage));
          _tmpFromMainPage = _tmp != 0;
          _item.setFromMainPage(_tmpFromMainPage);
          final int _tmpT;
          _tmpT = (int) (_stmt.getLong(_columnIndexOfT));
          _item.setT(_tmpT);
          final String _tmpIndexTitle;
          if (_stmt.isNull(_columnIndexOfIndexTitle)) {
            _tmpIndexTitle = null;
          } else {
            _tmpIndexTitle = _stmt.L(_columnIndexOfIndexTitle);
          }
          _item.setIndexTitle(_tmpIndexTitle);
          final String _tmpIndexPy;
          if (_stmt.isNull(_columnIndexOfIndexPy)) {
            _tmpIndexPy = null;
          } else {
            _tmpIndexPy = _stmt.L(_columnIndexOfIndexPy);
          }
          _item.setIndexPy(_tmpIndexPy);
          final String _tmpIndexFullPy;
          if (_stmt.isNull(_columnIndexOfIndexFullPy)) {
            _tmpIndexFullPy = null;
          } else {
            _tmpIndexFullPy = _stmt.L(_columnIndexOfIndexFullPy);
          }
          _item.setIndexFullPy(_tmpIndexFullPy);
          final String _tmpIndexAuthorPy;
          if (_stmt.isNull(_columnIndexOfIndexAuthorPy)) {
            _tmpIndexAuthorPy = null;
          } else {
            _tmpIndexAuthorPy = _stmt.L(_columnIndexOfIndexAuthorPy);
          }
          _item.setIndexAuthorPy(_tmpIndexAuthorPy);
          final String _tmpIndexAuthorFullPy;
          if (_stmt.isNull(_columnIndexOfIndexAuthorFullPy)) {
            _tmpIndexAuthorFullPy = null;
          } else {
            _tmpIndexAuthorFullPy = _stmt.L(_columnIndexOfIndexAuthorFullPy);
          }
          _item.setIndexAuthorFullPy(_tmpIndexAuthorFullPy);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<HistoryEntity> listOldBookMigration() {
    // Either condition selects the row, so a row with a non-empty idStr but an empty chapterIdStr
    // is included. Rows whose value is NULL rather than empty are not selected, because `= ''` is
    // never true against NULL.
    final String _sql = "SELECT * FROM history WHERE idStr = '' OR chapterIdStr = ''";
    return (List<HistoryEntity>) g9.a_2.n(__db, true, false, (_connection) -> {
      final w3.c_2 _stmt = _connection.Z(_sql);
      try {
        final int _columnIndexOfId = m5.a_2.m(_stmt, "id");
        final int _columnIndexOfIdStr = m5.a_2.m(_stmt, "idStr");
        final int _columnIndexOfNameStr = m5.a_2.m(_stmt, "nameStr");
        final int _columnIndexOfCategoryName = m5.a_2.m(_stmt, "categoryName");
        final int _columnIndexOfAuthor = m5.a_2.m(_stmt, "author");
        final int _columnIndexOfCont = m5.a_2.m(_stmt, "cont");
        final int _columnIndexOfChapterIdStr = m5.a_2.m(_stmt, "chapterIdStr");
        final int _columnIndexOfChapterName = m5.a_2.m(_stmt, "chapterName");
        final int _columnIndexOfChapterCurrent = m5.a_2.m(_stmt, "chapterCurrent");
        final int _columnIndexOfChapterTotal = m5.a_2.m(_stmt, "chapterTotal");
        final int _columnIndexOfChapterPageStatus = m5.a_2.m(_stmt, "chapterPageStatus");
        final int _columnIndexOfPosTopOrFull = m5.a_2.m(_stmt, "posTopOrFull");
        final int _columnIndexOfPosBottom = m5.a_2.m(_stmt, "posBottom");
        final int _columnIndexOfFilterName = m5.a_2.m(_stmt, "filterName");
        final int _columnIndexOfSpCategory = m5.a_2.m(_stmt, "spCategory");
        final int _columnIndexOfSubclassName = m5.a_2.m(_stmt, "subclassName");
        final int _columnIndexOfPageIndex = m5.a_2.m(_stmt, "pageIndex");
        final int _columnIndexOfPageScrollPosition = m5.a_2.m(_stmt, "pageScrollPosition");
        final int _columnIndexOfPageScrollOffsetY = m5.a_2.m(_stmt, "pageScrollOffsetY");
        final int _columnIndexOfFromMainPage = m5.a_2.m(_stmt, "fromMainPage");
        final int _columnIndexOfT = m5.a_2.m(_stmt, "t");
        final int _columnIndexOfIndexTitle = m5.a_2.m(_stmt, "indexTitle");
        final int _columnIndexOfIndexPy = m5.a_2.m(_stmt, "indexPy");
        final int _columnIndexOfIndexFullPy = m5.a_2.m(_stmt, "indexFullPy");
        final int _columnIndexOfIndexAuthorPy = m5.a_2.m(_stmt, "indexAuthorPy");
        final int _columnIndexOfIndexAuthorFullPy = m5.a_2.m(_stmt, "indexAuthorFullPy");
        final List<HistoryEntity> _result = new ArrayList<HistoryEntity>();
        while (_stmt.W()) {
          final HistoryEntity _item;
          _item = new HistoryEntity();
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          final String _tmpIdStr;
          if (_stmt.isNull(_columnIndexOfIdStr)) {
            _tmpIdStr = null;
          } else {
            _tmpIdStr = _stmt.L(_columnIndexOfIdStr);
          }
          _item.setIdStr(_tmpIdStr);
          final String _tmpNameStr;
          if (_stmt.isNull(_columnIndexOfNameStr)) {
            _tmpNameStr = null;
          } else {
            _tmpNameStr = _stmt.L(_columnIndexOfNameStr);
          }
          _item.setNameStr(_tmpNameStr);
          final String _tmpCategoryName;
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null;
          } else {
            _tmpCategoryName = _stmt.L(_columnIndexOfCategoryName);
          }
          _item.setCategoryName(_tmpCategoryName);
          final String _tmpAuthor;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = _stmt.L(_columnIndexOfAuthor);
          }
          _item.setAuthor(_tmpAuthor);
          final String _tmpCont;
          if (_stmt.isNull(_columnIndexOfCont)) {
            _tmpCont = null;
          } else {
            _tmpCont = _stmt.L(_columnIndexOfCont);
          }
          _item.setCont(_tmpCont);
          final String _tmpChapterIdStr;
          if (_stmt.isNull(_columnIndexOfChapterIdStr)) {
            _tmpChapterIdStr = null;
          } else {
            _tmpChapterIdStr = _stmt.L(_columnIndexOfChapterIdStr);
          }
          _item.setChapterIdStr(_tmpChapterIdStr);
          final String _tmpChapterName;
          if (_stmt.isNull(_columnIndexOfChapterName)) {
            _tmpChapterName = null;
          } else {
            _tmpChapterName = _stmt.L(_columnIndexOfChapterName);
          }
          _item.setChapterName(_tmpChapterName);
          final int _tmpChapterCurrent;
          _tmpChapterCurrent = (int) (_stmt.getLong(_columnIndexOfChapterCurrent));
          _item.setChapterCurrent(_tmpChapterCurrent);
          final int _tmpChapterTotal;
          _tmpChapterTotal = (int) (_stmt.getLong(_columnIndexOfChapterTotal));
          _item.setChapterTotal(_tmpChapterTotal);
          final String _tmpChapterPageStatus;
          if (_stmt.isNull(_columnIndexOfChapterPageStatus)) {
            _tmpChapterPageStatus = null;
          } else {
            _tmpChapterPageStatus = _stmt.L(_columnIndexOfChapterPageStatus);
          }
          _item.setChapterPageStatus(_tmpChapterPageStatus);
          final int _tmpPosTopOrFull;
          _tmpPosTopOrFull = (int) (_stmt.getLong(_columnIndexOfPosTopOrFull));
          _item.setPosTopOrFull(_tmpPosTopOrFull);
          final int _tmpPosBottom;
          _tmpPosBottom = (int) (_stmt.getLong(_columnIndexOfPosBottom));
          _item.setPosBottom(_tmpPosBottom);
          final String _tmpFilterName;
          if (_stmt.isNull(_columnIndexOfFilterName)) {
            _tmpFilterName = null;
          } else {
            _tmpFilterName = _stmt.L(_columnIndexOfFilterName);
          }
          _item.setFilterName(_tmpFilterName);
          final String _tmpSpCategory;
          if (_stmt.isNull(_columnIndexOfSpCategory)) {
            _tmpSpCategory = null;
          } else {
            _tmpSpCategory = _stmt.L(_columnIndexOfSpCategory);
          }
          _item.setSpCategory(_tmpSpCategory);
          final String _tmpSubclassName;
          if (_stmt.isNull(_columnIndexOfSubclassName)) {
            _tmpSubclassName = null;
          } else {
            _tmpSubclassName = _stmt.L(_columnIndexOfSubclassName);
          }
          _item.setSubclassName(_tmpSubclassName);
          final int _tmpPageIndex;
          _tmpPageIndex = (int) (_stmt.getLong(_columnIndexOfPageIndex));
          _item.setPageIndex(_tmpPageIndex);
          final int _tmpPageScrollPosition;
          _tmpPageScrollPosition = (int) (_stmt.getLong(_columnIndexOfPageScrollPosition));
          _item.setPageScrollPosition(_tmpPageScrollPosition);
          final int _tmpPageScrollOffsetY;
          _tmpPageScrollOffsetY = (int) (_stmt.getLong(_columnIndexOfPageScrollOffsetY));
          _item.setPageScrollOffsetY(_tmpPageScrollOffsetY);
          final boolean _tmpFromMainPage;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfFromMainPage));
          _tmpFromMainPage = _tmp != 0;
          _item.setFromMainPage(_tmpFromMainPage);
          final int _tmpT;
          _tmpT = (int) (_stmt.getLong(_columnIndexOfT));
          _item.setT(_tmpT);
          final String _tmpIndexTitle;
          if (_stmt.isNull(_columnIndexOfIndexTitle)) {
            _tmpIndexTitle = null;
          } else {
            _tmpIndexTitle = _stmt.L(_columnIndexOfIndexTitle);
          }
          _item.setIndexTitle(_tmpIndexTitle);
          final String _tmpIndexPy;
          if (_stmt.isNull(_columnIndexOfIndexPy)) {
            _tmpIndexPy = null;
          } else {
            _tmpIndexPy = _stmt.L(_columnIndexOfIndexPy);
          }
          _item.setIndexPy(_tmpIndexPy);
          final String _tmpIndexFullPy;
          if (_stmt.isNull(_columnIndexOfIndexFullPy)) {
            _tmpIndexFullPy = null;
          } else {
            _tmpIndexFullPy = _stmt.L(_columnIndexOfIndexFullPy);
          }
          _item.setIndexFullPy(_tmpIndexFullPy);
          final String _tmpIndexAuthorPy;
          if (_stmt.isNull(_columnIndexOfIndexAuthorPy)) {
            _tmpIndexAuthorPy = null;
          } else {
            _tmpIndexAuthorPy = _stmt.L(_columnIndexOfIndexAuthorPy);
          }
          _item.setIndexAuthorPy(_tmpIndexAuthorPy);
          final String _tmpIndexAuthorFullPy;
          if (_stmt.isNull(_columnIndexOfIndexAuthorFullPy)) {
            _tmpIndexAuthorFullPy = null;
          } else {
            _tmpIndexAuthorFullPy = _stmt.L(_columnIndexOfIndexAuthorFullPy);
          }
          _item.setIndexAuthorFullPy(_tmpIndexAuthorFullPy);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<HistoryEntityWithQuery> searchCh(final String keyword, final String categoryName) {
    // `rate` is 1 when indexTitle starts with the keyword and 2 otherwise; a row qualifies when
    // indexTitle or author contains the keyword anywhere. Results sort by rate, then by t
    // ascending. For keyword "ab": title "abc" gives rate 1, title "xabc" gives rate 2, and a row
    // matching only in author also gets 2. SQLite LIKE folds ASCII case by default, and a `%` or
    // `_` inside the keyword acts as a wildcard.
    final String _sql = "SELECT CASE WHEN indexTitle LIKE ? || '%' then 1 else 2 end rate,* FROM history WHERE (indexTitle LIKE '%' || ? || '%' OR author LIKE '%' || ? || '%') AND categoryName = ? ORDER BY rate,t";
    return (List<HistoryEntityWithQuery>) g9.a_2.n(__db, true, false, (_connection) -> {
      final w3.c_2 _stmt = _connection.Z(_sql);
      try {
        int _argIndex = 1;
        // The keyword fills three placeholders: the prefix test in the CASE, then the title and
        // author contains tests. It must be bound at positions 1, 2 and 3 in that order before the
        // category at 4.
        if (keyword == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, keyword);
        }
        _argIndex = 2;
        if (keyword == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, keyword);
        }
        _argIndex = 3;
        if (keyword == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, keyword);
        }
        _argIndex = 4;
        // Position 4 is the category filter. It is applied together with the keyword tests, so
        // matches from other categories are excluded.
        if (categoryName == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, categoryName);
        }
        // `rate` is looked up by name like the table columns; the CASE expression in the SQL is
        // aliased to that name, so renaming either side alone breaks the lookup.
        final int _columnIndexOfRate = m5.a_2.m(_stmt, "rate");
        final int _columnIndexOfId = m5.a_2.m(_stmt, "id");
        final int _columnIndexOfIdStr = m5.a_2.m(_stmt, "idStr");
        final int _columnIndexOfNameStr = m5.a_2.m(_stmt, "nameStr");
        final int _columnIndexOfCategoryName = m5.a_2.m(_stmt, "categoryName");
        final int _columnIndexOfAuthor = m5.a_2.m(_stmt, "author");
        final int _columnIndexOfCont = m5.a_2.m(_stmt, "cont");
        final int _columnIndexOfChapterIdStr = m5.a_2.m(_stmt, "chapterIdStr");
        final int _columnIndexOfChapterName = m5.a_2.m(_stmt, "chapterName");
        final int _columnIndexOfChapterCurrent = m5.a_2.m(_stmt, "chapterCurrent");
        final int _columnIndexOfChapterTotal = m5.a_2.m(_stmt, "chapterTotal");
        final int _columnIndexOfChapterPageStatus = m5.a_2.m(_stmt, "chapterPageStatus");
        final int _columnIndexOfPosTopOrFull = m5.a_2.m(_stmt, "posTopOrFull");
        final int _columnIndexOfPosBottom = m5.a_2.m(_stmt, "posBottom");
        final int _columnIndexOfFilterName = m5.a_2.m(_stmt, "filterName");
        final int _columnIndexOfSpCategory = m5.a_2.m(_stmt, "spCategory");
        final int _columnIndexOfSubclassName = m5.a_2.m(_stmt, "subclassName");
        final int _columnIndexOfPageIndex = m5.a_2.m(_stmt, "pageIndex");
        final int _columnIndexOfPageScrollPosition = m5.a_2.m(_stmt, "pageScrollPosition");
        final int _columnIndexOfPageScrollOffsetY = m5.a_2.m(_stmt, "pageScrollOffsetY");
        final int _columnIndexOfFromMainPage = m5.a_2.m(_stmt, "fromMainPage");
        final int _columnIndexOfT = m5.a_2.m(_stmt, "t");
        final int _columnIndexOfIndexTitle = m5.a_2.m(_stmt, "indexTitle");
        final int _columnIndexOfIndexPy = m5.a_2.m(_stmt, "indexPy");
        final int _columnIndexOfIndexFullPy = m5.a_2.m(_stmt, "indexFullPy");
        final int _columnIndexOfIndexAuthorPy = m5.a_2.m(_stmt, "indexAuthorPy");
        final int _columnIndexOfIndexAuthorFullPy = m5.a_2.m(_stmt, "indexAuthorFullPy");
        final List<HistoryEntityWithQuery> _result = new ArrayList<HistoryEntityWithQuery>();
        while (_stmt.W()) {
          final HistoryEntityWithQuery _item;
          final int _tmpRate;
          // The rank is read first, before the entity, as a long narrowed to int. It can only be 1
          // or 2 given the CASE.
          _tmpRate = (int) (_stmt.getLong(_columnIndexOfRate));
          final HistoryEntity _tmpItem;
          // The entity is left null only when every one of the 26 columns is NULL in this row; any
          // single non-null column, such as an id, causes a full entity to be built. For rows
          // coming straight from the history table this keeps the item non-null in practice, and
          // the rank still gets wrapped either way.
          if ((_stmt.isNull(_columnIndexOfId) && _stmt.isNull(_columnIndexOfIdStr) && _stmt.isNull(_columnIndexOfNameStr) && _stmt.isNull(_columnIndexOfCategoryName) && _stmt.isNull(_columnIndexOfAuthor) && _stmt.isNull(_columnIndexOfCont) && _stmt.isNull(_columnIndexOfChapterIdStr) && _stmt.isNull(_columnIndexOfChapterName) && _stmt.isNull(_columnIndexOfChapterCurrent) && _stmt.isNull(_columnIndexOfChapterTotal) && _stmt.isNull(_columnIndexOfChapterPageStatus) && _stmt.isNull(_columnIndexOfPosTopOrFull) && _stmt.isNull(_columnIndexOfPosBottom) && _stmt.isNull(_columnIndexOfFilterName) && _stmt.isNull(_columnIndexOfSpCategory) && _stmt.isNull(_columnIndexOfSubclassName) && _stmt.isNull(_columnIndexOfPageIndex) && _stmt.isNull(_columnIndexOfPageScrollPosition) && _stmt.isNull(_columnIndexOfPageScrollOffsetY) && _stmt.isNull(_columnIndexOfFromMainPage) && _stmt.isNull(_columnIndexOfT) && _stmt.isNull(_columnIndexOfIndexTitle) && _stmt.isNull(_columnIndexOfIndexPy) && _stmt.isNull(_columnIndexOfIndexFullPy) && _stmt.isNull(_columnIndexOfIndexAuthorPy) && _stmt.isNull(_columnIndexOfIndexAuthorFullPy))) {
            _tmpItem = null;
          } else {
            _tmpItem = new HistoryEntity();
            final long _tmpId;
            _tmpId = _stmt.getLong(_columnIndexOfId);
            _tmpItem.setId(_tmpId);
            final String _tmpIdStr;
            if (_stmt.isNull(_columnIndexOfIdStr)) {
              _tmpIdStr = null;
            } else {
              _tmpIdStr = _stmt.L(_columnIndexOfIdStr);
            }
            _tmpItem.setIdStr(_tmpIdStr);
            final String _tmpNameStr;
            if (_stmt.isNull(_columnIndexOfNameStr)) {
              _tmpNameStr = null;
            } else {
              _tmpNameStr = _stmt.L(_columnIndexOfNameStr);
            }
            _tmpItem.setNameStr(_tmpNameStr);
            final String _tmpCategoryName;
            if (_stmt.isNull(_columnIndexOfCategoryName)) {
              _tmpCategoryName = null;
            } else {
              _tmpCategoryName = _stmt.L(_columnIndexOfCategoryName);
            }
            _tmpItem.setCategoryName(_tmpCategoryName);
            final String _tmpAuthor;
            if (_stmt.isNull(_columnIndexOfAuthor)) {
              _tmpAuthor = null;
            } else {
              _tmpAuthor = _stmt.L(_columnIndexOfAuthor);
            }
            _tmpItem.setAuthor(_tmpAuthor);
            final String _tmpCont;
            if (_stmt.isNull(_columnIndexOfCont)) {
              _tmpCont = null;
            } else {
              _tmpCont = _stmt.L(_columnIndexOfCont);
            }
            _tmpItem.setCont(_tmpCont);
            final String _tmpChapterIdStr;
            if (_stmt.isNull(_columnIndexOfChapterIdStr)) {
              _tmpChapterIdStr = null;
            } else {
              _tmpChapterIdStr = _stmt.L(_columnIndexOfChapterIdStr);
            }
            _tmpItem.setChapterIdStr(_tmpChapterIdStr);
            final String _tmpChapterName;
            if (_stmt.isNull(_columnIndexOfChapterName)) {
              _tmpChapterName = null;
            } else {
              _tmpChapterName = _stmt.L(_columnIndexOfChapterName);
            }
            _tmpItem.setChapterName(_tmpChapterName);
            final int _tmpChapterCurrent;
            _tmpChapterCurrent = (int) (_stmt.getLong(_columnIndexOfChapterCurrent));
            _tmpItem.setChapterCurrent(_tmpChapterCurrent);
            final int _tmpChapterTotal;
            _tmpChapterTotal = (int) (_stmt.getLong(_columnIndexOfChapterTotal));
            _tmpItem.setChapterTotal(_tmpChapterTotal);
            final String _tmpChapterPageStatus;
            if (_stmt.isNull(_columnIndexOfChapterPageStatus)) {
              _tmpChapterPageStatus = null;
            } else {
              _tmpChapterPageStatus = _stmt.L(_columnIndexOfChapterPageStatus);
            }
            _tmpItem.setChapterPageStatus(_tmpChapterPageStatus);
            final int _tmpPosTopOrFull;
            _tmpPosTopOrFull = (int) (_stmt.getLong(_columnIndexOfPosTopOrFull));
            _tmpItem.setPosTopOrFull(_tmpPosTopOrFull);
            final int _tmpPosBottom;
            _tmpPosBottom = (int) (_stmt.getLong(_columnIndexOfPosBottom));
            _tmpItem.setPosBottom(_tmpPosBottom);
            final String _tmpFilterName;
            if (_stmt.isNull(_columnIndexOfFilterName)) {
              _tmpFilterName = null;
            } else {
              _tmpFilterName = _stmt.L(_columnIndexOfFilterName);
            }
            _tmpItem.setFilterName(_tmpFilterName);
            final String _tmpSpCategory;
            if (_stmt.isNull(_columnIndexOfSpCategory)) {
              _tmpSpCategory = null;
            } else {
              _tmpSpCategory = _stmt.L(_columnIndexOfSpCategory);
            }
            _tmpItem.setSpCategory(_tmpSpCategory);
            final String _tmpSubclassName;
            if (_stmt.isNull(_columnIndexOfSubclassName)) {
              _tmpSubclassName = null;
            } else {
              _tmpSubclassName = _stmt.L(_columnIndexOfSubclassName);
            }
            _tmpItem.setSubclassName(_tmpSubclassName);
            final int _tmpPageIndex;
            _tmpPageIndex = (int) (_stmt.getLong(_columnIndexOfPageIndex));
            _tmpItem.setPageIndex(_tmpPageIndex);
            final int _tmpPageScrollPosition;
            _tmpPageScrollPosition = (int) (_stmt.getLong(_columnIndexOfPageScrollPosition));
            _tmpItem.setPageScrollPosition(_tmpPageScrollPosition);
            final int _tmpPageScrollOffsetY;
            _tmpPageScrollOffsetY = (int) (_stmt.getLong(_columnIndexOfPageScrollOffsetY));
            _tmpItem.setPageScrollOffsetY(_tmpPageScrollOffsetY);
            final boolean _tmpFromMainPage;
            final int _tmp;
            _tmp = (int) (_stmt.getLong(_columnIndexOfFromMainPage));
            _tmpFromMainPage = _tmp != 0;
            _tmpItem.setFromMainPage(_tmpFromMainPage);
            final int _tmpT;
            _tmpT = (int) (_stmt.getLong(_columnIndexOfT));
            _tmpItem.setT(_tmpT);
            final String _tmpIndexTitle;
            if (_stmt.isNull(_columnIndexOfIndexTitle)) {
              _tmpIndexTitle = null;
            } else {
              _tmpIndexTitle = _stmt.L(_columnIndexOfIndexTitle);
            }
            _tmpItem.setIndexTitle(_tmpIndexTitle);
            final String _tmpIndexPy;
            if (_stmt.isNull(_columnIndexOfIndexPy)) {
              _tmpIndexPy = null;
            } else {
              _tmpIndexPy = _stmt.L(_columnIndexOfIndexPy);
            }
            _tmpItem.setIndexPy(_tmpIndexPy);
            final String _tmpIndexFullPy;
            if (_stmt.isNull(_columnIndexOfIndexFullPy)) {
              _tmpIndexFullPy = null;
            } else {
              _tmpIndexFullPy = _stmt.L(_columnIndexOfIndexFullPy);
            }
            _tmpItem.setIndexFullPy(_tmpIndexFullPy);
            final String _tmpIndexAuthorPy;
            if (_stmt.isNull(_columnIndexOfIndexAuthorPy)) {
              _tmpIndexAuthorPy = null;
            } else {
              _tmpIndexAuthorPy = _stmt.L(_columnIndexOfIndexAuthorPy);
            }
            _tmpItem.setIndexAuthorPy(_tmpIndexAuthorPy);
            final String _tmpIndexAuthorFullPy;
            if (_stmt.isNull(_columnIndexOfIndexAuthorFullPy)) {
              _tmpIndexAuthorFullPy = null;
            } else {
              _tmpIndexAuthorFullPy = _stmt.L(_columnIndexOfIndexAuthorFullPy);
            }
            _tmpItem.setIndexAuthorFullPy(_tmpIndexAuthorFullPy);
          }
          // A new wrapper is made for every row and gets both the rank and the possibly null
          // entity. Callers reading getItem should allow for null even though the check above
          // rarely produces it.
          _item = new HistoryEntityWithQuery();
          _item.setRate(_tmpRate);
          _item.setItem(_tmpItem);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<HistoryEntityWithQuery> searchPy(final String keyword, final String categoryName) {
    // `rate` is 1 when indexPy or indexFullPy starts with the keyword, 2 otherwise. A row
    // qualifies when any of indexPy, indexFullPy, indexAuthorPy or indexAuthorFullPy contains it.
    // For keyword "zh": indexPy "zhx" gives rate 1; only indexAuthorPy "azh" gives rate 2. Author
    // prefixes never raise the rank to 1. Sorting is by rate, then t ascending.
    final String _sql = "SELECT CASE WHEN indexPy LIKE ? || '%' OR indexFullPy LIKE ? || '%' then 1 else 2 end rate,* FROM history WHERE ((indexPy LIKE '%' || ? || '%' OR indexFullPy LIKE '%' || ? || '%') OR (indexAuthorPy LIKE '%' || ? || '%' OR indexAuthorFullPy LIKE '%' || ? || '%')) AND categoryName = ? ORDER BY rate,t";
    return (List<HistoryEntityWithQuery>) g9.a_2.n(__db, true, false, (_connection) -> {
      final w3.c_2 _stmt = _connection.Z(_sql);
      try {
        int _argIndex = 1;
        // The keyword fills six placeholders, two for the prefix CASE and four for the contains
        // tests, so it is bound at positions 1 to 6. Adding a matched column means adding a
        // placeholder and a bind line, then moving the category to the next position.
        if (keyword == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, keyword);
        }
        _argIndex = 2;
        if (keyword == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, keyword);
        }
        _argIndex = 3;
        if (keyword == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, keyword);
        }
        _argIndex = 4;
        if (keyword == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, keyword);
        }
        _argIndex = 5;
        if (keyword == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, keyword);
        }
        _argIndex = 6;
        if (keyword == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, keyword);
        }
        _argIndex = 7;
        // Position 7 is the last placeholder, the category filter after all six keyword uses.
        if (categoryName == null) {
          _stmt.c(_argIndex);
        } else {
          _stmt.v(_argIndex, categoryName);
        }
        final int _columnIndexOfRate = m5.a_2.m(_stmt, "rate");
        final int _columnIndexOfId = m5.a_2.m(_stmt, "id");
        final int _columnIndexOfIdStr = m5.a_2.m(_stmt, "idStr");
        final int _columnIndexOfNameStr = m5.a_2.m(_stmt, "nameStr");
        final int _columnIndexOfCategoryName = m5.a_2.m(_stmt, "categoryName");
        final int _columnIndexOfAuthor = m5.a_2.m(_stmt, "author");
        final int _columnIndexOfCont = m5.a_2.m(_stmt, "cont");
        final int _columnIndexOfChapterIdStr = m5.a_2.m(_stmt, "chapterIdStr");
        final int _columnIndexOfChapterName = m5.a_2.m(_stmt, "chapterName");
        final int _columnIndexOfChapterCurrent = m5.a_2.m(_stmt, "chapterCurrent");
        final int _columnIndexOfChapterTotal = m5.a_2.m(_stmt, "chapterTotal");
        final int _columnIndexOfChapterPageStatus = m5.a_2.m(_stmt, "chapterPageStatus");
        final int _columnIndexOfPosTopOrFull = m5.a_2.m(_stmt, "posTopOrFull");
        final int _columnIndexOfPosBottom = m5.a_2.m(_stmt, "posBottom");
        final int _columnIndexOfFilterName = m5.a_2.m(_stmt, "filterName");
        final int _columnIndexOfSpCategory = m5.a_2.m(_stmt, "spCategory");
        final int _columnIndexOfSubclassName = m5.a_2.m(_stmt, "subclassName");
        final int _columnIndexOfPageIndex = m5.a_2.m(_stmt, "pageIndex");
        final int _columnIndexOfPageScrollPosition = m5.a_2.m(_stmt, "pageScrollPosition");
        final int _columnIndexOfPageScrollOffsetY = m5.a_2.m(_stmt, "pageScrollOffsetY");
        final int _columnIndexOfFromMainPage = m5.a_2.m(_stmt, "fromMainPage");
        final int _columnIndexOfT = m5.a_2.m(_stmt, "t");
        final int _columnIndexOfIndexTitle = m5.a_2.m(_stmt, "indexTitle");
        final int _columnIndexOfIndexPy = m5.a_2.m(_stmt, "indexPy");
        final int _columnIndexOfIndexFullPy = m5.a_2.m(_stmt, "indexFullPy");
        final int _columnIndexOfIndexAuthorPy = m5.a_2.m(_stmt, "indexAuthorPy");
        final int _columnIndexOfIndexAuthorFullPy = m5.a_2.m(_stmt, "indexAuthorFullPy");
        final List<HistoryEntityWithQuery> _result = new ArrayList<HistoryEntityWithQuery>();
        while (_stmt.W()) {
          final HistoryEntityWithQuery _item;
          final int _tmpRate;
          _tmpRate = (int) (_stmt.getLong(_columnIndexOfRate));
          final HistoryEntity _tmpItem;
          // Same all-columns-NULL guard as in searchCh: the item becomes null only if all 26 table
          // columns are NULL, otherwise a full entity is read from the row.
          if ((_stmt.isNull(_columnIndexOfId) && _stmt.isNull(_columnIndexOfIdStr) && _stmt.isNull(_columnIndexOfNameStr) && _stmt.isNull(_columnIndexOfCategoryName) && _stmt.isNull(_columnIndexOfAuthor) && _stmt.isNull(_columnIndexOfCont) && _stmt.isNull(_columnIndexOfChapterIdStr) && _stmt.isNull(_columnIndexOfChapterName) && _stmt.isNull(_columnIndexOfChapterCurrent) && _stmt.isNull(_columnIndexOfChapterTotal) && _stmt.isNull(_columnIndexOfChapterPageStatus) && _stmt.isNull(_columnIndexOfPosTopOrFull) && _stmt.isNull(_columnIndexOfPosBottom) && _stmt.isNull(_columnIndexOfFilterName) && _stmt.isNull(_columnIndexOfSpCategory) && _stmt.isNull(_columnIndexOfSubclassName) && _stmt.isNull(_columnIndexOfPageIndex) && _stmt.isNull(_columnIndexOfPageScrollPosition) && _stmt.isNull(_columnIndexOfPageScrollOffsetY) && _stmt.isNull(_columnIndexOfFromMainPage) && _stmt.isNull(_columnIndexOfT) && _stmt.isNull(_columnIndexOfIndexTitle) && _stmt.isNull(_columnIndexOfIndexPy) && _stmt.isNull(_columnIndexOfIndexFullPy) && _stmt.isNull(_columnIndexOfIndexAuthorPy) && _stmt.isNull(_columnIndexOfIndexAuthorFullPy))) {
            _tmpItem = null;
          } else {
            _tmpItem = new HistoryEntity();
            final long _tmpId;
            _tmpId = _stmt.getLong(_columnIndexOfId);
            _tmpItem.setId(_tmpId);
            final String _tmpIdStr;
            if (_stmt.isNull(_columnIndexOfIdStr)) {
              _tmpIdStr = null;
            } else {
              _tmpIdStr = _stmt.L(_columnIndexOfIdStr);
            }
            _tmpItem.setIdStr(_tmpIdStr);
            final String _tmpNameStr;
            if (_stmt.isNull(_columnIndexOfNameStr)) {
              _tmpNameStr = null;
            } else {
              _tmpNameStr = _stmt.L(_columnIndexOfNameStr);
            }
            _tmpItem.setNameStr(_tmpNameStr);
            final String _tmpCategoryName;
            if (_stmt.isNull(_columnIndexOfCategoryName)) {
              _tmpCategoryName = null;
            } else {
              _tmpCategoryName = _stmt.L(_columnIndexOfCategoryName);
            }
            _tmpItem.setCategoryName(_tmpCategoryName);
            final String _tmpAuthor;
            if (_stmt.isNull(_columnIndexOfAuthor)) {
              _tmpAuthor = null;
            } else {
              _tmpAuthor = _stmt.L(_columnIndexOfAuthor);
            }
            _tmpItem.setAuthor(_tmpAuthor);
            final String _tmpCont;
            if (_stmt.isNull(_columnIndexOfCont)) {
              _tmpCont = null;
            } else {
              _tmpCont = _stmt.L(_columnIndexOfCont);
            }
            _tmpItem.setCont(_tmpCont);
            final String _tmpChapterIdStr;
            if (_stmt.isNull(_columnIndexOfChapterIdStr)) {
              _tmpChapterIdStr = null;
            } else {
              _tmpChapterIdStr = _stmt.L(_columnIndexOfChapterIdStr);
            }
            _tmpItem.setChapterIdStr(_tmpChapterIdStr);
            final String _tmpChapterName;
            if (_stmt.isNull(_columnIndexOfChapterName)) {
              _tmpChapterName = null;
            } else {
              _tmpChapterName = _stmt.L(_columnIndexOfChapterName);
            }
            _tmpItem.setChapterName(_tmpChapterName);
            final int _tmpChapterCurrent;
            _tmpChapterCurrent = (int) (_stmt.getLong(_columnIndexOfChapterCurrent));
            _tmpItem.setChapterCurrent(_tmpChapterCurrent);
            final int _tmpChapterTotal;
            _tmpChapterTotal = (int) (_stmt.getLong(_columnIndexOfChapterTotal));
            _tmpItem.setChapterTotal(_tmpChapterTotal);
            final String _tmpChapterPageStatus;
            if (_stmt.isNull(_columnIndexOfChapterPageStatus)) {
              _tmpChapterPageStatus = null;
            } else {
              _tmpChapterPageStatus = _stmt.L(_columnIndexOfChapterPageStatus);
            }
            _tmpItem.setChapterPageStatus(_tmpChapterPageStatus);
            final int _tmpPosTopOrFull;
            _tmpPosTopOrFull = (int) (_stmt.getLong(_columnIndexOfPosTopOrFull));
            _tmpItem.setPosTopOrFull(_tmpPosTopOrFull);
            final int _tmpPosBottom;
            _tmpPosBottom = (int) (_stmt.getLong(_columnIndexOfPosBottom));
            _tmpItem.setPosBottom(_tmpPosBottom);
            final String _tmpFilterName;
            if (_stmt.isNull(_columnIndexOfFilterName)) {
              _tmpFilterName = null;
            } else {
              _tmpFilterName = _stmt.L(_columnIndexOfFilterName);
            }
            _tmpItem.setFilterName(_tmpFilterName);
            final String _tmpSpCategory;
            if (_stmt.isNull(_columnIndexOfSpCategory)) {
              _tmpSpCategory = null;
            } else {
              _tmpSpCategory = _stmt.L(_columnIndexOfSpCategory);
            }
            _tmpItem.setSpCategory(_tmpSpCategory);
            final String _tmpSubclassName;
            if (_stmt.isNull(_columnIndexOfSubclassName)) {
              _tmpSubclassName = null;
            } else {
              _tmpSubclassName = _stmt.L(_columnIndexOfSubclassName);
            }
            _tmpItem.setSubclassName(_tmpSubclassName);
            final int _tmpPageIndex;
            _tmpPageIndex = (int) (_stmt.getLong(_columnIndexOfPageIndex));
            _tmpItem.setPageIndex(_tmpPageIndex);
            final int _tmpPageScrollPosition;
            _tmpPageScrollPosition = (int) (_stmt.getLong(_columnIndexOfPageScrollPosition));
            _tmpItem.setPageScrollPosition(_tmpPageScrollPosition);
            final int _tmpPageScrollOffsetY;
            _tmpPageScrollOffsetY = (int) (_stmt.getLong(_columnIndexOfPageScrollOffsetY));
            _tmpItem.setPageScrollOffsetY(_tmpPageScrollOffsetY);
            final boolean _tmpFromMainPage;
            final int _tmp;
            _tmp = (int) (_stmt.getLong(_columnIndexOfFromMainPage));
            _tmpFromMainPage = _tmp != 0;
            _tmpItem.setFromMainPage(_tmpFromMainPage);
            final int _tmpT;
            _tmpT = (int) (_stmt.getLong(_columnIndexOfT));
            _tmpItem.setT(_tmpT);
            final String _tmpIndexTitle;
            if (_stmt.isNull(_columnIndexOfIndexTitle)) {
              _tmpIndexTitle = null;
            } else {
              _tmpIndexTitle = _stmt.L(_columnIndexOfIndexTitle);
            }
            _tmpItem.setIndexTitle(_tmpIndexTitle);
            final String _tmpIndexPy;
            if (_stmt.isNull(_columnIndexOfIndexPy)) {
              _tmpIndexPy = null;
            } else {
              _tmpIndexPy = _stmt.L(_columnIndexOfIndexPy);
            }
            _tmpItem.setIndexPy(_tmpIndexPy);
            final String _tmpIndexFullPy;
            if (_stmt.isNull(_columnIndexOfIndexFullPy)) {
              _tmpIndexFullPy = null;
            } else {
              _tmpIndexFullPy = _stmt.L(_columnIndexOfIndexFullPy);
            }
            _tmpItem.setIndexFullPy(_tmpIndexFullPy);
            final String _tmpIndexAuthorPy;
            if (_stmt.isNull(_columnIndexOfIndexAuthorPy)) {
              _tmpIndexAuthorPy = null;
            } else {
              _tmpIndexAuthorPy = _stmt.L(_columnIndexOfIndexAuthorPy);
            }
            _tmpItem.setIndexAuthorPy(_tmpIndexAuthorPy);
            final String _tmpIndexAuthorFullPy;
            if (_stmt.isNull(_columnIndexOfIndexAuthorFullPy)) {
              _tmpIndexAuthorFullPy = null;
            } else {
              _tmpIndexAuthorFullPy = _stmt.L(_columnIndexOfIndexAuthorFullPy);
            }
            _tmpItem.setIndexAuthorFullPy(_tmpIndexAuthorFullPy);
          }
          // The wrapper always gets the rank, including for a null item, so the list length equals
          // the number of matching rows.
          _item = new HistoryEntityWithQuery();
          _item.setRate(_tmpRate);
          _item.setItem(_tmpItem);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns an empty list because no field here needs a converter: every column is bound and read
   * as a number or string, and the boolean is mapped to 1/0 by hand.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
