/*
 * Posts each task to the main looper's queue, so listeners run later on the main thread, never
 * inline.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executors for task listeners.
 */
public final class TaskExecutorHolder {
    public static final Executor MAIN_THREAD = new Handler(Looper.getMainLooper())::post;
}
