package unnamed;

/* Somewhere bytes are written to. */
public interface ByteSink {
}
