/*
 * Sub-categories with int codes 0 to 11 in declaration order. Codes are decoded by the Companion's
 * fromInt, which scans the entries and returns undefined for any unknown code. The static fromInt
 * on the enum forwards to the Companion, so both calls give the same result.
 */
package local.z.androidshared.enums;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum CategorySub {

    undefined(0),
    leixing(1),
    author(2),
    chaodai(3),
    xingshi(4),
    guishu(5),
    bookJingbu(6),
    bookShibu(7),
    bookZibu(8),
    bookJibu(9),
    favShiwen(10),
    sheetShiwen(11);

    private static final EnumEntries<CategorySub> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();

    CategorySub(int i) {
        this.intValue = i;
    }

    private final int intValue;

    public static EnumEntries<CategorySub> getEntries() {
        return $ENTRIES;
    }

    public int getIntValue() {
        return this.intValue;
    }


    /** For Kotlin callers, which call it on the enum. */
    public static CategorySub fromInt(final int intValue) {
        return Companion.fromInt(intValue);
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Linear scan in declaration order. Every code is distinct, so at most one entry matches.
         * For example, 3 gives chaodai, while 12 or -1 matches nothing and returns undefined
         * rather than null.
         */
        public final CategorySub fromInt(final int intValue) {
            CategorySub result;
            for (CategorySub it : CategorySub.getEntries()) {
                if (it.getIntValue() == intValue) {
                    result = it;
                    return result;
                }
            }
            result = null;
            return result == null ? CategorySub.undefined : result;
        }
    }
}
