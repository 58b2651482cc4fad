/*
 * Stand-in for Google Mobile Ads (play-services-ads is not served by Maven Central). The stand-in
 * ad server lives in AdLoader: each load is answered on the main thread with a house ad made from
 * the request (its ad unit and size); nothing leaves the device. Only the members the app calls.
 */
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    private final Map<String, String> customTargeting;

    protected AdRequest(Map<String, String> customTargeting) {
        this.customTargeting = Collections.unmodifiableMap(new HashMap<>(customTargeting));
    }

    public Map<String, String> getCustomTargeting() {
        return customTargeting;
    }

    public static class Builder {
        protected final Map<String, String> customTargeting = new HashMap<>();

        public AdRequest build() {
            return new AdRequest(customTargeting);
        }
    }
}
