/*
 * Sequence whose elements come from flattening the source. Each source element is passed through
 * transform, the result through flatMapper to get an inner iterator, and SequenceIterator walks
 * those inner iterators one after another.
 */
package app.query;

import app.functions.Function1;
import app.runtime.Intrinsics;

import java.util.Iterator;

public final class FlatteningSequence implements Sequence {
    public final IteratorFunction flatMapper;
    public final Sequence sequence;
    public final Function1 transform;

    public FlatteningSequence(Sequence sequence, Function1 transform, IteratorFunction flatMapper) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        this.sequence = sequence;
        this.transform = transform;
        this.flatMapper = flatMapper;
    }

    @Override
    public final Iterator iterator() {
        // Each call starts a fresh iterator over the source sequence.
        return new SequenceIterator(this);
    }
}
