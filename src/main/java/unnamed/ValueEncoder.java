/*
 * The write side matching ValueDecoder, with the same three primitive types.
 */
package unnamed;

/* Writes primitive values to a format. */
public interface ValueEncoder {
    void encodeByte(byte value);

    void encodeChar(char value);

    void encodeLong(long value);
}
