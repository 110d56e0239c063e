/*
 * A single Function1 that dispatches on kind to one of several adapters. Each branch casts target
 * and argument to the types that branch expects, so the kind passed in must match the target's
 * type or invoke throws ClassCastException. Most branches return Unit or the wrapped call's
 * result.
 */
package app.query;

import androidx.room.a0_2;
import androidx.room.i0_2;

import app.collections.AbstractCollection;
import app.collections.IndexedValue;
import app.completion.CompletionSink;
import app.completion.CompletionToken;
import app.functions.Function0;
import app.functions.Function1;
import app.functions.Function2;
import app.lang.Unit;
import app.runtime.Intrinsics;
import app.runtime.Lambda;
import app.sqlite.SqliteDriver;
import app.support.TextAppender;
import app.text.SplitLimitFunction;

import local.z.androidshared.channels.FavChannel;

public final class FunctionAdapter implements Function1 {
    public final int kind;
    public final Object target;

    public FunctionAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    // The argument is only checked for null and then ignored; the result comes
                    // from the zero-argument function alone.
                    Lambda lambda = (Lambda) this.target;
                    Intrinsics.checkNotNullParameter(obj, "it");
                    return ((Function0) lambda).invoke();
                }
            case 1:
                {
                    // Unpacks an IndexedValue, such as those DropIterator produces, into its index
                    // and value for a two-argument predicate, and returns that predicate's
                    // Boolean.
                    Function2 predicate = (Function2) this.target;
                    IndexedValue indexedValue = (IndexedValue) obj;
                    Intrinsics.checkNotNullParameter(indexedValue, "it");
                    Boolean result = (Boolean) predicate.invoke(indexedValue.index, indexedValue.value);
                    return result;
                }
            case 2:
                {
                    a0_2 database = (a0_2) this.target;
                    TextAppender db = (TextAppender) obj;
                    Intrinsics.checkNotNullParameter(db, "db");
                    // Stores the incoming argument on the target's h_3 field.
                    database.h_3 = db;
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    i0_2 roomDatabase = (i0_2) this.target;
                    androidx.room.a_2 config = (androidx.room.a_2) obj;
                    Intrinsics.checkNotNullParameter(config, "config");
                    // Builds the open helper from the configuration passed as the argument.
                    return roomDatabase.createOpenHelper(config);
                }
            case 4:
                {
                    Function0 supplier = (Function0) this.target;
                    Intrinsics.checkNotNullParameter((SqliteDriver) obj, "it");
                    return supplier.invoke();
                }
            case 5:
                return ((SplitLimitFunction) this.target).apply((Integer) obj);
            case 6:
                // Prints "(this Collection)" in place of an element that is the collection itself,
                // so rendering a self-containing collection does not recurse.
                return obj == ((AbstractCollection) this.target) ? "(this Collection)" : String.valueOf(obj);
            case 7:
                ((CompletionSink) this.target).complete(null);
                return Unit.INSTANCE;
            default:
                // Any kind above 7 forwards the string argument and the target callback to
                // FavChannel.invokeCallback.
                return FavChannel.invokeCallback((Function1) this.target, (String) obj);
        }
    }

    public FunctionAdapter(CompletionSink sink, CompletionToken token) {
        this.kind = 7;
        this.target = sink;
    }

    /**
     * The function must also be a Lambda, or the cast throws.
     */
    public FunctionAdapter(Function0 function) {
        this.kind = 0;
        this.target = (Lambda) function;
    }
}
