/*
 * Adapts a byte sink to OutputStream in two modes chosen by kind: kind 0 writes straight into a
 * segment buffer and ignores flush and close, while any other kind writes into a buffered sink's
 * buffer, emits buffered data after each write and forwards flush and close.
 */
package unnamed;

import java.io.OutputStream;

public final class SinkOutputStream extends OutputStream {
    public final int kind;
    public final ByteSink sink;

    public SinkOutputStream(ByteSink sink, int kind) {
        super();
        this.kind = kind;
        this.sink = sink;
    }

    @Override
    public final void close() {
        switch (this.kind) {
            case 0:
                return;
            default:
                ((BufferedByteSink) this.sink).close();
                return;
        }
    }

    @Override
    public final void flush() {
        switch (this.kind) {
            case 0:
                return;
            default:
                BufferedByteSink bufferedSink = (BufferedByteSink) this.sink;
                // Flushing a closed sink is silently skipped, unlike writes, which throw.
                if (!bufferedSink.closed) {
                    bufferedSink.flush();
                    return;
                }
                return;
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                return this.sink + ".outputStream()";
            default:
                return this.sink + ".outputStream()";
        }
    }

    @Override
    public final void write(byte[] data, int offset, int byteCount) {
        switch (this.kind) {
            case 0:
                ((SegmentBuffer) this.sink).writeRange(data, offset, byteCount);
                return;
            default:
                BufferedByteSink bufferedSink = (BufferedByteSink) this.sink;
                // A write after close throws IllegalStateException with message "closed"; the
                // following return is never reached.
                if (!bufferedSink.closed) {
                    bufferedSink.buffer.writeRange(data, offset, byteCount);
                    bufferedSink.emitBuffered();
                    return;
                }
                ValueChecker.throwIllegalState("closed");
                return;
        }
    }

    @Override
    public final void write(int value) {
        // Kind 0 hands the int straight to the segment buffer, while other kinds cast it to byte,
        // keeping its low 8 bits: 0x1FF is written as 0xFF.
        switch (this.kind) {
            case 0:
                ((SegmentBuffer) this.sink).writeByte(value);
                return;
            default:
                BufferedByteSink bufferedSink = (BufferedByteSink) this.sink;
                if (!bufferedSink.closed) {
                    bufferedSink.buffer.writeByte((byte) value);
                    bufferedSink.emitBuffered();
                    return;
                }
                ValueChecker.throwIllegalState("closed");
                return;
        }
    }
}
