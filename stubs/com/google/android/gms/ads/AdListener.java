/*
 * Stand-in for Google Mobile Ads (play-services-ads is not served by Maven Central). The stand-in
 * ad server lives in AdLoader: each load is answered on the main thread with a house ad made from
 * the request (its ad unit and size); nothing leaves the device. Only the members the app calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
