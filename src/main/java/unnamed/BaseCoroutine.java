/*
 * Stores the context and an active flag. The base resumeWith only records the result, and onStart
 * is an empty hook for subclasses.
 */
package unnamed;

/* A coroutine in a context; it ends with the result it is resumed with. active is false for one that starts later. */
public abstract class BaseCoroutine implements CoroutineContinuation {
    public final ExecutionContext context;
    public boolean active;
    public Object result;

    public BaseCoroutine(ExecutionContext context, boolean active) {
        this.context = context;
        this.active = active;
    }

    /* Runs when a coroutine that started inactive is started. */
    public void onStart() {
    }

    @Override
    public void resumeWith(Object result) {
        // A later resume overwrites the stored result.
        this.result = result;
    }
}
