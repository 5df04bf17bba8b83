package unnamed;

/* Options handed to a provider factory. */
public final class ProviderOptions {
}
