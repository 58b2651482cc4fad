/*
 * Stand-in for Amazon Publisher Services (the DTB SDK is not served by Maven Central). There is no
 * bidder here: every bid request fails with "no bid", and the app then loads its plain ad request.
 * Only the members the app calls.
 */
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public final class DTBAdRequest {
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(DTBAdCallback callback) {
        String slot = sizes.length > 0 ? sizes[0].getSlotUUID() : "none";
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onFailure(new AdError("No bid for slot " + slot)));
    }
}
