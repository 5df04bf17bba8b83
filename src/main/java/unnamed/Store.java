/*
 * Created lazily under the class lock, so concurrent first calls still make a single instance.
 */
package unnamed;

/**
 * The process-wide store the recordings screen takes on creation; one instance per process.
 */
public final class Store {
    public static Store instance;

    public static synchronized Store getInstance() {
        if (instance == null) {
            instance = new Store();
        }
        return instance;
    }
}
