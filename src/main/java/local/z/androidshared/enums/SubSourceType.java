/*
 * Sub-source kinds with int codes 0 to 8 in declaration order. Companion.fromInt decodes a code
 * and falls back to other, which is itself code 8.
 */
package local.z.androidshared.enums;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum SubSourceType {
    title(0),
    content(1),
    fanyi(2),
    shangxi(3),
    ziliao(4),
    mingju_shiwen(5),
    zhushi(6),
    duanshang(7),
    other(8);

    private static final EnumEntries<SubSourceType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();

    SubSourceType(int i) {
        this.intValue = i;
    }

    private final int intValue;

    public static EnumEntries<SubSourceType> getEntries() {
        return $ENTRIES;
    }

    public int getIntValue() {
        return this.intValue;
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Scans the entries in declaration order. For example, 3 gives shangxi, while 9 or -1
         * gives other, so an unknown code and a real 8 decode alike.
         */
        public final SubSourceType fromInt(final int intValue) {
            SubSourceType result;
            for (SubSourceType it : SubSourceType.getEntries()) {
                if (it.getIntValue() == intValue) {
                    result = it;
                    return result;
                }
            }
            result = null;
            return result == null ? SubSourceType.other : result;
        }
    }

}
