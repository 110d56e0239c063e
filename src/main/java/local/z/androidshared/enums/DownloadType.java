/*
 * Download types, each with a Chinese display name and an int code from 0 to 2. The Companion
 * decodes either an int code or a constant name. Both lookups fall back to image when nothing
 * matches, so callers never receive null. The static fromInt on the enum forwards to the
 * Companion.
 */
package local.z.androidshared.enums;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import kotlin.jvm.internal.Intrinsics;

public enum DownloadType {

    image("图片", 0),
    pdf("PDF", 1),
    audio("音频", 2);

    private static final EnumEntries<DownloadType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();

    DownloadType(String cnName, int intValue) {
        this.cnName = cnName;
        this.intValue = intValue;
    }

    private final String cnName;
    private final int intValue;

    public static EnumEntries<DownloadType> getEntries() {
        return $ENTRIES;
    }

    public String getCnName() {
        return this.cnName;
    }
    public int getIntValue() {
        return this.intValue;
    }


    /** For Kotlin callers, which call it on the enum. */
    public static DownloadType fromInt(final int intValue) {
        return Companion.fromInt(intValue);
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Scans the entries in declaration order. For example, 1 gives pdf, while 5 gives image,
         * the same result as a real 0, so an unknown code can't be told apart from image.
         */
        public final DownloadType fromInt(final int intValue) {
            DownloadType result;
            for (DownloadType it : DownloadType.getEntries()) {
                if (it.getIntValue() == intValue) {
                    result = it;
                    return result;
                }
            }
            result = null;
            return result == null ? DownloadType.image : result;
        }


        /**
         * Compares against name() with Intrinsics.areEqual, which is case-sensitive and
         * null-tolerant. "audio" gives audio, but "Audio" or null falls through to image.
         */
        public final DownloadType fromString(final String stringValue) {
            DownloadType result;
            for (DownloadType it : DownloadType.getEntries()) {
                if (Intrinsics.areEqual(it.name(), stringValue)) {
                    result = it;
                    return result;
                }
            }
            result = null;
            return result == null ? DownloadType.image : result;
        }
    }
}
