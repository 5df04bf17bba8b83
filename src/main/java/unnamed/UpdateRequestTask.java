/*
 * The fields are untyped, so each role casts: the connection role needs next to be a Runnable, the
 * service role needs argument to be a String, and a target of any other type fails with
 * ClassCastException.
 */
package unnamed;

/**
 * One step of an update request, run on the connection's thread. Made with the connection it
 * hands the next step to the connection, which runs it once the service is bound; made with the
 * service it asks the service for the package's update info.
 */
public final class UpdateRequestTask implements Runnable {
    public final Object target;
    public final UpdateTaskSource source;
    public final Object argument;
    public final Object next;

    public UpdateRequestTask(Object target, UpdateTaskSource source, Object argument, Object next) {
        this.target = target;
        this.source = source;
        this.argument = argument;
        this.next = next;
    }

    @Override
    public final void run() {
        // Both roles share the same source, so whichever step fails or answers completes the one
        // task.
        if (this.target instanceof UpdateServiceConnection) {
            ((UpdateServiceConnection) this.target).execute((Runnable) this.next, this.source);
        } else {
            ((UpdateInfoService) this.target).requestUpdateInfo((String) this.argument, this.source);
        }
    }
}
