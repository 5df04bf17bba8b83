/*
 * Two write operations: one marks an element of the described array by index, and the other writes
 * a char.
 */
package unnamed;

/* Writes the elements of a structure such as an array. */
public interface CompositeWriter {
    void encodeElementStart(ArrayDescriptor descriptor, int index);

    void encodeChar(char value);
}
