/*
 * Serializes char arrays element by element through the shared char serializer, decoding into a
 * growable CharBufferBuilder that keeps a write position over its backing array.
 */
package unnamed;

public final class CharArraySerializer extends ArrayContentSerializer {
    public static final CharArraySerializer INSTANCE = new CharArraySerializer(CharValueSerializer.INSTANCE);

    public CharArraySerializer(ValueSerializer elementSerializer) {
        super(elementSerializer);
    }

    @Override
    public final int collectionSize(Object obj) {
        char[] chars = (char[]) obj;
        return chars.length;
    }

    @Override
    public final void readElement(CompositeReader decoder, int index, Object obj) {
        int position;
        CharBufferBuilder builder = (CharBufferBuilder) obj;
        char value = decoder.decodeCharElement(descriptor, index);
        // The buffer is read only after ensureRoom, so the store uses whatever array the builder
        // holds once room is made; the char lands at position, which then grows by one.
        ArrayBuilderSupport.ensureRoom(builder);
        char[] chars = builder.buffer;
        position = builder.position;
        builder.position = position + 1;
        chars[position] = value;
    }

    @Override
    public final Object toBuilder(Object obj) {
        char[] chars = (char[]) obj;
        CharBufferBuilder builder = new CharBufferBuilder();
        builder.buffer = chars;
        // Position starts at the array length, so decoded chars append after the existing ones.
        builder.position = chars.length;
        builder.ensureCapacity(10);
        return builder;
    }

    @Override
    public final Object empty() {
        return new char[0];
    }

    @Override
    public final void writeContent(CompositeWriter encoder, Object obj, int size) {
        char[] content = (char[]) obj;
        // Only the first size chars are written, each preceded by its element index.
        for (int index = 0; index < size; index++) {
            char value = content[index];
            encoder.encodeElementStart(this.descriptor, index);
            encoder.encodeChar(value);
        }
    }
}
