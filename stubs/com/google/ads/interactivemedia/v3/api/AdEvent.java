/*
 * Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3, not served by Maven Central),
 * used by the video details pre-roll. No ad server is called: the stand-in loader answers every ad
 * request with no ads, so the content plays with no pre-roll.
 * Only the members the app calls.
 */
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    AdEventType getType();

    enum AdEventType { LOADED, STARTED, CLICKED, ICON_TAPPED, COMPLETED, ALL_ADS_COMPLETED }

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }
}
