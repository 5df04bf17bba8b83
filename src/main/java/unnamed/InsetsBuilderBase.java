/*
 * Base for builders that fill an InsetsCompat.
 */
package unnamed;

/* Builds an InsetsCompat from insets set on it. */
public abstract class InsetsBuilderBase {
    public final InsetsCompat insets;

    public InsetsBuilderBase() {
        // With no insets given, it starts from an InsetsCompat wrapping null.
        this(new InsetsCompat(null));
    }

    public InsetsBuilderBase(InsetsCompat insets) {
        this.insets = insets;
    }

    /* Applies insets set per type before building; this builder keeps none by type. */
    public final void applyInsetTypes() {
    }

    public abstract InsetsCompat build();

    public abstract void setStableInsets(InsetValues insets);

    public abstract void setSystemWindowInsets(InsetValues insets);
}
