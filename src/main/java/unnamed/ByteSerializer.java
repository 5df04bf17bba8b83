/*
 * Reads and writes Byte values through the ValueDecoder and ValueEncoder pair, using one shared
 * instance and a primitive descriptor named kotlin.Byte of kind BYTE.
 */
package unnamed;

public final class ByteSerializer implements ValueSerializer {
    public static final ByteSerializer INSTANCE = new ByteSerializer();
    public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.Byte", PrimitiveKinds.BYTE);

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        return Byte.valueOf(decoder.decodeByte());
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object obj) {
        // Any Number is accepted and narrowed with byteValue, so an Integer 300 is written as 44.
        encoder.encodeByte(((Number) obj).byteValue());
    }
}
