/*
 * Joins ValueEncoder and ValueDecoder for one type, using untyped Object values that the
 * implementer has to cast.
 */
package unnamed;

/* Writes a value to an encoder and reads it back from a decoder. */
public interface ValueSerializer {
    Object deserialize(ValueDecoder decoder);

    TypeDescriptor getDescriptor();

    void serialize(ValueEncoder encoder, Object obj);
}
