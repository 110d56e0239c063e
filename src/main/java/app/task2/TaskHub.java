/*
 * Lazily created, process-wide holder of one ThreadPool, built with double-checked locking.
 * Because instance is volatile, a thread that sees it as non-null also sees its initialized pool.
 */
package app.task2;

import base.ExecutorHolder;

public final class TaskHub extends ExecutorHolder {
    public static final TaskExecutor poolExecutor = new TaskExecutor(0);
    public static volatile TaskHub instance;
    public final ThreadPool pool;

    public TaskHub() {
        pool = new ThreadPool(); // Initialize pool directly
    }

    public static TaskHub getInstance() {
        if (instance != null) return instance;

        synchronized (TaskHub.class) {
            if (instance != null) return instance;
            instance = new TaskHub();
            return instance;
        }
    }
}
