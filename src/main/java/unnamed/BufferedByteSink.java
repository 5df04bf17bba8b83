/*
 * Writes land in a SegmentBuffer, and emitBuffered copies it to the stream and empties it; flush
 * and close both call that first. IOExceptions are rethrown as UncheckedIOException.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/* Collects writes in buffer and passes them on to the stream it wraps. */
public final class BufferedByteSink implements ByteSink {
    public final SegmentBuffer buffer = new SegmentBuffer();
    public final OutputStream out;
    public boolean closed;

    public BufferedByteSink(OutputStream out) {
        this.out = out;
    }

    /* Passes the buffered bytes on. */
    public final void emitBuffered() {
        try {
            this.buffer.writeTo(this.out);
            // The buffer is reset only after a successful write, so if writing throws, the bytes
            // stay buffered.
            this.buffer.reset();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public final void flush() {
        emitBuffered();
        try {
            this.out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /* Passes on what is left and closes the wrapped stream; closing again does nothing. */
    public final void close() {
        if (this.closed) {
            return;
        }
        // Set before emitting, so a second call does not retry a close that threw part way.
        this.closed = true;
        emitBuffered();
        try {
            this.out.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
