/*
 * Runnable that does one of three fixed jobs chosen by selector: 0 calls
 * PlaybackService.resumeDelayed, 1 calls PostTask.a, and any other value calls
 * CronetLibraryLoader.a.
 */
package local.z.androidshared.audio;

import org.chromium.base.task.PostTask;
import org.chromium.net.impl.CronetLibraryLoader;

public final class StartupRunnable implements Runnable {
    public final int selector;

    public StartupRunnable(int selector) {
        this.selector = selector;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                PlaybackService.resumeDelayed();
                return;

            case 1:
                PostTask.a();
                return;

            default:
                CronetLibraryLoader.a();
                return;
        }
    }
}
