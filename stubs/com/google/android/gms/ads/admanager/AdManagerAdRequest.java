/*
 * Stand-in for Google Mobile Ads (play-services-ads is not served by Maven Central). The stand-in
 * ad server lives in AdLoader: each load is answered on the main thread with a house ad made from
 * the request (its ad unit and size); nothing leaves the device. Only the members the app calls.
 */
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

import java.util.Map;

public final class AdManagerAdRequest extends AdRequest {
    private AdManagerAdRequest(Map<String, String> customTargeting) {
        super(customTargeting);
    }

    public static final class Builder extends AdRequest.Builder {
        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        @Override
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(customTargeting);
        }
    }
}
