/*
 * Holds the loader that fetches emoji metadata.
 */
package unnamed;

/* An emoji configuration: the loader of its metadata. */
public final class EmojiConfig {
    public final FontRequestLoader metadataLoader;

    public EmojiConfig(FontRequestLoader metadataLoader) {
        this.metadataLoader = metadataLoader;
    }
}
