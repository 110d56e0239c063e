/*
 * Helpers that build and consume sequences. generateSequence turns a seed into a constant supplier
 * for GeneratorSequence, map wraps a sequence in a mapping TransformingSequence, joinToString
 * concatenates elements with a separator, and toList collects elements eagerly.
 */
package app.query;

import app.collections.EmptyList;
import app.functions.Function1;
import app.logging.AppLogger;
import app.runtime.Intrinsics;
import app.sequences.SequencesKtBase;
import app.strings.ElementAppender;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SequencesKt extends SequencesKtBase {
    public static Sequence generateSequence(Object seed, Function1 nextFunction) {
        Intrinsics.checkNotNullParameter(nextFunction, "nextFunction");
        // LazyAction kind 0 returns the seed itself each time it is invoked.
        return new GeneratorSequence(new LazyAction(0, seed), nextFunction);
    }

    public static String joinToString(Sequence sequence, String separator, Function1 transform, int mask) {
        try {
            // When bit value 32 is set in mask, any given transform is discarded and elements are
            // appended without it.
            if ((mask & 32) != 0) {
                transform = null;
            }
            Intrinsics.checkNotNullParameter(sequence, "<this>");
            StringBuilder sb = new StringBuilder();
            ((Appendable) sb).append((CharSequence) "");
            int count = 0;
            for (Iterator it = sequence.iterator(); it.hasNext();) {
                Object next = it.next();
                count++;
                // A separator goes before every element except the first, so [a, b, c] with ", "
                // gives "a, b, c", and an empty sequence gives "".
                if (count > 1) {
                    ((Appendable) sb).append((CharSequence) separator);
                }
                ElementAppender.appendElement(sb, next, transform);
            }
            ((Appendable) sb).append((CharSequence) "");
            return sb.toString();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static TransformingSequence map(Sequence sequence, Function1 transform) {
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        // Kind 1 makes the sequence iterate through MappingIterator.
        return new TransformingSequence(sequence, transform, 1);
    }

    public static List toList(Sequence sequence) {
        Iterator it = sequence.iterator();
        // An empty sequence and a one-element sequence avoid allocating an ArrayList: they return
        // the shared EmptyList or a one-element list.
        if (!it.hasNext()) {
            return EmptyList.INSTANCE;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return AppLogger.singletonList(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
