package unnamed;

/* Describes a serializable type to formats. */
public interface TypeDescriptor {
}
