/*
 * Feeds one option into a cache key digest.
 */
package unnamed;

import java.security.MessageDigest;

/* Adds an option's key and value to a cache key digest. */
public interface KeyUpdater {
    void update(byte[] keyBytes, Object obj, MessageDigest messageDigest);
}
