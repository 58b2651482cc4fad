/*
 * Decoder input buffer that also carries an offset in microseconds, which the output buffer later
 * applies to subtitle times.
 */
package app.subtitle;

import androidx.media3.decoder.DecoderInputBuffer;

public class SubtitleInputBuffer extends DecoderInputBuffer {
    public long subsampleOffsetUs;

    public SubtitleInputBuffer() {
        super(1);
    }
}
