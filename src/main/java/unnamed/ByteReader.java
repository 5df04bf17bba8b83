/*
 * The two fixed-size reads can throw EndOfDataException, while read and skip report through their
 * int and long results instead.
 */
package unnamed;

/* Reads unsigned values and byte runs from a source. */
public interface ByteReader {
    int readUInt16() throws EndOfDataException;

    short readUInt8() throws EndOfDataException;

    int read(byte[] target, int byteCount);

    long skip(long total);
}
