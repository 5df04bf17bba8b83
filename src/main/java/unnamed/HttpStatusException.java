/*
 * Signals an HTTP reply whose status is outside 2xx.
 */
package unnamed;

import java.io.IOException;

/* Thrown when an HTTP request answers with a status outside 2xx. */
public final class HttpStatusException extends IOException {

    public HttpStatusException(String message) {
        super(message);
    }
}
