/*
 * Decodes the char at the given index of the described array.
 */
package unnamed;

/* Reads the elements of a structure such as an array. */
public interface CompositeReader {
    char decodeCharElement(ArrayDescriptor descriptor, int index);
}
