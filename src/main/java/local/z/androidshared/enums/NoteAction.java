/*
 * Three actions, add, update and delete, with int codes 0 to 2. Companion.fromInt turns a stored
 * code back into its action.
 */
package local.z.androidshared.enums;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum NoteAction {

    add(0),
    update(1),
    delete(2);

    private static final EnumEntries<NoteAction> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();

    NoteAction(int i) {
        this.intValue = i;
    }

    private final int intValue;

    public static EnumEntries<NoteAction> getEntries() {
        return $ENTRIES;
    }

    public int getIntValue() {
        return this.intValue;
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * A missing code falls back to add. An unknown code such as 3 is therefore read as add,
         * the same as a real 0.
         */
        public final NoteAction fromInt(final int intValue) {
            NoteAction result;
            for (NoteAction it : NoteAction.getEntries()) {
                if (it.getIntValue() == intValue) {
                    result = it;
                    return result;
                }
            }
            result = null;
            return result == null ? NoteAction.add : result;
        }
    }


}
