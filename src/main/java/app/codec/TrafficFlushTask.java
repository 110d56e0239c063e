/*
 * Runs one queued job chosen by kind: kind 0 runs the payload as a PendingAction, and any other
 * kind flushes buffered traffic records into a local SQLite table, using the payload as the
 * Context. The flush snapshots NetworkState.pendingRecords under NetworkState.lock. It then writes
 * the whole snapshot in one transaction under TrafficDbHelper.lock, creating the shared helper on
 * first use.
 */
package app.codec;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import database.TrafficDbHelper;
import logging.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TrafficFlushTask extends Job {

    /**
     * 0 selects the PendingAction branch and every other value selects the flush, so the payload's
     * type must match kind or the cast throws.
     */
    public final int kind;
    public final Object payload;

    public TrafficFlushTask(final int kind, final Object payload) {
        super();
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void execute()
    {
        switch (this.kind)
        {
        case 0: {
            ((PendingAction)this.payload).run();
            return;
        }
        default: {
            final List<TrafficRecord> list2;
            // Copying and clearing under the lock lets producers keep adding records while the
            // database work runs without that lock held; records added afterwards wait for the
            // next flush.
            synchronized (NetworkState.lock) {
                final List<TrafficRecord> e = NetworkState.pendingRecords;
                list2 = new ArrayList<TrafficRecord>(e);
                e.clear();
            }
            final Context context = (Context)this.payload;
            try {
                synchronized (TrafficDbHelper.lock) {
                    // The helper is created once and shared through NetworkState; holding
                    // TrafficDbHelper.lock keeps two flushes from creating it twice or writing at
                    // the same time.
                    if (NetworkState.dbHelper == null) {
                        NetworkState.dbHelper = new TrafficDbHelper(context, "traffic.db", null, 1);
                    }
                    final SQLiteDatabase writableDatabase = NetworkState.dbHelper.getWritableDatabase();
                    // One transaction covers the batch: with three records, all three inserts
                    // commit together, or none do if an exception skips setTransactionSuccessful.
                    writableDatabase.beginTransaction();
                    try {
                        final Iterator iterator = list2.iterator();
                        while (iterator.hasNext()) {
                            final TrafficRecord trafficRecord = (TrafficRecord)iterator.next();
                            final ContentValues contentValues = new ContentValues();
                            contentValues.put("package_name", trafficRecord.packageName);
                            contentValues.put("message_ts", trafficRecord.messageTs);
                            contentValues.put("network_type", trafficRecord.networkType);
                            contentValues.put("bytes", trafficRecord.bytes);
                            contentValues.put("rcv", trafficRecord.rcv);
                            contentValues.put("imsi", trafficRecord.imsi);
                            writableDatabase.insert("traffic", (String)null, contentValues);
                        }
                        writableDatabase.setTransactionSuccessful();
                    }
                    finally {
                        // Ending without the success mark rolls the batch back; the finally runs
                        // even when an insert throws.
                        writableDatabase.endTransaction();
                    }
                }
            }
            catch (Throwable t) {
                // Failures, including opening the database, are logged rather than rethrown, so
                // execute returns normally.
                Logger2.error(t);
            }
            return;
        }
        }
    }}
