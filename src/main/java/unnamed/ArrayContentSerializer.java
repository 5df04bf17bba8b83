/*
 * Subclasses supply the size, element reading, builder conversion, empty value and content
 * writing. This base class only fixes the descriptor, which is built once from the element
 * serializer's descriptor.
 */
package unnamed;

/* Base of the serializers of primitive arrays: subclasses read and write the elements. */
public abstract class ArrayContentSerializer {
    public final ArrayDescriptor descriptor;

    public ArrayContentSerializer(ValueSerializer elementSerializer) {
        this.descriptor = new ArrayDescriptor(elementSerializer.getDescriptor());
    }

    public abstract int collectionSize(Object obj);

    public abstract void readElement(CompositeReader decoder, int index, Object obj);

    public abstract Object toBuilder(Object obj);

    public abstract Object empty();

    public abstract void writeContent(CompositeWriter encoder, Object obj, int size);
}
