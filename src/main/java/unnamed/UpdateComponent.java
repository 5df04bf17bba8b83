/*
 * Builds a new ContextProvider on the context that the given provider returns, passing it 13, and
 * keeps that provider as managerProvider.
 */
package unnamed;

/**
 * The update check's parts for one process, built on the context its provider gives.
 */
public final class UpdateComponent {
    public final ContextProvider managerProvider;

    public UpdateComponent(ContextProvider contextProvider) {
        this.managerProvider = new ContextProvider(contextProvider.get(), 13);
    }
}
