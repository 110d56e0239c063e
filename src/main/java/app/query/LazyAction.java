/*
 * A Function0 that runs one deferred action picked by kind, casting target to the type that kind
 * expects. The actions include returning a stored value, running a Runnable or Callable, calling
 * app helpers, opening a driver, registering a lifecycle observer, writing a connection frame and
 * building an SQLite open helper. Any Throwable raised inside, checked ones included, leaves
 * unchanged through rethrow rather than wrapped.
 */
package app.query;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.fragment.app.s0_2;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.m0_2;
import androidx.lifecycle.v0_2;
import androidx.room.y_2;

import app.codec.ErrorHandlerHolder;
import app.collections.EmptyList;
import app.functions.Function0;
import app.http2.ErrorCode;
import app.http2.Http2Connection;
import app.lang.Unit;
import app.lifecycle.LifecycleObserverAction;
import app.lifecycle.LifecycleOwnerHolder;
import app.openhelper.AppSqliteOpenHelper;
import app.openhelper.OpenHelperConfig;
import app.room.DriverCall;

import io.flutter.plugin.common.BasicMessageChannel;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import javax.net.ssl.SSLPeerUnverifiedException;

import local.androidshared.AppShared;
import local.z.androidshared.audio.PlaybackService;
import local.z.androidshared.channels.AudioChannel;
import local.z.androidshared.widget.WidgetFunc;

public final class LazyAction implements Function0 {
    public final int kind;
    public final Object target;

    public LazyAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0:
                    // Returns the stored object unchanged, which makes this kind a constant
                    // supplier; generateSequence uses it for the seed.
                    return this.target;
                case 1:
                    ((s0_2) this.target).reportFullyDrawn();
                    // This kind is run only for its side effect and returns null rather than Unit.
                    return null;
                case 2:
                    return m0_2.e((v0_2) this.target);
                case 3:
                    ((Runnable) this.target).run();
                    return Unit.INSTANCE;
                case 4:
                    // Checked exceptions from call() pass out as they are, through the rethrow
                    // below.
                    return ((Callable) this.target).call();
                case 5:
                    return AppShared.updateWidgetsOnCreate((AppShared) this.target);
                case 6:
                    return PlaybackService.releasePlayer((PlaybackService) this.target);
                case 7:
                    return AudioChannel.replyOk((BasicMessageChannel.Reply) this.target);
                case 8:
                    return WidgetFunc.listAllInstalledWidgetTask((Context) this.target);
                case 9:
                    return ((com.xiaomi.push.service.v0_2) this.target).i(":memory:");
                case 10:
                    {
                        DriverCall call = (DriverCall) this.target;
                        // Opens the stored driver with the arguments saved alongside it.
                        return call.driver.open(call.arguments);
                    }
                case 11:
                    {
                        Function0 listSupplier = (Function0) this.target;
                        List list;
                        try {
                            // Lets the compiler accept catching the checked exception from invoke().
                            if (false) {
                                throw (SSLPeerUnverifiedException) null;
                            }
                            list = (List) listSupplier.invoke();
                        } catch (SSLPeerUnverifiedException e) {
                            // Only a peer-verification failure falls back to the empty list; any
                            // other exception from the supplier propagates.
                            list = EmptyList.INSTANCE;
                        }
                        return list;
                    }
                case 12:
                    return (List) this.target;
                case 13:
                    {
                        LifecycleOwner owner = (LifecycleOwnerHolder) this.target;
                        // Wraps the owner in a LifecycleObserverAction of kind 0 and hands it to
                        // the owner's own lifecycle.
                        owner.getLifecycle().a(new LifecycleObserverAction(0, owner));
                        return Unit.INSTANCE;
                    }
                case 14:
                    {
                        Http2Connection connection = (Http2Connection) this.target;
                        try {
                            connection.writer.writeFrame(2, 0, false);
                        } catch (IOException e) {
                            ErrorCode errorCode = ErrorCode.PROTOCOL_ERROR;
                            // A failed frame write closes the whole connection with PROTOCOL_ERROR
                            // as both codes, instead of passing the IOException to the caller.
                            connection.close(errorCode, errorCode, e);
                        }
                        return Unit.INSTANCE;
                    }
                default:
                    {
                        OpenHelperConfig config = (OpenHelperConfig) this.target;
                        Context context = config.context;
                        String name = config.name;
                        ErrorHandlerHolder holder = new ErrorHandlerHolder();
                        // The helper is built with an error holder whose callback is left null.
                        holder.callback = null;
                        y_2 reader = config.reader;
                        SQLiteOpenHelper helper = new AppSqliteOpenHelper(context, name, holder, reader);
                        // Write-ahead logging follows the config flag, set before the helper is
                        // returned.
                        helper.setWriteAheadLoggingEnabled(config.writeAheadLogging);
                        return helper;
                    }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Because of generic erasure the cast to T is never checked, so a checked Throwable escapes
     * without being declared. The RuntimeException return type lets callers write throw
     * rethrow(th), although the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
