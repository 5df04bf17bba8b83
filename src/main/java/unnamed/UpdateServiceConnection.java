/*
 * Starts binding when the first request arrives, holds requests in pending until then, and flushes
 * them on its handler thread once onServiceConnected posts the binder; pending, binder and
 * isBinding are not locked, so execute has to run on that same thread.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import java.util.ArrayList;

/**
 * Binds the store's update service on first use and runs requests on its own thread once bound.
 */
public final class UpdateServiceConnection implements ServiceConnection {
    public final Context context;
    public final Intent intent;
    /**
     * Created lazily by getHandler with its own HandlerThread; nothing here quits that thread.
     */
    public Handler handler;
    public IBinder binder;
    /**
     * True from a successful bindService call until the connection is reported, so requests
     * arriving in between only queue.
     */
    public boolean isBinding;
    public final ArrayList<Runnable> pending = new ArrayList<>();

    public UpdateServiceConnection(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    /**
     * Synchronized so that two first callers cannot each start a thread.
     */
    public final synchronized Handler getHandler() {
        if (this.handler == null) {
            HandlerThread thread = new HandlerThread("UpdateServiceConnection");
            thread.start();
            this.handler = new Handler(thread.getLooper());
        }
        return this.handler;
    }

    /**
     * Called on the connection's thread: runs the request when bound, else queues it and binds.
     * A bind the system refuses fails the request's task with -9.
     */
    public final void execute(Runnable request, UpdateTaskSource source) {
        if (this.binder != null) {
            request.run();
            return;
        }
        this.pending.add(request);
        // A bind already in flight will flush the queue, so a later request only adds itself and
        // returns.
        if (this.isBinding) {
            return;
        }
        this.isBinding = this.context.bindService(this.intent, this, Context.BIND_AUTO_CREATE);
        if (!this.isBinding) {
            // pending is empty whenever no bind is in flight, so clearing it drops only this
            // request, whose source is then failed.
            this.pending.clear();
            source.setException(new UpdateException(-9));
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is set on the handler thread rather than the main thread that delivers this
        // callback, so it changes in step with queued requests.
        getHandler().post(() -> {
            this.binder = service;
            this.isBinding = false;
            for (Runnable request : this.pending) {
                request.run();
            }
            // Cleared after the loop; a request run inside the loop already sees binder set and
            // runs at once rather than queueing again.
            this.pending.clear();
        });
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // With the binder cleared and isBinding still false, the next execute queues its request
        // and binds again.
        getHandler().post(() -> this.binder = null);
    }
}
