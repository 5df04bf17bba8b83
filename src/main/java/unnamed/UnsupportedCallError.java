package unnamed;

/* Thrown by a call that is not supported. */
public final class UnsupportedCallError extends Error {
}
