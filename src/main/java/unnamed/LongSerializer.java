/*
 * Converts Long values to and from an encoder or decoder, sharing one static instance and one
 * primitive descriptor.
 */
package unnamed;

public final class LongSerializer implements ValueSerializer {
    public static final LongSerializer INSTANCE = new LongSerializer();
    public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.Long", PrimitiveKinds.LONG);

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        return Long.valueOf(decoder.decodeLong());
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object obj) {
        // Any Number is accepted and narrowed with longValue(), so a Double 2.9 encodes as 2.
        encoder.encodeLong(((Number) obj).longValue());
    }
}
