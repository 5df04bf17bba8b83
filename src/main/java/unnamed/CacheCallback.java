package unnamed;

/* The listener slot of a CacheConfig. */
public final class CacheCallback {
}
