/*
 * Reference-counted holder of an upstream source, a cache holder, a network manager and a thread.
 * create assembles a CacheEntry from these fields and the current count. release lowers the count
 * while holding the monitor of the lock field, and when it reaches zero it quits the thread and
 * drops both the thread and the cache.
 */
package app.task;

import android.os.HandlerThread;

import app.cache.CacheEntry;
import app.cache.CacheHolder;
import app.cache.CacheListener;
import app.check.Assertions;
import app.datasource.Job;
import app.datasource.NetworkManager;
import app.datasource.ReplyCallback;
import app.release.Releasable;

import com.xiaomi.push.service.v0_2;

public final class HandlerThreadHolder implements ReplyCallback, Releasable {
    public int refCount;
    public Object lock;
    public Object cache;
    public Object handlerThread;

    @Override
    public Job create() {
        v0_2 upstream = (v0_2) this.handlerThread;
        CacheListener listener = null;
        Job job;
        if (upstream != null) {
            job = upstream.e();
        } else {
            job = null;
        }
        int i = this.refCount;
        CacheHolder cacheHolder = (CacheHolder) this.lock;
        if (job != null) {
            // A CacheListener is attached only when the upstream produced a job; otherwise the
            // entry gets null.
            listener = new CacheListener(cacheHolder);
        }
        // Every call asks the network manager for a new job and records the reference count as it
        // stands then.
        return new CacheEntry(cacheHolder, job, ((NetworkManager) this.cache).createJob(), listener, i);
    }

    public void release() {
        synchronized (this.lock) {
            // Releasing with a count of zero or less fails the state check instead of going
            // negative.
            Assertions.checkState(this.refCount > 0);
            int i = this.refCount - 1;
            this.refCount = i;
            // Only the release that brings the count to zero quits the thread and clears the
            // references, so earlier releases leave them in place.
            if (i == 0) {
                HandlerThread thread = (HandlerThread) this.handlerThread;
                if (thread != null) {
                    thread.quit();
                    this.handlerThread = null;
                    this.cache = null;
                }
            }
        }
    }
}
