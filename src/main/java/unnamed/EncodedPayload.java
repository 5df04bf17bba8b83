/*
 * Holds a byte array with an offset into it and an enabled flag, fixed at construction.
 */
package unnamed;

public final class EncodedPayload {
    public final boolean enabled;
    public final byte[] data;
    public final int offset;

    public EncodedPayload(boolean enabled, int offset, byte[] data) {
        this.offset = offset;
        this.data = data;
        this.enabled = enabled;
    }
}
