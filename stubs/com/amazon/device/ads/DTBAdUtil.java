/*
 * Stand-in for Amazon Publisher Services (the DTB SDK is not served by Maven Central). There is no
 * bidder here: every bid request fails with "no bid", and the app then loads its plain ad request.
 * Only the members the app calls.
 */
package com.amazon.device.ads;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public final class DTBAdUtil {
    private DTBAdUtil() {
    }

    public static AdManagerAdRequest.Builder createAdManagerAdRequestBuilder(DTBAdResponse response) {
        return new AdManagerAdRequest.Builder();
    }
}
