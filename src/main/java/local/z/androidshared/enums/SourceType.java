/*
 * Source kinds with int codes 0 to 7 in declaration order. The Companion decodes an int code or a
 * constant name. Both lookups fall back to other, which is also a real member with code 7, so
 * callers always get a non-null value.
 */
package local.z.androidshared.enums;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import kotlin.jvm.internal.Intrinsics;

public enum SourceType {
    shiwen(0),
    mingju(1),
    author(2),
    guji(3),
    gujizhangjie(4),
    hanzi(5),
    ci(6),
    other(7);

    private static final EnumEntries<SourceType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();

    SourceType(int intValue) {
        this.intValue = intValue;
    }

    private final int intValue;

    public static EnumEntries<SourceType> getEntries() {
        return $ENTRIES;
    }

    public int getIntValue() {
        return this.intValue;
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * For example, 5 gives hanzi, while 8 or -1 gives other, which can't be distinguished from
         * an actual 7.
         */
        public final SourceType fromInt(final int intValue) {
            SourceType result;
            for (SourceType it : SourceType.getEntries()) {
                if (it.getIntValue() == intValue) {
                    result = it;
                    return result;
                }
            }
            result = null;
            return result == null ? SourceType.other : result;
        }


        /**
         * Exact, case-sensitive match on name(). "ci" gives ci, while "CI", an unknown name or
         * null gives other.
         */
        public final SourceType fromString(final String stringValue) {
            SourceType result;
            for (SourceType it : SourceType.getEntries()) {
                if (Intrinsics.areEqual(it.name(), stringValue)) {
                    result = it;
                    return result;
                }
            }
            result = null;
            return result == null ? SourceType.other : result;
        }
    }


}
