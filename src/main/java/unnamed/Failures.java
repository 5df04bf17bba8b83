/*
 * Helper that throws NoSuchElementException for exhausted iterators.
 */
package unnamed;

import java.util.NoSuchElementException;

/* Throws for an iterator that has no next element. */
public final class Failures {
    public static void noSuchElement() {
        throw new NoSuchElementException();
    }
}
