/*
 * Forwards a load result to another callback and then shuts down the executor that did the
 * loading.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/* Passes a load's outcome on to callback, then shuts the loading executor down. */
public final class ExecutorCallback implements LoadCallback {
    public final LoadCallback callback;
    public final ThreadPoolExecutor executor;

    public ExecutorCallback(LoadCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public final void onDataReady(Object data) {
        // The finally block shuts the executor down even when the wrapped callback throws.
        try {
            this.callback.onDataReady(data);
        } finally {
            this.executor.shutdown();
        }
    }

    @Override
    public final void onLoadFailed(Exception e) {
        // Load failures and other throwables both go through onFailed, so the executor is released
        // on either path.
        onFailed(e);
    }

    @Override
    public final void onFailed(Throwable throwable) {
        try {
            this.callback.onFailed(throwable);
        } finally {
            this.executor.shutdown();
        }
    }
}
