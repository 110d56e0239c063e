/*
 * History record types, each with a string value, a Chinese label and an int code. The codes run 0
 * to 5, then jump to 99 for all and 100 for zhuantiAll. The Companion decodes a code, maps a
 * ConstShared.Category onto a type, and tests whether a type is one of the two zhuanti entries.
 */
package local.z.androidshared.enums;

import kotlin.enums.EnumEntriesKt;

import kotlin.collections.CollectionsKt;

import kotlin.enums.EnumEntries;

import local.z.androidshared.ConstShared;

public enum HistoryType {

    shiwen("shiwen", "诗文",0),
    mingju("mingju", "名句",1),
    author("author", "作者",2),
    book("book", "古籍",3),
    zhuantiShiwen("zhunatiShiwen", "专题诗文",4),
    zhuantiMingju("zhunatiMingju", "专题名句",5),
    all("all", "全部",99),
    zhuantiAll("zhunatiAll", "专题所有",100);

    private static final EnumEntries<HistoryType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();

    /**
     * stringValue does not always equal name(). zhuantiShiwen, zhuantiMingju and zhuantiAll carry
     * strings spelled zhunati, so name() and getStringValue give different text for those three.
     */
    HistoryType(String str, String nameCn, int i) {
        this.stringValue = str;
        this.nameCn = nameCn;
        this.intValue = i;
    }

    private final String stringValue;
    private final String nameCn;
    private final int intValue;

    public static EnumEntries<HistoryType> getEntries() {
        return $ENTRIES;
    }

    public String getStringValue() {
        return this.stringValue;
    }
    public String getNameCn() {
        return this.nameCn;
    }
    public int getIntValue() {
        return this.intValue;
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Unknown codes fall back to all. For example, 6 and 99 both give all, and 100 gives
         * zhuantiAll.
         */
        public final HistoryType fromInt(final int intValue) {
            HistoryType result;
            for (HistoryType it : HistoryType.getEntries()) {
                if (it.getIntValue() == intValue) {
                    result = it;
                    return result;
                }
            }
            result = null;
            return result == null ? HistoryType.all : result;
        }


        /**
         * Special maps to zhuantiAll. Any Category without its own case gives all, and null throws
         * NullPointerException.
         */
        public final HistoryType getHistoryTypeFromCategory(final ConstShared.Category category) {
            return switch (category) {
                case Poem -> HistoryType.shiwen;
                case Famous -> HistoryType.mingju;
                case Author -> HistoryType.author;
                case Book -> HistoryType.book;
                case Special -> HistoryType.zhuantiAll;
                default -> HistoryType.all;
            };
        }


        /**
         * Returns true only for zhuantiShiwen and zhuantiMingju. zhuantiAll, all other types and
         * null give false.
         */
        public final boolean isInZhuanti(final HistoryType type) {
            return CollectionsKt.listOf(new HistoryType[]{HistoryType.zhuantiShiwen, HistoryType.zhuantiMingju}).contains(type);
        }
    }

}
