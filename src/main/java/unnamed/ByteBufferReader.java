/*
 * Wraps a ByteBuffer either as a reader with bounds-checked unsigned reads, skip and bulk read, or
 * as a small scratch buffer that feeds a key and a boxed number into a MessageDigest; kind picks
 * the behaviour in each method and constructor.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;

public final class ByteBufferReader implements BufferRewinder, ByteReader, KeyUpdater {
    public final int kind;
    public final ByteBuffer buffer;

    @Override
    public final void cleanup() {
    }

    @Override
    public final void update(byte[] keyBytes, Object obj, MessageDigest messageDigest) {
        // Kind 2 expects a Long and needs the 8-byte buffer; other kinds expect an Integer and add
        // nothing to the digest for null.
        switch (this.kind) {
            case 2:
                Long l = (Long) obj;
                messageDigest.update(keyBytes);
                // The scratch buffer is shared, so locking it and resetting position to 0 keep
                // concurrent updates apart; array() passes the whole big-endian value.
                synchronized (this.buffer) {
                    ((Buffer) this.buffer).position(0);
                    messageDigest.update(this.buffer.putLong(l.longValue()).array());
                }
                return;
            default:
                Integer num = (Integer) obj;
                if (num != null) {
                    messageDigest.update(keyBytes);
                    synchronized (this.buffer) {
                        ((Buffer) this.buffer).position(0);
                        messageDigest.update(this.buffer.putInt(num.intValue()).array());
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final int readUInt16() throws EndOfDataException {
        // The left read runs first, so the first byte is the high one: 0x01 then 0x02 gives 258.
        return (readUInt8() << 8) | readUInt8();
    }

    @Override
    public final Object rewindAndGet() {
        ((Buffer) this.buffer).position(0);
        return this.buffer;
    }

    @Override
    public final int read(byte[] target, int byteCount) {
        int min = Math.min(byteCount, this.buffer.remaining());
        // Copying nothing, whether from an exhausted buffer or a byteCount of 0, returns -1.
        if (min == 0) {
            return -1;
        }
        this.buffer.get(target, 0, min);
        return min;
    }

    @Override
    public final short readUInt8() throws EndOfDataException {
        if (this.buffer.remaining() >= 1) {
            return (short) (this.buffer.get() & 255);
        }
        throw new EndOfDataException();
    }

    @Override
    public final long skip(long total) {
        ByteBuffer byteBuffer = this.buffer;
        // The clamp keeps the int cast in range: asking for 100 with 10 left advances 10.
        int min = (int) Math.min(byteBuffer.remaining(), total);
        ((Buffer) byteBuffer).position(byteBuffer.position() + min);
        return min;
    }

    public ByteBufferReader(ByteBuffer byteBuffer, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.buffer = byteBuffer;
                byteBuffer.order(ByteOrder.BIG_ENDIAN);
                return;
            default:
                this.buffer = byteBuffer;
                return;
        }
    }

    public ByteBufferReader(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3:
                // Four bytes fit putInt for kind 3; other kinds get 8 so the putLong in kind 2
                // fits.
                this.buffer = ByteBuffer.allocate(4);
                return;
            default:
                this.buffer = ByteBuffer.allocate(8);
                return;
        }
    }
}
