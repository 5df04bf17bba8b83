/*
 * Owns the one UpdateTask made with it and forwards both completions to it, so the first call of
 * either kind wins and later ones are ignored.
 */
package unnamed;

/**
 * The side of an UpdateTask that completes it.
 */
public final class UpdateTaskSource {
    public final UpdateTask task = new UpdateTask();

    public final void setResult(Object result) {
        this.task.setResult(result);
    }

    public final void setException(Exception exception) {
        this.task.setException(exception);
    }
}
