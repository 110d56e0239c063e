/*
 * Two login constants, each paired with a string value equal to its constant name and read through
 * getStringValue. The enum offers no reverse lookup from a string.
 */
package local.z.androidshared.enums;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum OtherLogin {

    weixin("weixin"),
    qq("qq");

    private static final EnumEntries<OtherLogin> $ENTRIES = EnumEntriesKt.enumEntries(values());

    OtherLogin(String str) {
        this.stringValue = str;
    }

    private final String stringValue;

    public static EnumEntries<OtherLogin> getEntries() {
        return $ENTRIES;
    }

    public String getStringValue() {
        return this.stringValue;
    }
}
