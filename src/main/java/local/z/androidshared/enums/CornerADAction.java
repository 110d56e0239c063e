/*
 * Four action constants, each paired with a string value equal to its constant name and read
 * through getStringValue. The enum offers no lookup from a string back to a constant, so callers
 * compare stringValue themselves.
 */
package local.z.androidshared.enums;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum CornerADAction {

    forceShow("forceShow"),
    forceDismiss("forceDismiss"),
    foldHalf("foldHalf"),
    unfold("unfold");

    private static final EnumEntries<CornerADAction> $ENTRIES = EnumEntriesKt.enumEntries(values());

    CornerADAction(String str) {
        this.stringValue = str;
    }

    private final String stringValue;

    public static EnumEntries<CornerADAction> getEntries() {
        return $ENTRIES;
    }

    public String getStringValue() {
        return this.stringValue;
    }
}
