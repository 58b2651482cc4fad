/*
 * Two static helpers that ignore their argument: getTimeline always returns null and isSourceReady
 * always returns true, so callers must cope with a null timeline.
 */
package app.playback;

import androidx.media3.common.n1_2;
import androidx.media3.exoplayer.source.i_2;

public abstract class MediaSourceUtil {
    public static n1_2 getTimeline(i_2 mediaSource){
        return null;
    }

    public static boolean isSourceReady(i_2 mediaSource)
    {
        return true;
    }
}
