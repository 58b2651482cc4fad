/*
 * Subtitle decoder contract that can also be told the current playback position in microseconds.
 */
package app.subtitle;

public interface PositionedSubtitleDecoder extends decoder.Decoder {
    void setPositionUs(long positionUs);
}
