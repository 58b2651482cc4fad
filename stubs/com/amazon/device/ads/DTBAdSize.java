/*
 * Stand-in for Amazon Publisher Services (the DTB SDK is not served by Maven Central). There is no
 * bidder here: every bid request fails with "no bid", and the app then loads its plain ad request.
 * Only the members the app calls.
 */
package com.amazon.device.ads;

public final class DTBAdSize {
    private final int width;
    private final int height;
    private final String slotUuid;

    public DTBAdSize(int width, int height, String slotUuid) {
        this.width = width;
        this.height = height;
        this.slotUuid = slotUuid;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getSlotUUID() {
        return slotUuid;
    }
}
