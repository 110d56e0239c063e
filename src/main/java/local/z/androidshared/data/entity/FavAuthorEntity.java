/*
 * Holds one favourite-author record. The instance initializer fixes its source type and row
 * margin, and fillByJson copies the shared FavBase fields plus a picture URL from a JSON object.
 */
package local.z.androidshared.data.entity;

import local.z.androidshared.enums.SourceType;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * 最爱作者实体
 */
public final class FavAuthorEntity extends FavBase {
    private String picUrl = "";

    {
        // Instance initializers run after superclass constructors, so these calls replace any
        // source type or row margin set further up the chain.
        setPlusSourceType(SourceType.author);
        setRowMargin(false);
    }

    public final String getPicUrl() {
        return this.picUrl;
    }

    public final void fillByJson(JSONObject jsonItem) {
        Intrinsics.checkNotNullParameter(jsonItem, "jsonItem");
        // Every key is read with an opt method, so a missing key yields "" or 0 instead of
        // throwing.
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
        this.picUrl = jsonItem.optString("picUrl");
    }

    public final void setPicUrl(String picUrl) {
        Intrinsics.checkNotNullParameter(picUrl, "<set-?>");
        this.picUrl = picUrl;
    }
}
