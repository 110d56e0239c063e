/*
 * Lazy iterator with two modes sharing one state field and one buffer field. Kind 0 filters a
 * TransformingSequence, keeping source elements for which its transformer returns true. Kind 1
 * flattens a FlatteningSequence by stepping through one inner iterator after another. hasNext does
 * the look-ahead and next consumes it, so calling hasNext repeatedly never skips elements.
 */
package app.query;

import app.markers.KMappedIterator;
import app.runtime.Intrinsics;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SequenceIterator implements Iterator, KMappedIterator {
    public final int kind;
    public final Iterator iterator;
    /**
     * Kind 0 keeps the buffered matching element here, and kind 1 keeps the current inner
     * iterator.
     */
    public Object nextIterator;
    public final Sequence sequence;
    /**
     * In kind 0, -1 means not yet computed, 1 means an element is buffered and 0 means finished.
     * In kind 1, 0 means look again, 1 means the current inner iterator has an element and 2 means
     * finished.
     */
    public int state;

    public SequenceIterator(TransformingSequence transformingSequence) {
        this.kind = 0;
        this.sequence = transformingSequence;
        this.iterator = transformingSequence.sequence.iterator();
        this.state = -1;
    }

    /**
     * Pulls source elements until the predicate holds. For example, with "is even" over 1, 3, 4 it
     * skips 1 and 3, buffers 4 and sets state 1; with no match it sets state 0. A null predicate
     * result fails when unboxed.
     */
    public void calcNext() {
        TransformingSequence sequence = (TransformingSequence) this.sequence;
        while (true) {
            Iterator it = this.iterator;
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            boolean matches = (Boolean) sequence.transformer.invoke(next);
            if (matches) {
                this.nextIterator = next;
                this.state = 1;
                return;
            }
        }
        this.state = 0;
    }

    public boolean calcNextIterator() {
        // The current inner iterator is reused while it still has elements, before the outer
        // iterator moves on.
        Iterator it = (Iterator) this.nextIterator;
        if (it != null && it.hasNext()) {
            this.state = 1;
            return true;
        }
        while (true) {
            Iterator it2 = this.iterator;
            if (!it2.hasNext()) {
                break;
            }
            Object next = it2.next();
            FlatteningSequence flatteningSequence = (FlatteningSequence) this.sequence;
            Iterator it3 = (Iterator) flatteningSequence.flatMapper.invoke(flatteningSequence.transform.invoke(next));
            // Empty inner iterators are skipped, so for outer values giving [] and then [x], the
            // iterator for [x] is chosen.
            if (it3.hasNext()) {
                this.nextIterator = it3;
                this.state = 1;
                return true;
            }
        }
        this.state = 2;
        // The inner iterator is dropped once everything is exhausted, so no further reference to
        // it is kept.
        this.nextIterator = null;
        return false;
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                if (this.state == -1) {
                    calcNext();
                }
                // Because calcNext runs only in state -1, repeated hasNext calls keep the same
                // buffered element.
                if (this.state == 1) {
                    return true;
                }
                return false;
            default:
                int i = this.state;
                if (i != 1) {
                    if (i == 2) {
                        return false;
                    }
                    return calcNextIterator();
                }
                return true;
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                if (this.state == -1) {
                    calcNext();
                }
                if (this.state == 0) {
                    throw new NoSuchElementException();
                }
                Object obj = this.nextIterator;
                // Clearing the buffer and returning to -1 makes the next hasNext or next fetch a
                // fresh match.
                this.nextIterator = null;
                this.state = -1;
                return obj;
            default:
                if (this.state == 2) {
                    throw new NoSuchElementException();
                }
                if (this.state == 0 && !calcNextIterator()) {
                    throw new NoSuchElementException();
                }
                // State 0 makes the following call check the same inner iterator again before
                // moving the outer one.
                this.state = 0;
                Iterator it = (Iterator) this.nextIterator;
                Intrinsics.checkNotNull(it);
                return it.next();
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

    public SequenceIterator(FlatteningSequence flatteningSequence) {
        this.kind = 1;
        this.sequence = flatteningSequence;
        // The kind 1 state starts at 0, so the first hasNext or next triggers a search.
        this.iterator = flatteningSequence.sequence.iterator();
    }
}
