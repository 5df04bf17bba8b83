/*
 * Receives the outcome of a load: data or a failure.
 */
package unnamed;

/* Told the outcome of a load. */
public interface LoadCallback {
    void onDataReady(Object data);

    void onLoadFailed(Exception e);

    void onFailed(Throwable throwable);
}
