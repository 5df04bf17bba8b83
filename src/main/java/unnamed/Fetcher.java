/*
 * The contract for one image data load, reported through a LoadCallback.
 */
package unnamed;

/* Loads one piece of data for an image request and reports it to a callback. */
public interface Fetcher {
    void cleanup();

    Class getDataClass();

    void cancel();

    void loadData(LoadPriority priority, LoadCallback callback);

    int getDataSource();
}
