/*
 * Runs one of many small background jobs, chosen by the int kind given at construction. run()
 * switches on kind and casts owner and payload to the types that branch expects, so each instance
 * must be built with matching objects or the casts throw ClassCastException. The jobs include
 * delivering a finished future's result, continuing a drag settle animation, writing and draining
 * tiny data records under a shared lock file, routing push command results, batching perf events
 * and counters for upload, and binding remote binders. Kind 7 reuses its own instance by
 * dispatching itself again, and kind 1 reposts itself each animation frame.
 */
package app.concurrent;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.IBinder;
import android.os.IInterface;
import android.service.media.MediaBrowserService;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.media3.session.legacy.MediaBrowserServiceCompat;

import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.a2_2;
import com.xiaomi.push.service.k0_2;
import com.xiaomi.push.service.receivers.NetworkStatusReceiver;

import batch.BatchUploader;
import client.ActivityInfo;
import client.ActivityTracker;
import client.AppAccount;
import client.AppInfoStore;
import client.ErrorInfo;
import client.FlushTask;
import codec.ContextHolder;
import codec.CounterCache;
import codec.ErrorMapper;
import codec.EventCache;
import codec.FontRequestHolder;
import codec.MessageCodec;
import codec.MessageType;
import codec.MetricsData;
import codec.MetricsReporter;
import app.codec.NetworkStream;
import codec.NotificationClickMessage;
import codec.ProtoMessage;
import app.codec.PushUtils;
import codec.RemoteConnection;
import codec.ReportHelper;
import codec.TaskScheduler;
import codec.TinyDataFlags;
import codec.TinyDataItem;
import codec.UploadPrefs;
import db.Dispatcher;
import db.Exceptions;
import db.QueuedWork;
import db.WorkQueue;
import device.CountryDetector;
import dispatch.BoundedDispatcher;
import fonts.FontCallback;
import function.ValueConsumer;
import futures.FutureUtils;
import holder.ServiceRef;
import ids.CounterKeys;
import ids.IdStore;
import app.util2.ResultKt;
import internal.FailureAccess;
import lang.LanguageUtils;
import logging.Logger2;
import media.BrowserServiceHost;
import media.CallbackRequest;
import media.DeathMonitor;
import media.SessionToken;
import media.ValueHolder;
import message.CommandMessage;
import perf.PerfTracker;
import perf.UploadTask;
import push.PushServiceHolder;
import push.PushServiceState;
import recreate.RecreationCallbacks;
import recreate.RecreationHelper;
import report.ReportClient;
import scope.EmptyContext;
import settings.SettingsStore;
import stats.PerfCounter;
import stats.PerfEvent;
import store.KeyValueStore;
import tasks.BlockingTask;
import upload.UploadJob;
import widget.DragHelper;
import work.WorkItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runnable whose work is selected by {@code kind}; {@code owner} and {@code payload} carry its arguments.
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run() and toString(). Kinds 0 to 26 have their own cases; any other
     * value falls to the default branch.
     */
    public final int kind;
    /**
     * First argument of the job. Its type depends on kind, for example a ResultCallback for kind 0
     * or a BoundedDispatcher for kind 7.
     */
    public Object owner;
    /**
     * Second argument of the job. It is not final: kind 7 overwrites it with the next queued task
     * so that a re-dispatched instance resumes there.
     */
    public Object payload;

    /**
     * Leaves owner and payload null, so callers must assign them before run() for any kind whose
     * branch dereferences them.
     */
    public DispatchRunnable(int kind) {
        this.kind = kind;
    }

    /**
     * Builds a client from the binder in payload and stores it on the RemoteConnection held in the
     * owner's b field. Whether that succeeds, throws an Exception or throws any other Throwable,
     * the same cleanup follows: unbind the connection (ignoring errors), set state to 2, and
     * notifyAll on the connection's lock so threads waiting there wake up. Exceptions are
     * swallowed after cleanup, while Errors and other Throwables are rethrown after it.
     */
    private final void connectService() {
        try {
            ((RemoteConnection) ((androidx.room.p_2) this.owner).b).client = PushUtils.createClient((IBinder) this.payload);
            PushUtils.verifyBinder((IBinder) this.payload);
        } catch (Exception ignored) {
            RemoteConnection remote = (RemoteConnection) ((androidx.room.p_2) this.owner).b;
            androidx.room.p_2 connection = (androidx.room.p_2) remote.connection;
            try {
                // An unbind failure is ignored so that setting the state and waking waiters still
                // happen.
                remote.context.unbindService(connection);
            } catch (Exception ignoredUnbind) {
            }
            ((RemoteConnection) ((androidx.room.p_2) this.owner).b).state = 2;
            // notifyAll must run while holding the monitor, otherwise it throws
            // IllegalMonitorStateException; the inner catch keeps any such failure from escaping.
            synchronized (((RemoteConnection) ((androidx.room.p_2) this.owner).b).lock) {
                try {
                    ((RemoteConnection) ((androidx.room.p_2) this.owner).b).lock.notifyAll();
                } catch (Exception ignoredNotify) {
                }
                return;
            }
        } catch (Throwable th) {
            // Non-Exception Throwable path: the same cleanup runs, so waiters are released before
            // the throwable propagates.
            RemoteConnection remote = (RemoteConnection) ((androidx.room.p_2) this.owner).b;
            androidx.room.p_2 connection = (androidx.room.p_2) remote.connection;
            try {
                remote.context.unbindService(connection);
            } catch (Exception ignoredUnbind) {
            }
            ((RemoteConnection) ((androidx.room.p_2) this.owner).b).state = 2;
            synchronized (((RemoteConnection) ((androidx.room.p_2) this.owner).b).lock) {
                try {
                    ((RemoteConnection) ((androidx.room.p_2) this.owner).b).lock.notifyAll();
                } catch (Exception ignoredNotify) {
                }
            }
            // Rethrown only after the state change and notify, so callers blocked on the lock are
            // not left waiting.
            throw th;
        }
        // Normal completion also unbinds and sets state 2, so all three exits of this method leave
        // the connection in the same state.
        RemoteConnection remote = (RemoteConnection) ((androidx.room.p_2) this.owner).b;
        androidx.room.p_2 connection = (androidx.room.p_2) remote.connection;
        try {
            remote.context.unbindService(connection);
        } catch (Exception ignoredUnbind) {
        }
        ((RemoteConnection) ((androidx.room.p_2) this.owner).b).state = 2;
        synchronized (((RemoteConnection) ((androidx.room.p_2) this.owner).b).lock) {
            try {
                ((RemoteConnection) ((androidx.room.p_2) this.owner).b).lock.notifyAll();
            } catch (Exception ignoredNotify) {
            }
        }
    }

    /**
     * Follows the same pattern as connectService but builds the client from the binder together
     * with this app's package name and the connection's caller id. The result is stored as a
     * CountryDetector(4) wrapper. Every exit unbinds, sets state 2 and notifies the lock, and only
     * non-Exception Throwables are rethrown.
     */
    private final void connectWithPackage() {
        try {
            String pkgName = ((RemoteConnection) ((androidx.room.p_2) this.owner).b).context.getPackageName();
            String callerId = RemoteConnection.callerId((RemoteConnection) ((androidx.room.p_2) this.owner).b);
            // The wrapper is created first and its client filled in afterwards; if bindClient
            // throws, the wrapper is never stored on the RemoteConnection.
            CountryDetector iMessageCallback = new CountryDetector(4);
            iMessageCallback.client = null;
            // Package name and caller id are read before binding, so a failure reading either also
            // leads to the cleanup path.
            iMessageCallback.client = ReportHelper.bindClient((IBinder) this.payload, pkgName, callerId);
            ((RemoteConnection) ((androidx.room.p_2) this.owner).b).client = iMessageCallback;
        } catch (Exception ignored) {
            // Exception path: unbind, mark state 2, wake waiters and return without rethrowing.
            RemoteConnection remote = (RemoteConnection) ((androidx.room.p_2) this.owner).b;
            androidx.room.p_2 connection = (androidx.room.p_2) remote.connection;
            try {
                remote.context.unbindService(connection);
            } catch (Exception ignoredUnbind) {
            }
            ((RemoteConnection) ((androidx.room.p_2) this.owner).b).state = 2;
            synchronized (((RemoteConnection) ((androidx.room.p_2) this.owner).b).lock) {
                try {
                    ((RemoteConnection) ((androidx.room.p_2) this.owner).b).lock.notifyAll();
                } catch (Exception ignoredNotify) {
                }
                return;
            }
        } catch (Throwable th) {
            // Throwable path: the same cleanup, then the throwable is rethrown.
            RemoteConnection remote = (RemoteConnection) ((androidx.room.p_2) this.owner).b;
            androidx.room.p_2 connection = (androidx.room.p_2) remote.connection;
            try {
                remote.context.unbindService(connection);
            } catch (Exception ignoredUnbind) {
            }
            ((RemoteConnection) ((androidx.room.p_2) this.owner).b).state = 2;
            synchronized (((RemoteConnection) ((androidx.room.p_2) this.owner).b).lock) {
                try {
                    ((RemoteConnection) ((androidx.room.p_2) this.owner).b).lock.notifyAll();
                } catch (Exception ignoredNotify) {
                }
            }
            throw th;
        }
        // Successful path: the cleanup also runs here, after the client has been stored.
        RemoteConnection remote = (RemoteConnection) ((androidx.room.p_2) this.owner).b;
        androidx.room.p_2 connection = (androidx.room.p_2) remote.connection;
        try {
            remote.context.unbindService(connection);
        } catch (Exception ignoredUnbind) {
        }
        ((RemoteConnection) ((androidx.room.p_2) this.owner).b).state = 2;
        synchronized (((RemoteConnection) ((androidx.room.p_2) this.owner).b).lock) {
            try {
                ((RemoteConnection) ((androidx.room.p_2) this.owner).b).lock.notifyAll();
            } catch (Exception ignoredNotify) {
            }
        }
    }

    @Override
    public final void run() {
        // Each case reads only its own owner and payload types; a mismatch between the constructor
        // arguments and kind shows up here as a ClassCastException.
        switch (this.kind) {
            // Passes the outcome of a finished Future to a ResultCallback. If the future exposes a
            // stored Failure value, its cause goes straight to onFailure without calling getDone.
            // Otherwise getDone is used: an ExecutionException is unwrapped to its cause, and any
            // other Throwable is passed on as is.
            case 0: {
                ResultCallback resultCallback = (ResultCallback) this.owner;
                Future future = (Future) this.payload;
                // Any FailureAccess future is cast to BaseFuture here; the fast path only reads
                // the value when it is also a TrustedFuture.
                if (future instanceof FailureAccess) {
                    Throwable failure = null;
                    BaseFuture baseFuture = (BaseFuture) future;
                    if (baseFuture instanceof TrustedFuture) {
                        Object value = baseFuture.value;
                        if (value instanceof Failure) {
                            failure = ((Failure) value).cause;
                        }
                    }
                    // A null failure means the future completed normally, or was not a
                    // TrustedFuture, so the general path below handles it.
                    if (failure != null) {
                        resultCallback.onFailure(failure);
                        return;
                    }
                }
                Object obj = null;
                try {
                    // Whatever getDone throws is turned into an onFailure call rather than
                    // escaping run().
                    obj = FutureUtils.getDone(future);
                } catch (ExecutionException e) {
                    resultCallback.onFailure(e.getCause());
                    return;
                } catch (Throwable th) {
                    resultCallback.onFailure(th);
                    return;
                }
                // onSuccess is called outside the try, so an exception thrown by the callback
                // itself propagates instead of being reported through onFailure.
                resultCallback.onSuccess(obj);
                return;
            }
            // Continues a swipe-dismiss settle animation: while the DragHelper reports it is still
            // settling, this same instance is reposted for the next animation frame on the view.
            // It stops once settling finishes or no DragHelper exists.
            case 1: {
                DragHelper dragHelper = ((SwipeDismissBehavior) this.owner).a;
                if (dragHelper != null && dragHelper.continueSettling()) {
                    ((View) this.payload).postOnAnimation(this);
                }
                return;
            }
            // Writes one TinyDataItem (owner) for the Context (payload) while holding both the
            // in-process monitor a2_2.c and an exclusive file lock on tiny_data.lock. Kind 21
            // takes the same file lock before moving the data file aside, so writes from this
            // process or another never interleave with that move.
            case 2:
                synchronized (a2_2.c) {
                    RandomAccessFile raf = null;
                    FileLock fileLock = null;
                    try {
                        // The lock file is created if it is missing, so the lock can be taken on
                        // first use.
                        File file = new File(((Context) this.payload).getFilesDir(), "tiny_data.lock");
                        PushUtils.ensureFile(file);
                        raf = new RandomAccessFile(file, "rw");
                        // FileChannel.lock() blocks until any other holder, including another
                        // process, releases the lock.
                        fileLock = raf.getChannel().lock();
                        // a2_2.l runs only after both locks are held; any exception from it is
                        // logged, and the lock is still released in finally.
                        a2_2.l((Context) this.payload, (TinyDataItem) this.owner);
                    } catch (Exception e) {
                        Logger2.logThrowable(e);
                    } finally {
                        // Release only if the lock was actually acquired and is still valid. A
                        // failure before locking leaves fileLock null.
                        if (fileLock != null && fileLock.isValid()) {
                            try {
                                fileLock.release();
                            } catch (IOException e) {
                                Logger2.logThrowable(e);
                            }
                        }
                        // Closing the RandomAccessFile also closes its channel; this runs even
                        // when opening or locking failed.
                        PushUtils.closeQuietly(raf);
                    }
                }
                return;
            // In this case the owner is the queue and the payload the work; kind 4 uses the
            // opposite roles.
            case 3:
                ((WorkQueue) this.owner).submit((QueuedWork) this.payload);
                return;
            // Here the payload is the queue and the owner the WorkItem, the reverse of kind 3.
            case 4:
                ((WorkQueue) this.payload).submit((WorkItem) this.owner);
                return;
            // Hands the retrieved Typeface to the holder's callback; if no callback is set, the
            // font is dropped silently.
            case 5: {
                Typeface typeface = (Typeface) this.owner;
                FontCallback fontCallback = (FontCallback) ((FontRequestHolder) this.payload).callback;
                if (fontCallback != null) {
                    fontCallback.onFontRetrieved(typeface);
                    return;
                }
                return;
            }
            // Passes owner to the ValueConsumer in payload. For example, new
            // DispatchRunnable(consumer, 6, value) results in consumer.accept(value).
            case 6:
                ((ValueConsumer) this.payload).accept(this.owner);
                return;
            // Runs tasks for a BoundedDispatcher on the current thread. Each task's exceptions go
            // to the handler, so one failure does not stop the loop. It returns when the
            // dispatcher has no next task. Example: with 20 tasks queued and the dispatcher
            // needing dispatch, 16 run, payload becomes the 17th, and this instance is dispatched
            // again, starting its count from zero on the next run.
            case 7: {
                BoundedDispatcher boundedDispatcher = (BoundedDispatcher) this.owner;
                Dispatcher dispatcher = boundedDispatcher.dispatcher;
                int i = 0;
                // Runs queued tasks in place; after 16 tasks yields back to the dispatcher if it needs to.
                do {
                    try {
                        ((Runnable) this.payload).run();
                    } catch (Throwable th) {
                        // The exception is reported with an empty context and the loop goes on to
                        // the next task.
                        Exceptions.handle(EmptyContext.INSTANCE, th);
                    }
                    // A null next task means the queue is empty, so this instance ends without
                    // dispatching itself again.
                    Runnable next = boundedDispatcher.nextTask();
                    if (next == null) {
                        return;
                    }
                    // Replacing payload before any re-dispatch makes the next run start with the
                    // pending task instead of rerunning the finished one.
                    this.payload = next;
                } while (++i < 16 || !dispatcher.isDispatchNeeded(boundedDispatcher));
                // Only reached once at least 16 tasks have run and the dispatcher reports that
                // dispatch is needed.
                dispatcher.dispatch(boundedDispatcher, this);
                return;
            }
            // Completes setting a media session token on the framework MediaBrowserService. Any
            // Bundles queued in pendingExtras first receive the session's extra binder under
            // "extra_session_binder", but only if the token has one. The list is cleared either
            // way, so those bundles are not processed again.
            case 8: {
                BrowserServiceHost host = (BrowserServiceHost) this.owner;
                SessionToken sessionToken = (SessionToken) this.payload;
                ArrayList pendingBrowserCallbackRunnables = host.pendingExtras;
                if (!pendingBrowserCallbackRunnables.isEmpty()) {
                    IInterface extraBinder = sessionToken.getExtraBinder();
                    if (extraBinder != null) {
                        int size = pendingBrowserCallbackRunnables.size();
                        for (int i = 0; i < size; i++) {
                            ((Bundle) pendingBrowserCallbackRunnables.get(i)).putBinder("extra_session_binder", extraBinder.asBinder());
                        }
                    }
                    // The list is cleared even when no extra binder was available, so the bundles
                    // stay without it.
                    pendingBrowserCallbackRunnables.clear();
                }
                MediaBrowserService mediaBrowserService = host.service;
                // The token is set after the pending bundles are handled, whether or not there
                // were any.
                mediaBrowserService.setSessionToken(sessionToken.token);
                return;
            }
            // Removes the death monitor registered for the callback's binder from the service's e
            // map and unlinks it from that binder. If nothing was registered, nothing happens.
            case 9: {
                IBinder binder = ((CallbackRequest) this.payload).callbacks.getBinder();
                DeathMonitor monitor = (DeathMonitor) ((MediaBrowserServiceCompat) ((ServiceRef) this.owner).service).e.remove(binder);
                if (monitor != null) {
                    // Flags 0 is the standard value for unlinkToDeath; the monitor was already
                    // removed from the map above.
                    binder.unlinkToDeath(monitor, 0);
                    return;
                }
                return;
            }
            // Routes a parsed push command to the callbacks held by the singleton
            // PushServiceState. A null message or a null service is logged using str at the end of
            // this case. A missing result callback is logged and ends the case. Command codes
            // without a case below are ignored silently.
            case 10: {
                CommandMessage parseCommandMessage = (CommandMessage) this.payload;
                PushServiceState pushService = PushServiceHolder.instance;
                String str;
                if (parseCommandMessage == null) {
                    str = "message is null , please check param of parseCommandMessage(2)";
                } else if (pushService == null) {
                    str = "pushService is null , please check param of parseCommandMessage(2)";
                } else {
                    ICallBackResultService callback = pushService.pushCallback;
                    if (callback == null) {
                        SettingsStore.log("pushService.getPushCallback() is null , please check param of parseCommandMessage(2)");
                        return;
                    }
                    // Each command code calls one callback method; the codes 12316 and 12317 share
                    // one handler.
                    switch (parseCommandMessage.command) {
                        case 12287:
                            callback.onError(parseCommandMessage.responseCode, parseCommandMessage.content, parseCommandMessage.appPackage, parseCommandMessage.miniProgramPackage);
                            return;
                        case 12289:
                            // registerId is updated only for response code 0, and before
                            // onRegister runs, so the callback already sees the new id.
                            int responseCode = parseCommandMessage.responseCode;
                            if (responseCode == 0) {
                                pushService.registerId = parseCommandMessage.content;
                            }
                            callback.onRegister(responseCode, parseCommandMessage.content, parseCommandMessage.appPackage, parseCommandMessage.miniProgramPackage);
                            return;
                        case 12290:
                            callback.onUnRegister(parseCommandMessage.responseCode, parseCommandMessage.appPackage, parseCommandMessage.miniProgramPackage);
                            return;
                        case 12298:
                            callback.onSetPushTime(parseCommandMessage.responseCode, parseCommandMessage.content);
                            return;
                        case 12306:
                            // The content string is turned into a status value by
                            // LanguageUtils.parseStatus before being passed to the callback.
                            callback.onGetPushStatus(parseCommandMessage.responseCode, LanguageUtils.parseStatus(parseCommandMessage.content));
                            return;
                        case 12309:
                            callback.onGetNotificationStatus(parseCommandMessage.responseCode, LanguageUtils.parseStatus(parseCommandMessage.content));
                            return;
                        // Both codes report through the set-notification callback, which may be
                        // absent; in that case the result is dropped.
                        case 12316:
                        case 12317:
                            ISetAppNotificationCallBackService iSetAppNotificationCallBackService = pushService.setNotificationCallback;
                            if (iSetAppNotificationCallBackService != null) {
                                iSetAppNotificationCallBackService.onSetAppNotificationSwitch(parseCommandMessage.responseCode);
                                return;
                            }
                            return;
                        // Reports the app notification switch through its own callback, which may
                        // also be absent.
                        case 12318:
                            IGetAppNotificationCallBackService iGetAppNotificationCallBackService = pushService.getNotificationCallback;
                            if (iGetAppNotificationCallBackService != null) {
                                int switchState = 0;
                                try {
                                    // A content of "1" gives 1; a null or non-numeric content
                                    // keeps the default 0.
                                    switchState = Integer.parseInt(parseCommandMessage.content);
                                } catch (Exception ignored) {
                                }
                                iGetAppNotificationCallBackService.onGetAppNotificationSwitch(parseCommandMessage.responseCode, switchState);
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                }
                // Only reached from the null-message and null-service branches above.
                SettingsStore.log(str);
                return;
            }
            // Performs the data report RPC synchronously on this thread and stores the result in
            // the static ReportClient.lastResult.
            case 11:
                try {
                    ReportClient.lastResult = ((DataReportService) ((ReportClient) this.owner).service).reportData((DataReportRequest) this.payload);
                    return;
                } catch (Throwable th) {
                    // On any Throwable a failed result is built, so lastResult always reflects
                    // this attempt. Its resultCode is a fixed prefix followed by the full stack
                    // trace.
                    DataReportResult dataReportResult = new DataReportResult();
                    ReportClient.lastResult = dataReportResult;
                    dataReportResult.success = false;
                    StringWriter stringWriter = new StringWriter();
                    th.printStackTrace(new PrintWriter(stringWriter));
                    dataReportResult.resultCode = "static data rpc upload error, " + stringWriter.toString();
                    StringWriter stringWriter2 = new StringWriter();
                    th.printStackTrace(new PrintWriter(stringWriter2));
                    stringWriter2.toString();
                    return;
                }
            // Runs a BlockingTask and always opens the ConditionVariable in finally, so a thread
            // blocked on it is released even if the task throws. The exception still propagates
            // after that.
            case 12: {
                ConditionVariable conditionVariable = (ConditionVariable) this.owner;
                try {
                    ((BlockingTask) this.payload).run();
                    return;
                } finally {
                    conditionVariable.open();
                }
            }
            // Adds a PerfEvent to the cache list keyed by its typeId as a string. If eventCount()
            // then reports 10 or more, the events are flushed at once and the scheduled task with
            // id "100888" is removed. Otherwise an UploadTask in mode 0 is scheduled after
            // uploadInterval. Nothing happens when the tracker has no event cache.
            case 13: {
                PerfTracker perfEventTracker = (PerfTracker) this.owner;
                Context mContext = perfEventTracker.context;
                PerfEvent perfEvent = (PerfEvent) this.payload;
                EventCache perfEventCache = perfEventTracker.eventCache;
                if (perfEventCache != null) {
                    if (perfEventCache.entries != null) {
                        String pkg = String.valueOf(perfEvent.typeId);
                        ArrayList arrayList = (ArrayList) perfEventCache.entries.get(pkg);
                        if (arrayList == null) {
                            arrayList = new ArrayList();
                        }
                        arrayList.add(perfEvent);
                        // The put is needed when a new list was created; for an existing list it
                        // stores the same reference again.
                        perfEventCache.entries.put(pkg, arrayList);
                    }
                    // The threshold check runs even when the cache has no entries map, so a flush
                    // or schedule can happen without the event being stored.
                    if (perfEventTracker.eventCount() >= 10) {
                        perfEventTracker.flushEvents();
                        TaskScheduler xMPerfAnalysis = TaskScheduler.getInstance(mContext);
                        xMPerfAnalysis.removeTask("100888");
                    } else {
                        UploadTask uploadTask = new UploadTask(perfEventTracker, 0);
                        int uploadTaskPeriodDuration = PerfTracker.uploadInterval;
                        TaskScheduler.getInstance(mContext).schedule(uploadTask, uploadTaskPeriodDuration);
                    }
                    return;
                }
                return;
            }
            // Merges a PerfCounter into a two-level map: the outer key is "typeId#itemId", the
            // inner key comes from CounterKeys.keyOf. If a counter with the same inner key exists,
            // its value and count are added to the incoming one, which then replaces it. Example:
            // stored value 5 and count 2, incoming value 3 and count 1, give a stored counter with
            // value 8 and count 3.
            case 14: {
                PerfTracker perfCounterTracker = (PerfTracker) this.owner;
                Context mContexta = perfCounterTracker.context;
                PerfCounter perfCounter = (PerfCounter) this.payload;
                CounterCache perfCounterCache = perfCounterTracker.counterCache;
                if (perfCounterCache != null) {
                    if (perfCounterCache.entries != null) {
                        String cacheKey = String.valueOf(perfCounter.typeId) + "#" + perfCounter.itemId;
                        String key = CounterKeys.keyOf(perfCounter);
                        HashMap perfCounters2 = (HashMap) perfCounterCache.entries.get(cacheKey);
                        if (perfCounters2 == null) {
                            perfCounters2 = new HashMap();
                        }
                        PerfCounter perfCounterA2 = (PerfCounter) perfCounters2.get(key);
                        if (perfCounterA2 != null) {
                            // The incoming PerfCounter object is modified in place; the older
                            // object is no longer referenced in the map after the put.
                            perfCounter.value += perfCounterA2.value;
                            perfCounter.count += perfCounterA2.count;
                        }
                        perfCounters2.put(key, perfCounter);
                        perfCounterCache.entries.put(cacheKey, perfCounters2);
                    }
                    // Uses the same threshold of 10 as events, but with counterCount(),
                    // flushCounters(), task id "100889" and UploadTask mode 1.
                    if (perfCounterTracker.counterCount() >= 10) {
                        perfCounterTracker.flushCounters();
                        TaskScheduler xMPerfAnalysis2 = TaskScheduler.getInstance(mContexta);
                        xMPerfAnalysis2.removeTask("100889");
                    } else {
                        UploadTask uploadTask2 = new UploadTask(perfCounterTracker, 1);
                        int uploadTaskPeriodDuration2 = PerfTracker.uploadInterval;
                        TaskScheduler.getInstance(mContexta).schedule(uploadTask2, uploadTaskPeriodDuration2);
                    }
                    return;
                }
                return;
            }
            // Adds a TinyDataItem to the uploader's pending list. The first add starts a
            // fixed-rate FlushTask every 1000 ms after a 1000 ms delay. The future is not cleared
            // here, so later adds only append while that schedule keeps running.
            case 15: {
                BatchUploader uploader = (BatchUploader) this.owner;
                ((ArrayList) uploader.pending).add((TinyDataItem) this.payload);
                if (((ScheduledFuture) uploader.future) == null) {
                    uploader.future = ((ScheduledThreadPoolExecutor) uploader.executor).scheduleAtFixedRate((FlushTask) uploader.flushTask, 1000L, 1000L, TimeUnit.MILLISECONDS);
                    return;
                }
                return;
            }
            // Sends the activity lifecycle events collected for one message id as a
            // "sdk_start_activity_lifecycle" notification message. An empty message id or package
            // name is logged at debug level and nothing is sent. Any Throwable is logged as a
            // warning instead of propagating.
            case 16: {
                ActivityTracker data = (ActivityTracker) this.owner;
                ActivityInfo xmPushActivityInfo = data.info;
                Context context = data.context;
                String msgId = (String) this.payload;
                try {
                    if (TextUtils.isEmpty(msgId)) {
                        Logger2.debug("msgId is null when report activity lifecycle");
                    } else {
                        String pkg2 = context.getPackageName();
                        if (TextUtils.isEmpty(pkg2)) {
                            Logger2.debug("pkg is null when report activity lifecycle");
                        } else {
                            // The entry is removed before the empty check, so each message id's
                            // events are taken at most once by this path, even when they turn out
                            // to be empty.
                            Map activityLifecycleEvents = (Map) xmPushActivityInfo.lifecycleEvents.remove(msgId);
                            if (activityLifecycleEvents != null) {
                                if (!activityLifecycleEvents.isEmpty()) {
                                    String appId = ((AppAccount) AppInfoStore.getInstance(context).account).appId;
                                    NotificationClickMessage notificationClickMessage = new NotificationClickMessage(msgId, false);
                                    notificationClickMessage.type = "sdk_start_activity_lifecycle";
                                    notificationClickMessage.appId = appId;
                                    notificationClickMessage.packageName = pkg2;
                                    notificationClickMessage.extra = new HashMap();
                                    // The events are copied into a fresh HashMap, so the message
                                    // does not share the removed map.
                                    notificationClickMessage.extra.putAll(activityLifecycleEvents);
                                    ErrorInfo.getInstance(context).sendMessage(notificationClickMessage, MessageType.Notification, false, false, null, true, pkg2, appId, true, false, "com.xiaomi.push.SDK_START_ACTIVITY_EVENT_MSG");
                                }
                            }
                        }
                    }
                } catch (Throwable th) {
                    Logger2.warn("an error occurred in send lifecycle event : " + th);
                }
                return;
            }
            // Forwards the MetricsData in payload to the MetricsReporter in owner.
            case 17:
                ((MetricsReporter) this.owner).report((MetricsData) this.payload);
                return;
            case 18:
                connectService();
                return;
            case 19:
                connectWithPackage();
                return;
            // Runs the UploadJob in payload, if there is one, and then records the upload time.
            // The timestamp key depends on the payload's runtime type: EventCache writes
            // "event_last_upload_time" and CounterCache writes "perf_last_upload_time". A null
            // payload, or one of neither type, stores nothing. Exceptions are logged and the case
            // ends.
            case 20:
                try {
                    Object data2 = this.payload;
                    if (data2 != null) {
                        ((UploadJob) data2).execute();
                    }
                    Logger2.info("begin read and send perf / event");
                    data2 = this.payload;
                    // The timestamp is written only after execute() returns normally; if it
                    // throws, the catch below skips the write.
                    if (data2 instanceof EventCache) {
                        UploadPrefs.getInstance((Context) this.owner).putLong("event_last_upload_time", System.currentTimeMillis());
                    } else if (data2 instanceof CounterCache) {
                        UploadPrefs.getInstance((Context) this.owner).putLong("perf_last_upload_time", System.currentTimeMillis());
                    }
                    return;
                } catch (Exception e) {
                    Logger2.logThrowable(e);
                    return;
                }
            // Drains tiny_data.data for XMPushService. ProtoMessage.initialized works as a busy
            // flag: it is set at the start and cleared when no file is found or the drain
            // finishes, and while it is set a second run only logs. The data file is moved into
            // tdReadTemp under the shared lock, and the copy is then read record by record,
            // decrypted, decoded and uploaded in batches.
            case 21: {
                XMPushService context2 = (XMPushService) this.payload;
                com.xiaomi.push.service.y1_2 mContext2 = (com.xiaomi.push.service.y1_2) this.owner;
                if (!ProtoMessage.initialized) {
                    ProtoMessage.initialized = true;
                    File tinyDataUploadFile = new File(context2.getFilesDir(), "tiny_data.data");
                    // No data file means nothing to drain; the flag is cleared so a later run can
                    // try again.
                    if (!tinyDataUploadFile.exists()) {
                        Logger2.debug("TinyData no ready file to get data.");
                        ProtoMessage.initialized = false;
                    } else {
                        File file2 = new File(context2.getFilesDir() + "/tdReadTemp");
                        if (!file2.exists()) {
                            file2.mkdirs();
                        }
                        // The key bytes from a2_2.i are read once and used for every record below.
                        byte[] miidPublicKey = a2_2.i(context2);
                        RandomAccessFile raf = null;
                        FileLock fileLock = null;
                        // Move the data file aside while holding the shared lock file.
                        try {
                            File lockFile = new File(context2.getFilesDir(), "tiny_data.lock");
                            PushUtils.ensureFile(lockFile);
                            raf = new RandomAccessFile(lockFile, "rw");
                            fileLock = raf.getChannel().lock();
                            // Renaming under the same lock that kind 2 uses lets writers start a
                            // fresh data file while the moved copy is read without holding the
                            // lock.
                            tinyDataUploadFile.renameTo(new File(context2.getFilesDir() + "/tdReadTemp/" + tinyDataUploadFile.getName()));
                        } catch (Exception e) {
                            Logger2.logThrowable(e);
                        } finally {
                            if (fileLock != null && fileLock.isValid()) {
                                try {
                                    fileLock.release();
                                } catch (IOException e) {
                                    Logger2.logThrowable(e);
                                }
                            }
                            PushUtils.closeQuietly(raf);
                        }
                        File tinyDataReadFile = new File(context2.getFilesDir() + "/tdReadTemp/" + tinyDataUploadFile.getName());
                        // If the rename failed, no temp file exists, so the flag is cleared and
                        // nothing is uploaded.
                        if (!tinyDataReadFile.exists()) {
                            Logger2.debug("TinyData no ready file to get data.");
                            ProtoMessage.initialized = false;
                        } else {
                            ArrayList<TinyDataItem> tinyDatas = new ArrayList<>();
                            byte[] lengthBuffer = new byte[4];
                            BufferedInputStream bis = null;
                            // Each record is a 4-byte length followed by that many encrypted bytes.
                            try {
                                bis = new BufferedInputStream(new FileInputStream(tinyDataReadFile));
                                int tinyDataCount = 0;
                                int totalReadCount = 0;
                                while (true) {
                                    // Reaching end of file on a header boundary (-1) ends the loop
                                    // normally; a partial header of 1 to 3 bytes is logged and
                                    // also ends it.
                                    int headerSize = bis.read(lengthBuffer);
                                    if (headerSize == -1) {
                                        break;
                                    }
                                    if (headerSize != 4) {
                                        Logger2.warn("TinyData read from cache file failed cause lengthBuffer error. size:" + headerSize);
                                        break;
                                    }
                                    int length = NetworkStream.readInt(lengthBuffer);
                                    // Lengths outside 1 to 30720 end reading, since later records
                                    // cannot be located without a valid length.
                                    if (length < 1 || length > 30720) {
                                        Logger2.warn("TinyData read from cache file failed cause lengthBuffer < 1 || too big. length:" + length);
                                        break;
                                    }
                                    byte[] buffer = new byte[length];
                                    int readSize = bis.read(buffer);
                                    // A short read of the record body also ends the loop; records
                                    // already collected are still uploaded after it.
                                    if (readSize != length) {
                                        Logger2.warn("TinyData read from cache file failed cause buffer size not equal length. size:" + readSize + "__length:" + length);
                                        break;
                                    }
                                    byte[] decryptedData = ReportHelper.decrypt(miidPublicKey, buffer);
                                    // A decrypt failure skips only this record, because its length
                                    // was valid and the stream is already at the next header.
                                    if (decryptedData == null || decryptedData.length == 0) {
                                        Logger2.warn("TinyData read from cache file failed cause decrypt fail");
                                        continue;
                                    }
                                    TinyDataItem tinyData = new TinyDataItem();
                                    MessageCodec.decode(tinyData, decryptedData);
                                    String itemSize = String.valueOf(decryptedData.length);
                                    if (tinyData.extras == null) {
                                        tinyData.extras = new HashMap();
                                    }
                                    // Each item carries its decrypted size in extras under
                                    // "item_size", in a map created here if decoding left it null.
                                    tinyData.extras.put("item_size", itemSize);
                                    tinyDatas.add(tinyData);
                                    tinyDataCount++;
                                    totalReadCount += decryptedData.length;
                                    // A batch is uploaded when it reaches 8 items or 30720
                                    // decrypted bytes. Example: records of 5000 bytes reach 30000
                                    // after six and 35000 after seven, so the seventh triggers an
                                    // upload of seven items.
                                    if (tinyDataCount >= 8 || totalReadCount >= 30720) {
                                        ErrorMapper.upload(context2, mContext2, tinyDatas);
                                        tinyDatas.clear();
                                        tinyDataCount = 0;
                                        totalReadCount = 0;
                                    }
                                }
                                // Uploads what remains after the loop; the list may be empty here.
                                ErrorMapper.upload(context2, mContext2, tinyDatas);
                                // The temp file is deleted only when reading finished without an
                                // exception; after an exception it stays in tdReadTemp.
                                if (tinyDataReadFile.exists() && !tinyDataReadFile.delete()) {
                                    Logger2.debug("TinyData delete reading temp file failed");
                                }
                            } catch (Exception e) {
                                Logger2.logThrowable(e);
                            } finally {
                                PushUtils.closeQuietly(bis);
                            }
                            // These state updates run whether or not reading threw, because that
                            // exception is caught above.
                            TinyDataFlags.uploadPending = false;
                            // Mode 4 is Context.MODE_MULTI_PROCESS; the timestamp is stored in
                            // seconds, not milliseconds.
                            SharedPreferences.Editor edit = context2.getSharedPreferences("mipush_extra", 4).edit();
                            edit.putLong("last_tiny_data_upload_timestamp", System.currentTimeMillis() / 1000);
                            edit.commit();
                            // Clearing the busy flag last lets the next drain start only after the
                            // timestamp has been committed.
                            ProtoMessage.initialized = false;
                        }
                    }
                } else {
                    Logger2.debug("TinyData extractTinyData is running");
                }
                return;
            }
            // Stores the payload string under "td_key" in the "mipush" preferences; commit()
            // writes synchronously on this thread.
            case 22: {
                Context context3 = (Context) ((ContextHolder) this.owner).context;
                SharedPreferences.Editor edit = context3.getSharedPreferences("mipush", 4).edit();
                edit.putString("td_key", (String) this.payload);
                edit.commit();
                return;
            }
            case 23:
                // Delegates to the receiver's static a with the Context in payload.
                NetworkStatusReceiver.a((NetworkStatusReceiver) this.owner, (Context) this.payload);
                return;
            // Records owner as the current object on the RecreationCallbacks in payload.
            case 24:
                ((RecreationCallbacks) this.payload).current = this.owner;
                return;
            // Removes the RecreationCallbacks in owner from the Application's activity lifecycle
            // callbacks.
            case 25:
                ((Application) this.payload).unregisterActivityLifecycleCallbacks((RecreationCallbacks) this.owner);
                return;
            // Stops an activity through reflection. It prefers performStopWithReason, which takes
            // the reason "AppCompat recreation", and falls back to performStop without a reason
            // when that method is unavailable. The activity is owner and the target object is
            // payload.
            case 26: {
                Object activity = this.owner;
                Object objectToStop = this.payload;
                String pendingResumes = "AppCompat recreation";
                try {
                    Method method = RecreationHelper.performStopWithReason;
                    if (method != null) {
                        method.invoke(objectToStop, activity, Boolean.FALSE, pendingResumes);
                    } else {
                        RecreationHelper.performStop.invoke(objectToStop, activity, Boolean.FALSE);
                    }
                } catch (RuntimeException e) {
                    // Only an exact RuntimeException, not a subclass, whose message starts with
                    // "Unable to stop" is rethrown; any other RuntimeException is dropped
                    // silently.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable e) {
                    // Any other Throwable, including reflection failures, is logged rather than
                    // thrown.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
                }
                return;
            }
            default: {
                // Runs only when the payload string is empty or passes ResultKt.isValid for the
                // owner Context; a non-empty invalid payload does nothing.
                if (TextUtils.isEmpty((String) this.payload) || ResultKt.isValid((Context) this.owner, (String) this.payload)) {
                    // Loads the id store up to four times and stops early as soon as the value
                    // read is empty or fails isValid.
                    for (int attempt = 0; attempt < 4; attempt++) {
                        Context storeContext = (Context) this.owner;
                        String miid2;
                        // Synchronizing on IdStore.class shares this lock with any other code that
                        // synchronizes on that class object.
                        synchronized (IdStore.class) {
                            miid2 = null;
                            // A null owner Context leaves miid2 null, which ends the loop on the
                            // check below.
                            if (storeContext != null) {
                                KeyValueStore persistenceStory = IdStore.load(storeContext);
                                if (!persistenceStory.values.isEmpty()) {
                                    try {
                                        // Takes the value of whichever entry the map's iterator
                                        // yields first; a failure is reported and leaves miid2
                                        // null.
                                        miid2 = (String) ((Map.Entry) persistenceStory.values.entrySet().iterator().next()).getValue();
                                    } catch (Throwable th) {
                                        ResultKt.report(th);
                                    }
                                }
                            }
                        }
                        if (TextUtils.isEmpty(miid2) || !ResultKt.isValid((Context) this.owner, miid2)) {
                            return;
                        }
                    }
                    return;
                }
                return;
            }
        }
    }

    /**
     * For kind 0, builds the description from a k0_2 started with this class's simple name: a new
     * ValueHolder holding the ResultCallback is linked after its b node and then becomes b. Every
     * other kind uses Object.toString().
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 0: {
                k0_2 helper = new k0_2(DispatchRunnable.class.getSimpleName());
                ResultCallback resultCallback = (ResultCallback) this.owner;
                ValueHolder holder = new ValueHolder();
                ((ValueHolder) helper.b).next = holder;
                helper.b = holder;
                holder.value = resultCallback;
                return helper.toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * Stores the first argument in payload and the third in owner. For example, new
     * DispatchRunnable(consumer, 6, value) runs consumer.accept(value).
     */
    public DispatchRunnable(Object obj, int i, Object obj2) {
        this.kind = i;
        this.payload = obj;
        this.owner = obj2;
    }

    /**
     * Stores owner and payload in argument order, unlike the three-argument form; the boolean is
     * not read.
     */
    public DispatchRunnable(Object obj, Object obj2, int i, boolean z) {
        this.kind = i;
        this.owner = obj;
        this.payload = obj2;
    }

    /**
     * Always builds a kind 1 runnable that keeps the drag settling on the given view.
     */
    public DispatchRunnable(SwipeDismissBehavior swipeDismissBehavior, View view, boolean z) {
        this.kind = 1;
        this.owner = swipeDismissBehavior;
        this.payload = view;
    }
}
