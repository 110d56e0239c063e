/*
 * Two types with int codes 0 and 1. Companion.fromInt maps a stored code back to its constant.
 */
package local.z.androidshared.enums;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ShidanType {

    shiwen(0),
    mingju(1);

    private static final EnumEntries<ShidanType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();

    ShidanType(int i) {
        this.intValue = i;
    }

    private final int intValue;

    public static EnumEntries<ShidanType> getEntries() {
        return $ENTRIES;
    }

    public int getIntValue() {
        return this.intValue;
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Any code other than 1 ends at shiwen, either by matching 0 or through the fallback. So 7
         * and -1 also give shiwen, and an unknown code reads the same as a real 0.
         */
        public final ShidanType fromInt(final int intValue) {
            ShidanType result;
            for (ShidanType it : ShidanType.getEntries()) {
                if (it.getIntValue() == intValue) {
                    result = it;
                    return result;
                }
            }
            result = null;
            return result == null ? ShidanType.shiwen : result;
        }
    }



}
