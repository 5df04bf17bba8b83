/*
 * Wraps the throwable of a failed result.
 */
package unnamed;

/* A result that is a failure. */
public final class FailureResult {
    public final Throwable exception;

    public FailureResult(Throwable exception) {
        this.exception = exception;
    }
}
