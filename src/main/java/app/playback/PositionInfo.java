/*
 * Immutable snapshot of a playback position: window and period indices, media item, period uid, ad
 * group index and two positions in milliseconds.
 */
package app.playback;

import androidx.media3.common.b0_2;

public final class PositionInfo {
    public final int windowIndex;
    public final int periodIndex;
    public final b0_2 mediaItem;
    public final Object periodUid;
    public final int adGroupIndex;
    public final long positionMs;
    public final long contentPositionMs;

    public PositionInfo(int windowIndex) {
        // Fills in periodIndex -1, a null item and uid, adGroupIndex 0, and both positions as
        // Long.MIN_VALUE + 1.
        this(windowIndex, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L);
    }

    /**
     * Parameters put adGroupIndex before periodUid, the reverse of the field order, so callers
     * must follow this signature.
     */
    public PositionInfo(int windowIndex, int periodIndex, b0_2 mediaItem, int adGroupIndex, Object periodUid, long positionMs, long contentPositionMs) {
        this.windowIndex = windowIndex;
        this.periodIndex = periodIndex;
        this.mediaItem = mediaItem;
        this.adGroupIndex = adGroupIndex;
        this.periodUid = periodUid;
        this.positionMs = positionMs;
        this.contentPositionMs = contentPositionMs;
    }
}
