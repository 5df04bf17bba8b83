package unnamed;

/* The receiver of a bound callback. */
public interface CallbackTarget {
}
