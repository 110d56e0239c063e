/*
 * Stand-in of the Honor app market's update SDK (not served): the thread pool that version checks run on.
 */
package updateexec;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class MultipleExecutor {
    public static int coreSize = 1;
    public static int maxCoreSize = 4;
    public static final LinkedBlockingQueue<Runnable> pendingTasks = new LinkedBlockingQueue<>();
    public static final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(coreSize, maxCoreSize, 60, TimeUnit.SECONDS, pendingTasks);

    private MultipleExecutor() {
    }
}
