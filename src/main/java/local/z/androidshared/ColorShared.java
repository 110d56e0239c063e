/*
 * Holds two ARGB hex colour strings as static constants set in the static initializer and read
 * through getters on a singleton, plus a Name enum of thirteen constants.
 */
package local.z.androidshared;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public final class ColorShared {

    public static final ColorShared INSTANCE = new ColorShared();



    public enum Name {
        transparent, background, black, white, ban,
        banLine, black666, black999, btnPrimary, btnPrimaryText, dialogBg, link, red;

        /**
         * Built once when the enum loads, so getEntries returns the same list on every call.
         */
        private static final EnumEntries<Name> entries = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<Name> getEntries() {
            return entries;
        }

    }

    public static final String white;
    public static final String black;

    private ColorShared() {}

    public final String getBlack() {
        return black;
    }

    public final String getWhite() {
        return white;
    }

    static {
        white = "#ffffffff";
        black = "#ff333333";

    }
}
