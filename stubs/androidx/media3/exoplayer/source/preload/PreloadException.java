// Stand-in for Media3's PreloadException (newer than the served Media3 1.4.1): the error of preloading one source.
package androidx.media3.exoplayer.source.preload;

public final class PreloadException extends Exception {
    public PreloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
