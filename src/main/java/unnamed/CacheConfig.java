/*
 * A plain mutable holder; nothing here checks limit against the size of entries.
 */
package unnamed;

import java.util.Map;

/* Settings of a small in-memory cache: its entries, the most it holds and who hears of changes. */
public final class CacheConfig {
    public Map<Object, Object> entries;
    public int limit;
    public CacheCallback callback;
}
