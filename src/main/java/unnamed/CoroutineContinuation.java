/*
 * A single callback that takes either a value or a failure object.
 */
package unnamed;

/* Resumed with the result of a step: a value, or a FailureResult. */
public interface CoroutineContinuation {
    void resumeWith(Object result);
}
