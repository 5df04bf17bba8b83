/*
 * Wraps one element descriptor, fixed at construction, as the descriptor of an array type.
 */
package unnamed;

/* Describes an array type by the descriptor of its elements. */
public final class ArrayDescriptor implements TypeDescriptor {
    public final TypeDescriptor elementDescriptor;

    public ArrayDescriptor(TypeDescriptor elementDescriptor) {
        this.elementDescriptor = elementDescriptor;
    }
}
