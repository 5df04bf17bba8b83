/*
 * A source that returns an object each time it is called.
 */
package unnamed;

/* Supplies an object on each call. */
public interface ObjectProvider {
    Object invoke();
}
