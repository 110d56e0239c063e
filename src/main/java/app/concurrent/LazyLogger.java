/*
 * Defers creating a java.util.logging Logger until it is first requested, then caches it in a
 * volatile field so later calls return it without taking the lock.
 */
package app.concurrent;

import java.util.logging.Logger;

public final class LazyLogger {
    public volatile Logger logger;
    public final Object lock = new Object();
    public final String loggerName;

    public LazyLogger(Class<?> cls) {
        this.loggerName = cls.getName();
    }

    // Creates the logger on first use, double-checked under the lock.
    public final Logger getLogger() {
        Logger logger = this.logger;
        if (logger != null) {
            return logger;
        }
        synchronized (this.lock) {
            Logger logger2 = this.logger;
            if (logger2 != null) {
                return logger2;
            }
            // Runs at most once per instance, because the second null check under the lock stops a
            // racing thread from creating it again.
            Logger logger3 = Logger.getLogger(this.loggerName);
            this.logger = logger3;
            return logger3;
        }
    }
}
