/*
 * Holds two untyped slots, first and second, whose contents depend on kind and on which
 * constructor ran, so each method assumes the layout it was written for. Layouts include a queue
 * of tasks posted to a shared handler (the kind-0 singleton), color arrays with stop positions
 * (kind 1), a handler of program table entries that registers readers on an extractor (kind 3),
 * lower and upper bounds (kind 4), a Messenger with a Bundle (kind 5), an application context
 * (kind 6), a lazily built span holder, and a set of sessions sharing one provisioning request.
 * Calling a method on an instance built for another layout can throw ClassCastException or act on
 * null.
 */
package app.codec;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.SparseArray;

import app.concurrent.DispatchRunnable;
import h1.ParsableByteArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SharedState implements i3.b0_2, s0.m_2 {
    public static volatile SharedState instance;
    /**
     * Fixed at construction; toString uses 4 for the bounds form, and the (Context, int) and (int)
     * constructors branch on 6 and 9.
     */
    public final int kind;
    public Object first;
    public Object second;

    public SharedState(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Double-checked locking on the volatile field builds one kind-0 instance; every call,
     * including the first, then overwrites second with the caller's context, so the stored context
     * is whichever one was passed last.
     */
    public static SharedState getInstance(Context context) {
        SharedState state;
        if (instance == null) {
            synchronized (SharedState.class) {
                if (instance == null) {
                    instance = new SharedState(context, 0);
                }
            }
        }
        state = instance;
        state.second = context;
        return state;
    }

    @Override // i3.b0_2
    public void a(h1.c0_2 timestampAdjuster, b2.s_2 output, i3.f0_2 idGenerator) {
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 4:
                return "Bounds{lower=" + ((d0.d_2) this.first) + " upper=" + ((d0.d_2) this.second) + "}";
            default:
                return super.toString();
        }
    }

    public SharedState(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            case 6:
                // Keeps the application context rather than the given one, or null when the
                // context is null.
                this.second = context == null ? null : context.getApplicationContext();
                return;
            default:
                // The queue is seeded with a StartTask and a run is posted with no delay, so
                // building any kind other than 6 through this constructor starts work at once.
                this.first = new ConcurrentLinkedQueue();
                this.second = context;
                ((ConcurrentLinkedQueue) this.first).add(new StartTask(this));
                schedulePending(0L);
                return;
        }
    }

    @Override // i3.b0_2
    public void b(ParsableByteArray data) {
        SparseArray readers = ((i3.d0_2) this.second).g;
        b2.l0_2 bits = (b2.l0_2) this.first;
        // Proceeds only when both x() checks pass; six positions are then skipped before the
        // entries are read.
        if (data.x() == 0 && (data.x() & 128) != 0) {
            data.K(6);
            // Each entry spans 4 units, e.g. a() of 12 gives 3 entries.
            int programCount = data.a() / 4;
            for (int i = 0; i < programCount; i++) {
                data.h(0, 4, bits.b);
                bits.q(0);
                int programNumber = bits.i(16);
                bits.t(3);
                // Entries with program number 0 are skipped; every other entry's pid gets a new
                // reader only if none is registered, and only then is m incremented, so repeated
                // tables do not double count.
                if (programNumber == 0) {
                    bits.t(13);
                } else {
                    int pid = bits.i(13);
                    i3.d0_2 extractor = (i3.d0_2) this.second;
                    if (readers.get(pid) == null) {
                        readers.put(pid, new i3.c0_2(new gb.b_2(extractor, pid)));
                        ((i3.d0_2) this.second).m++;
                    }
                }
            }
            // The reader under key 0 is removed after all entries are handled.
            readers.remove(0);
        }
    }

    public SharedState(ArrayList colors, ArrayList positions) {
        this.kind = 1;
        int size = colors.size();
        // Both lists are copied into parallel arrays sized by colors, so positions needs at least
        // as many elements; each element is unboxed, so a null element throws.
        this.first = new int[size];
        this.second = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) this.first)[i] = ((Integer) colors.get(i)).intValue();
            ((float[]) this.second)[i] = ((Float) positions.get(i)).floatValue();
        }
    }

    public SharedState(int startColor, int endColor) {
        this.kind = 1;
        // Two colors sit at positions 0 and 1, three at 0, 0.5 and 1.
        this.first = new int[]{startColor, endColor};
        this.second = new float[]{0.0f, 1.0f};
    }

    public SharedState(int startColor, int centerColor, int endColor) {
        this.kind = 1;
        this.first = new int[]{startColor, centerColor, endColor};
        this.second = new float[]{0.0f, 0.5f, 1.0f};
    }

    public SharedState(z1.c_2 value) {
        this.kind = 10;
        this.second = value;
    }

    public SharedState(i3.d0_2 extractor) {
        this.kind = 3;
        this.second = extractor;
        // A 4-byte scratch buffer that b reuses for every table entry.
        this.first = new b2.l0_2(new byte[4], 4);
    }

    public SharedState(int kind) {
        this.kind = kind;
        switch (kind) {
            case 9:
                return;
            default:
                this.first = new HashSet();
                return;
        }
    }

    public void scheduleIfReady(long delay) {
        QueuedTask head = (QueuedTask) ((ConcurrentLinkedQueue) this.first).peek();
        // Posts only when the queue's head exists and reports isReady; an empty queue or a head
        // that is not ready schedules nothing.
        if (head == null || !head.isReady()) {
            return;
        }
        schedulePending(delay);
    }

    public void schedulePending(long delay) {
        // An empty queue posts nothing; otherwise one QueueRunnable, wrapped in a
        // DispatchRunnable, goes to the default holder's handler after delay milliseconds.
        if (!((ConcurrentLinkedQueue) this.first).isEmpty()) {
            QueueRunnable runnable = new QueueRunnable(this);
            HandlerHolder holder = SharedHandlers.defaultHolder;
            holder.handler.postDelayed(new DispatchRunnable(holder, runnable, 17, false), delay);
        }
    }

    @Override // s0.m_2
    public Object getResult() {
        // null until f has added its first span.
        return (s0.x_2) this.first;
    }

    @Override // s0.m_2
    public boolean f(CharSequence charSequence, int start, int end, s0.u_2 metadata) {
        // Metadata with the 4 bit of c set is accepted without a span; returning true in every
        // case tells the caller to keep processing.
        if ((metadata.c & 4) > 0) {
            return true;
        }
        if (((s0.x_2) this.first) == null) {
            // The text is wrapped once, on the first span, and copied into a SpannableString only
            // when it is not already Spannable.
            Spannable spannable = charSequence instanceof Spannable ? (Spannable) charSequence : new SpannableString(charSequence);
            this.first = new s0.x_2(spannable);
        }
        // Each span covers start to end with flag 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        s0.v_2 span = new s0.v_2(metadata);
        ((s0.x_2) this.first).setSpan(span, start, end, 33);
        return true;
    }

    public void failPending(Exception exc, boolean provisioning) {
        // Clearing second first lets a later startProvisioning send a new request.
        this.second = null;
        // The sessions are copied before the set is cleared, so callbacks from j see an empty set
        // and can add sessions without disturbing this loop; j gets 1 when provisioning failed and
        // 3 otherwise.
        y7.h0_2 sessions = y7.h0_2.o((HashSet) this.first);
        ((HashSet) this.first).clear();
        y7.f0_2 iterator = sessions.listIterator(0);
        while (iterator.hasNext()) {
            p1.b_2 session = (p1.b_2) iterator.next();
            session.j(exc, provisioning ? 1 : 3);
        }
    }

    public void startProvisioning(p1.b_2 session) {
        ((HashSet) this.first).add(session);
        // Only a session arriving while second is null sends a request; later sessions just join
        // the set until second is cleared.
        if (((p1.b_2) this.second) != null) {
            return;
        }
        this.second = session;
        p1.q_2 request = session.b.d();
        session.x = request;
        Handler handler = session.r;
        String ignored = h1.f0_2.a;
        // The message carries a fresh id from the shared counter, a true flag, the current
        // elapsedRealtime and the request taken from the session.
        handler.obtainMessage(1, new p1.a_2(u1.s_2.a.getAndIncrement(), true, SystemClock.elapsedRealtime(), request)).sendToTarget();
    }

    public SharedState(IBinder binder, Bundle bundle) {
        this.kind = 5;
        this.first = new Messenger(binder);
        this.second = bundle;
    }

    public void sendMessage(int what, Bundle bundle, Messenger replyTo) throws RemoteException {
        Message message = Message.obtain();
        message.what = what;
        // arg1 is always 1 and data is set only for a non-null bundle; a RemoteException from send
        // reaches the caller.
        message.arg1 = 1;
        if (bundle != null) {
            message.setData(bundle);
        }
        message.replyTo = replyTo;
        ((Messenger) this.first).send(message);
    }
}
