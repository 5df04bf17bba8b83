/*
 * Only three kinds exist: byte, char and long.
 */
package unnamed;

/* Kinds of primitive values a serializer writes. */
public enum PrimitiveKinds {
    BYTE, CHAR, LONG
}
