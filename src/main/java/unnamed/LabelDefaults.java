package unnamed;

/* Made once when VinylLabelView loads. */
public final class LabelDefaults {
}
