/*
 * Six constants with int codes 0 to 5 in declaration order. Companion.fromInt decodes a code by
 * scanning the entries and returns undefined for any code it doesn't find.
 */
package local.z.androidshared.enums;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum MingjuGuishu {

    undefined(0),
    shiwen(1),
    guji(2),
    yanyu(3),
    duilian(4),
    zhaichao(5);

    private static final EnumEntries<MingjuGuishu> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();

    MingjuGuishu(int i) {
        this.intValue = i;
    }

    private final int intValue;

    public static EnumEntries<MingjuGuishu> getEntries() {
        return $ENTRIES;
    }

    public int getIntValue() {
        return this.intValue;
    }

    public static final class Companion {

                private Companion() {
                }

                /**
                 * Each code is distinct, so the first match is the only one. For example, 4 gives
                 * duilian, while 6 or any negative code gives undefined rather than null.
                 */
                public final MingjuGuishu fromInt(final int intValue) {
                    MingjuGuishu result;
                    for (MingjuGuishu it : MingjuGuishu.getEntries()) {
                        if (it.getIntValue() == intValue) {
                            result = it;
                            return result;
                        }
                    }
                    result = null;
                    return result == null ? MingjuGuishu.undefined : result;
                }
    }

}
