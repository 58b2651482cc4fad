/*
 * Stand-in for Amazon Publisher Services (the DTB SDK is not served by Maven Central). There is no
 * bidder here: every bid request fails with "no bid", and the app then loads its plain ad request.
 * Only the members the app calls.
 */
package com.amazon.device.ads;

public final class DTBAdResponse {
    private DTBAdResponse() {
    }
}
