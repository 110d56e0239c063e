/*
 * Two types with int codes 0 and 1, laid out like ShidanType. Companion.fromInt decodes a code and
 * defaults to shiwen.
 */
package local.z.androidshared.enums;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ZhuantiType {

    shiwen(0),
    mingju(1);

    private static final EnumEntries<ZhuantiType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();

    ZhuantiType(int i) {
        this.intValue = i;
    }

    private final int intValue;

    public static EnumEntries<ZhuantiType> getEntries() {
        return $ENTRIES;
    }

    public int getIntValue() {
        return this.intValue;
    }

    public static final class Companion {

                private Companion() {
                }

                /**
                 * Only 1 yields mingju. A 0 and every unmatched code, such as 2 or -5, yield
                 * shiwen, so callers can't tell an unknown code from 0.
                 */
                public final ZhuantiType fromInt(final int intValue) {
                    ZhuantiType result;
                    for (ZhuantiType it : ZhuantiType.getEntries()) {
                        if (it.getIntValue() == intValue) {
                            result = it;
                            return result;
                        }
                    }
                    result = null;
                    return result == null ? ZhuantiType.shiwen : result;
                }


    }




}
