/*
 * Describes one schema of twelve tables in two forms, as SQL text and as expected column and index
 * values, for a subclass of an androidx.room class. a passes the CREATE TABLE and CREATE INDEX
 * statements, plus a room_master_table row, to b_2.j with the connection, and b passes the
 * matching DROP TABLE statements. g rebuilds each table's expected columns and indexes and
 * compares them, table by table, with what h.a returns. f gathers trigger names from sqlite_master
 * and drops the ones p_2.C selects, and d hands the connection to the held database object. A
 * schema change must therefore update the CREATE text in a, the DROP list in b and the expected
 * values in g together.
 */
package app.database.schema;

import androidx.room.n0_2;
import androidx.room.o0_2;

import text.split.p_2;

import com.zenvovel.gwd.data.AppDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;

import l5.b_2;

import t3.e_2;
import t3.g_2;
import t3.h;

import w3.a_2;

/**
 * Every overriding method receives the same a_2 connection, and only d touches the database field.
 */
public final class AppDatabaseSchema extends o0_2 {
    /**
     * Kept only so that d can pass a connection to its internalInitInvalidationTracker; no other
     * method reads this field.
     */
    public final AppDatabase_Impl database;

    public AppDatabaseSchema(AppDatabase_Impl database) {
        // The first string must stay equal to the identity_hash value inserted at the end of a;
        // changing one without the other leaves the two out of step.
        super(14, "9d2bd919afde6a41a78dc5e4a0c81b07", "51fb09e99ded1947497457cfbbe20106");
        this.database = database;
    }
    /**
     * Builds the statements in a fixed order: each table, then that table's indexes, and
     * room_master_table with its row last. Every CREATE uses IF NOT EXISTS, so none of these
     * statements fails when its object already exists. SQLite leaves an existing table with
     * different columns unchanged, so this method alone does not reshape an older table.
     */
    @Override
    public final void a(a_2 connection) {
        // muser is keyed by the text uid, and id here is an ordinary INTEGER column. Every column
        // is NOT NULL, which g mirrors by passing true as the last e_2 argument for all twelve
        // columns.
        b_2.j("CREATE TABLE IF NOT EXISTS `muser` (`uid` TEXT NOT NULL, `id` INTEGER NOT NULL, `phone` TEXT NOT NULL, `email` TEXT NOT NULL, `nick` TEXT NOT NULL, `pwdjm` TEXT NOT NULL, `daka` INTEGER NOT NULL, `isMultiDevice` INTEGER NOT NULL, `last` INTEGER NOT NULL, `downloadNum` INTEGER NOT NULL, `viptime` INTEGER NOT NULL, `sviptime` INTEGER NOT NULL, PRIMARY KEY(`uid`))", connection);
        // The id column is INTEGER PRIMARY KEY AUTOINCREMENT, so it aliases the rowid and SQLite
        // does not hand out ids of deleted rows again. The 26 columns here must match the 26
        // entries that g puts into historyColumns.
        b_2.j("CREATE TABLE IF NOT EXISTS `history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idStr` TEXT NOT NULL, `nameStr` TEXT NOT NULL, `categoryName` TEXT NOT NULL, `author` TEXT NOT NULL, `cont` TEXT NOT NULL, `chapterIdStr` TEXT NOT NULL, `chapterName` TEXT NOT NULL, `chapterCurrent` INTEGER NOT NULL, `chapterTotal` INTEGER NOT NULL, `chapterPageStatus` TEXT NOT NULL, `posTopOrFull` INTEGER NOT NULL, `posBottom` INTEGER NOT NULL, `filterName` TEXT NOT NULL, `spCategory` TEXT NOT NULL, `subclassName` TEXT NOT NULL, `pageIndex` INTEGER NOT NULL, `pageScrollPosition` INTEGER NOT NULL, `pageScrollOffsetY` INTEGER NOT NULL, `fromMainPage` INTEGER NOT NULL, `t` INTEGER NOT NULL, `indexTitle` TEXT NOT NULL, `indexPy` TEXT NOT NULL, `indexFullPy` TEXT NOT NULL, `indexAuthorPy` TEXT NOT NULL, `indexAuthorFullPy` TEXT NOT NULL)", connection);
        // Each CREATE INDEX comes after the CREATE TABLE it names, because SQLite rejects an index
        // on a table that does not exist yet. The nine history indexes created here pair one to
        // one with the nine g_2 values built in g.
        b_2.j("CREATE INDEX IF NOT EXISTS `index_history_t` ON `history` (`t`)", connection);
        // In this composite index idStr comes first, so under SQLite's leftmost-column rule it
        // serves lookups on idStr alone or on idStr with categoryName. A lookup on categoryName
        // alone is served by the separate single-column index two statements below.
        b_2.j("CREATE INDEX IF NOT EXISTS `index_history_idStr_categoryName` ON `history` (`idStr`, `categoryName`)", connection);
        // filterName leads this composite index, so a lookup on subclassName alone gets no help
        // from it, and no separate index on subclassName exists.
        b_2.j("CREATE INDEX IF NOT EXISTS `index_history_filterName_subclassName` ON `history` (`filterName`, `subclassName`)", connection);
        b_2.j("CREATE INDEX IF NOT EXISTS `index_history_categoryName` ON `history` (`categoryName`)", connection);
        b_2.j("CREATE INDEX IF NOT EXISTS `index_history_indexTitle` ON `history` (`indexTitle`)", connection);
        b_2.j("CREATE INDEX IF NOT EXISTS `index_history_indexPy` ON `history` (`indexPy`)", connection);
        b_2.j("CREATE INDEX IF NOT EXISTS `index_history_indexFullPy` ON `history` (`indexFullPy`)", connection);
        b_2.j("CREATE INDEX IF NOT EXISTS `index_history_indexAuthorPy` ON `history` (`indexAuthorPy`)", connection);
        b_2.j("CREATE INDEX IF NOT EXISTS `index_history_indexAuthorFullPy` ON `history` (`indexAuthorFullPy`)", connection);
        // cachehttp is keyed by the text key64. Apart from its primary key it has no index, so g
        // expects an empty index set for it.
        b_2.j("CREATE TABLE IF NOT EXISTS `cachehttp` (`key64` TEXT NOT NULL, `cont` TEXT NOT NULL, `expire` INTEGER NOT NULL, `sizeKb` INTEGER NOT NULL, `lastUpdate` INTEGER NOT NULL, PRIMARY KEY(`key64`))", connection);
        // store holds a text id with a value and an expire integer. It is keyed by id alone, so a
        // second row with the same id conflicts with the first.
        b_2.j("CREATE TABLE IF NOT EXISTS `store` (`id` TEXT NOT NULL, `value` TEXT NOT NULL, `expire` INTEGER NOT NULL, PRIMARY KEY(`id`))", connection);
        // trade is keyed by tradeId. Its retry counters and the t column are plain integers with
        // no index.
        b_2.j("CREATE TABLE IF NOT EXISTS `trade` (`tradeId` TEXT NOT NULL, `productId` TEXT NOT NULL, `payType` TEXT NOT NULL, `maxRetry` INTEGER NOT NULL, `checkPaidRetry` INTEGER NOT NULL, `lastRetry` INTEGER NOT NULL, `t` INTEGER NOT NULL, PRIMARY KEY(`tradeId`))", connection);
        // cacheimg and the cachemp3 table below have the same four columns and the same fileName
        // key, and g builds a separate but identical column map for each.
        b_2.j("CREATE TABLE IF NOT EXISTS `cacheimg` (`fileName` TEXT NOT NULL, `sizeKb` INTEGER NOT NULL, `upTime` INTEGER NOT NULL, `lastUpdate` INTEGER NOT NULL, PRIMARY KEY(`fileName`))", connection);
        b_2.j("CREATE TABLE IF NOT EXISTS `cachemp3` (`fileName` TEXT NOT NULL, `sizeKb` INTEGER NOT NULL, `upTime` INTEGER NOT NULL, `lastUpdate` INTEGER NOT NULL, PRIMARY KEY(`fileName`))", connection);
        // playitem is keyed by the text url, while id is only a plain INTEGER column, which is why
        // g gives id 0 in the first e_2 argument. Its one index is on t.
        b_2.j("CREATE TABLE IF NOT EXISTS `playitem` (`url` TEXT NOT NULL, `idStr` TEXT NOT NULL, `type` INTEGER NOT NULL, `titleStr` TEXT NOT NULL, `id` INTEGER NOT NULL, `author` TEXT NOT NULL, `chaodai` TEXT NOT NULL, `sourcePageIdStr` TEXT NOT NULL, `sourcePageType` TEXT NOT NULL, `sourcePagePlateId` INTEGER NOT NULL, `content` TEXT NOT NULL, `langsongAuthor` TEXT NOT NULL, `upTime` INTEGER NOT NULL, `t` INTEGER NOT NULL, `albumTag` TEXT NOT NULL, PRIMARY KEY(`url`))", connection);
        b_2.j("CREATE INDEX IF NOT EXISTS `index_playitem_t` ON `playitem` (`t`)", connection);
        // widgetinfo is the second table with an AUTOINCREMENT integer id. The widgetId column is
        // separate from that key and has no uniqueness rule.
        b_2.j("CREATE TABLE IF NOT EXISTS `widgetinfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `configId` INTEGER NOT NULL, `widgetId` INTEGER NOT NULL, `size` TEXT NOT NULL, `requireVip` INTEGER NOT NULL, `configJson` TEXT NOT NULL, `lastUpdate` INTEGER NOT NULL)", connection);
        // id is declared last, yet PRIMARY KEY(`id`) makes it the key. In g it is the seventh
        // entry and still carries 1 as its first e_2 argument.
        b_2.j("CREATE TABLE IF NOT EXISTS `channel` (`nameStr` TEXT NOT NULL, `categoryStr` TEXT NOT NULL, `subclassStr` TEXT NOT NULL, `position` INTEGER NOT NULL, `isLocked` INTEGER NOT NULL, `newId` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))", connection);
        b_2.j("CREATE INDEX IF NOT EXISTS `index_channel_position` ON `channel` (`position`)", connection);
        // daka has only a text id key and an indexed t column.
        b_2.j("CREATE TABLE IF NOT EXISTS `daka` (`id` TEXT NOT NULL, `t` INTEGER NOT NULL, PRIMARY KEY(`id`))", connection);
        b_2.j("CREATE INDEX IF NOT EXISTS `index_daka_t` ON `daka` (`t`)", connection);
        // history_old has 24 columns. It has newId and chapterNewId where history has idStr and
        // chapterIdStr, and it lacks indexAuthorPy and indexAuthorFullPy. No index is created for
        // it, so g expects an empty index set.
        b_2.j("CREATE TABLE IF NOT EXISTS `history_old` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `newId` TEXT NOT NULL, `nameStr` TEXT NOT NULL, `categoryName` TEXT NOT NULL, `author` TEXT NOT NULL, `cont` TEXT NOT NULL, `chapterNewId` TEXT NOT NULL, `chapterName` TEXT NOT NULL, `chapterCurrent` INTEGER NOT NULL, `chapterTotal` INTEGER NOT NULL, `chapterPageStatus` TEXT NOT NULL, `posTopOrFull` INTEGER NOT NULL, `posBottom` INTEGER NOT NULL, `filterName` TEXT NOT NULL, `spCategory` TEXT NOT NULL, `subclassName` TEXT NOT NULL, `pageIndex` INTEGER NOT NULL, `pageScrollPosition` INTEGER NOT NULL, `pageScrollOffsetY` INTEGER NOT NULL, `fromMainPage` INTEGER NOT NULL, `t` INTEGER NOT NULL, `indexTitle` TEXT NOT NULL, `indexPy` TEXT NOT NULL, `indexFullPy` TEXT NOT NULL)", connection);
        // room_master_table is created here, but b does not drop it and g does not check it.
        b_2.j("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", connection);
        // INSERT OR REPLACE keeps a single row with id 42. Running the statement again replaces
        // that row rather than failing on the primary key. The value written is the same string
        // that the constructor passes to the superclass.
        b_2.j("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9d2bd919afde6a41a78dc5e4a0c81b07')", connection);
    }
    /**
     * Passes one DROP TABLE for each of the twelve tables that a creates, in the same order.
     * SQLite removes a table's indexes along with the table, so no DROP INDEX statements are
     * needed. IF EXISTS keeps each statement from failing when its table is absent.
     */
    @Override
    public final void b(a_2 connection) {
        b_2.j("DROP TABLE IF EXISTS `muser`", connection);
        b_2.j("DROP TABLE IF EXISTS `history`", connection);
        b_2.j("DROP TABLE IF EXISTS `cachehttp`", connection);
        b_2.j("DROP TABLE IF EXISTS `store`", connection);
        b_2.j("DROP TABLE IF EXISTS `trade`", connection);
        b_2.j("DROP TABLE IF EXISTS `cacheimg`", connection);
        b_2.j("DROP TABLE IF EXISTS `cachemp3`", connection);
        b_2.j("DROP TABLE IF EXISTS `playitem`", connection);
        b_2.j("DROP TABLE IF EXISTS `widgetinfo`", connection);
        b_2.j("DROP TABLE IF EXISTS `channel`", connection);
        b_2.j("DROP TABLE IF EXISTS `daka`", connection);
        // room_master_table is not in this list, so the row inserted by a survives these drops.
        b_2.j("DROP TABLE IF EXISTS `history_old`", connection);
    }
    /**
     * Empty override: nothing is done with the connection at this step.
     */
    @Override
    public final void c(a_2 connection) {
    }
    @Override
    public final void d(a_2 connection) {
        // This is the only use of the database field, and the connection received is passed on
        // unchanged.
        database.internalInitInvalidationTracker(connection);
    }
    /**
     * Empty override, like c: the connection goes unused.
     */
    @Override
    public final void e(a_2 connection) {
    }
    // Drops every FTS content sync trigger found in the database.
    @Override
    public final void f(a_2 connection) {
        // names is filled completely before any trigger is dropped, and the statement reaches
        // s8.c_2.i before the drop loop starts, so no DROP is issued while the query's rows are
        // still being read.
        fa.c_2 names = bc.g_2.l();
        // The query restricts sqlite_master to rows of type 'trigger', so names receives trigger
        // names only and never table or index names.
        w3.c_2 statement = connection.Z("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
            // Column 0 is the single name column that the query selects. One name is added per
            // pass, for as long as statement.W() returns true.
            while (statement.W()) {
                names.add(statement.L(0));
            }
        }
        catch (Throwable e) {
            // If any Throwable occurs, e is rethrown, and the finally block first passes the
            // statement with e to s8.c_2.i. The call after the try block is then skipped, so
            // s8.c_2.i runs once on this path too.
            try {
                throw e;
            } finally {
                s8.c_2.i(statement, e);
            }
        }

        // Success path: s8.c_2.i gets the statement with null instead of an error, so it is called
        // exactly once whether the loop fails or not.
        s8.c_2.i(statement, null);
        // Walks the list that bc.g_2.j builds from names. When the database has no triggers the
        // loop ends on its first check and nothing is dropped.
        ListIterator iterator = bc.g_2.j(names).listIterator(0);
        while(true) {
            fa.a_2 it = (fa.a_2)iterator;
            if (!it.hasNext()) break;
            String name = (String)it.next();
            // p_2.C is given the fixed prefix text with false as its third argument, and only
            // names it accepts reach the DROP, so every other trigger is kept.
            if (p_2.C(name, "room_fts_content_sync_", false)) {
                // IF EXISTS keeps this statement from failing when the named trigger is already
                // gone by the time it runs.
                b_2.j("DROP TRIGGER IF EXISTS " + name, connection);
            }
        }
    }
    /**
     * Checks the tables one at a time in the same order that a creates them, and returns at the
     * first mismatch, so the result describes only that table and later tables go unchecked. Each
     * check builds an h from a column map, a foreign-key set and an index set, then compares it by
     * equals with h.a's result for the same table name. n0_2(true, null) comes back only when all
     * twelve match.
     */
    @Override
    public final n0_2 g(a_2 connection) {
        // Each map's capacity equals the table's column count in the CREATE text, 12 here. The
        // first e_2 argument is 1 only for the primary-key column (uid here) and 0 for the rest,
        // the second is 1 throughout, and the final true pairs with NOT NULL on every column.
        HashMap muserColumns = new HashMap(12);
        muserColumns.put("uid", new e_2(1, 1, "uid", "TEXT", null, true));
        muserColumns.put("id", new e_2(0, 1, "id", "INTEGER", null, true));
        muserColumns.put("phone", new e_2(0, 1, "phone", "TEXT", null, true));
        muserColumns.put("email", new e_2(0, 1, "email", "TEXT", null, true));
        muserColumns.put("nick", new e_2(0, 1, "nick", "TEXT", null, true));
        muserColumns.put("pwdjm", new e_2(0, 1, "pwdjm", "TEXT", null, true));
        muserColumns.put("daka", new e_2(0, 1, "daka", "INTEGER", null, true));
        muserColumns.put("isMultiDevice", new e_2(0, 1, "isMultiDevice", "INTEGER", null, true));
        muserColumns.put("last", new e_2(0, 1, "last", "INTEGER", null, true));
        muserColumns.put("downloadNum", new e_2(0, 1, "downloadNum", "INTEGER", null, true));
        muserColumns.put("viptime", new e_2(0, 1, "viptime", "INTEGER", null, true));
        muserColumns.put("sviptime", new e_2(0, 1, "sviptime", "INTEGER", null, true));
        // Every foreign-key set in this method is empty, matching the fact that no CREATE
        // statement in a declares a foreign key.
        HashSet muserForeignKeys = new HashSet(0);
        HashSet muserIndices = new HashSet(0);
        h muserExpected = new h("muser", muserColumns, muserForeignKeys, muserIndices);
        h muserFound = h.a("muser", connection);
        // On a mismatch the message gives the table name, a class name in parentheses, and the
        // expected and found descriptions, joined by string concatenation with Expected first.
        if (!muserExpected.equals(muserFound)) {
            return new n0_2(false, "muser(local.z.androidshared.data.entity_db.UserEntity).\n Expected:\n" + muserExpected + "\n Found:\n" + muserFound);
        } else {
            // 26 entries for the 26 columns of history. Only id carries 1 in the first argument,
            // as the AUTOINCREMENT key.
            HashMap historyColumns = new HashMap(26);
            historyColumns.put("id", new e_2(1, 1, "id", "INTEGER", null, true));
            historyColumns.put("idStr", new e_2(0, 1, "idStr", "TEXT", null, true));
            historyColumns.put("nameStr", new e_2(0, 1, "nameStr", "TEXT", null, true));
            historyColumns.put("categoryName", new e_2(0, 1, "categoryName", "TEXT", null, true));
            historyColumns.put("author", new e_2(0, 1, "author", "TEXT", null, true));
            historyColumns.put("cont", new e_2(0, 1, "cont", "TEXT", null, true));
            historyColumns.put("chapterIdStr", new e_2(0, 1, "chapterIdStr", "TEXT", null, true));
            historyColumns.put("chapterName", new e_2(0, 1, "chapterName", "TEXT", null, true));
            historyColumns.put("chapterCurrent", new e_2(0, 1, "chapterCurrent", "INTEGER", null, true));
            historyColumns.put("chapterTotal", new e_2(0, 1, "chapterTotal", "INTEGER", null, true));
            historyColumns.put("chapterPageStatus", new e_2(0, 1, "chapterPageStatus", "TEXT", null, true));
            historyColumns.put("posTopOrFull", new e_2(0, 1, "posTopOrFull", "INTEGER", null, true));
            historyColumns.put("posBottom", new e_2(0, 1, "posBottom", "INTEGER", null, true));
            historyColumns.put("filterName", new e_2(0, 1, "filterName", "TEXT", null, true));
            historyColumns.put("spCategory", new e_2(0, 1, "spCategory", "TEXT", null, true));
            historyColumns.put("subclassName", new e_2(0, 1, "subclassName", "TEXT", null, true));
            historyColumns.put("pageIndex", new e_2(0, 1, "pageIndex", "INTEGER", null, true));
            historyColumns.put("pageScrollPosition", new e_2(0, 1, "pageScrollPosition", "INTEGER", null, true));
            historyColumns.put("pageScrollOffsetY", new e_2(0, 1, "pageScrollOffsetY", "INTEGER", null, true));
            historyColumns.put("fromMainPage", new e_2(0, 1, "fromMainPage", "INTEGER", null, true));
            historyColumns.put("t", new e_2(0, 1, "t", "INTEGER", null, true));
            historyColumns.put("indexTitle", new e_2(0, 1, "indexTitle", "TEXT", null, true));
            historyColumns.put("indexPy", new e_2(0, 1, "indexPy", "TEXT", null, true));
            historyColumns.put("indexFullPy", new e_2(0, 1, "indexFullPy", "TEXT", null, true));
            historyColumns.put("indexAuthorPy", new e_2(0, 1, "indexAuthorPy", "TEXT", null, true));
            historyColumns.put("indexAuthorFullPy", new e_2(0, 1, "indexAuthorFullPy", "TEXT", null, true));
            HashSet historyForeignKeys = new HashSet(0);
            // Nine g_2 values, one for each CREATE INDEX on history in a. Each gives the index
            // name, false as the second argument (none of a's indexes is UNIQUE), the column list
            // and one ASC per column. The two composite indexes therefore get two ASC entries
            // each.
            HashSet historyIndices = new HashSet(9);
            historyIndices.add(new g_2("index_history_t", false, Arrays.asList("t"), Arrays.asList("ASC")));
            historyIndices.add(new g_2("index_history_idStr_categoryName", false, Arrays.asList("idStr", "categoryName"), Arrays.asList("ASC", "ASC")));
            historyIndices.add(new g_2("index_history_filterName_subclassName", false, Arrays.asList("filterName", "subclassName"), Arrays.asList("ASC", "ASC")));
            historyIndices.add(new g_2("index_history_categoryName", false, Arrays.asList("categoryName"), Arrays.asList("ASC")));
            historyIndices.add(new g_2("index_history_indexTitle", false, Arrays.asList("indexTitle"), Arrays.asList("ASC")));
            historyIndices.add(new g_2("index_history_indexPy", false, Arrays.asList("indexPy"), Arrays.asList("ASC")));
            historyIndices.add(new g_2("index_history_indexFullPy", false, Arrays.asList("indexFullPy"), Arrays.asList("ASC")));
            historyIndices.add(new g_2("index_history_indexAuthorPy", false, Arrays.asList("indexAuthorPy"), Arrays.asList("ASC")));
            historyIndices.add(new g_2("index_history_indexAuthorFullPy", false, Arrays.asList("indexAuthorFullPy"), Arrays.asList("ASC")));
            h historyExpected = new h("history", historyColumns, historyForeignKeys, historyIndices);
            h historyFound = h.a("history", connection);
            if (!historyExpected.equals(historyFound)) {
                return new n0_2(false, "history(local.z.androidshared.data.entity_db.HistoryEntity).\n Expected:\n" + historyExpected + "\n Found:\n" + historyFound);
            } else {
                // Five entries, with key64 as the only column marked 1, matching PRIMARY
                // KEY(`key64`).
                HashMap cachehttpColumns = new HashMap(5);
                cachehttpColumns.put("key64", new e_2(1, 1, "key64", "TEXT", null, true));
                cachehttpColumns.put("cont", new e_2(0, 1, "cont", "TEXT", null, true));
                cachehttpColumns.put("expire", new e_2(0, 1, "expire", "INTEGER", null, true));
                cachehttpColumns.put("sizeKb", new e_2(0, 1, "sizeKb", "INTEGER", null, true));
                cachehttpColumns.put("lastUpdate", new e_2(0, 1, "lastUpdate", "INTEGER", null, true));
                HashSet cachehttpForeignKeys = new HashSet(0);
                HashSet cachehttpIndices = new HashSet(0);
                h cachehttpExpected = new h("cachehttp", cachehttpColumns, cachehttpForeignKeys, cachehttpIndices);
                h cachehttpFound = h.a("cachehttp", connection);
                if (!cachehttpExpected.equals(cachehttpFound)) {
                    return new n0_2(false, "cachehttp(local.z.androidshared.libs.myhttp.HttpCacheEntity).\n Expected:\n" + cachehttpExpected + "\n Found:\n" + cachehttpFound);
                } else {
                    // Three entries for store; id is TEXT and is marked 1 as the key.
                    HashMap storeColumns = new HashMap(3);
                    storeColumns.put("id", new e_2(1, 1, "id", "TEXT", null, true));
                    storeColumns.put("value", new e_2(0, 1, "value", "TEXT", null, true));
                    storeColumns.put("expire", new e_2(0, 1, "expire", "INTEGER", null, true));
                    HashSet storeForeignKeys = new HashSet(0);
                    HashSet storeIndices = new HashSet(0);
                    h storeExpected = new h("store", storeColumns, storeForeignKeys, storeIndices);
                    h storeFound = h.a("store", connection);
                    if (!storeExpected.equals(storeFound)) {
                        return new n0_2(false, "store(local.z.androidshared.data.entity_db.StoreEntity).\n Expected:\n" + storeExpected + "\n Found:\n" + storeFound);
                    } else {
                        // Seven entries, with tradeId marked 1. The retry counters are expected as
                        // INTEGER, just as declared in a.
                        HashMap tradeColumns = new HashMap(7);
                        tradeColumns.put("tradeId", new e_2(1, 1, "tradeId", "TEXT", null, true));
                        tradeColumns.put("productId", new e_2(0, 1, "productId", "TEXT", null, true));
                        tradeColumns.put("payType", new e_2(0, 1, "payType", "TEXT", null, true));
                        tradeColumns.put("maxRetry", new e_2(0, 1, "maxRetry", "INTEGER", null, true));
                        tradeColumns.put("checkPaidRetry", new e_2(0, 1, "checkPaidRetry", "INTEGER", null, true));
                        tradeColumns.put("lastRetry", new e_2(0, 1, "lastRetry", "INTEGER", null, true));
                        tradeColumns.put("t", new e_2(0, 1, "t", "INTEGER", null, true));
                        HashSet tradeForeignKeys = new HashSet(0);
                        HashSet tradeIndices = new HashSet(0);
                        h tradeExpected = new h("trade", tradeColumns, tradeForeignKeys, tradeIndices);
                        h tradeFound = h.a("trade", connection);
                        if (!tradeExpected.equals(tradeFound)) {
                            return new n0_2(false, "trade(local.z.androidshared.data.entity_db.TradeInfoEntity).\n Expected:\n" + tradeExpected + "\n Found:\n" + tradeFound);
                        } else {
                            // Four entries with fileName as the key. cachemp3 below repeats these
                            // values in its own map.
                            HashMap cacheimgColumns = new HashMap(4);
                            cacheimgColumns.put("fileName", new e_2(1, 1, "fileName", "TEXT", null, true));
                            cacheimgColumns.put("sizeKb", new e_2(0, 1, "sizeKb", "INTEGER", null, true));
                            cacheimgColumns.put("upTime", new e_2(0, 1, "upTime", "INTEGER", null, true));
                            cacheimgColumns.put("lastUpdate", new e_2(0, 1, "lastUpdate", "INTEGER", null, true));
                            HashSet cacheimgForeignKeys = new HashSet(0);
                            HashSet cacheimgIndices = new HashSet(0);
                            h cacheimgExpected = new h("cacheimg", cacheimgColumns, cacheimgForeignKeys, cacheimgIndices);
                            h cacheimgFound = h.a("cacheimg", connection);
                            if (!cacheimgExpected.equals(cacheimgFound)) {
                                return new n0_2(false, "cacheimg(local.z.androidshared.data.entity_db.CacheImageEntity).\n Expected:\n" + cacheimgExpected + "\n Found:\n" + cacheimgFound);
                            } else {
                                // Same four columns as cacheimg. A change to one of the two cache
                                // tables does not carry over to the other.
                                HashMap cachemp3Columns = new HashMap(4);
                                cachemp3Columns.put("fileName", new e_2(1, 1, "fileName", "TEXT", null, true));
                                cachemp3Columns.put("sizeKb", new e_2(0, 1, "sizeKb", "INTEGER", null, true));
                                cachemp3Columns.put("upTime", new e_2(0, 1, "upTime", "INTEGER", null, true));
                                cachemp3Columns.put("lastUpdate", new e_2(0, 1, "lastUpdate", "INTEGER", null, true));
                                HashSet cachemp3ForeignKeys = new HashSet(0);
                                HashSet cachemp3Indices = new HashSet(0);
                                h cachemp3Expected = new h("cachemp3", cachemp3Columns, cachemp3ForeignKeys, cachemp3Indices);
                                h cachemp3Found = h.a("cachemp3", connection);
                                if (!cachemp3Expected.equals(cachemp3Found)) {
                                    return new n0_2(false, "cachemp3(local.z.androidshared.data.entity_db.CacheMp3Entity).\n Expected:\n" + cachemp3Expected + "\n Found:\n" + cachemp3Found);
                                } else {
                                    // Fifteen entries. url is marked 1, while id gets 0 because
                                    // playitem's key is url.
                                    HashMap playitemColumns = new HashMap(15);
                                    playitemColumns.put("url", new e_2(1, 1, "url", "TEXT", null, true));
                                    playitemColumns.put("idStr", new e_2(0, 1, "idStr", "TEXT", null, true));
                                    playitemColumns.put("type", new e_2(0, 1, "type", "INTEGER", null, true));
                                    playitemColumns.put("titleStr", new e_2(0, 1, "titleStr", "TEXT", null, true));
                                    playitemColumns.put("id", new e_2(0, 1, "id", "INTEGER", null, true));
                                    playitemColumns.put("author", new e_2(0, 1, "author", "TEXT", null, true));
                                    playitemColumns.put("chaodai", new e_2(0, 1, "chaodai", "TEXT", null, true));
                                    playitemColumns.put("sourcePageIdStr", new e_2(0, 1, "sourcePageIdStr", "TEXT", null, true));
                                    playitemColumns.put("sourcePageType", new e_2(0, 1, "sourcePageType", "TEXT", null, true));
                                    playitemColumns.put("sourcePagePlateId", new e_2(0, 1, "sourcePagePlateId", "INTEGER", null, true));
                                    playitemColumns.put("content", new e_2(0, 1, "content", "TEXT", null, true));
                                    playitemColumns.put("langsongAuthor", new e_2(0, 1, "langsongAuthor", "TEXT", null, true));
                                    playitemColumns.put("upTime", new e_2(0, 1, "upTime", "INTEGER", null, true));
                                    playitemColumns.put("t", new e_2(0, 1, "t", "INTEGER", null, true));
                                    playitemColumns.put("albumTag", new e_2(0, 1, "albumTag", "TEXT", null, true));
                                    HashSet playitemForeignKeys = new HashSet(0);
                                    // One index, on t, to match the single CREATE INDEX on
                                    // playitem in a.
                                    HashSet playitemIndices = new HashSet(1);
                                    playitemIndices.add(new g_2("index_playitem_t", false, Arrays.asList("t"), Arrays.asList("ASC")));
                                    h playitemExpected = new h("playitem", playitemColumns, playitemForeignKeys, playitemIndices);
                                    h playitemFound = h.a("playitem", connection);
                                    if (!playitemExpected.equals(playitemFound)) {
                                        return new n0_2(false, "playitem(local.z.androidshared.data.entity_db.PlayEntity).\n Expected:\n" + playitemExpected + "\n Found:\n" + playitemFound);
                                    } else {
                                        // Seven entries, with id marked 1 as the INTEGER
                                        // AUTOINCREMENT key.
                                        HashMap widgetinfoColumns = new HashMap(7);
                                        widgetinfoColumns.put("id", new e_2(1, 1, "id", "INTEGER", null, true));
                                        widgetinfoColumns.put("configId", new e_2(0, 1, "configId", "INTEGER", null, true));
                                        widgetinfoColumns.put("widgetId", new e_2(0, 1, "widgetId", "INTEGER", null, true));
                                        widgetinfoColumns.put("size", new e_2(0, 1, "size", "TEXT", null, true));
                                        widgetinfoColumns.put("requireVip", new e_2(0, 1, "requireVip", "INTEGER", null, true));
                                        widgetinfoColumns.put("configJson", new e_2(0, 1, "configJson", "TEXT", null, true));
                                        widgetinfoColumns.put("lastUpdate", new e_2(0, 1, "lastUpdate", "INTEGER", null, true));
                                        HashSet widgetinfoForeignKeys = new HashSet(0);
                                        HashSet widgetinfoIndices = new HashSet(0);
                                        h widgetinfoExpected = new h("widgetinfo", widgetinfoColumns, widgetinfoForeignKeys, widgetinfoIndices);
                                        h widgetinfoFound = h.a("widgetinfo", connection);
                                        if (!widgetinfoExpected.equals(widgetinfoFound)) {
                                            return new n0_2(false, "widgetinfo(local.z.androidshared.data.entity_db.WidgetInfoEntity).\n Expected:\n" + widgetinfoExpected + "\n Found:\n" + widgetinfoFound);
                                        } else {
                                            // Seven entries in channel's declared column order, so
                                            // the key marking shows up only on the last one.
                                            HashMap channelColumns = new HashMap(7);
                                            channelColumns.put("nameStr", new e_2(0, 1, "nameStr", "TEXT", null, true));
                                            channelColumns.put("categoryStr", new e_2(0, 1, "categoryStr", "TEXT", null, true));
                                            channelColumns.put("subclassStr", new e_2(0, 1, "subclassStr", "TEXT", null, true));
                                            channelColumns.put("position", new e_2(0, 1, "position", "INTEGER", null, true));
                                            channelColumns.put("isLocked", new e_2(0, 1, "isLocked", "INTEGER", null, true));
                                            channelColumns.put("newId", new e_2(0, 1, "newId", "TEXT", null, true));
                                            // id is last here, as in the CREATE text, yet it
                                            // carries 1 because PRIMARY KEY(`id`) names it.
                                            channelColumns.put("id", new e_2(1, 1, "id", "TEXT", null, true));
                                            HashSet channelForeignKeys = new HashSet(0);
                                            HashSet channelIndices = new HashSet(1);
                                            channelIndices.add(new g_2("index_channel_position", false, Arrays.asList("position"), Arrays.asList("ASC")));
                                            h channelExpected = new h("channel", channelColumns, channelForeignKeys, channelIndices);
                                            h channelFound = h.a("channel", connection);
                                            if (!channelExpected.equals(channelFound)) {
                                                return new n0_2(false, "channel(com.zenvovel.gwd.data.entity_db.ChannelEntity).\n Expected:\n" + channelExpected + "\n Found:\n" + channelFound);
                                            } else {
                                                // Two entries, id as the TEXT key and t as INTEGER,
                                                // and the single index on t follows.
                                                HashMap dakaColumns = new HashMap(2);
                                                dakaColumns.put("id", new e_2(1, 1, "id", "TEXT", null, true));
                                                dakaColumns.put("t", new e_2(0, 1, "t", "INTEGER", null, true));
                                                HashSet dakaForeignKeys = new HashSet(0);
                                                HashSet dakaIndices = new HashSet(1);
                                                dakaIndices.add(new g_2("index_daka_t", false, Arrays.asList("t"), Arrays.asList("ASC")));
                                                h dakaExpected = new h("daka", dakaColumns, dakaForeignKeys, dakaIndices);
                                                h dakaFound = h.a("daka", connection);
                                                if (!dakaExpected.equals(dakaFound)) {
                                                    return new n0_2(false, "daka(local.z.androidshared.data.entity_db.DakaEntity).\n Expected:\n" + dakaExpected + "\n Found:\n" + dakaFound);
                                                } else {
                                                    // Twenty-four entries, matching history_old's CREATE
                                                    // text, with id marked 1 and no indexes expected.
                                                    HashMap historyOldColumns = new HashMap(24);
                                                    historyOldColumns.put("id", new e_2(1, 1, "id", "INTEGER", null, true));
                                                    historyOldColumns.put("newId", new e_2(0, 1, "newId", "TEXT", null, true));
                                                    historyOldColumns.put("nameStr", new e_2(0, 1, "nameStr", "TEXT", null, true));
                                                    historyOldColumns.put("categoryName", new e_2(0, 1, "categoryName", "TEXT", null, true));
                                                    historyOldColumns.put("author", new e_2(0, 1, "author", "TEXT", null, true));
                                                    historyOldColumns.put("cont", new e_2(0, 1, "cont", "TEXT", null, true));
                                                    historyOldColumns.put("chapterNewId", new e_2(0, 1, "chapterNewId", "TEXT", null, true));
                                                    historyOldColumns.put("chapterName", new e_2(0, 1, "chapterName", "TEXT", null, true));
                                                    historyOldColumns.put("chapterCurrent", new e_2(0, 1, "chapterCurrent", "INTEGER", null, true));
                                                    historyOldColumns.put("chapterTotal", new e_2(0, 1, "chapterTotal", "INTEGER", null, true));
                                                    historyOldColumns.put("chapterPageStatus", new e_2(0, 1, "chapterPageStatus", "TEXT", null, true));
                                                    historyOldColumns.put("posTopOrFull", new e_2(0, 1, "posTopOrFull", "INTEGER", null, true));
                                                    historyOldColumns.put("posBottom", new e_2(0, 1, "posBottom", "INTEGER", null, true));
                                                    historyOldColumns.put("filterName", new e_2(0, 1, "filterName", "TEXT", null, true));
                                                    historyOldColumns.put("spCategory", new e_2(0, 1, "spCategory", "TEXT", null, true));
                                                    historyOldColumns.put("subclassName", new e_2(0, 1, "subclassName", "TEXT", null, true));
                                                    historyOldColumns.put("pageIndex", new e_2(0, 1, "pageIndex", "INTEGER", null, true));
                                                    historyOldColumns.put("pageScrollPosition", new e_2(0, 1, "pageScrollPosition", "INTEGER", null, true));
                                                    historyOldColumns.put("pageScrollOffsetY", new e_2(0, 1, "pageScrollOffsetY", "INTEGER", null, true));
                                                    historyOldColumns.put("fromMainPage", new e_2(0, 1, "fromMainPage", "INTEGER", null, true));
                                                    historyOldColumns.put("t", new e_2(0, 1, "t", "INTEGER", null, true));
                                                    historyOldColumns.put("indexTitle", new e_2(0, 1, "indexTitle", "TEXT", null, true));
                                                    historyOldColumns.put("indexPy", new e_2(0, 1, "indexPy", "TEXT", null, true));
                                                    historyOldColumns.put("indexFullPy", new e_2(0, 1, "indexFullPy", "TEXT", null, true));
                                                    HashSet historyOldForeignKeys = new HashSet(0);
                                                    HashSet historyOldIndices = new HashSet(0);
                                                    h historyOldExpected = new h("history_old", historyOldColumns, historyOldForeignKeys, historyOldIndices);
                                                    h historyOldFound = h.a("history_old", connection);
                                                    // Last check. A mismatch returns false with
                                                    // history_old's message, while a match here means
                                                    // every earlier table passed too, giving n0_2(true,
                                                    // null).
                                                    return !historyOldExpected.equals(historyOldFound) ? new n0_2(false, "history_old(local.z.androidshared.data.entity_db.DeprecateHistoryEntity).\n Expected:\n" + historyOldExpected + "\n Found:\n" + historyOldFound) : new n0_2(true, (String)null);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
