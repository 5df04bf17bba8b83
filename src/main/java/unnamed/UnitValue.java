/*
 * One shared instance, kept in INSTANCE, that a call with no result can return.
 */
package unnamed;

/* The one value of a call that has no result. */
public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();
}
