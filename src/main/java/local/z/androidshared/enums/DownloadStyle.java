/*
 * Two download styles, each holding a Chinese display name and an int code, 0 and 1. The enum only
 * stores and returns these values; it has no lookup from a code back to a constant.
 */
package local.z.androidshared.enums;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum DownloadStyle {

    normal("通用样式", 0),
    mingju_img("名句图片", 1);

    private static final EnumEntries<DownloadStyle> $ENTRIES = EnumEntriesKt.enumEntries(values());

    DownloadStyle(String str, int i) {
        this.cnName = str;
        this.intValue = i;
    }

    private final String cnName;
    private final int intValue;

    public static EnumEntries<DownloadStyle> getEntries() {
        return $ENTRIES;
    }

    public String getCnName() {
        return this.cnName;
    }
    public int getIntValue() {
        return this.intValue;
    }


}
