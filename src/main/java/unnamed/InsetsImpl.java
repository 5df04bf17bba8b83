/*
 * Stores overridden and stable insets beside the platform insets.
 */
package unnamed;

/* The insets kept beside a platform WindowInsets. */
public final class InsetsImpl {
    /**
     * One InsetValues per inset type, replaced as a whole.
     */
    public InsetValues[] overriddenInsets;
    public InsetValues stableInsets;

    public final void setOverriddenInsets(InsetValues[] insets) {
        this.overriddenInsets = insets;
    }

    public final void setStableInsets(InsetValues insets) {
        this.stableInsets = insets;
    }
}
