/*
 * Checks that a string is a base64 image data URI and turns the text after its first comma into a
 * stream over the decoded bytes.
 */
package unnamed;

import android.util.Base64;

import java.io.ByteArrayInputStream;

/* Decodes a base64 image data URI ("data:image/...;base64,DATA") to a stream of its bytes. */
public final class DataUriDecoder {
    public static ByteArrayInputStream decode(String url) {
        if (!url.startsWith("data:image")) {
            throw new IllegalArgumentException("Not a valid image data URL.");
        }
        // The header ends at the first comma. For "data:image/png;base64,QUJD" the header
        // "data:image/png" plus ";base64" passes, and "QUJD" is decoded; an empty payload gives an
        // empty stream.
        int comma = url.indexOf(',');
        if (comma == -1 || !url.substring(0, comma).endsWith(";base64")) {
            throw new IllegalArgumentException("Missing comma or not base64 encoded data.");
        }
        // Android's Base64.decode throws IllegalArgumentException on malformed input, the same
        // exception type as the checks above.
        return new ByteArrayInputStream(Base64.decode(url.substring(comma + 1), Base64.DEFAULT));
    }
}
