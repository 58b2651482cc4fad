/*
 * Time-indexed cue source: cues at a time, event times reachable by index, and a lookup from a
 * time to the next event index.
 */
package app.subtitle;

import java.util.List;

public interface Subtitle {
    List getCues(long timeUs);

    long getEventTime(int index);

    int getEventTimeCount();

    int getNextEventTimeIndex(long timeUs);
}
