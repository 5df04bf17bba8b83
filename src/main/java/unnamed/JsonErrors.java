/*
 * Turns a JSON parse problem into an IOException carrying the message.
 */
package unnamed;

import java.io.IOException;

public final class JsonErrors {

    private JsonErrors() {
    }

    /**
     * Never returns normally.
     */
    public static void fail(String message) throws IOException {
        throw new IOException(message);
    }
}
