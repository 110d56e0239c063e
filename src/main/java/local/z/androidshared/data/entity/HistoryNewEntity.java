/*
 * Holds one recently viewed item: ids, name, author, chaodai, text, a HistoryType, an update time,
 * and extra book-chapter or paging fields that only some types carry. The Companion's fromJson
 * builds an entity and copies the common keys. It then parses the nested jsonExtras string and
 * reads chapter fields for HistoryType.book, or page position fields for zhuantiMingju and
 * zhuantiShiwen. fromJson never reads deleteMode or isDeleteBeChecked, so they keep their defaults
 * until their setters run.
 */
package local.z.androidshared.data.entity;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlin.collections.CollectionsKt;

import local.z.androidshared.enums.CategorySub;
import local.z.androidshared.enums.HistoryType;
import local.z.androidshared.tools.JsonTool;

import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 最近浏览实体
 */
public final class HistoryNewEntity extends CenterBaseEntity {
    /**
     * Static holder for fromJson, called as HistoryNewEntity.Companion.fromJson(...).
     */
    public static final Companion Companion = new Companion(null);
    private String author;
    /**
     * The book fields are filled only for HistoryType.book; for other types they keep 0 or "".
     */
    private int bookChapterCount;
    private String bookChapterIdStr;
    private int bookChapterIndex;
    private String bookChapterNameStr;
    private CategorySub categorySub;
    private String chaodai;
    private String contentTxt;
    /**
     * Starts at Normal and changes only through setDeleteMode.
     */
    private DeleteMode deleteMode;
    private int id;
    /**
     * Starts false and changes only through setDeleteBeChecked.
     */
    private boolean isDeleteBeChecked;
    private String nameStr;
    /**
     * showNameStr, categorySub and the three page fields are filled only for the zhuantiMingju and
     * zhuantiShiwen types.
     */
    private int pageCellIndex;
    private int pageIndex;
    private int pageScrollOffsetY;
    private String showNameStr;
    private int sourceId;
    private String sourceIdStr;
    private HistoryType type;
    /**
     * This field is filled from the JSON key "upTimeMs", which has a capital T.
     */
    private long uptimeMs;

    /**
     * 最近浏览删除模式
     */
    public enum DeleteMode {
        /**
         * Normal is the initial mode; Single and Batch are reached only through setDeleteMode.
         */
        Normal,
        Single,
        Batch;

        /**
         * Caches the constants from values() once, so getEntries returns the same list on each
         * call rather than a fresh array copy.
         */
        private static final EnumEntries<DeleteMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<DeleteMode> getEntries() {
            return $ENTRIES;
        }
    }

    {
        // Unlike the favourite entities, this one keeps rowMargin true. type starts at all and
        // categorySub at undefined; fromJson always replaces type, and replaces categorySub only
        // for zhuanti types that have extras.
        setRowMargin(true);
        this.sourceIdStr = "";
        this.nameStr = "";
        this.author = "";
        this.chaodai = "";
        this.contentTxt = "";
        this.type = HistoryType.all;
        this.bookChapterIdStr = "";
        this.bookChapterNameStr = "";
        this.showNameStr = "";
        this.categorySub = CategorySub.undefined;
        this.deleteMode = DeleteMode.Normal;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final int getBookChapterCount() {
        return this.bookChapterCount;
    }

    public final String getBookChapterIdStr() {
        return this.bookChapterIdStr;
    }

    public final int getBookChapterIndex() {
        return this.bookChapterIndex;
    }

    public final String getBookChapterNameStr() {
        return this.bookChapterNameStr;
    }

    public final CategorySub getCategorySub() {
        return this.categorySub;
    }

    public final String getChaodai() {
        return this.chaodai;
    }

    public final String getContentTxt() {
        return this.contentTxt;
    }

    public final DeleteMode getDeleteMode() {
        return this.deleteMode;
    }

    public final int getId() {
        return this.id;
    }

    public final String getNameStr() {
        return this.nameStr;
    }

    public final int getPageCellIndex() {
        return this.pageCellIndex;
    }

    public final int getPageIndex() {
        return this.pageIndex;
    }

    public final int getPageScrollOffsetY() {
        return this.pageScrollOffsetY;
    }

    public final String getShowNameStr() {
        return this.showNameStr;
    }

    public final int getSourceId() {
        return this.sourceId;
    }

    public final String getSourceIdStr() {
        return this.sourceIdStr;
    }

    public final HistoryType getType() {
        return this.type;
    }

    public final long getUptimeMs() {
        return this.uptimeMs;
    }

    public final boolean isDeleteBeChecked() {
        return this.isDeleteBeChecked;
    }

    public final void setAuthor(String author) {
        Intrinsics.checkNotNullParameter(author, "<set-?>");
        this.author = author;
    }

    public final void setBookChapterCount(int bookChapterCount) {
        this.bookChapterCount = bookChapterCount;
    }

    public final void setBookChapterIdStr(String bookChapterIdStr) {
        Intrinsics.checkNotNullParameter(bookChapterIdStr, "<set-?>");
        this.bookChapterIdStr = bookChapterIdStr;
    }

    public final void setBookChapterIndex(int bookChapterIndex) {
        this.bookChapterIndex = bookChapterIndex;
    }

    public final void setBookChapterNameStr(String bookChapterNameStr) {
        Intrinsics.checkNotNullParameter(bookChapterNameStr, "<set-?>");
        this.bookChapterNameStr = bookChapterNameStr;
    }

    public final void setCategorySub(CategorySub categorySub) {
        Intrinsics.checkNotNullParameter(categorySub, "<set-?>");
        this.categorySub = categorySub;
    }

    public final void setChaodai(String chaodai) {
        Intrinsics.checkNotNullParameter(chaodai, "<set-?>");
        this.chaodai = chaodai;
    }

    public final void setContentTxt(String contentTxt) {
        Intrinsics.checkNotNullParameter(contentTxt, "<set-?>");
        this.contentTxt = contentTxt;
    }

    public final void setDeleteBeChecked(boolean isDeleteBeChecked) {
        this.isDeleteBeChecked = isDeleteBeChecked;
    }

    public final void setDeleteMode(DeleteMode deleteMode) {
        Intrinsics.checkNotNullParameter(deleteMode, "<set-?>");
        this.deleteMode = deleteMode;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setNameStr(String nameStr) {
        Intrinsics.checkNotNullParameter(nameStr, "<set-?>");
        this.nameStr = nameStr;
    }

    public final void setPageCellIndex(int pageCellIndex) {
        this.pageCellIndex = pageCellIndex;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final void setPageScrollOffsetY(int pageScrollOffsetY) {
        this.pageScrollOffsetY = pageScrollOffsetY;
    }

    public final void setShowNameStr(String showNameStr) {
        Intrinsics.checkNotNullParameter(showNameStr, "<set-?>");
        this.showNameStr = showNameStr;
    }

    public final void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public final void setSourceIdStr(String sourceIdStr) {
        Intrinsics.checkNotNullParameter(sourceIdStr, "<set-?>");
        this.sourceIdStr = sourceIdStr;
    }

    public final void setType(HistoryType type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }

    public final void setUptimeMs(long uptimeMs) {
        this.uptimeMs = uptimeMs;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker is ignored; this constructor only forwards to the private one so the static
         * Companion field can be created.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Reads every key with an opt method, so a missing key yields 0 or "" rather than an
         * exception. The numeric sourceId and the string sourceIdStr come from separate keys.
         */
        public final HistoryNewEntity fromJson(JSONObject jsonObj) {
            Intrinsics.checkNotNullParameter(jsonObj, "jsonObj");
            HistoryNewEntity historyNewEntity = new HistoryNewEntity();
            historyNewEntity.setId(jsonObj.optInt("id"));
            historyNewEntity.setSourceId(jsonObj.optInt("sourceId"));
            historyNewEntity.setSourceIdStr(jsonObj.optString("sourceIdStr"));
            historyNewEntity.setNameStr(jsonObj.optString("nameStr"));
            historyNewEntity.setAuthor(jsonObj.optString("author"));
            historyNewEntity.setChaodai(jsonObj.optString("chaodai"));
            historyNewEntity.setContentTxt(jsonObj.optString("contentTxt"));
            // The type integer is mapped through HistoryType.Companion.fromInt. It must be set
            // before the branch below, which picks the extras to read from getType().
            historyNewEntity.setType(HistoryType.Companion.fromInt(jsonObj.optInt("type")));
            historyNewEntity.setUptimeMs(jsonObj.optLong("upTimeMs"));
            if (historyNewEntity.getType() == HistoryType.book) {
                // jsonExtras holds JSON as a string, which JsonTool.optJsonObject turns into an
                // object. When it returns null, the chapter fields keep their defaults.
                JSONObject extras = JsonTool.INSTANCE.optJsonObject(jsonObj.optString("jsonExtras"));
                if (extras != null) {
                    // Key names differ from field names: chapterTotalCount fills bookChapterCount,
                    // and chapterIndex fills bookChapterIndex.
                    historyNewEntity.setBookChapterCount(extras.optInt("chapterTotalCount"));
                    historyNewEntity.setBookChapterIndex(extras.optInt("chapterIndex"));
                    historyNewEntity.setBookChapterNameStr(extras.optString("chapterNameStr"));
                    historyNewEntity.setBookChapterIdStr(extras.optString("chapterIdStr"));
                }
            } else if (CollectionsKt.listOf(new HistoryType[]{HistoryType.zhuantiMingju, HistoryType.zhuantiShiwen}).contains(historyNewEntity.getType())) {
                JSONObject extras = JsonTool.INSTANCE.optJsonObject(jsonObj.optString("jsonExtras"));
                if (extras != null) {
                    historyNewEntity.setShowNameStr(extras.optString("showNameStr"));
                    // categorySub arrives as an integer and is mapped through
                    // CategorySub.Companion.fromInt; a missing key passes 0 to it.
                    historyNewEntity.setCategorySub(CategorySub.Companion.fromInt(extras.optInt("categorySub")));
                    historyNewEntity.setPageIndex(extras.optInt("pageIndex"));
                    historyNewEntity.setPageCellIndex(extras.optInt("pageCellIndex"));
                    historyNewEntity.setPageScrollOffsetY(extras.optInt("pageScrollOffsetY"));
                }
            }
            // Any other type reaches this return with only the common fields set.
            return historyNewEntity;
        }
    }
}
