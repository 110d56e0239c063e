package app.query;

import app.runtime.Intrinsics;

import java.util.Iterator;

/**
 * Sequence holding a source and a non-negative count, whose iterator skips the first count source
 * elements and yields the rest.
 */
public final class TakeSequence implements Sequence {
    public final Sequence sequence;
    public final int count;

    public TakeSequence(Sequence sequence, int count) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        this.sequence = sequence;
        this.count = count;
        // The check comes after the fields are assigned; a count of 0 is accepted, while -1 throws
        // IllegalArgumentException.
        if (count < 0) {
            throw new IllegalArgumentException(("count must be non-negative, but was " + count + '.').toString());
        }
    }

    @Override
    public final Iterator iterator() {
        return new DropIterator(this);
    }
}
