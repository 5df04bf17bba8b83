package unnamed;

/* The listener slot of a CacheConfig; holds only its kind. */
public final class CacheCallback {
    public final int kind;

    public CacheCallback(int kind) {
        this.kind = kind;
    }
}
