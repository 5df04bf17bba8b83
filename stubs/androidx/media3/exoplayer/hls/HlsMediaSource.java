// Stand-in for media3-exoplayer-hls's HlsMediaSource (that module is not served here): its Factory hands the stream to Media3's served ProgressiveMediaSource.
package androidx.media3.exoplayer.hls;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

public final class HlsMediaSource {

    public static final class Factory {
        public final DataSource.Factory dataSourceFactory;
        public boolean allowChunklessPreparation;
        public DefaultHlsExtractorFactory extractorFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /**
         * Only stored: createMediaSource never reads this flag or extractorFactory, unlike Media3,
         * where both change how HLS streams are read.
         */
        public Factory setAllowChunklessPreparation(boolean allowChunklessPreparation) {
            this.allowChunklessPreparation = allowChunklessPreparation;
            return this;
        }

        public Factory setExtractorFactory(DefaultHlsExtractorFactory extractorFactory) {
            this.extractorFactory = extractorFactory;
            return this;
        }

        /* Without the HLS module the stream is read as one progressive stream. */
        public ProgressiveMediaSource createMediaSource(MediaItem mediaItem) {
            return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
        }
    }
}
