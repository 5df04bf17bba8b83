/*
 * An immutable holder of one value of any type, including null.
 */
package unnamed;

/* Holds the result of a suspending call that finished without suspending. */
public final class ResultBox {
    public final Object value;

    public ResultBox(Object value) {
        this.value = value;
    }
}
