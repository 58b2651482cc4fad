/*
 * Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3, not served by Maven Central),
 * used by the video details pre-roll. No ad server is called: the stand-in loader answers every ad
 * request with no ads, so the content plays with no pre-roll.
 * Only the members the app calls.
 */
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkFactory {
    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    public static ImaSdkFactory getInstance() {
        return INSTANCE;
    }

    public CompanionAdSlot createCompanionAdSlot() {
        return new CompanionAdSlot();
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new ImaSdkSettings();
    }
}
