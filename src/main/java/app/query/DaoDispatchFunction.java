/*
 * Routes one input through one of thirty fixed branches: unwrapping an iterator or field, testing
 * or draining a statement, loading locked or unlocked channel rows, or forwarding to audio-channel
 * and DAO helpers. The selector is final and read on every invoke, so an instance always takes the
 * same branch.
 */
package app.query;

import db.s_2;

import ea.u_2;

import entity.ChannelEntity;

import java.util.ArrayList;
import java.util.List;

import local.z.androidshared.channels.AudioChannel;
import local.z.androidshared.data.dao.CacheHttpDao_Impl;
import local.z.androidshared.data.dao.DeprecateDao_Impl;
import local.z.androidshared.data.dao.HistoryDao_Impl;
import local.z.androidshared.data.dao.StoreDao_Impl;
import local.z.androidshared.data.dao.TradeDao_Impl;
import local.z.androidshared.data.dao.UserDao_Impl;
import local.z.androidshared.data.dao.WidgetInfoDao_Impl;
import ra.l_2;

// One-argument function whose behaviour is chosen by the selector given at construction.
public final class DaoDispatchFunction implements l_2 {
    /**
     * Values 0 to 28 each have their own case, and any other value, such as 29 or -1, reaches the
     * default branch.
     */
    public final int selector;

    public DaoDispatchFunction(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object input) {
        // Except in case 4, which tests the type first, the input must match the type its case
        // casts it to, or a ClassCastException is thrown before any work is done.
        switch (this.selector) {
            case 0:
                NestedSequence it = (NestedSequence) input;
                return it.iterator();
            case 1:
                u_2 it2 = (u_2) input;
                return it2.b;
            case 2:
                w3.c_2 it3 = (w3.c_2) input;
                // Boxes the boolean from W() so it fits the Object return type.
                return Boolean.valueOf(it3.W());
            case 3:
                w3.c_2 statement = (w3.c_2) input;
                fa.j_2 values = new fa.j_2();
                // Loops while W() returns true, reading column 0 each pass; the (int) cast keeps
                // only the low 32 bits of each long, so 4294967297 becomes 1.
                while (statement.W()) {
                    values.add((int) statement.getLong(0));
                }
                return f4.a_2.d(values);
            case 4:
                // Returns the input only when it is an s_2, and null otherwise, including for a
                // null input, so this case never throws.
                return (s_2) (!(input instanceof s_2) ? null : input);
            case 5:
                // Declared under case 5, but switch cases share one scope, so case 6 assigns and
                // returns this same variable.
                List rows;
                // Only rows with isLocked = 1 are read, in ascending position order; the statement
                // is closed in finally, so it is released even when a lookup or a read throws.
                w3.c_2 JobContext = ((w3.a_2) input).Z("SELECT * FROM channel WHERE isLocked = 1 ORDER BY position ASC");
                try {
                    // The value for each column name is taken once before the loop and reused for
                    // every row.
                    int nameStrColumnIndex = m5.a_2.m(JobContext, "nameStr");
                    int categoryStrColumnIndex = m5.a_2.m(JobContext, "categoryStr");
                    int subclassStrColumnIndex = m5.a_2.m(JobContext, "subclassStr");
                    int positionColumnIndex = m5.a_2.m(JobContext, "position");
                    int isLockedColumnIndex = m5.a_2.m(JobContext, "isLocked");
                    int newIdColumnIndex = m5.a_2.m(JobContext, "newId");
                    int idColumnIndex = m5.a_2.m(JobContext, "id");
                    rows = new ArrayList();
                    while (JobContext.W()) {
                        // Arguments follow constructor order, with newId before position, not
                        // lookup order; isLocked is tested against zero, so 1 becomes true and 0
                        // false.
                        ChannelEntity row = new ChannelEntity(JobContext.isNull(nameStrColumnIndex) ? null : JobContext.L(nameStrColumnIndex), JobContext.isNull(categoryStrColumnIndex) ? null : JobContext.L(categoryStrColumnIndex), JobContext.isNull(subclassStrColumnIndex) ? null : JobContext.L(subclassStrColumnIndex), JobContext.isNull(newIdColumnIndex) ? null : JobContext.L(newIdColumnIndex), (int) JobContext.getLong(positionColumnIndex), ((int) JobContext.getLong(isLockedColumnIndex)) != 0);
                        // the id column must not be null
                        String id = JobContext.isNull(idColumnIndex) ? null : JobContext.L(idColumnIndex);
                        sa.h.e(id, "<set-?>");
                        // The id is not a constructor argument, so it is applied to each row after
                        // construction.
                        row.setId(id);
                        rows.add(row);
                    }
                    // Returns an empty list when no row matches.
                    return rows;
                } finally {
                    JobContext.close();
                }
            case 6:
                // Mirror of case 5 for rows with isLocked = 0, ordered by position descending so
                // the highest position comes first; keep both cases' column handling in step.
                w3.c_2 StatementExecutor = ((w3.a_2) input).Z("SELECT * FROM channel WHERE isLocked = 0 ORDER BY position DESC");
                try {
                    int nameStrColumnIndex = m5.a_2.m(StatementExecutor, "nameStr");
                    int categoryStrColumnIndex = m5.a_2.m(StatementExecutor, "categoryStr");
                    int subclassStrColumnIndex = m5.a_2.m(StatementExecutor, "subclassStr");
                    int positionColumnIndex = m5.a_2.m(StatementExecutor, "position");
                    int isLockedColumnIndex = m5.a_2.m(StatementExecutor, "isLocked");
                    int newIdColumnIndex = m5.a_2.m(StatementExecutor, "newId");
                    int idColumnIndex = m5.a_2.m(StatementExecutor, "id");
                    rows = new ArrayList();
                    while (StatementExecutor.W()) {
                        ChannelEntity row2 = new ChannelEntity(StatementExecutor.isNull(nameStrColumnIndex) ? null : StatementExecutor.L(nameStrColumnIndex), StatementExecutor.isNull(categoryStrColumnIndex) ? null : StatementExecutor.L(categoryStrColumnIndex), StatementExecutor.isNull(subclassStrColumnIndex) ? null : StatementExecutor.L(subclassStrColumnIndex), StatementExecutor.isNull(newIdColumnIndex) ? null : StatementExecutor.L(newIdColumnIndex), (int) StatementExecutor.getLong(positionColumnIndex), ((int) StatementExecutor.getLong(isLockedColumnIndex)) != 0);
                        // the id column must not be null
                        String id2 = StatementExecutor.isNull(idColumnIndex) ? null : StatementExecutor.L(idColumnIndex);
                        sa.h.e(id2, "<set-?>");
                        row2.setId(id2);
                        rows.add(row2);
                    }
                    return rows;
                } finally {
                    StatementExecutor.close();
                }
            case 7:
                // Cases 7 to 12 pass the input, cast to String, straight to the matching
                // AudioChannel method and return its result.
                return AudioChannel.acceptPrev((String) input);
            case 8:
                return AudioChannel.acceptPause((String) input);
            case 9:
                return AudioChannel.acceptCompleted((String) input);
            case 10:
                return AudioChannel.acceptPlay((String) input);
            case 11:
                return AudioChannel.acceptNext((String) input);
            case 12:
                return AudioChannel.acceptState((String) input);
            case 13:
                // Cases 13 to 28 cast the input to w3.a_2 and return whatever the named DAO helper
                // returns.
                return CacheHttpDao_Impl.runListAll((w3.a_2) input);
            case 14:
                return CacheHttpDao_Impl.runDeleteAll((w3.a_2) input);
            case 15:
                return CacheHttpDao_Impl.runCountAll((w3.a_2) input);
            case 16:
                return CacheHttpDao_Impl.runClearExpired((w3.a_2) input);
            case 17:
                return DeprecateDao_Impl.runListAll((w3.a_2) input);
            case 18:
                return HistoryDao_Impl.removeAll((w3.a_2) input);
            case 19:
                return HistoryDao_Impl.queryCountAll((w3.a_2) input);
            case 20:
                return HistoryDao_Impl.loadOldBookMigration((w3.a_2) input);
            case 21:
                return HistoryDao_Impl.removeUnNormal((w3.a_2) input);
            case 22:
                return HistoryDao_Impl.queryOldAll((w3.a_2) input);
            case 23:
                return StoreDao_Impl.runListAll((w3.a_2) input);
            case 24:
                return StoreDao_Impl.runDeleteAll((w3.a_2) input);
            case 25:
                return TradeDao_Impl.runList((w3.a_2) input);
            case 26:
                return TradeDao_Impl.runGetLatestOne((w3.a_2) input);
            case 27:
                return UserDao_Impl.runGetOne((w3.a_2) input);
            case 28:
                return UserDao_Impl.runDeleteAll((w3.a_2) input);
            default:
                // Also handles any selector not listed above, casting the input to w3.a_2 like
                // cases 13 to 28.
                return WidgetInfoDao_Impl.runListAll((w3.a_2) input);
        }
    }
}
