/*
 * The lazily created singleton holds the connection and the bound flag. The static service field
 * is written by RadioServiceConnection's callbacks and cleared on unbind.
 */
package unnamed;

import android.content.Context;

import com.app.classsicradio.services.RadioService;

/* The app's one binding to RadioService: the connection, whether it is bound, and the bound service. */
public final class RadioServiceClient {
    /**
     * volatile, so a thread that reads it sees the latest write from the connection callbacks.
     */
    public static volatile RadioService service;
    private static RadioServiceClient instance;

    public final RadioServiceConnection connection = new RadioServiceConnection();
    public boolean bound = false;

    public static synchronized RadioServiceClient getInstance() {
        if (instance == null) {
            instance = new RadioServiceClient();
        }
        return instance;
    }

    /** Unbinds when bound; the service keeps running if it was started. */
    public final void unbind(Context context) {
        if (!bound) return;
        // The flag is cleared before unbinding, so an unbindService failure, whose exception is
        // swallowed, still leaves the client marked unbound.
        bound = false;
        try {
            context.unbindService(connection);
        } catch (Exception ignored) {
        }
        service = null;
    }
}
