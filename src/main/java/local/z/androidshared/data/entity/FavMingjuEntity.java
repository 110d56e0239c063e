/*
 * Holds one favourite mingju record. It extends the shared favourite fields with author, source,
 * source id, a guishu number, author index strings and a picture URL. The instance initializer
 * sets non-null defaults and fixes the source type and row margin. fillByJson then overwrites the
 * shared fields through the FavBase setters and assigns the extra ones directly.
 */
package local.z.androidshared.data.entity;

import local.z.androidshared.enums.SourceType;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * 名句收藏实体
 */
public final class FavMingjuEntity extends FavBase {
    private String author;
    /**
     * guishu stays at Java's default 0 until set; fillByJson also yields 0 when the key is absent
     * or not numeric.
     */
    private int guishu;
    private String indexAuthorFullPy;
    private String indexAuthorPy;
    private String picUrl;
    private String source;
    private String sourceIdStr;

    {
        // Runs after the superclass constructors, so setPlusSourceType and setRowMargin here
        // override values from the parent chain. The String fields start empty, so their getters
        // return "" rather than null before fillByJson runs.
        this.author = "";
        this.source = "";
        this.sourceIdStr = "";
        setPlusSourceType(SourceType.mingju);
        setRowMargin(false);
        this.indexAuthorPy = "";
        this.indexAuthorFullPy = "";
        this.picUrl = "";
    }

    public final String getAuthor() {
        return this.author;
    }

    public final int getGuishu() {
        return this.guishu;
    }

    public final String getIndexAuthorFullPy() {
        return this.indexAuthorFullPy;
    }

    public final String getIndexAuthorPy() {
        return this.indexAuthorPy;
    }

    public final String getPicUrl() {
        return this.picUrl;
    }

    public final String getSource() {
        return this.source;
    }

    public final String getSourceIdStr() {
        return this.sourceIdStr;
    }

    public final void fillByJson(JSONObject jsonItem) {
        // Every key is read with an opt method, so a missing key gives "" for strings and 0 for
        // numbers instead of throwing. The shared fields use the same key list as
        // FavAuthorEntity.fillByJson.
        Intrinsics.checkNotNullParameter(jsonItem, "jsonItem");
        setId(jsonItem.optInt("id"));
        setIdStr(jsonItem.optString("idStr"));
        setNameStr(jsonItem.optString("nameStr"));
        setUpTimeMs(jsonItem.optLong("upTimeMs"));
        setScTag(jsonItem.optString("scTag"));
        setIndexTitle(jsonItem.optString("indexTitle"));
        setIndexPy(jsonItem.optString("indexPy"));
        setIndexFullPy(jsonItem.optString("indexFullPy"));
        setIdCheck(jsonItem.optString("idCheck"));
        setSortCode(jsonItem.optInt("sortCode"));
        // The extra fields are assigned straight to the private fields; optString returns a
        // non-null string, so they stay non-null.
        this.author = jsonItem.optString("author");
        this.source = jsonItem.optString("source");
        this.sourceIdStr = jsonItem.optString("sourceIdStr");
        this.guishu = jsonItem.optInt("guishu");
        this.indexAuthorPy = jsonItem.optString("indexAuthorPy");
        this.indexAuthorFullPy = jsonItem.optString("indexAuthorFullPy");
        this.picUrl = jsonItem.optString("picUrl");
    }

    public final void setAuthor(String author) {
        Intrinsics.checkNotNullParameter(author, "<set-?>");
        this.author = author;
    }

    public final void setGuishu(int guishu) {
        this.guishu = guishu;
    }

    public final void setIndexAuthorFullPy(String indexAuthorFullPy) {
        Intrinsics.checkNotNullParameter(indexAuthorFullPy, "<set-?>");
        this.indexAuthorFullPy = indexAuthorFullPy;
    }

    public final void setIndexAuthorPy(String indexAuthorPy) {
        Intrinsics.checkNotNullParameter(indexAuthorPy, "<set-?>");
        this.indexAuthorPy = indexAuthorPy;
    }

    public final void setPicUrl(String picUrl) {
        Intrinsics.checkNotNullParameter(picUrl, "<set-?>");
        this.picUrl = picUrl;
    }

    public final void setSource(String source) {
        Intrinsics.checkNotNullParameter(source, "<set-?>");
        this.source = source;
    }

    public final void setSourceIdStr(String sourceIdStr) {
        Intrinsics.checkNotNullParameter(sourceIdStr, "<set-?>");
        this.sourceIdStr = sourceIdStr;
    }
}
