/*
 * Maps an owner's sequence lazily: next() pulls one element from the iterator taken at
 * construction and returns owner.transformer applied to it, hasNext() defers to that iterator, and
 * remove() always throws.
 */
package app.query;

import java.util.Iterator;

import ta.a_2;

public final class MappingIterator implements Iterator, a_2 {
    public final Iterator delegate;
    public final MappedIterable owner;

    public MappingIterator(MappedIterable owner) {
        this.owner = owner;
        this.delegate = owner.sequence.iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final Object next() {
        return this.owner.transformer.invoke(this.delegate.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
