/*
 * Room queries over the history table. Inserts replace rows on a key conflict, and reads page
 * through rows by the timestamp t. Deletes prune rows by category, age or matching fields, and two
 * searches rank rows against a keyword. To get the next page, pass the smallest t of the previous
 * page as before.
 */
package local.z.androidshared.data.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import local.z.androidshared.data.entity_db.HistoryEntity;
import local.z.androidshared.data.entity_db.HistoryEntityWithQuery;

/**
 * Reading history, newest first; search results carry a rate (1 for a prefix match, else 2).
 */
@Dao
public interface HistoryDao {
    /**
     * REPLACE means inserting a row whose primary key already exists overwrites it, which is how
     * an existing entry gets updated.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(HistoryEntity... items);

    @Delete
    void delete(HistoryEntity... items);

    /**
     * Keeps the category's 1000 newest rows by t and deletes the rest. In SQLite, LIMIT -1 means
     * no limit, so the subquery yields every row past the first 1000. With 1005 rows, the 5 oldest
     * go; with 1000 or fewer, none do.
     */
    @Query("DELETE FROM history WHERE categoryName = :categoryName AND id IN (SELECT id FROM history WHERE categoryName = :categoryName ORDER BY t DESC LIMIT -1 OFFSET 1000)")
    void deleteSurplus(String categoryName);

    /**
     * Drops the rows whose nameStr is empty.
     */
    @Query("DELETE FROM history WHERE nameStr = ''")
    void deleteUnNormal();

    @Query("DELETE FROM history")
    void deleteAll();

    @Query("DELETE FROM history WHERE id = :id")
    void deleteById(long id);

    @Query("DELETE FROM history WHERE categoryName = :categoryName")
    void deleteByCategory(String categoryName);

    /**
     * A row is deleted only when all five fields equal the arguments.
     */
    @Query("DELETE FROM history WHERE categoryName = :categoryName AND subclassName = :subclassName AND idStr = :idStr AND filterName = :filterName AND spCategory = :spCategory")
    void deleteWhere(String categoryName, String subclassName, String idStr, String filterName, String spCategory);

    @Query("SELECT * FROM history WHERE id = :id LIMIT 1")
    HistoryEntity getOne(int id);

    @Query("SELECT COUNT(*) FROM history")
    int countAll();

    @Query("SELECT * FROM history WHERE categoryName = :categoryName")
    List<HistoryEntity> listAllByCategory(String categoryName);

    @Query("SELECT * FROM history ORDER BY t DESC LIMIT :limit")
    List<HistoryEntity> listAll(int limit);

    /**
     * Next page: the rows strictly older than before, newest first, at most limit of them.
     */
    @Query("SELECT * FROM history WHERE t < :before ORDER BY t DESC LIMIT :limit")
    List<HistoryEntity> listAll(int before, int limit);

    @Query("SELECT * FROM history WHERE categoryName = :categoryName ORDER BY t DESC LIMIT :limit")
    List<HistoryEntity> list(String categoryName, int limit);

    @Query("SELECT * FROM history WHERE categoryName = :categoryName AND t < :before ORDER BY t DESC LIMIT :limit")
    List<HistoryEntity> list(String categoryName, int before, int limit);

    @Query("SELECT COUNT(*) FROM history WHERE categoryName = :categoryName")
    int count(String categoryName);

    @Query("SELECT * FROM history WHERE idStr = :idStr AND categoryName = :categoryName LIMIT 1")
    HistoryEntity getOne(String idStr, String categoryName);

    @Query("SELECT * FROM history WHERE filterName = :filterName AND spCategory = :spCategory AND subclassName = :subclassName LIMIT 1")
    HistoryEntity getSpecialOne(String filterName, String spCategory, String subclassName);

    @Query("SELECT * FROM history WHERE chapterIdStr = :chapterIdStr LIMIT 1")
    HistoryEntity getOneByChapterNewId(String chapterIdStr);

    @Query("SELECT * FROM history ORDER BY t DESC LIMIT 200")
    List<HistoryEntity> listOldAll();

    /**
     * The rows missing an idStr or a chapterIdStr.
     */
    @Query("SELECT * FROM history WHERE idStr = '' OR chapterIdStr = ''")
    List<HistoryEntity> listOldBookMigration();

    /**
     * Matches the keyword anywhere in indexTitle or author within the category. Rate is 1 when
     * indexTitle starts with the keyword and 2 otherwise, so a match only on author ranks 2.
     * Results are sorted by rate, then by t ascending. Example: for keyword 春, the title 春晓 gives
     * rate 1 and the title 静夜春 gives 2.
     */
    @Query("SELECT CASE WHEN indexTitle LIKE :keyword || '%' then 1 else 2 end rate,* FROM history WHERE (indexTitle LIKE '%' || :keyword || '%' OR author LIKE '%' || :keyword || '%') AND categoryName = :categoryName ORDER BY rate,t")
    List<HistoryEntityWithQuery> searchCh(String keyword, String categoryName);

    /**
     * Applies the same ranking to the pinyin columns. Rate is 1 when indexPy or indexFullPy starts
     * with the keyword. A match only inside them, or only in the author's pinyin, gives 2.
     */
    @Query("SELECT CASE WHEN indexPy LIKE :keyword || '%' OR indexFullPy LIKE :keyword || '%' then 1 else 2 end rate,* FROM history WHERE ((indexPy LIKE '%' || :keyword || '%' OR indexFullPy LIKE '%' || :keyword || '%') OR (indexAuthorPy LIKE '%' || :keyword || '%' OR indexAuthorFullPy LIKE '%' || :keyword || '%')) AND categoryName = :categoryName ORDER BY rate,t")
    List<HistoryEntityWithQuery> searchPy(String keyword, String categoryName);
}
