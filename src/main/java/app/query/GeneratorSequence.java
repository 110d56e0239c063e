/*
 * Sequence with two modes. In kind 0 it holds a seed supplier and a next-value function and is
 * iterated by GeneratorIterator. In kind 1 it holds an input CharSequence and a two-argument
 * function and is iterated by MatchIterator.
 */
package app.query;

import app.functions.Function0;
import app.functions.Function1;
import app.functions.Function2;
import app.lang.Function;
import app.runtime.Intrinsics;
import text.split.MatchIterator;

import java.util.Iterator;

public final class GeneratorSequence implements Sequence {
    public final int kind;
    public final Object source;
    public final Function function;

    public GeneratorSequence(Function0 seedFunction, Function1 nextFunction) {
        this.kind = 0;
        Intrinsics.checkNotNullParameter(nextFunction, "getNextValue");
        // The seed is stored as a function; generateSequence supplies a LazyAction that returns a
        // fixed value.
        this.source = seedFunction;
        this.function = nextFunction;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new GeneratorIterator(this);
            default:
                return new MatchIterator(this);
        }
    }

    public GeneratorSequence(CharSequence input, Function2 function) {
        this.kind = 1;
        Intrinsics.checkNotNullParameter(input, "input");
        this.source = input;
        this.function = function;
    }
}
