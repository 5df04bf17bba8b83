/*
 * A one-shot result holder: setResult and setException compete under the lock so the first one
 * wins, complete runs the queued listener calls outside the lock, and addListener either queues
 * its call or runs it at once when the task is already complete.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * The outcome of one update check: a result or an exception, set once. Each listener is called
 * once on its executor, at completion or at once when added later.
 */
public final class UpdateTask {
    public boolean isComplete;
    public Object result;
    public Exception exception;
    public final ArrayList<Runnable> pending = new ArrayList<>();

    public final void setResult(Object result) {
        synchronized (this) {
            // A second completion is ignored, so a late -100 cannot replace a result that was
            // already set.
            if (this.isComplete) {
                return;
            }
            this.isComplete = true;
            this.result = result;
        }
        complete();
    }

    public final void setException(Exception exception) {
        synchronized (this) {
            if (this.isComplete) {
                return;
            }
            this.isComplete = true;
            this.exception = exception;
        }
        complete();
    }

    public final void addListener(Executor executor, UpdateInfoListener listener) {
        // The listener is handed to its own executor, so onComplete runs there even when this call
        // runs on the completing thread.
        Runnable call = () -> executor.execute(() -> listener.onComplete(this));
        synchronized (this) {
            if (!this.isComplete) {
                this.pending.add(call);
                return;
            }
        }
        call.run();
    }

    public final void complete() {
        ArrayList<Runnable> calls;
        synchronized (this) {
            // Copying and clearing under the lock lets the calls run outside it, and a call taken
            // here can never be taken again.
            calls = new ArrayList<>(this.pending);
            this.pending.clear();
        }
        for (Runnable call : calls) {
            call.run();
        }
    }
}
