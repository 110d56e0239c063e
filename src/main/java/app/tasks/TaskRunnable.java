/*
 * Dispatches deferred actions that each take an int argument. The constructors fix kind, target
 * and argument, and run() switches on kind, casts the target and passes the argument along.
 * Targets include a PostMainTask, a SideSheetBehavior, an ErrorMapper, a PlayerController slot and
 * an event queue. Any kind other than 0 to 3 uses the default, which expects a Job wrapping a
 * QueuedPacket.
 */
package app.tasks;

import android.os.Looper;
import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import util.Checks;
import util.EventQueue;
import util.HandlerWrapper;
import util.Util;

import session.ArgumentCallback;
import session.CommandResultMessage;
import session.ErrorMapper;
import session.IndexedCallback;
import session.MapperRunnable;

import analytics.EventDispatcher;

import collection.SmallSet;

import output.Sink;

import player.PlayerController;
import player.QueuedPacket;

import core.Job;

/**
 * Runs one of several deferred actions, selected by {@code kind}, on {@code target} with an int {@code argument}.
 */
public final class TaskRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final int argument;

    /**
     * The parameter order is argument first, then kind, then target.
     */
    public TaskRunnable(int argument, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Always builds kind 3. The boolean only selects this overload and is not stored.
     */
    public TaskRunnable(PlayerController target, int argument, boolean unused) {
        this.kind = 3;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int argument = this.argument;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                PostMainTask task = (PostMainTask) target;
                task.handle(argument);
                return;
            }
            case 1: {
                SideSheetBehavior behavior = (SideSheetBehavior) target;
                View view = (View) behavior.p.get();
                // Nothing is done when p.get() returns null.
                if (view != null) {
                    behavior.y(argument, view, false);
                }
                return;
            }
            case 2: {
                ErrorMapper mapper = (ErrorMapper) target;
                SmallSet pending = mapper.pendingIds;
                // The argument is removed as an id from the pending set. Once a result exists with
                // a payload version below 5 and no ids remain, MapperRunnable kind 1 is posted 500
                // ms later.
                pending.remove(argument);
                CommandResultMessage result = mapper.result;
                if (result != null && result.payload.getVersion() < 5 && pending.isEmpty()) {
                    mapper.handler.postDelayed(new MapperRunnable(mapper, 1), 500L);
                }
                return;
            }
            case 3: {
                PlayerController group = (PlayerController) target;
                EventDispatcher dispatcher = group.dispatcher;
                // The argument indexes slots and must be in range, or an
                // ArrayIndexOutOfBoundsException is thrown. The slot is disabled before the event
                // is sent.
                group.slots[argument].disable();
                dispatcher.send(dispatcher.currentEventInfo(), 1033, new IndexedCallback(17));
                return;
            }
            default: {
                // The target must be a Job whose own target is a QueuedPacket. The argument goes
                // to that packet owner's event queue.
                Sink holder = (Sink) ((Job) target).target;
                String label = Util.label;
                EventQueue tracker = ((QueuedPacket) holder).owner.eventQueue;
                ArgumentCallback callback = new ArgumentCallback(argument, 6);
                tracker.getClass();
                // Must be called on the queue's own looper thread.
                Checks.checkState(Looper.myLooper() == ((HandlerWrapper) tracker.handlerWrapper).handler.getLooper());
                // pendingCount is raised and the callback posted before deliver(argument) runs.
                tracker.pendingCount++;
                tracker.post(new androidx.room.s0_2(tracker, 5, callback));
                Integer lastValue = (Integer) tracker.lastValue;
                tracker.deliver(argument);
                return;
            }
        }
    }
}
