/*
 * Sequence over a source and a function, whose use depends on kind. Kind 0 iterates with
 * SequenceIterator, which uses the function as a filter predicate; every other kind iterates with
 * MappingIterator.
 */
package app.query;

import app.functions.Function1;
import app.runtime.Intrinsics;

import java.util.Iterator;

public final class TransformingSequence implements Sequence {
    public final int kind;
    public final Sequence sequence;
    public final Function1 transformer;

    public TransformingSequence(Sequence sequence, Function1 transformer, int kind) {
        this.kind = kind;
        // Only kind 1 null-checks the source; for other kinds the fields are stored without
        // checks.
        if (kind != 1) {
            this.sequence = sequence;
            this.transformer = transformer;
            return;
        }
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        this.sequence = sequence;
        this.transformer = transformer;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new SequenceIterator(this);
            default:
                return new MappingIterator(this);
        }
    }
}
