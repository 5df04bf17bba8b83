/*
 * A function from one object to another.
 */
package unnamed;

/* A function of one object. */
public interface ObjectFunction {
    Object invoke(Object obj);
}
