/*
 * Holds the Room schema migrations for this app's local database, from version 1 through 10, each
 * a Migration object that runs raw SQL against the open database. Room chains them by their start
 * and end versions, so each one assumes the exact schema left by the one before it. Many steps
 * rebuild a table by creating a new table, copying rows, dropping the old one and renaming the new
 * one, because plain ALTER TABLE here only adds columns. MIGRATION_8_9 also reads the old channel
 * rows through a cursor and converts them in Kotlin. That conversion uses getOldCategory and
 * getOldSubclass to turn integer codes into names and checkExists to drop duplicates, then inserts
 * the rows with bound parameters.
 */
package com.zenvovel.gwd

import android.database.Cursor
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.zenvovel.gwd.data.entity_db.ChannelEntity
import local.z.androidshared.ConstShared
import local.z.androidshared.mylog
import local.z.androidshared.tools.SharePreferenceTool

/**
 * Singleton holding the migration objects and the helpers used by MIGRATION_8_9; the database
 * builder has to register these migrations for Room to use them on upgrade.
 */
object DataMigrates {
    /**
     * Adds email to muser; the NOT NULL column needs a DEFAULT so that existing rows can receive a
     * value when the column is added.
     */
    val MIGRATION_1_2 = object: Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            mylog("数据库版本升级1-2")
            database.execSQL("ALTER TABLE muser ADD COLUMN email TEXT NOT NULL DEFAULT ''")
        }
    }



    /**
     * Adds a source column to word and fills it from the two older name columns.
     */
    val MIGRATION_2_3 = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            mylog("数据库版本升级2-3")
            database.execSQL("ALTER TABLE word ADD COLUMN source TEXT NOT NULL DEFAULT ''")
            // Rows with an empty zhangjieNameStr keep the empty default set by the ALTER above.
            database.execSQL("UPDATE word SET source = zhangjieNameStr WHERE LENGTH(zhangjieNameStr) > 0")
            // Runs after the zhangjieNameStr copy, so when both columns are non-empty shiName
            // wins: zhangjieNameStr "A" and shiName "B" leave source = "B".
            database.execSQL("UPDATE word SET source = shiName WHERE LENGTH(shiName) > 0")
        }
    }

    /**
     * Adds viptime to muser; every existing user row gets -1 from the column default.
     */
    val MIGRATION_3_4 = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            mylog("数据库版本升级3-4")
            database.execSQL("ALTER TABLE muser ADD COLUMN viptime INTEGER DEFAULT -1 NOT NULL")
        }
    }

    /**
     * Adds pwdjm to muser, rebuilds shidan, fav and praise with explicit column definitions and
     * indices, and creates the new trade table.
     */
    val MIGRATION_4_5 = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            mylog("数据库版本升级4-5")
            database.execSQL("ALTER TABLE muser ADD COLUMN pwdjm TEXT NOT NULL DEFAULT ''")
            // SQLite cannot change column constraints in place, so shidan is copied into a freshly
            // defined table and then swapped in under the old name.
            database.execSQL("CREATE TABLE shidancmove (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + "nameStr TEXT NOT NULL,"
                    + "t INTEGER NOT NULL,"
                    + "num INTEGER NOT NULL)")
            // The insert has no column list, so the selected columns must line up by position with
            // id, nameStr, t, num in shidancmove; any other shidan columns are not carried over.
            database.execSQL("insert into shidancmove select id,nameStr,t,num from shidan")
            database.execSQL("DROP TABLE shidan")
            // The index is created after the rename so that it is attached to the final table name
            // that Room expects.
            database.execSQL("ALTER TABLE shidancmove RENAME TO shidan")
            database.execSQL("CREATE INDEX index_shidan_t ON shidan (t)")
            database.execSQL("CREATE TABLE favcmove (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + "favId INTEGER NOT NULL,"
                    + "title TEXT NOT NULL,"
                    + "type INTEGER NOT NULL)")
            // Copies by position into id, favId, title, type; the same positional rule as the
            // shidan copy applies.
            database.execSQL("insert into favcmove select id,favId,title,type from fav")
            database.execSQL("DROP TABLE fav")
            database.execSQL("ALTER TABLE favcmove RENAME TO fav")
            database.execSQL("CREATE INDEX index_fav_favId_type ON fav (favId,type)")
            database.execSQL("CREATE TABLE praisecmove (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + "pid INTEGER NOT NULL,"
                    + "parentType INTEGER NOT NULL,"
                    + "type INTEGER NOT NULL)")
            // Keeps existing praise rows with their ids while moving them to the redefined table.
            database.execSQL("insert into praisecmove select id,pid,parentType,type from praise")
            database.execSQL("DROP TABLE praise")
            database.execSQL("ALTER TABLE praisecmove RENAME TO praise")
            database.execSQL("CREATE INDEX index_praise_pid_parentType_type ON praise (pid,parentType,type)")
            // trade starts empty; nothing is copied into it.
            database.execSQL("CREATE TABLE trade (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + "tradeId TEXT NOT NULL,"
                    + "itemId TEXT NOT NULL,"
                    + "payType TEXT NOT NULL,"
                    + "maxRetry INTEGER NOT NULL,"
                    + "lastRetry INTEGER NOT NULL,"
                    + "t INTEGER NOT NULL)")
            database.execSQL("CREATE INDEX index_trade_t ON trade (t)")
        }
    }

    /**
     * Replaces fav with four typed favourite tables, adds image, rebuilds muser with uid as
     * primary key, adds word.shangxi and reworks praise.
     */
    val MIGRATION_5_6 = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {

            // startVersion and endVersion come from the Migration constructor, so this logs the
            // 5-6 range without hard-coding it.
            mylog("数据库版本升级$startVersion-$endVersion")

            // 5. fav表
            // 撤销5的升级
            database.execSQL("DROP TABLE fav")
            // 写入最新状态
            database.execSQL("CREATE TABLE favpoem (shiwenId INTEGER PRIMARY KEY NOT NULL,"
                    + "idsc TEXT NOT NULL,"
                    + "nid TEXT NOT NULL,"
                    + "title TEXT NOT NULL,"
                    + "t INTEGER NOT NULL,"
                    + "scTag TEXT NOT NULL,"
                    + "dataType INTEGER NOT NULL,"
                    + "entity_type INTEGER NOT NULL,"
                    + "status INTEGER NOT NULL,"
                    + "maxRetry INTEGER NOT NULL,"
                    + "author TEXT NOT NULL,"
                    + "sdPy TEXT NOT NULL,"
                    + "sdAuthor TEXT NOT NULL)")
            // Index names follow Room's index_<table>_<columns> pattern; Room compares these names
            // and columns with its expected schema after migrating.
            database.execSQL("CREATE INDEX index_favpoem_t ON favpoem (t)")
            database.execSQL("CREATE TABLE favmingju (mingjuId INTEGER PRIMARY KEY NOT NULL,"
                    + "idsc TEXT NOT NULL,"
                    + "nid TEXT NOT NULL,"
                    + "title TEXT NOT NULL,"
                    + "t INTEGER NOT NULL,"
                    + "scTag TEXT NOT NULL,"
                    + "entity_type INTEGER NOT NULL,"
                    + "status INTEGER NOT NULL,"
                    + "maxRetry INTEGER NOT NULL,"
                    + "author TEXT NOT NULL,"
                    + "source TEXT NOT NULL,"
                    + "sourceNid TEXT NOT NULL,"
                    + "guishu INTEGER NOT NULL)")
            database.execSQL("CREATE INDEX index_favmingju_t ON favmingju (t)")
            database.execSQL("CREATE TABLE favauthor (authorId INTEGER PRIMARY KEY NOT NULL,"
                    + "idsc TEXT NOT NULL,"
                    + "nid TEXT NOT NULL,"
                    + "title TEXT NOT NULL,"
                    + "t INTEGER NOT NULL,"
                    + "scTag TEXT NOT NULL,"
                    + "entity_type INTEGER NOT NULL,"
                    + "status INTEGER NOT NULL,"
                    + "maxRetry INTEGER NOT NULL,"
                    + "img TEXT NOT NULL)")
            database.execSQL("CREATE INDEX index_favauthor_t ON favauthor (t)")
            database.execSQL("CREATE TABLE favbook (gujiId INTEGER PRIMARY KEY NOT NULL,"
                    + "idsc TEXT NOT NULL,"
                    + "nid TEXT NOT NULL,"
                    + "title TEXT NOT NULL,"
                    + "t INTEGER NOT NULL,"
                    + "scTag TEXT NOT NULL,"
                    + "status INTEGER NOT NULL,"
                    + "idjm TEXT NOT NULL,"
                    + "maxRetry INTEGER NOT NULL,"
                    + "entity_type INTEGER NOT NULL)")
            database.execSQL("CREATE INDEX index_favbook_t ON favbook (t)")

            // 6. image表
            database.execSQL("CREATE TABLE image (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + "nid TEXT NOT NULL,"
                    + "type INTEGER NOT NULL,"
                    + "picName TEXT NOT NULL,"
                    + "picChaodai TEXT NOT NULL,"
                    + "picAuthor TEXT NOT NULL,"
                    + "picCangguan TEXT NOT NULL,"
                    + "picIdout TEXT NOT NULL,"
                    + "lastUpdatedTime INTEGER NOT NULL,"
                    + "lastVisitedTime INTEGER NOT NULL)")
            database.execSQL("CREATE INDEX index_image_nid_type ON image (nid,type)")

            // 7. user表
            // 添加pkey
            database.execSQL("CREATE TABLE userNew (uid TEXT PRIMARY KEY DEFAULT 'u' NOT NULL,"
                    + "id INTEGER NOT NULL,"
                    + "email TEXT NOT NULL,"
                    + "phone TEXT NOT NULL,"
                    + "nick TEXT NOT NULL,"
                    + "pwdjm TEXT NOT NULL,"
                    + "daka INTEGER NOT NULL,"
                    + "viptime INTEGER NOT NULL,"
                    + "last INTEGER NOT NULL)")
            // Columns are listed by name on both sides in the same order, so the copy does not
            // depend on the column order in either table.
            database.execSQL(
                "INSERT INTO userNew (uid,id,phone,email,nick,pwdjm,daka,last,viptime) "
                        + "SELECT uid,id,phone,email,nick,pwdjm,daka,last,viptime FROM muser"
            )
            database.execSQL("DROP TABLE muser")
            // The rename happens only after muser is dropped, because two tables cannot share a
            // name.
            database.execSQL("ALTER TABLE userNew RENAME TO muser")

            // 8. word表
            // 添加shangxi列
            database.execSQL("ALTER TABLE word ADD COLUMN shangxi TEXT NOT NULL DEFAULT ''")

            // 9. praise表
            // 添加顶、踩列，并清空顶踩记录
            database.execSQL("ALTER TABLE praise ADD COLUMN goodOrBad INTEGER NOT NULL DEFAULT -1")
            // The column was just added with default -1, so every existing praise row has
            // goodOrBad = -1 and this statement empties the table.
            database.execSQL("DELETE FROM praise WHERE goodOrBad = -1")
        }
    }

    /**
     * Rebuilds channel with a text primary key made from the old fields, plus an index on
     * position.
     */
    val MIGRATION_6_7 = object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            mylog("数据库版本升级$startVersion-$endVersion")

            // 10. channel表
            // 通过重建表添加主键
            database.execSQL("CREATE TABLE newc (id TEXT PRIMARY KEY NOT NULL,"
                    + "nameStr TEXT NOT NULL,"
                    + "type INTEGER NOT NULL,"
                    + "specialType INTEGER NOT NULL,"
                    + "position INTEGER NOT NULL,"
                    + "isChosen INTEGER NOT NULL,"
                    + "newId TEXT NOT NULL)")
            // The key joins type, specialType and nameStr as text, e.g. type 0, specialType 2,
            // nameStr "A" gives "02A"; OR IGNORE keeps the first row and skips later rows with the
            // same key instead of failing.
            database.execSQL("INSERT OR IGNORE INTO newc (id,nameStr,type,specialType,position,isChosen,newId) "
                    + "SELECT type||specialType||nameStr,nameStr,type,specialType,position,isChoosed,newId FROM channel")
            database.execSQL("DROP TABLE channel")
            database.execSQL("ALTER TABLE newc RENAME TO channel")
            database.execSQL("CREATE INDEX index_channel_position ON channel (position)")
        }
    }

    /**
     * Creates beipoem and the cache tables, drops old image, mp3 and cache tables, and adds search
     * columns with indices to the four fav tables.
     */
    val MIGRATION_7_8 = object : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            mylog("数据库版本升级$startVersion-$endVersion")

            // 11. beipoem表
            database.execSQL("CREATE TABLE beipoem (nid TEXT PRIMARY KEY NOT NULL,"
                    + "title TEXT NOT NULL,"
                    + "author TEXT NOT NULL,"
                    + "indexTitle TEXT NOT NULL DEFAULT '',"
                    + "indexPy TEXT NOT NULL DEFAULT '',"
                    + "indexFullPy TEXT NOT NULL DEFAULT '',"
                    + "isYiBei INTEGER NOT NULL,"
                    + "t INTEGER NOT NULL,"
                    + "entity_type INTEGER NOT NULL,"
                    + "status INTEGER NOT NULL,"
                    + "maxRetry INTEGER NOT NULL,"
                    + "beiProgress INTEGER NOT NULL,"
                    + "beiString TEXT NOT NULL)")
            database.execSQL("CREATE INDEX index_beipoem_t ON beipoem (t)")
            database.execSQL("CREATE INDEX index_beipoem_indexTitle ON beipoem (indexTitle)")
            database.execSQL("CREATE INDEX index_beipoem_indexPy ON beipoem (indexPy)")
            database.execSQL("CREATE INDEX index_beipoem_indexFullPy ON beipoem (indexFullPy)")

            // 12. image表
            database.execSQL("ALTER TABLE image ADD COLUMN entity_type INTEGER NOT NULL DEFAULT 46")
            database.execSQL("DROP TABLE IF EXISTS image")

            // 13. 删除旧的mp3、cache表
            database.execSQL("DROP TABLE IF EXISTS mp3")
            database.execSQL("DROP TABLE IF EXISTS cache")

            // 14. cache类
            database.execSQL("CREATE TABLE cachemp3 (fileName TEXT PRIMARY KEY NOT NULL,"
                    + "sizeKb INTEGER NOT NULL,"
                    + "lastUpdate INTEGER NOT NULL,"
                    + "upTime INTEGER NOT NULL)")
            database.execSQL("CREATE TABLE cacheimg (fileName TEXT PRIMARY KEY NOT NULL,"
                    + "sizeKb INTEGER NOT NULL,"
                    + "lastUpdate INTEGER NOT NULL,"
                    + "upTime INTEGER NOT NULL)")
            database.execSQL("CREATE TABLE cachehttp (key64 TEXT PRIMARY KEY NOT NULL,"
                    + "cont TEXT NOT NULL,"
                    + "expire INTEGER NOT NULL,"
                    + "sizeKb INTEGER NOT NULL,"
                    + "lastUpdate INTEGER NOT NULL)")

            // 15. fav系列
            database.execSQL("ALTER TABLE favpoem ADD COLUMN indexTitle TEXT NOT NULL DEFAULT ''")
            // Existing favourites get empty search strings from the default; the indices below are
            // created after the columns so they cover the new columns.
            database.execSQL("ALTER TABLE favpoem ADD COLUMN indexPy TEXT NOT NULL DEFAULT  ''")
            database.execSQL("ALTER TABLE favpoem ADD COLUMN indexFullPy TEXT NOT NULL DEFAULT  ''")
            database.execSQL("CREATE INDEX index_favpoem_indexTitle ON favpoem (indexTitle)")
            database.execSQL("CREATE INDEX index_favpoem_indexPy ON favpoem (indexPy)")
            database.execSQL("CREATE INDEX index_favpoem_indexFullPy ON favpoem (indexFullPy)")

            database.execSQL("ALTER TABLE favmingju ADD COLUMN indexTitle TEXT NOT NULL DEFAULT  ''")
            database.execSQL("ALTER TABLE favmingju ADD COLUMN indexPy TEXT NOT NULL DEFAULT  ''")
            database.execSQL("ALTER TABLE favmingju ADD COLUMN indexFullPy TEXT NOT NULL DEFAULT  ''")
            database.execSQL("CREATE INDEX index_favmingju_indexTitle ON favmingju (indexTitle)")
            database.execSQL("CREATE INDEX index_favmingju_indexPy ON favmingju (indexPy)")
            database.execSQL("CREATE INDEX index_favmingju_indexFullPy ON favmingju (indexFullPy)")

            database.execSQL("ALTER TABLE favauthor ADD COLUMN indexTitle TEXT NOT NULL DEFAULT  ''")
            database.execSQL("ALTER TABLE favauthor ADD COLUMN indexPy TEXT NOT NULL DEFAULT  ''")
            database.execSQL("ALTER TABLE favauthor ADD COLUMN indexFullPy TEXT NOT NULL DEFAULT  ''")
            database.execSQL("CREATE INDEX index_favauthor_indexTitle ON favauthor (indexTitle)")
            database.execSQL("CREATE INDEX index_favauthor_indexPy ON favauthor (indexPy)")
            database.execSQL("CREATE INDEX index_favauthor_indexFullPy ON favauthor (indexFullPy)")

            database.execSQL("ALTER TABLE favbook ADD COLUMN indexTitle TEXT NOT NULL DEFAULT  ''")
            database.execSQL("ALTER TABLE favbook ADD COLUMN indexPy TEXT NOT NULL DEFAULT  ''")
            database.execSQL("ALTER TABLE favbook ADD COLUMN indexFullPy TEXT NOT NULL DEFAULT  ''")
            database.execSQL("CREATE INDEX index_favbook_indexTitle ON favbook (indexTitle)")
            database.execSQL("CREATE INDEX index_favbook_indexPy ON favbook (indexPy)")
            database.execSQL("CREATE INDEX index_favbook_indexFullPy ON favbook (indexFullPy)")
        }
    }

    /**
     * Rebuilds the four fav tables to rename a table and two columns and to drop columns, then
     * recreates note, adds history, redpoint, poemsheet, poemsheetchild and daka, rebuilds beipoem
     * and channel, and migrates the old channels row by row.
     */
    val MIGRATION_8_9 = object : Migration(8, 9) {
        override fun migrate(database: SupportSQLiteDatabase) {
            mylog("数据库版本升级$startVersion-$endVersion")

            // 16. favmingju更名为favfamous
            // 	    favauthor的img字段改为imgUrl
            // 	    favbook的gujiId字段改为bookId
            database.execSQL("ALTER TABLE favpoem RENAME TO favpoemold")
            database.execSQL("ALTER TABLE favmingju RENAME TO favfamousold")
            database.execSQL("ALTER TABLE favauthor RENAME TO favauthorold")
            database.execSQL("ALTER TABLE favbook RENAME TO favbookold")
            database.execSQL("DROP INDEX index_favpoem_t")
            database.execSQL("DROP INDEX index_favpoem_indexTitle")
            database.execSQL("DROP INDEX index_favpoem_indexPy")
            database.execSQL("DROP INDEX index_favpoem_indexFullPy")
            // This definition leaves out the entity_type and dataType columns that the old favpoem
            // had; only the columns named in the copy below survive.
            database.execSQL("CREATE TABLE favpoem (shiwenId INTEGER PRIMARY KEY NOT NULL,"
                    + "idsc TEXT NOT NULL,"
                    + "nid TEXT NOT NULL,"
                    + "title TEXT NOT NULL,"
                    + "t INTEGER NOT NULL,"
                    + "scTag TEXT NOT NULL,"
                    + "status INTEGER NOT NULL,"
                    + "maxRetry INTEGER NOT NULL,"
                    + "author TEXT NOT NULL,"
                    + "sdPy TEXT NOT NULL,"
                    + "sdAuthor TEXT NOT NULL,"
                    + "indexTitle TEXT NOT NULL,"
                    + "indexPy TEXT NOT NULL,"
                    + "indexFullPy TEXT NOT NULL)")
            database.execSQL("CREATE INDEX index_favpoem_t ON favpoem (t)")
            database.execSQL("CREATE INDEX index_favpoem_indexTitle ON favpoem (indexTitle)")
            database.execSQL("CREATE INDEX index_favpoem_indexPy ON favpoem (indexPy)")
            database.execSQL("CREATE INDEX index_favpoem_indexFullPy ON favpoem (indexFullPy)")
            // Copies from favpoemold, which at this point still holds the rows and columns from
            // version 8.
            database.execSQL("INSERT INTO favpoem (shiwenId,idsc,nid,title,t,scTag,status,maxRetry,author,sdPy,sdAuthor,indexTitle,indexPy,indexFullPy) "
                    + "SELECT shiwenId,idsc,nid,title,t,scTag,status,maxRetry,author,sdPy,sdAuthor,indexTitle,indexPy,indexFullPy FROM favpoemold")
            database.execSQL("DROP INDEX index_favmingju_t")
            database.execSQL("DROP INDEX index_favmingju_indexTitle")
            database.execSQL("DROP INDEX index_favmingju_indexPy")
            database.execSQL("DROP INDEX index_favmingju_indexFullPy")
            database.execSQL("CREATE TABLE favfamous (famousId INTEGER PRIMARY KEY NOT NULL,"
                    + "idsc TEXT NOT NULL,"
                    + "nid TEXT NOT NULL,"
                    + "title TEXT NOT NULL,"
                    + "t INTEGER NOT NULL,"
                    + "scTag TEXT NOT NULL,"
                    + "status INTEGER NOT NULL,"
                    + "maxRetry INTEGER NOT NULL,"
                    + "guishu INTEGER NOT NULL,"
                    + "author TEXT NOT NULL,"
                    + "source TEXT NOT NULL,"
                    + "sourceNid TEXT NOT NULL,"
                    + "indexTitle TEXT NOT NULL,"
                    + "indexPy TEXT NOT NULL,"
                    + "indexFullPy TEXT NOT NULL)")
            database.execSQL("CREATE INDEX index_favfamous_t ON favfamous (t)")
            database.execSQL("CREATE INDEX index_favfamous_indexTitle ON favfamous (indexTitle)")
            database.execSQL("CREATE INDEX index_favfamous_indexPy ON favfamous (indexPy)")
            database.execSQL("CREATE INDEX index_favfamous_indexFullPy ON favfamous (indexFullPy)")
            // mingjuId from the old table is written into famousId, which carries the rename of
            // the key column.
            database.execSQL("INSERT INTO favfamous (famousId,idsc,nid,title,t,scTag,status,maxRetry,guishu,author,source,sourceNid,indexTitle,indexPy,indexFullPy) "
                    + "SELECT mingjuId,idsc,nid,title,t,scTag,status,maxRetry,guishu,author,source,sourceNid,indexTitle,indexPy,indexFullPy FROM favfamousold")
            database.execSQL("DROP INDEX index_favauthor_t")
            database.execSQL("DROP INDEX index_favauthor_indexTitle")
            database.execSQL("DROP INDEX index_favauthor_indexPy")
            database.execSQL("DROP INDEX index_favauthor_indexFullPy")
            database.execSQL("CREATE TABLE favauthor (authorId INTEGER PRIMARY KEY NOT NULL,"
                    + "idsc TEXT NOT NULL,"
                    + "nid TEXT NOT NULL,"
                    + "title TEXT NOT NULL,"
                    + "t INTEGER NOT NULL,"
                    + "scTag TEXT NOT NULL,"
                    + "status INTEGER NOT NULL,"
                    + "maxRetry INTEGER NOT NULL,"
                    + "imgUrl TEXT NOT NULL,"
                    + "indexTitle TEXT NOT NULL,"
                    + "indexPy TEXT NOT NULL,"
                    + "indexFullPy TEXT NOT NULL)")
            database.execSQL("CREATE INDEX index_favauthor_t ON favauthor (t)")
            database.execSQL("CREATE INDEX index_favauthor_indexTitle ON favauthor (indexTitle)")
            database.execSQL("CREATE INDEX index_favauthor_indexPy ON favauthor (indexPy)")
            database.execSQL("CREATE INDEX index_favauthor_indexFullPy ON favauthor (indexFullPy)")
            // img is written into the new imgUrl column; entity_type is not carried over.
            database.execSQL("INSERT INTO favauthor (authorId,idsc,nid,title,t,scTag,status,maxRetry,imgUrl,indexTitle,indexPy,indexFullPy) "
                    + "SELECT authorId,idsc,nid,title,t,scTag,status,maxRetry,img,indexTitle,indexPy,indexFullPy FROM favauthorold")
            database.execSQL("DROP INDEX index_favbook_t")
            database.execSQL("DROP INDEX index_favbook_indexTitle")
            database.execSQL("DROP INDEX index_favbook_indexPy")
            database.execSQL("DROP INDEX index_favbook_indexFullPy")
            database.execSQL("CREATE TABLE favbook (bookId INTEGER PRIMARY KEY NOT NULL,"
                    + "idsc TEXT NOT NULL,"
                    + "nid TEXT NOT NULL,"
                    + "title TEXT NOT NULL,"
                    + "t INTEGER NOT NULL,"
                    + "scTag TEXT NOT NULL,"
                    + "status INTEGER NOT NULL,"
                    + "maxRetry INTEGER NOT NULL,"
                    + "idjm TEXT NOT NULL,"
                    + "indexTitle TEXT NOT NULL,"
                    + "indexPy TEXT NOT NULL,"
                    + "indexFullPy TEXT NOT NULL)")
            database.execSQL("CREATE INDEX index_favbook_t ON favbook (t)")
            database.execSQL("CREATE INDEX index_favbook_indexTitle ON favbook (indexTitle)")
            database.execSQL("CREATE INDEX index_favbook_indexPy ON favbook (indexPy)")
            database.execSQL("CREATE INDEX index_favbook_indexFullPy ON favbook (indexFullPy)")
            // gujiId becomes bookId; every other copied column keeps its name.
            database.execSQL("INSERT INTO favbook (bookId,idsc,nid,title,t,scTag,status,maxRetry,idjm,indexTitle,indexPy,indexFullPy) "
                    + "SELECT gujiId,idsc,nid,title,t,scTag,status,maxRetry,idjm,indexTitle,indexPy,indexFullPy FROM favbookold")
            // The old tables are dropped only after all four copies have run, so no rows are lost
            // between the steps.
            database.execSQL("DROP TABLE IF EXISTS favpoemold")
            database.execSQL("DROP TABLE IF EXISTS favfamousold")
            database.execSQL("DROP TABLE IF EXISTS favauthorold")
            database.execSQL("DROP TABLE IF EXISTS favbookold")

            // 17. note表
            // 	    清空旧的笔记并重建
            database.execSQL("DROP TABLE IF EXISTS note")
            database.execSQL("CREATE TABLE note (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + "idStr TEXT NOT NULL,"
                    + "sourceIdStr TEXT NOT NULL,"
                    + "sourceType INTEGER NOT NULL,"
                    + "sourcePid TEXT NOT NULL,"
                    + "strindex INTEGER NOT NULL,"
                    + "strpos INTEGER NOT NULL,"
                    + "t INTEGER NOT NULL,"
                    + "ptitle TEXT NOT NULL,"
                    + "cont TEXT NOT NULL,"
                    + "isTitle INTEGER NOT NULL,"
                    + "status INTEGER NOT NULL,"
                    + "parentIdStr TEXT NOT NULL,"
                    + "parentType INTEGER NOT NULL,"
                    + "parentTitle TEXT NOT NULL)")
            database.execSQL("CREATE INDEX index_note_t ON note (t)")
            database.execSQL("CREATE INDEX index_note_isTitle ON note (isTitle)")

            // 18. history表
            database.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + "newId TEXT NOT NULL,"
                    + "nameStr TEXT NOT NULL,"
                    + "categoryName TEXT NOT NULL,"
                    + "author TEXT NOT NULL,"
                    + "cont TEXT NOT NULL,"
                    + "chapterNewId TEXT NOT NULL,"
                    + "chapterName TEXT NOT NULL,"
                    + "chapterCurrent INTEGER NOT NULL,"
                    + "chapterTotal INTEGER NOT NULL,"
                    + "chapterPageStatus TEXT NOT NULL,"
                    + "posTopOrFull INTEGER NOT NULL,"
                    + "posBottom INTEGER NOT NULL,"
                    + "filterName TEXT NOT NULL,"
                    + "spCategory TEXT NOT NULL,"
                    + "subclassName TEXT NOT NULL,"
                    + "pageIndex INTEGER NOT NULL,"
                    + "pageScrollPosition INTEGER NOT NULL,"
                    + "pageScrollOffsetY INTEGER NOT NULL,"
                    + "fromMainPage INTEGER NOT NULL,"
                    + "t INTEGER NOT NULL,"
                    + "indexTitle TEXT NOT NULL,"
                    + "indexPy TEXT NOT NULL,"
                    + "indexFullPy TEXT NOT NULL)")
            database.execSQL("CREATE INDEX index_history_t ON history (t)")
            database.execSQL("CREATE INDEX index_history_newId_categoryName ON history (newId,categoryName)")
            database.execSQL("CREATE INDEX index_history_filterName_subclassName ON history (filterName,subclassName)")
            database.execSQL("CREATE INDEX index_history_categoryName ON history (categoryName)")
            database.execSQL("CREATE INDEX index_history_indexTitle ON history (indexTitle)")
            database.execSQL("CREATE INDEX index_history_indexPy ON history (indexPy)")
            database.execSQL("CREATE INDEX index_history_indexFullPy ON history (indexFullPy)")

            // 19. redpoint
            database.execSQL("CREATE TABLE redpoint (strID TEXT PRIMARY KEY NOT NULL)")

            // 20. beipoem表
            database.execSQL("ALTER TABLE beipoem RENAME TO beipoemold")
            database.execSQL("DROP INDEX index_beipoem_t")
            database.execSQL("DROP INDEX index_beipoem_indexTitle")
            database.execSQL("DROP INDEX index_beipoem_indexPy")
            database.execSQL("DROP INDEX index_beipoem_indexFullPy")
            database.execSQL("CREATE TABLE beipoem (nid TEXT PRIMARY KEY NOT NULL,"
                    + "title TEXT NOT NULL,"
                    + "author TEXT NOT NULL,"
                    + "isYiBei INTEGER NOT NULL,"
                    + "indexTitle TEXT NOT NULL DEFAULT '',"
                    + "indexPy TEXT NOT NULL DEFAULT '',"
                    + "indexFullPy TEXT NOT NULL DEFAULT '',"
                    + "t INTEGER NOT NULL,"
                    + "status INTEGER NOT NULL,"
                    + "maxRetry INTEGER NOT NULL,"
                    + "beiProgress INTEGER NOT NULL,"
                    + "beiString TEXT NOT NULL)")
            database.execSQL("CREATE INDEX index_beipoem_t ON beipoem (t)")
            database.execSQL("CREATE INDEX index_beipoem_indexTitle ON beipoem (indexTitle)")
            database.execSQL("CREATE INDEX index_beipoem_indexPy ON beipoem (indexPy)")
            database.execSQL("CREATE INDEX index_beipoem_indexFullPy ON beipoem (indexFullPy)")
            // Copies by matching column names, so the columns can appear in a different order here
            // than in the old table.
            database.execSQL("INSERT INTO beipoem (nid,title,author,isYiBei,indexTitle,indexPy,indexFullPy,t,status,maxRetry,beiProgress,beiString) "
                    + "SELECT nid,title,author,isYiBei,indexTitle,indexPy,indexFullPy,t,status,maxRetry,beiProgress,beiString FROM beipoemold")
            database.execSQL("DROP TABLE IF EXISTS beipoemold")

            // 21. poemsheet表
            database.execSQL("CREATE TABLE poemsheet (nameStr TEXT PRIMARY KEY NOT NULL,"
                    + "status INTEGER NOT NULL,"
                    + "maxRetry INTEGER NOT NULL,"
                    + "sthNew INTEGER NOT NULL,"
                    + "t INTEGER NOT NULL)")
            database.execSQL("CREATE INDEX index_poemsheet_t ON poemsheet (t)")

            // 22. poemsheetchild表
            database.execSQL("CREATE TABLE poemsheetchild (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + "shiwenId INTEGER NOT NULL,"
                    + "idsc TEXT NOT NULL,"
                    + "newId TEXT NOT NULL,"
                    + "nameStr TEXT NOT NULL,"
                    + "author TEXT NOT NULL,"
                    + "chaodai TEXT NOT NULL,"
                    + "sdAuthor TEXT NOT NULL,"
                    + "sdAuthorPy TEXT NOT NULL,"
                    + "sheetName TEXT NOT NULL,"
                    + "status INTEGER NOT NULL,"
                    + "maxRetry INTEGER NOT NULL,"
                    + "t INTEGER NOT NULL)")
            database.execSQL("CREATE INDEX index_poemsheetchild_t ON poemsheetchild (t)")
            database.execSQL("CREATE INDEX index_poemsheetchild_sheetName ON poemsheetchild (sheetName)")
            // channel is renamed so that its rows can be read and converted in Kotlin before the
            // new table takes its name.
            database.execSQL("ALTER TABLE channel RENAME TO channelold")

            // channel表重建，旧频道按新结构迁移
            database.execSQL("DROP INDEX index_channel_position")
            database.execSQL("CREATE TABLE channel (id TEXT PRIMARY KEY NOT NULL,"
                    + "nameStr TEXT NOT NULL,"
                    + "categoryStr TEXT NOT NULL,"
                    + "subclassStr TEXT NOT NULL,"
                    + "position INTEGER NOT NULL,"
                    + "isLocked INTEGER NOT NULL,"
                    + "newId TEXT NOT NULL)")
            database.execSQL("CREATE INDEX index_channel_position ON channel (position)")

            // Rows are read fully into memory before any insert, so the cursor over channelold is
            // closed before the new table is filled.
            val allChannelOld = mutableListOf<OldChannel>()
            // SELECT * means a column may be missing from the result; getColumnIndex then returns
            // -1 and the OldChannel default stays in place.
            var cursor: Cursor = database.query("SELECT * FROM channelold")
            try {
                // With no rows, moveToFirst is skipped and the list stays empty, so nothing is
                // inserted later.
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    while (!cursor.isAfterLast) {
                        val channel = OldChannel()
                        val index2 = cursor.getColumnIndex("nameStr")
                        // The name is trimmed, so entries that differ only in surrounding spaces
                        // are treated as equal by checkExists.
                        if (index2 != -1) channel.nameStr = cursor.getString(index2).trim()
                        val index3 = cursor.getColumnIndex("type")
                        if (index3 != -1) channel.type = cursor.getInt(index3)
                        val index4 = cursor.getColumnIndex("specialType")
                        if (index4 != -1) channel.specialType = cursor.getInt(index4)
                        val index5 = cursor.getColumnIndex("position")
                        if (index5 != -1) channel.position = cursor.getInt(index5)
                        val index6 = cursor.getColumnIndex("isChosen")
                        if (index6 != -1) channel.isChosen = cursor.getInt(index6)
                        val index7 = cursor.getColumnIndex("newId")
                        if (index7 != -1) channel.newId = cursor.getString(index7)
                        allChannelOld.add(channel)
                        cursor.moveToNext()
                    }
                }
            } finally {
                // The finally block closes the cursor even when reading a row throws.
                cursor.close()
            }

            val allChannelNew = mutableListOf<ChannelEntity>()
            if (allChannelOld.isNotEmpty()) {
                allChannelOld.forEach {
                    // The integer type and specialType are turned into names through the two
                    // mapping helpers, and isChosen is mapped to a Boolean by comparing with 1.
                    val old = ChannelEntity(it.nameStr, getOldCategory(it.type), getOldSubclass(it.specialType), it.position, it.isChosen == 1, it.newId)
                    // A row is kept only if its type maps to a known category and it is not a
                    // duplicate. Its name, category and subclass must also all be non-empty. For
                    // example, a second row with type 0, specialType 2 and the same trimmed name
                    // as an earlier kept row is skipped, because checkExists matches on all three
                    // fields.
                    val yes = old.categoryStr != "no" && !checkExists(allChannelNew, old) && old.nameStr.isNotEmpty() && old.categoryStr.isNotEmpty() && old.subclassStr.isNotEmpty()
                    if (yes) allChannelNew.add(old)
                }
            }
            // Values are bound as parameters rather than built into the SQL, so quotes in names
            // cannot break the statement; isLocked is stored as 1 or 0 because SQLite has no
            // Boolean type.
            if (allChannelNew.isNotEmpty()) allChannelNew.forEach {
                database.execSQL("INSERT INTO channel (id,nameStr,categoryStr,subclassStr,position,isLocked,newId) "
                        + "values(?,?,?,?,?,?,?)",
                    arrayOf<Any?>(it.id, it.nameStr, it.categoryStr, it.subclassStr, it.position, if (it.isLocked) 1 else 0, it.newId))
            }

            // 迁移完成后删除旧表
            database.execSQL("DROP TABLE IF EXISTS channelold")

            // 23. daka表
            database.execSQL("CREATE TABLE daka (id TEXT PRIMARY KEY NOT NULL,t INTEGER NOT NULL)")
            // daka starts empty, keyed by a text id, with an index on t.
            database.execSQL("CREATE INDEX index_daka_t ON daka (t)")

            // 标记需要重新拉取笔记
            SharePreferenceTool.save("pullnote", true)

        }
    }

    /**
     * Adds two author-pinyin search columns with indices to favpoem and favfamous; existing rows
     * get empty strings from the default.
     */
    val MIGRATION_9_10 = object : Migration(9, 10) {
        override fun migrate(database: SupportSQLiteDatabase) {
            mylog("数据库版本升级$startVersion-$endVersion")

            // 24. favpoem和favfamous表添加作者拼音列及索引
            database.execSQL("ALTER TABLE favpoem ADD COLUMN indexAuthorPy TEXT NOT NULL DEFAULT  ''")
            database.execSQL("ALTER TABLE favpoem ADD COLUMN indexAuthorFullPy TEXT NOT NULL DEFAULT  ''")
            database.execSQL("CREATE INDEX index_favpoem_indexAuthorPy ON favpoem (indexAuthorPy)")
            database.execSQL("CREATE INDEX index_favpoem_indexAuthorFullPy ON favpoem (indexAuthorFullPy)")
            database.execSQL("ALTER TABLE favfamous ADD COLUMN indexAuthorPy TEXT NOT NULL DEFAULT  ''")
            database.execSQL("ALTER TABLE favfamous ADD COLUMN indexAuthorFullPy TEXT NOT NULL DEFAULT  ''")
            database.execSQL("CREATE INDEX index_favfamous_indexAuthorPy ON favfamous (indexAuthorPy)")
            database.execSQL("CREATE INDEX index_favfamous_indexAuthorFullPy ON favfamous (indexAuthorFullPy)")
        }
    }

    /**
     * Holds one row read from channelold; the defaults apply when a column is missing, and type -1
     * maps to "no", so such a row is later skipped.
     */
    data class OldChannel(
        var nameStr: String = "",
        var type: Int = -1,
        var specialType: Int = -1,
        var position: Int = 0,
        var isChosen: Int = 0,
        var newId: String = ""
    )

    /**
     * Maps the old integer channel type to a category name: 0 to 3 give Poem, Famous, Book and
     * Author, and any other value gives "no", which the channel migration uses to skip the row.
     */
    fun getOldCategory(type: Int): String {
        return when (type) {
            0 -> ConstShared.Category.Poem.name
            1 -> ConstShared.Category.Famous.name
            2 -> ConstShared.Category.Book.name
            3 -> ConstShared.Category.Author.name
            else -> "no"
        }
    }

    /**
     * Maps the old specialType to a subclass name: 0 to 3 give Leixing, Author, Chaodai and
     * Xingshi, and anything else falls back to Undefined rather than dropping the row.
     */
    fun getOldSubclass(specialType: Int): String {
        return when (specialType) {
            0 -> ConstShared.Subclass.Leixing.name
            1 -> ConstShared.Subclass.Author.name
            2 -> ConstShared.Subclass.Chaodai.name
            3 -> ConstShared.Subclass.Xingshi.name
            else -> ConstShared.Subclass.Undefined.name
        }
    }

    /**
     * Scans the list linearly and reports true when an entry already has the same name, category
     * and subclass; position, lock state and newId are ignored, so the first occurrence wins.
     */
    fun checkExists(list: List<ChannelEntity>, entity: ChannelEntity): Boolean {
        return list.any { it.nameStr == entity.nameStr && it.categoryStr == entity.categoryStr && it.subclassStr == entity.subclassStr }
    }
}
