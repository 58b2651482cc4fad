/*
 * Stand-in for media3's HLS module (androidx.media3:media3-exoplayer-hls, which the registry does not serve).
 * DefaultMediaSourceFactory finds this Factory by its name for an HLS item; it hands the item on to media3's
 * progressive source over the same data source, so the player opens the stream's address and reports what it
 * finds there. HLS playlists themselves are not parsed.
 */
package androidx.media3.exoplayer.hls

import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource

class HlsMediaSource private constructor() {
    class Factory(dataSourceFactory: DataSource.Factory) :
        MediaSource.Factory by ProgressiveMediaSource.Factory(dataSourceFactory)
}
