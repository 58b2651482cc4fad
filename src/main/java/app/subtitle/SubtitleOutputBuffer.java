/*
 * Output buffer that wraps a parsed Subtitle and shifts its times by subsampleOffsetUs, so queries
 * reach the subtitle in its own timeline. Every getter needs setContent to have run since the last
 * clear, because checkNotNull fails on a null subtitle.
 */
package app.subtitle;

import java.util.List;

public abstract class SubtitleOutputBuffer extends decoder.OutputBuffer implements Subtitle {
    public Subtitle subtitle;
    public long subsampleOffsetUs;

    public int getNextEventTimeIndex(long timeUs) {
        // Converts playback time to subtitle time; e.g. offset 5,000,000 and timeUs 7,000,000
        // query the subtitle at 2,000,000.
        return ((Subtitle) mediautil.Assertions.checkNotNull(this.subtitle)).getNextEventTimeIndex(timeUs - this.subsampleOffsetUs);
    }

    public List getCues(long timeUs) {
        return ((Subtitle) mediautil.Assertions.checkNotNull(this.subtitle)).getCues(timeUs - this.subsampleOffsetUs);
    }

    public long getEventTime(int timeIndex) {
        // Adds the offset back, turning subtitle time into playback time.
        return ((Subtitle) mediautil.Assertions.checkNotNull(this.subtitle)).getEventTime(timeIndex) + this.subsampleOffsetUs;
    }

    public int getEventTimeCount() {
        return ((Subtitle) mediautil.Assertions.checkNotNull(this.subtitle)).getEventTimeCount();
    }

    @Override
    public void clear() {
        super.clear();
        this.subtitle = null;
    }

    public void setContent(long timeUs, Subtitle subtitle, long subsampleOffsetUs) {
        this.timeUs = timeUs;
        this.subtitle = subtitle;
        // Long.MAX_VALUE means no offset was given, so timeUs is used instead; e.g. timeUs 10,000
        // yields an offset of 10,000.
        this.subsampleOffsetUs = subsampleOffsetUs != Long.MAX_VALUE ? subsampleOffsetUs : timeUs;
    }
}
