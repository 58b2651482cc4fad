package com.ralnovik.android.myradar.video.api;

import kotlin.coroutines.Continuation;

public abstract class VideoApiDefaultImpls {
    static {
        // Touches the companion so it is initialized along with this class.
        LiveStreamsApi.Companion companion = LiveStreamsApi.Companion;
    }

    /**
     * Bit 0 of mask marks flag as omitted, so it becomes true, the interface's default. With mask 1
     * a passed false is ignored.
     */
    public static Object fetchTestLiveStreams$default(LiveStreamsApi liveStreamsApi, boolean flag, Continuation continuation, int mask, Object handler) {
        // Any non-null handler throws before the call is made.
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchTestLiveStreams");
        }
        if ((mask & 1) != 0) {
            flag = true;
        }
        return liveStreamsApi.fetchLiveStreamsOrTestData(flag, continuation);
    }
}
