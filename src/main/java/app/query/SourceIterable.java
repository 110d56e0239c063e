/*
 * Each iterator() call builds a new MatchIterator, so every loop gets its own over the same
 * source.
 */
package app.query;

import java.util.Iterator;

import ta.a_2;
import text.split.MatchIterator;

public final class SourceIterable implements Iterable, a_2 {
    public final Job source;

    public SourceIterable(Job source) {
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        return new MatchIterator(this.source);
    }
}
