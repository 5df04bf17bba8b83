package unnamed;

/* Made once when VinylLabelView loads; holds only its kind. */
public final class LabelDefaults {
    public final int kind;

    public LabelDefaults(int kind) {
        this.kind = kind;
    }
}
