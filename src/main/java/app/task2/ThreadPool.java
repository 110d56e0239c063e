/*
 * Wraps a fixed pool of four threads made by WorkerThreadFactory; tasks beyond four queue until a
 * thread frees up.
 */
package app.task2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import base.ExecutorHolder;

public final class ThreadPool extends ExecutorHolder {
    public final Object lock;
    public final ExecutorService executor;

    public ThreadPool() {
        this.lock = new Object();
        this.executor = Executors.newFixedThreadPool(4, new WorkerThreadFactory());
    }
}
