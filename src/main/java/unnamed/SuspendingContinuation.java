/*
 * Holds the state of a suspended SuspendingWorker.runSuspending call. When resumed, it stores the
 * incoming result, sets the sign bit of label and hands itself back to that method. A
 * COROUTINE_SUSPENDED marker is returned as it is, and any other value is wrapped in a ResultBox.
 */
package unnamed;

public final class SuspendingContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final SuspendingWorker owner;

    public SuspendingContinuation(SuspendingWorker owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object value = SuspendingWorker.runSuspending(this.owner, this);
        return value == SuspendMarker.COROUTINE_SUSPENDED ? value : new ResultBox(value);
    }
}
