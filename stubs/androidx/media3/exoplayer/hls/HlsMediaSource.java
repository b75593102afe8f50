// Stand-in for androidx.media3.exoplayer.hls.HlsMediaSource (module media3-exoplayer-hls 1.4.1),
// which is not served here. Only the members VideoPlayerManager calls: Factory(dataSourceFactory),
// setAllowChunklessPreparation(allow), createMediaSource(item). Without the HLS module the item is
// handed to a progressive media source over the same data source, so an HLS playlist URL reports a
// player error (unrecognized input format) instead of playing.
package androidx.media3.exoplayer.hls;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

public final class HlsMediaSource {

    private HlsMediaSource() {
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;
        private boolean allowChunklessPreparation;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public Factory setAllowChunklessPreparation(boolean allowChunklessPreparation) {
            this.allowChunklessPreparation = allowChunklessPreparation;
            return this;
        }

        public MediaSource createMediaSource(MediaItem mediaItem) {
            return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
        }
    }
}
