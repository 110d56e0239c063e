/*
 * Iterator with two modes chosen by constructor. Built from a TakeSequence, it lazily skips the
 * first count elements of the wrapped sequence and yields the rest. Built from a
 * MultiSourceSequence, it pairs each element of the inner Iterable with a running zero-based index
 * as an IndexedValue. Neither mode supports removal.
 */
package app.query;

import app.collections.CollectionsKt;
import app.collections.IndexedValue;
import app.markers.KMappedIterator;

import java.util.Iterator;

public final class DropIterator implements Iterator, KMappedIterator {
    public final int kind;
    public final Iterator iterator;
    /**
     * Mode 0 uses it as the number of elements still to skip, counting down to zero. Mode 1 uses
     * it as the next index to hand out.
     */
    public int remaining;

    public DropIterator(MultiSourceSequence sequence) {
        this.kind = 1;
        // Requires the given sequence's source to be a MultiSourceSequence whose own source is an
        // Iterable; otherwise the casts fail.
        this.iterator = ((Iterable) ((MultiSourceSequence) sequence.source).source).iterator();
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                // Skipping happens in whichever of hasNext or next runs first. For count 2 over
                // [a, b, c], the first call consumes a and b, remaining drops to 0, and c is
                // returned next.
                while (true) {
                    int i = this.remaining;
                    Iterator it = this.iterator;
                    if (i <= 0 || !it.hasNext()) {
                        return it.hasNext();
                    }
                    it.next();
                    this.remaining--;
                }
            default:
                return this.iterator.hasNext();
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                while (true) {
                    int i = this.remaining;
                    Iterator it = this.iterator;
                    if (i <= 0 || !it.hasNext()) {
                        return it.next();
                    }
                    it.next();
                    this.remaining--;
                }
            default:
                int i2 = this.remaining;
                this.remaining = i2 + 1;
                // The index goes negative only after it wraps past Integer.MAX_VALUE, and that
                // case is reported as an index overflow.
                if (i2 < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                return new IndexedValue(i2, this.iterator.next());
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    public DropIterator(TakeSequence sequence) {
        this.kind = 0;
        this.iterator = sequence.sequence.iterator();
        this.remaining = sequence.count;
    }
}
