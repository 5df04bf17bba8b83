/*
 * Holds a direct reference to the service, which a client can use only when it gets this same
 * object in-process.
 */
package unnamed;

import android.os.Binder;

import com.app.classsicradio.services.RadioService;

/* Binder that RadioService hands to the clients that bind it: it gives them the service itself. */
public final class RadioBinder extends Binder {
    public final RadioService service;

    public RadioBinder(RadioService service) {
        this.service = service;
    }
}
