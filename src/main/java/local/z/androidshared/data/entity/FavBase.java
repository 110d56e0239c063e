/*
 * Holds the fields shared by favourite records: numeric and string ids, a name, an update time, a
 * tag, two sort codes, a source type and three index strings, with a getter and setter for each.
 * FavAuthorEntity and FavMingjuEntity fill these through the setters in their fillByJson methods.
 * The fields are private and written only by the initializer and the setters, and every String and
 * enum setter rejects null. So those fields are never null.
 */
package local.z.androidshared.data.entity;

import local.z.androidshared.enums.SourceType;

import kotlin.jvm.internal.Intrinsics;

/**
 * 最爱基础实体
 */
public class FavBase extends CenterBaseEntity {
    private int id;
    private String idStr;
    private String nameStr;
    /**
     * upTimeMs starts at -1. The subclass fillByJson methods write 0 instead when the JSON lacks
     * the key, because optLong falls back to 0.
     */
    private long upTimeMs;
    private String scTag;
    /**
     * sortCode and oldSortCode both start at -1. fillByJson sets sortCode, to 0 if the key is
     * missing, but never oldSortCode, which changes only through setOldSortCode.
     */
    private int sortCode;
    private int oldSortCode;
    /**
     * Defaults to SourceType.other. FavAuthorEntity and FavMingjuEntity replace it in their
     * initializers with author and mingju.
     */
    private SourceType plusSourceType;
    private String indexTitle;
    private String indexPy;
    private String indexFullPy;
    private String idCheck;

    {
        // Gives every field except id a start value; id keeps Java's default 0.
        idStr = "";
        nameStr = "";
        upTimeMs = -1L;
        scTag = "";
        sortCode = -1;
        oldSortCode = -1;
        plusSourceType = SourceType.other;
        indexTitle = "";
        indexPy = "";
        indexFullPy = "";
        idCheck = "";
    }

    public final int getId() {
        return this.id;
    }

    public final String getIdCheck() {
        return this.idCheck;
    }

    public final String getIdStr() {
        return this.idStr;
    }

    public final String getIndexFullPy() {
        return this.indexFullPy;
    }

    public final String getIndexPy() {
        return this.indexPy;
    }

    public final String getIndexTitle() {
        return this.indexTitle;
    }

    public final String getNameStr() {
        return this.nameStr;
    }

    public final int getOldSortCode() {
        return this.oldSortCode;
    }

    public final SourceType getPlusSourceType() {
        return this.plusSourceType;
    }

    public final String getScTag() {
        return this.scTag;
    }

    public final int getSortCode() {
        return this.sortCode;
    }

    public final long getUpTimeMs() {
        return this.upTimeMs;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setIdCheck(String idCheck) {
        // Intrinsics.checkNotNullParameter throws on a null argument; the same guard sits in every
        // String and enum setter of this class.
        Intrinsics.checkNotNullParameter(idCheck, "<set-?>");
        this.idCheck = idCheck;
    }

    public final void setIdStr(String idStr) {
        Intrinsics.checkNotNullParameter(idStr, "<set-?>");
        this.idStr = idStr;
    }

    public final void setIndexFullPy(String indexFullPy) {
        Intrinsics.checkNotNullParameter(indexFullPy, "<set-?>");
        this.indexFullPy = indexFullPy;
    }

    public final void setIndexPy(String indexPy) {
        Intrinsics.checkNotNullParameter(indexPy, "<set-?>");
        this.indexPy = indexPy;
    }

    public final void setIndexTitle(String indexTitle) {
        Intrinsics.checkNotNullParameter(indexTitle, "<set-?>");
        this.indexTitle = indexTitle;
    }

    public final void setNameStr(String nameStr) {
        Intrinsics.checkNotNullParameter(nameStr, "<set-?>");
        this.nameStr = nameStr;
    }

    public final void setOldSortCode(int oldSortCode) {
        this.oldSortCode = oldSortCode;
    }

    public final void setPlusSourceType(SourceType plusSourceType) {
        Intrinsics.checkNotNullParameter(plusSourceType, "<set-?>");
        this.plusSourceType = plusSourceType;
    }

    public final void setScTag(String scTag) {
        Intrinsics.checkNotNullParameter(scTag, "<set-?>");
        this.scTag = scTag;
    }

    public final void setSortCode(int sortCode) {
        this.sortCode = sortCode;
    }

    public final void setUpTimeMs(long upTimeMs) {
        this.upTimeMs = upTimeMs;
    }
}
