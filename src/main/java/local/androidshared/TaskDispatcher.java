/*
 * Packs a deferred call and two arguments into an object whose invoke() runs it later. The
 * selector picks one of eight calls, and first and second are cast to the types that call needs,
 * so a mismatch fails only at invoke(). Cases 6 and 7 work as a pair: 6 stores merged settings on
 * a connection, then schedules a selector-7 dispatcher that passes them to conn.a.a through a
 * shared sa.o holder.
 */
package local.androidshared;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.widget.TextView;

import da.k_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import local.z.androidshared.channels.DownloadChannel;
import local.z.androidshared.flutter_stuff.FlutterToApp;
import local.z.androidshared.libs.myphoto.MyPhotoCenter;
import local.z.androidshared.tools.StringTool;

import org.json.JSONObject;

import sa.m_2;

import xb.b0_2;
import xb.o;
import xb.p_2;
import xb.x_2;

public final class TaskDispatcher implements ra.a_2 {
    public final int selector;
    public final Object first;
    public final Object second;

    public TaskDispatcher(Object t1, int selector, Object t2) {
        this.selector = selector;
        this.first = t1;
        this.second = t2;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return FlutterMainActivityHelper.openPageByMType((m_2) first, (JSONObject) second);

            case 1:
                return DownloadChannel.shareImage((JSONObject) second, (String) first);

            case 2:
                return FlutterToApp.collectBoundWidgetIds((ArrayList) first, (CountDownLatch) second);

            case 3:
                return MyPhotoCenter.saveBitmap((String) first, (Bitmap) second);

            case 4:
                return StringTool.setSpannable((TextView) first, (Spannable) second);

            // If connection.a.b throws IOException, the failure is logged at level 4 with
            // connection.c, and stream.c is then called with PROTOCOL_ERROR. An IOException from
            // that second call is dropped, and k_2.a is returned either way.
            case 5: {
                p_2 connection = (p_2) first;
                x_2 stream = (x_2) second;
                try {
                    // lets the checked IOException be caught
                    if (false) {
                        throw (IOException) null;
                    }
                    connection.a.b(stream);
                } catch (IOException e) {
                    ac.f_2.a.j(4, "Http2Connection.Listener failure for " + connection.c, e);
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        stream.c(xb.b_2.PROTOCOL_ERROR, e);
                    } catch (IOException ignored) {
                    }
                }
                return k_2.a;
            }

            case 6: {
                o runnable = (o) first;
                b0_2 settings = (b0_2) second;
                sa.o stringRef = new sa.o();
                p_2 http2Connection = runnable.b;
                long delta;
                int index;
                x_2[] streamsToNotify;
                // The lock on w is taken before the lock on the connection; any code that needs
                // both should keep this order.
                synchronized (http2Connection.w) {
                    synchronized (http2Connection) {
                        b0_2 oldSettings = http2Connection.r;
                        b0_2 merged = new b0_2();
                        merged.b(oldSettings);
                        merged.b(settings);
                        stringRef.a = merged;
                        // merged.a() is widened to long before the subtraction. For example, an
                        // old value of 100 and a merged value of 150 give a delta of 50.
                        delta = (long) merged.a() - oldSettings.a();
                        index = 0;
                        // Streams are copied to an array only if a() changed and at least one
                        // stream exists, so the loop below can run outside both locks.
                        if (delta != 0L && !http2Connection.b.isEmpty()) {
                            streamsToNotify = (x_2[]) http2Connection.b.values().toArray(new x_2[0]);
                        } else {
                            streamsToNotify = null;
                        }
                        b0_2 newSettings = (b0_2) stringRef.a;
                        http2Connection.r = newSettings;
                        tb.c_2.b(http2Connection.j, http2Connection.c + " onSettings",
                                new TaskDispatcher(http2Connection, 7, stringRef));
                    }

                    // The merged settings are written through w while w is still locked. On
                    // IOException, b() is called with PROTOCOL_ERROR as both codes.
                    try {
                        http2Connection.w.b((b0_2) stringRef.a);
                    } catch (IOException e) {
                        xb.b_2 errorCode = xb.b_2.PROTOCOL_ERROR;
                        http2Connection.b(errorCode, errorCode, e);
                    }
                }

                // Each stream's e moves by delta under that stream's own lock, and waiters are
                // woken only when it grew. A delta of 50 adds 50 and notifies; a delta of -20
                // subtracts 20 without notifying.
                if (streamsToNotify != null) {
                    int length = streamsToNotify.length;
                    while (index < length) {
                        x_2 stream = streamsToNotify[index];
                        synchronized (stream) {
                            stream.e += delta;
                            if (delta > 0L) {
                                stream.notifyAll();
                            }
                            index++;
                        }
                    }
                }

                return k_2.a;
            }

            default: {
                p_2 conn = (p_2) first;
                sa.o reference = (sa.o) second;
                conn.a.a(conn, (b0_2) reference.a);
                return k_2.a;
            }
        }
    }

    /**
     * Shortcut for selector 1. path goes in first and the JSON in second, matching the order in
     * which case 1 casts them back.
     */
    public TaskDispatcher(JSONObject t2, String path) {
        this.selector = 1;
        this.second = t2;
        this.first = path;
    }
}
