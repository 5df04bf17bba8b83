/*
 * Converts enum values stored as ints into ordinals.
 */
package unnamed;

/*
 * Enum values carried as ints: value n (n >= 1) stands for the constant with ordinal n - 1, and 0
 * for none.
 */
public final class Ordinals {

    public static int ordinalOf(int value) {
        // Value 3 gives ordinal 2; value 0, meaning none, gives -1.
        return value - 1;
    }
}
