/*
 * Adapts ByteArrayOutputStream to ByteSink. Both methods write into its growing internal array, so
 * nothing needs flushing.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/* A growing in-memory byte buffer. */
public final class SegmentBuffer extends ByteArrayOutputStream implements ByteSink {
    public final void writeRange(byte[] data, int offset, int byteCount) {
        write(data, offset, byteCount);
    }

    public final void writeByte(int value) {
        write(value);
    }
}
