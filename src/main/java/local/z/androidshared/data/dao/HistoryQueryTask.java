/*
 * Holds two strings and a selector. When invoked with a SQLiteConnection, it passes both strings,
 * in order, to one of three HistoryDao_Impl static methods.
 */
package local.z.androidshared.data.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class HistoryQueryTask implements Function1 {
    // Selects which of the three string-parameter queries this task runs.
    public final int kind;
    public final String first;
    public final String second;

    public HistoryQueryTask(String str, String str2, int i) {
        this.kind = i;
        this.first = str;
        this.second = str2;
    }

    @Override 
    public final Object invoke(Object obj) {
        // Kind 0 runs queryPySearch and 1 runs queryByKeys. Any other value runs deleteByKeys, so
        // an out-of-range kind deletes instead of failing.
        switch (this.kind) {
            case 0:
                return HistoryDao_Impl.queryPySearch(this.first, this.second, (SQLiteConnection) obj);
            case 1:
                return HistoryDao_Impl.queryByKeys(this.first, this.second, (SQLiteConnection) obj);
            default:
                return HistoryDao_Impl.deleteByKeys(this.first, this.second, (SQLiteConnection) obj);
        }
    }
}
