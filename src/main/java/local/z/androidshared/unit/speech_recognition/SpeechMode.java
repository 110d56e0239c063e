/*
 * Three speech modes; getEntries returns the Kotlin EnumEntries list, built once from values().
 */
package local.z.androidshared.unit.speech_recognition;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SpeechMode {
    Insert,
    Append,
    Replace;

    public static EnumEntries<SpeechMode> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(SpeechMode.values())
        ;
}
