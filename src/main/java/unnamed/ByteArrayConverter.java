/*
 * Only reports the data class chosen by kind: ByteBuffer for 7 and InputStream for any other
 * value.
 */
package unnamed;

import java.io.InputStream;
import java.nio.ByteBuffer;

/* Hands a byte array on as a ByteBuffer (kind 7) or as an InputStream (any other kind). */
public final class ByteArrayConverter {
    public final int kind;

    public ByteArrayConverter(int kind) {
        this.kind = kind;
    }

    public final Class getDataClass() {
        return this.kind == 7 ? ByteBuffer.class : InputStream.class;
    }
}
