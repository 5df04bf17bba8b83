/*
 * Carries an update failure's numeric code both in errorCode and in the message, so a failed
 * service call reads "Update check failed: -100".
 */
package unnamed;

/**
 * An update check that failed; the code says why (-9: no store update service on this device).
 */
public final class UpdateException extends Exception {
    public final int errorCode;

    public UpdateException(int errorCode) {
        super("Update check failed: " + errorCode);
        this.errorCode = errorCode;
    }
}
