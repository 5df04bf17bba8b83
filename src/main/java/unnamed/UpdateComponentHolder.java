/*
 * A single static slot for the process's UpdateComponent; it starts null, and nothing here fills
 * it.
 */
package unnamed;

/**
 * Holds the one update component of the process; callers create it under this class's lock.
 */
public final class UpdateComponentHolder {
    public static UpdateComponent instance;
}
