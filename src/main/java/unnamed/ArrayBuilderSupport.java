/*
 * Grows a CharBufferBuilder so that one more char fits after the current position.
 */
package unnamed;

/* Helpers of the array builders. */
public final class ArrayBuilderSupport {
    /* Makes room for one more char after position. */
    public static void ensureRoom(CharBufferBuilder builder) {
        builder.ensureCapacity(builder.position + 1);
    }
}
