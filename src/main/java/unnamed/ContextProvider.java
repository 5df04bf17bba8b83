/*
 * Kind 12 returns the stored object; any other kind builds one UpdateManager from it on first use.
 */
package unnamed;

import android.content.Context;

/**
 * Supplies one part of the update check: kind 12 gives the context it was made with, kind 13 an
 * UpdateManager built on that context the first time it is asked for.
 */
public final class ContextProvider {
    public final Object context;
    public final int kind;
    public Object instance;

    public ContextProvider(Object context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    /**
     * Synchronized so that concurrent first calls create only one UpdateManager. For any kind but
     * 12 the stored object must be a Context, or the cast throws.
     */
    public final synchronized Object get() {
        if (this.kind == 12) {
            return this.context;
        }
        if (this.instance == null) {
            this.instance = new UpdateManager((Context) this.context);
        }
        return this.instance;
    }
}
