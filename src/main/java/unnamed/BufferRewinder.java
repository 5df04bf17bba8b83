/*
 * Two operations: return the held data from its start, and release it.
 */
package unnamed;

/* Rewinds held data to its start so it can be read again. */
public interface BufferRewinder {
    Object rewindAndGet();

    void cleanup();
}
