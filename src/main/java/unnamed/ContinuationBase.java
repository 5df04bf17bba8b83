/*
 * Each step holds the step to resume next, and subclasses put their body in invokeSuspend.
 */
package unnamed;

/* One step of a suspending function; completion is resumed when the function finishes. */
public abstract class ContinuationBase {
    public final ContinuationBase completion;

    public ContinuationBase(ContinuationBase completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object obj);
}
