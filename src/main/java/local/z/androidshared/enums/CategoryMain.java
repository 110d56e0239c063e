/*
 * Main categories, each holding a fixed int code from 0 to 9 that follows declaration order. The
 * enum has no decoder of its own: FlutterCategoryKt.CategoryMainFromInt turns a code back into a
 * constant and falls back to undefined.
 */
package local.z.androidshared.enums;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum CategoryMain {

    undefined(0),
    shiwen(1),
    mingju(2),
    author(3),
    book(4),
    zhuantiShiwen(5),
    zhuantiMingju(6),
    history(7),  // 历史记录
    favorite(8),
    all(9);

    /**
     * Built once from values() when the class loads, so getEntries returns the same list in
     * declaration order on every call.
     */
    private static final EnumEntries<CategoryMain> $ENTRIES = EnumEntriesKt.enumEntries(values());

    CategoryMain(int i) {
        this.intValue = i;
    }

    private final int intValue;

    public static EnumEntries<CategoryMain> getEntries() {
        return $ENTRIES;
    }

    public int getIntValue() {
        return this.intValue;
    }

}
