/*
 * Takes an untyped receiver and the continuation to resume if the block suspends.
 */
package unnamed;

/* A block that may suspend: it returns its result, or SuspendMarker.COROUTINE_SUSPENDED and later resumes completion. */
public interface SuspendBlock {
    Object invoke(Object receiver, CoroutineContinuation completion);
}
