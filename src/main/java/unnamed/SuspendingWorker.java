/*
 * runSuspending is a static entry point that forwards straight to doWork, so each subclass decides
 * whether to return a result or the marker.
 */
package unnamed;

/* A worker whose work may suspend. */
public abstract class SuspendingWorker {
    public abstract Object doWork(SuspendingContinuation continuation);

    /* Runs the owner's work for continuation; returns its result or SuspendMarker.COROUTINE_SUSPENDED. */
    public static Object runSuspending(SuspendingWorker owner, SuspendingContinuation continuation) {
        return owner.doWork(continuation);
    }
}
