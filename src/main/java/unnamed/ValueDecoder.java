/*
 * Declares reads for only three primitives: byte, char and long.
 */
package unnamed;

/* Reads primitive values from a format. */
public interface ValueDecoder {
    byte decodeByte();

    char decodeChar();

    long decodeLong();
}
