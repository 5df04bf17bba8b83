/*
 * Runs a suspend block as a coroutine that starts on demand: onStart intercepts the prebuilt
 * continuation and resumes it with the unit value.
 */
package unnamed;

public final class ComputationCoroutine extends BaseCoroutine {
    public final CoroutineContinuation continuation;

    public ComputationCoroutine(ExecutionContext context, SuspendBlock block) {
        super(context, false);
        this.continuation = CoroutineSupport.createUnintercepted(this, this, block);
    }

    @Override
    public final void onStart() {
        try {
            CoroutineContinuation intercepted = CoroutineSupport.intercepted(this.continuation);
            AppUtils.resumeCancellable(UnitValue.INSTANCE, intercepted);
            return;
        } catch (Throwable th) {
            resumeWith(new FailureResult(th));
            throw th;
        }
    }
}
