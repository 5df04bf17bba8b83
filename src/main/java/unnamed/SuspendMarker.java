/*
 * A unique sentinel that callers compare by reference against real results.
 */
package unnamed;

/* Returned by a suspending call that will deliver its result later. */
public final class SuspendMarker {
    public static final Object COROUTINE_SUSPENDED = new Object();
}
