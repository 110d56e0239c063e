/*
 * Holds an insertion-ordered map and key set, a volatile closed flag and a monitor; closeSilently
 * skips null and closes anything else through LogMessageUtils.closeResource, rethrowing failures
 * as RuntimeException.
 */
package app.helpers;

import com.xiaomi.push.service.s1_2;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class ResourceTracker {
    public final LinkedHashMap entries = new LinkedHashMap();
    public final LinkedHashSet keys = new LinkedHashSet();

    public volatile boolean isClosed;
    public final s1_2 monitor = new s1_2();

    public static void closeSilently(AutoCloseable autoCloseable) {
        if (autoCloseable != null) {
            try {
                LogMessageUtils.closeResource(autoCloseable);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
