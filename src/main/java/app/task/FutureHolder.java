/*
 * Mutable pair of a Future and a start time, with no logic.
 */
package app.task;

import java.util.concurrent.Future;

public final class FutureHolder {
    public Future future;
    public long startTime;
}
