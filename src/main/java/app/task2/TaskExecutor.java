/*
 * Executor whose behavior is fixed by a mode chosen at construction. Mode 0 submits to the shared
 * TaskHub pool, 1 runs the task on the calling thread, and 2 hands it to AsyncTask.a.
 */
package app.task2;

import java.util.concurrent.Executor;

import org.chromium.base.task.AsyncTask;

public final class TaskExecutor implements Executor {

    public final int switching_field;

    public TaskExecutor(int i) {
        switching_field = i;
    }

    private final void discard(Runnable runnable) {
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (switching_field) {
            case 0:
                TaskHub.getInstance().pool.executor.execute(runnable);
                return;
            case 1:
                runnable.run();
                return;
            case 2:
                AsyncTask.a(runnable);
                return;
            // Any other mode discards the task without running it.
            default:
                return;
        }
    }
}
