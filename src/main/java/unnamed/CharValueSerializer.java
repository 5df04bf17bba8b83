/*
 * A stateless singleton that pairs one primitive descriptor with char decoding and encoding.
 */
package unnamed;

/* Serializes one char. */
public final class CharValueSerializer implements ValueSerializer {
    public static final CharValueSerializer INSTANCE = new CharValueSerializer();
    public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.Char", PrimitiveKinds.CHAR);

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        // The decoded char is returned boxed as a Character.
        return Character.valueOf(decoder.decodeChar());
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object obj) {
        // obj must be a Character; anything else throws ClassCastException.
        encoder.encodeChar(((Character) obj).charValue());
    }
}
