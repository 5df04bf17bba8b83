// Stand-in for media3-exoplayer-hls's DefaultHlsExtractorFactory (that module is not served here): it only carries its settings; HlsMediaSource's stand-in reads streams with Media3's default extractors.
package androidx.media3.exoplayer.hls;

public final class DefaultHlsExtractorFactory {
    public final int payloadReaderFactoryFlags;
    public final boolean exposeCea608WhenMissingDeclarations;

    public DefaultHlsExtractorFactory(int payloadReaderFactoryFlags, boolean exposeCea608WhenMissingDeclarations) {
        this.payloadReaderFactoryFlags = payloadReaderFactoryFlags;
        this.exposeCea608WhenMissingDeclarations = exposeCea608WhenMissingDeclarations;
    }
}
