package app.query;

import app.text.CharSequenceIterator;

import java.util.Iterator;

/**
 * Sequence adapter that picks its iterator by kind. Kind 0 gives indexed values, kind 1 a stored
 * iterator, kind 2 the characters of a CharSequence, and any other kind an Iterable's own
 * iterator.
 */
public final class MultiSourceSequence implements Sequence {
    public final int kind;
    public final Object source;

    public MultiSourceSequence(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                // DropIterator requires this sequence's source to be another MultiSourceSequence
                // over an Iterable.
                return new DropIterator(this);
            case 1:
                // Returns the same stored iterator every time, so the sequence can be walked only
                // once; a second call gets the already consumed iterator.
                return (Iterator) this.source;
            case 2:
                return new CharSequenceIterator((CharSequence) this.source);
            default:
                return ((Iterable) this.source).iterator();
        }
    }
}
