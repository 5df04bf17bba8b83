/*
 * A char array that is replaced by a larger copy when asked for more room.
 */
package unnamed;

import java.util.Arrays;

/* A growing char array; position is the count of chars written. */
public final class CharBufferBuilder {
    public char[] buffer;
    public int position;

    public final void ensureCapacity(int capacity) {
        if (this.buffer.length < capacity) {
            // Doubling keeps growth amortised: a length of 8 asked for 9 becomes 16, and asked for
            // 20 becomes 20.
            this.buffer = Arrays.copyOf(this.buffer, Math.max(capacity, this.buffer.length * 2));
        }
    }
}
