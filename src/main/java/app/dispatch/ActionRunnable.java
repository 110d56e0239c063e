/*
 * Bundles many unrelated deferred UI, media, task and push actions into one Runnable. The
 * constructor fixes an integer kind and a target. run() switches on kind, casts the target to the
 * type that case expects and performs that action, so a target of the wrong type fails with
 * ClassCastException only at run time. Most cases act once and return, but kind 8 re-posts this
 * same instance every animation frame until one of its stop checks holds, and kind 22 drains a
 * task queue in a loop. Any kind outside 0 to 24, including negatives, falls to the default, which
 * releases a progressive media source.
 */
package app.dispatch;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alipay.sdk.app.PayResultActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.xiaomi.push.service.k0_2;

import actionbar.ToolbarMenuHost;

import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import menu.MenuModel;

import widget.ScrollingListView;

import views.ViewAnimations;

import browser.BrowserCallbacks;
import browser.BrowserConnection;
import browser.BrowserMessengerCallbacks;

import collection.SmallMap;

import recycler.BatchRunner;
import recycler.ChangeInfo;
import recycler.FadeItemAnimator;
import recycler.FastScrollIndicator;
import recycler.ItemAnimatorBase;
import recycler.ItemHolder;
import recycler.MoveInfo;
import recycler.RemovalListener;

import scroll.AutoScroller;
import scroll.ScrollState;

import drag.DragHelper;

import source.ProgressiveSource;
import source.SampleBuffer;

import core.Job;
import core.PendingRunnable;
import core.TaskLogs;

import push.LifecycleTracker;
import push.PeriodicJob;
import push.PushScheduler;
import push.PushSetup;
import push.PushStarter;

import diagnostics.Logger2;

import identifier.IdProviderClient;
import identifier.IdentifierStats;

import logging.AppLog;

import screens.ActivityRef;

import overlay.Controller;
import overlay.ControllerHolder;

import scheduler.Task;
import scheduler.TaskQueue;
import scheduler.TaskRunner;

import loading.ReleaseCallback;

import drm.KeySession;

import extractor.StreamReader;

/**
 * Runs one of several deferred actions, selected by {@code kind}, on {@code target}.
 */
public final class ActionRunnable implements Runnable {

    /**
     * Selects the case in run(); values outside 0 to 24 all reach the default case.
     */
    public final int kind;
    /**
     * Receiver for the chosen case; its runtime type must match the cast that case performs.
     */
    public final Object target;

    public ActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        Object receiver = this.target;
        switch (this.kind) {
            // Removes this connection's entry from the service's map, keyed by the binder of the
            // callbacks' messenger. This is what ConnectionRecord.binderDied posts, so callbacks
            // must be a MessengerCallbacks.
            case 0: {
                ConnectionRecord connection = (ConnectionRecord) receiver;
                connection.service.e.remove(((MessengerCallbacks) connection.callbacks).messenger.getBinder());
                return;
            }
            case 1: {
                com.google.android.material.sidesheet.i sheet = (com.google.android.material.sidesheet.i) receiver;
                sheet.c = false;
                // The drag helper check comes first. N is consulted only when there is no helper
                // or settle() returns false, and when N is not 2 nothing further happens.
                BottomSheetBehavior behavior = (BottomSheetBehavior) sheet.e;
                DragHelper dragHelper = behavior.O;
                if (dragHelper != null && dragHelper.settle()) {
                    sheet.a(sheet.b);
                } else if (behavior.N == 2) {
                    behavior.H(sheet.b);
                }
                return;
            }
            case 2: {
                ToolbarMenuHost delegate = (ToolbarMenuHost) receiver;
                Window.Callback callback = delegate.windowCallback;
                Menu menu = delegate.getMenu();
                // Updates are suspended only when the menu is a MenuModel. The finally block
                // resumes them even when a callback throws, so the clear and rebuild reach the
                // menu as one batch.
                MenuModel builder = menu instanceof MenuModel ? (MenuModel) menu : null;
                if (builder != null) {
                    builder.suspendUpdates();
                }
                try {
                    menu.clear();
                    // If either callback returns false, the menu is cleared again so no half-built
                    // items stay. onPreparePanel is not called when onCreatePanelMenu already
                    // returned false.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                    return;
                } finally {
                    if (builder != null) {
                        builder.resumeUpdates();
                    }
                }
            }
            case 3: {
                ((PayResultActivity) receiver).finish();
                return;
            }
            case 4: {
                ScrollingListView view = (ScrollingListView) receiver;
                // The pending action is dropped before drawableStateChanged() runs, so the
                // drawable refresh happens with no action pending.
                view.pendingAction = null;
                view.drawableStateChanged();
                return;
            }
            case 5: {
                SearchView.SearchAutoComplete view = (SearchView.SearchAutoComplete) receiver;
                // The keyboard is requested only while f is set, and f is cleared afterwards, so
                // each time f is set yields at most one showSoftInput call. "input_method" is the
                // value of Context.INPUT_METHOD_SERVICE.
                if (view.f) {
                    ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                    view.f = false;
                }
                return;
            }
            case 6: {
                ((Toolbar) receiver).u();
                return;
            }
            case 7: {
                BrowserConnection holder = (BrowserConnection) receiver;
                SmallMap registry = holder.owner.connections;
                BrowserCallbacks token = holder.callbacks;
                // getClass() throws NullPointerException when callbacks is null, before the
                // registry is touched.
                token.getClass();
                registry.remove(((BrowserMessengerCallbacks) token).messenger.getBinder());
                return;
            }
            case 8: {
                // Each run scrolls the list by an amount derived from ramp progress and the time
                // since the previous run, then posts itself for the next frame. The loop ends by
                // clearing animating and returning without re-posting.
                AutoScroller scroller = (AutoScroller) receiver;
                ScrollingListView view = scroller.host;
                ScrollState state = scroller.state;
                if (!scroller.animating) {
                    return;
                }
                // A pending reset restarts the ramp at the current time. stopTime of -1 keeps the
                // stop check below from firing until a positive stop time is set.
                if (scroller.needsReset) {
                    scroller.needsReset = false;
                    long now = AnimationUtils.currentAnimationTimeMillis();
                    state.startTime = now;
                    state.stopTime = -1L;
                    state.lastTime = now;
                    state.stopValue = 0.5f;
                }
                // Once a stop time is set, scrolling keeps going for rampDuration after it before
                // the loop ends.
                if (state.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > state.stopTime + state.rampDuration) {
                    scroller.animating = false;
                    return;
                }
                if (!scroller.shouldAnimate()) {
                    scroller.animating = false;
                    return;
                }
                // Action 3 is MotionEvent.ACTION_CANCEL. A single synthetic cancel at the current
                // uptime goes to the view only once per needsCancel, and the event is recycled
                // straight after.
                if (scroller.needsCancel) {
                    scroller.needsCancel = false;
                    long now = SystemClock.uptimeMillis();
                    MotionEvent event = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0);
                    view.onTouchEvent(event);
                    event.recycle();
                }
                // A reset above always sets lastTime to the current time, so zero here means the
                // state was never started and no delta can be taken.
                if (state.lastTime == 0) {
                    throw new RuntimeException("Cannot compute scroll delta before calling start()");
                }
                long animationTime = AnimationUtils.currentAnimationTimeMillis();
                float progress = state.valueAt(animationTime);
                long deltaTime = animationTime - state.lastTime;
                state.lastTime = animationTime;
                // 4p - 4p² is 0 at p = 0 and p = 1 and peaks at 1 when p = 0.5. For p = 0.25 it
                // gives 1 - 0.25 = 0.75, so with deltaTime 16 and speed 2 the list scrolls (int)
                // (0.75 * 16 * 2) = 24.
                float interpolated = progress * 4.0f + (-4.0f) * progress * progress;
                int scrollDistance = (int) (interpolated * deltaTime * state.speed);
                scroller.list.scrollListBy(scrollDistance);
                WeakHashMap weakHashMap = ViewAnimations.animators;
                // Re-posting this same instance is what keeps the loop running frame after frame
                // until an early return above stops it.
                view.postOnAnimation(this);
                return;
            }
            case 9: {
                FastScrollIndicator holder = (FastScrollIndicator) receiver;
                ValueAnimator animator = holder.fadeAnimator;
                int state = holder.animationState;
                // Only states 1 and 2 start a fade-out, and state 1 first cancels the running
                // animator. Any other state, including 3, returns untouched.
                if (state != 1) {
                    if (state != 2) {
                        return;
                    }
                } else {
                    animator.cancel();
                }
                holder.animationState = 3;
                // The fade runs from the animator's current value to 0 over 500 ms, so an
                // interrupted animation continues from where it stood. The animated value must be
                // a Float.
                animator.setFloatValues((Float) animator.getAnimatedValue(), 0.0f);
                animator.setDuration(500);
                animator.start();
                return;
            }
            case 10: {
                RecyclerView recyclerView = (RecyclerView) receiver;
                ItemAnimatorBase itemAnimator = recyclerView.I;
                if (itemAnimator != null) {
                    FadeItemAnimator defaultAnimator = (FadeItemAnimator) itemAnimator;
                    long removeDuration = defaultAnimator.removeDuration;
                    ArrayList pendingRemovals = defaultAnimator.pendingRemovals;
                    boolean noRemovals = pendingRemovals.isEmpty();
                    ArrayList pendingMoves = defaultAnimator.pendingMoves;
                    boolean noMoves = pendingMoves.isEmpty();
                    ArrayList pendingChanges = defaultAnimator.pendingChanges;
                    boolean noChanges = pendingChanges.isEmpty();
                    ArrayList pendingAdds = defaultAnimator.pendingAdditions;
                    boolean noAdds = pendingAdds.isEmpty();
                    // Pending item animations run in stages. Removals start now. Moves and changes
                    // wait removeDuration if there were removals, else start at once. Additions
                    // wait for the longest earlier stage: with removeDuration 120 and moveDuration
                    // and changeDuration both 250, adds start after 250 + 120 = 370 ms.
                    if (!noRemovals || !noMoves || !noAdds || !noChanges) {
                        int size = pendingRemovals.size();
                        for (int index = 0; index < size; index++) {
                            ItemHolder holder = (ItemHolder) pendingRemovals.get(index);
                            View item = holder.itemView;
                            ViewPropertyAnimator animate = item.animate();
                            // Each holder is recorded in runningRemovals before its fade to alpha
                            // 0 starts. RemovalListener receives the animator, the holder, the
                            // property animator and the view.
                            defaultAnimator.runningRemovals.add(holder);
                            animate.setDuration(removeDuration).alpha(0.0f).setListener(new RemovalListener(defaultAnimator, holder, animate, item)).start();
                        }
                        pendingRemovals.clear();
                        if (!noMoves) {
                            // The pending moves are copied into a new batch, recorded in
                            // moveBatches, and the pending list is cleared. The runner therefore
                            // works on its own list while new moves can queue up again.
                            ArrayList arrayList = new ArrayList();
                            arrayList.addAll(pendingMoves);
                            defaultAnimator.moveBatches.add(arrayList);
                            pendingMoves.clear();
                            BatchRunner move = new BatchRunner(defaultAnimator, arrayList, 0);
                            if (!noRemovals) {
                                // The delayed runner is posted on the first move's item view. The
                                // list cannot be empty here because noMoves is false.
                                View firstItem = ((MoveInfo) arrayList.get(0)).holder.itemView;
                                WeakHashMap weakHashMap = ViewAnimations.animators;
                                firstItem.postOnAnimationDelayed(move, removeDuration);
                            } else {
                                move.run();
                            }
                        }
                        if (!noChanges) {
                            ArrayList arrayList = new ArrayList();
                            arrayList.addAll(pendingChanges);
                            // Same copy, record and clear pattern as moves, but batches go to
                            // changeBatches and BatchRunner mode 1 is used.
                            defaultAnimator.changeBatches.add(arrayList);
                            pendingChanges.clear();
                            BatchRunner change = new BatchRunner(defaultAnimator, arrayList, 1);
                            if (!noRemovals) {
                                View firstItem = ((ChangeInfo) arrayList.get(0)).holder.itemView;
                                WeakHashMap weakHashMap = ViewAnimations.animators;
                                firstItem.postOnAnimationDelayed(change, removeDuration);
                            } else {
                                change.run();
                            }
                        }
                        if (!noAdds) {
                            ArrayList arrayList = new ArrayList();
                            arrayList.addAll(pendingAdds);
                            defaultAnimator.additionBatches.add(arrayList);
                            pendingAdds.clear();
                            BatchRunner add = new BatchRunner(defaultAnimator, arrayList, 2);
                            // Additions wait whenever any earlier stage exists. A move or change
                            // duration counts only when that stage actually has pending entries.
                            if (!noRemovals || !noMoves || !noChanges) {
                                long removeDelay = noRemovals ? 0L : removeDuration;
                                long delayTime = Math.max(!noMoves ? defaultAnimator.moveDuration : 0L, !noChanges ? defaultAnimator.changeDuration : 0L) + removeDelay;
                                View firstItem = ((ItemHolder) arrayList.get(0)).itemView;
                                WeakHashMap weakHashMap = ViewAnimations.animators;
                                firstItem.postOnAnimationDelayed(add, delayTime);
                            } else {
                                add.run();
                            }
                        }
                    }
                }
                // v0 is cleared whether or not an item animator exists or anything was pending.
                recyclerView.v0 = false;
                return;
            }
            case 11: {
                StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) receiver;
                manager.B0();
                return;
            }
            case 12: {
                try {
                    // Exceptions from the job are logged and not rethrown. Errors are not caught
                    // and still propagate.
                    Job.execute((Job) receiver);
                } catch (Exception e) {
                    AppLog.error(e);
                }
                return;
            }
            case 13: {
                int oaidCount = IdentifierStats.oaidCalls + IdentifierStats.oaidErrors + IdentifierStats.oaidHits + IdentifierStats.oaidMisses;
                int vaidCount = IdentifierStats.vaidMisses + IdentifierStats.vaidCalls + IdentifierStats.vaidErrors + IdentifierStats.vaidHits;
                int aaidCount = IdentifierStats.vaidMisses + IdentifierStats.aaidCalls + IdentifierStats.aaidErrors + IdentifierStats.aaidHits + IdentifierStats.aaidMisses;
                // The counters are flushed only when the summed total is positive.
                if (oaidCount + vaidCount + aaidCount > 0) {
                    // A single row holds three formatted strings, one per identifier kind, each
                    // built from that kind's calls, errors, hits and misses.
                    ContentValues[] values = new ContentValues[]{new ContentValues()};
                    ContentValues contentValues = values[0];
                    contentValues.put("oaid", IdentifierStats.format((IdentifierStats) receiver, IdentifierStats.oaidCalls, IdentifierStats.oaidErrors, IdentifierStats.oaidHits, IdentifierStats.oaidMisses));
                    contentValues.put("vaid", IdentifierStats.format((IdentifierStats) receiver, IdentifierStats.vaidCalls, IdentifierStats.vaidErrors, IdentifierStats.vaidHits, IdentifierStats.vaidMisses));
                    contentValues.put("aaid", IdentifierStats.format((IdentifierStats) receiver, IdentifierStats.aaidCalls, IdentifierStats.aaidErrors, IdentifierStats.aaidHits, IdentifierStats.aaidMisses));
                    IdProviderClient helper = IdentifierStats.client;
                    helper.getClass();
                    Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/STATISTICS_vivo");
                    if (uri != null) {
                        try {
                            // The inserted row count is logged. Any exception from the resolver is
                            // caught and logged without its stack trace.
                            String message = "insert:" + helper.context.getContentResolver().bulkInsert(uri, values);
                            Log.d("VMS_SDK_DB", message);
                        } catch (Exception e) {
                            Log.e("VMS_SDK_DB", "return insert is error");
                        }
                    }
                    // Every counter is zeroed after the insert attempt, whether the insert
                    // succeeded or threw.
                    IdentifierStats.oaidCalls = 0;
                    IdentifierStats.oaidErrors = 0;
                    IdentifierStats.vaidCalls = 0;
                    IdentifierStats.vaidErrors = 0;
                    IdentifierStats.aaidCalls = 0;
                    IdentifierStats.aaidErrors = 0;
                    IdentifierStats.oaidHits = 0;
                    IdentifierStats.oaidMisses = 0;
                    IdentifierStats.vaidHits = 0;
                    IdentifierStats.vaidMisses = 0;
                    IdentifierStats.aaidHits = 0;
                    IdentifierStats.aaidMisses = 0;
                }
                return;
            }
            case 14: {
                ((DragHelper) receiver).setDragState(0);
                return;
            }
            case 15: {
                ((Activity) receiver).finish();
                return;
            }
            case 16: {
                ((ActivityRef) receiver).activity.finish();
                return;
            }
            case 17: {
                ((View) receiver).setEnabled(true);
                return;
            }
            case 18: {
                // Kinds 18 and 19 reach the same controller through ControllerHolder; 18 calls
                // start() and 19 calls stop().
                Controller helper = ((ControllerHolder) receiver).controller;
                int i = Controller.flags;
                helper.start();
                return;
            }
            case 19: {
                Controller helper = ((ControllerHolder) receiver).controller;
                int i = Controller.flags;
                helper.stop();
                return;
            }
            case 20: {
                // Kinds 20 and 21 both run the PendingRunnable directly on the current thread.
                PendingRunnable task = (PendingRunnable) receiver;
                task.run();
                return;
            }
            case 21: {
                PendingRunnable task = (PendingRunnable) receiver;
                task.run();
                return;
            }
            case 22: {
                // Runs queued tasks on this thread until none is left.
                TaskRunner queue = (TaskRunner) receiver;
                Task task;
                // The run count and the first task are taken under the runner's lock. Tasks then
                // run outside the lock, so other threads can use the runner while a task runs.
                synchronized (queue) {
                    queue.runCount++;
                    task = queue.nextTask();
                }
                if (task != null) {
                    // The thread carries each task's name while that task runs. The finally block
                    // restores the old name on both normal return and throw.
                    Thread thread = Thread.currentThread();
                    String oldName = thread.getName();
                    try {
                        while (true) {
                            thread.setName(task.name);
                            Logger logger = ((TaskRunner) receiver).logger;
                            TaskQueue coordinator = task.queue;
                            // Timing and the starting, finished and failed lines are produced only
                            // when FINE logging is enabled. Otherwise startNs stays -1 and is
                            // never read.
                            boolean isLoggable = logger.isLoggable(Level.FINE);
                            long startNs = -1L;
                            if (isLoggable) {
                                long startNs2 = System.nanoTime();
                                TaskLogs.log(logger, task, coordinator, "starting");
                                startNs = startNs2;
                            }
                            long timeout;
                            try {
                                // runOnce returns a timeout, which afterRun receives along with a
                                // success flag of true. If runOnce throws, the failure is logged
                                // here and rethrown to the outer catch.
                                timeout = task.runOnce();
                            } catch (Throwable th2) {
                                if (isLoggable) {
                                    long taskEnd = System.nanoTime();
                                    TaskLogs.log(logger, task, coordinator, "failed a run in " + TaskLogs.formatDuration(taskEnd - startNs));
                                }
                                throw th2;
                            }
                            if (isLoggable) {
                                long elapsedNs = System.nanoTime() - startNs;
                                TaskLogs.log(logger, task, coordinator, "finished run in " + TaskLogs.formatDuration(elapsedNs));
                            }
                            // Completion bookkeeping and fetching the next task happen in one
                            // section under the runner's lock. A null next task ends the loop.
                            synchronized ((TaskRunner) receiver) {
                                TaskRunner.afterRun(queue, task, timeout, true);
                                task = queue.nextTask();
                            }
                            if (task == null) {
                                return;
                            }
                        }
                    } catch (Throwable th) {
                        // On any throwable, the current task is reported to afterRun with timeout
                        // -1 and success false. The throwable is then rethrown, which ends the
                        // loop.
                        synchronized ((TaskRunner) receiver) {
                            TaskRunner.afterRun(queue, task, -1L, false);
                        }
                        throw th;
                    } finally {
                        thread.setName(oldName);
                    }
                }
                return;
            }
            case 23: {
                TextInputLayout layout = (TextInputLayout) receiver;
                // Clicks the view at layout.c.g, then jumps its drawables to their current state
                // so state-change animations are skipped.
                View view = layout.c.g;
                view.performClick();
                view.jumpDrawablesToCurrentState();
                return;
            }
            case 24: {
                PushStarter starter = (PushStarter) receiver;
                Context context = (Context) starter.context;
                PushScheduler mcsManager = PushScheduler.getInstance(context);
                k0_2 appResult = k0_2.b(context);
                SharedPreferences prefs = context.getSharedPreferences("mipush_extra", 0);
                long now = System.currentTimeMillis();
                long firstTime = prefs.getLong("first_try_ts", now);
                // The preference is written only when it was absent: getLong then returns now,
                // which equals firstTime.
                if (firstTime == now) {
                    prefs.edit().putLong("first_try_ts", now).commit();
                }
                // Because of Math.abs, a stored time 48 hours or more in the future also passes
                // the check.
                long diff = now - firstTime;
                // Only after 48 hours since the first attempt.
                if (Math.abs(diff) >= 48L * 3600 * 1000) {
                    // applySettings runs twice: with false before the rest of the setup and with
                    // true after it.
                    starter.applySettings(appResult, mcsManager, false);
                    if (appResult.e(87, true)) {
                        PeriodicJob httpTask = new PeriodicJob();
                        // The interval read from appResult.a(88, 86400) is raised to at least 60;
                        // for example, a value of 30 becomes 60.
                        httpTask.interval = Math.max(60, appResult.a(88, 86400));
                        httpTask.context = context;
                        mcsManager.schedule(httpTask, httpTask.interval, 0);
                    }
                    PushSetup.run(context);
                    if (appResult.e(68, false)) {
                        try {
                            // The context is used directly if it is an Application; otherwise its
                            // application context is cast. Any failure here is logged and the
                            // setup continues.
                            Application app = context instanceof Application ? (Application) context : (Application) context.getApplicationContext();
                            // The tag is the current time in whole seconds, written as a decimal
                            // string.
                            String tag = String.valueOf(System.currentTimeMillis() / 1000);
                            LifecycleTracker callbacks = new LifecycleTracker();
                            callbacks.context = context;
                            callbacks.startTime = tag;
                            app.registerActivityLifecycleCallbacks(callbacks);
                        } catch (Exception e) {
                            Logger2.error(e);
                        }
                    }
                    starter.applySettings(appResult, mcsManager, true);
                }
                return;
            }
            default: {
                // The target is cast through ReleaseCallback to ProgressiveSource, so a target of
                // neither type fails with ClassCastException.
                ProgressiveSource holder = (ProgressiveSource) (ReleaseCallback) receiver;
                SampleBuffer[] buffers = holder.buffers;
                int length = buffers.length;
                int i = 0;
                while (i < length) {
                    // Each buffer is reset with true. A held key session is released with the
                    // buffer's event dispatcher, and then session and format are both cleared.
                    SampleBuffer item = buffers[i];
                    item.reset(true);
                    KeySession drmSession = item.session;
                    if (drmSession != null) {
                        drmSession.release(item.eventDispatcher);
                        item.session = null;
                        item.format = null;
                    }
                    i++;
                }
                k0_2 updateResult = holder.readerHolder;
                StreamReader mediaClock = (StreamReader) updateResult.d;
                // The reader in d is released only if present, and d is then nulled; b is cleared
                // in every case.
                if (mediaClock != null) {
                    mediaClock.release();
                    updateResult.d = null;
                }
                updateResult.b = null;
                return;
            }
        }
    }
}
