/*
 * An immutable pair of a serial name and a PrimitiveKinds value; both fields are set once in the
 * constructor.
 */
package unnamed;

/* Describes a primitive type by its serial name and kind. */
public final class PrimitiveDescriptor implements TypeDescriptor {
    public final String serialName;
    public final PrimitiveKinds kind;

    public PrimitiveDescriptor(String serialName, PrimitiveKinds kind) {
        this.serialName = serialName;
        this.kind = kind;
    }
}
