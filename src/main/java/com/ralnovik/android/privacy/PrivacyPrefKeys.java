/*
 * Holds typed preference keys for privacy and consent state. They cover the consent accept token,
 * capture time and SDK user agent, data protection, IP geolocation, and the last privacy
 * protection check. All keys are created once in the static initializer through PrefKeyFactory,
 * which receives their string names.
 */
package com.ralnovik.android.privacy;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

public abstract class PrivacyPrefKeys {
    public static final PrefKey.StringKey consentAcceptToken;
    public static final PrefKey.StringKey consentCapturedAt;
    public static final PrefKey.StringKey consentSdkUseragent;

    public static final PrefKey.StringKey dataProtection;

    public static final PrefKey.StringKey gdprIpGeolocation;

    /**
     * The only LongKey here; every other key is a StringKey.
     */
    public static final PrefKey.LongKey lastPrivacyProtectionCheck;

    static {
        // Each literal here is distinct. Only the gdprIpGeolocation name carries a pref_ prefix,
        // so any code that uses the raw name must include it.
        lastPrivacyProtectionCheck = PrefKeyFactory.longKey("last_privacy_protection_check");
        dataProtection = PrefKeyFactory.stringKey("data_protection");
        consentAcceptToken = PrefKeyFactory.stringKey("consent_accept_token");
        consentSdkUseragent = PrefKeyFactory.stringKey("consent_sdk_useragent");
        gdprIpGeolocation = PrefKeyFactory.stringKey("pref_gdpr_ip_geolocation");
        consentCapturedAt = PrefKeyFactory.stringKey("consent_captured_at");
    }

    /**
     * The getters return the same static instances as the public fields, so either route yields
     * the identical key object.
     */
    public static final PrefKey.StringKey getConsentCapturedAt() {
        return consentCapturedAt;
    }

    public static final PrefKey.StringKey getConsentAcceptToken() {
        return consentAcceptToken;
    }

    public static final PrefKey.StringKey getGdprIpGeolocation() {
        return gdprIpGeolocation;
    }

    public static final PrefKey.StringKey getDataProtection() {
        return dataProtection;
    }

    public static final PrefKey.LongKey getLastPrivacyProtectionCheck() {
        return lastPrivacyProtectionCheck;
    }
}
