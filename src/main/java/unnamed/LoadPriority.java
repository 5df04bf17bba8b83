package unnamed;

/* How soon a load is wanted. */
public interface LoadPriority {
}
