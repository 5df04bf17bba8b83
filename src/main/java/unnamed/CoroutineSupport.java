/*
 * Two helpers: one wraps a suspend block in a continuation, and the other returns continuations
 * unchanged.
 */
package unnamed;

/* Creating and dispatching coroutine continuations. */
public final class CoroutineSupport {

    /* A continuation that, when resumed, runs block on receiver; a result it returns without suspending completes completion. */
    public static CoroutineContinuation createUnintercepted(Object receiver, CoroutineContinuation completion, SuspendBlock block) {
        return result -> {
            // The resume argument is ignored; the block starts with receiver and completion.
            Object value = block.invoke(receiver, completion);
            // When the block suspends, it must resume completion itself later.
            if (value != SuspendMarker.COROUTINE_SUSPENDED) {
                completion.resumeWith(value);
            }
        };
    }

    /* No dispatcher is set in these contexts, so the continuation is resumed on the calling thread. */
    public static CoroutineContinuation intercepted(CoroutineContinuation continuation) {
        return continuation;
    }
}
