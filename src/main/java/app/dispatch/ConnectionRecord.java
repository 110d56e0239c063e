/*
 * Records one client connection to a media browser service, holding its package name, uid, pid and
 * callbacks, and watches the client's binder. When that process dies, binderDied posts
 * ActionRunnable kind 0, which removes the connection's entry from the service's map.
 */
package app.dispatch;

import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.media.MediaBrowserServiceCompat;

import java.util.HashMap;

public final class ConnectionRecord implements IBinder.DeathRecipient {

    public final HashMap subscriptions;
    public final String packageName;
    public final int uid;
    public final int pid;
    public final ServiceCallbacks callbacks;
    public final MediaBrowserServiceCompat service;

    public ConnectionRecord(MediaBrowserServiceCompat service, String packageName, int uid, int pid, MessengerCallbacks callbacks) {
        this.service = service;
        this.subscriptions = new HashMap();
        this.packageName = packageName;
        this.uid = uid;
        this.pid = pid;
        // The checks run after the fields are set. A null package throws NullPointerException and
        // an empty one throws IllegalArgumentException, so neither kind of package yields an
        // instance.
        if (packageName == null) {
            throw new NullPointerException("package shouldn't be null");
        }
        boolean empty = TextUtils.isEmpty(packageName);
        if (empty) {
            throw new IllegalArgumentException("packageName should be nonempty");
        }
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 28) {
            android.support.v4.media.session.b_2.t(uid, pid, packageName);
        }
        this.callbacks = callbacks;
    }

    @Override
    public final void binderDied() {
        // binderDied is called on a binder thread. Posting to the service's handler f moves the
        // removal onto that handler's thread.
        service.f.post(new ActionRunnable(0, this));
    }
}
