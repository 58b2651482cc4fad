/*
 * Holds five preference keys for the user account, each built once from a fixed name through
 * PrefKeyFactory.stringKey. The keys are the device token, email, registration token, JWT and
 * username. The static getters return the same instances as the public fields, so callers can use
 * either form. The class is abstract and has only static members, so it is never instantiated.
 */
package com.ralnovik.android.myradar.photos.api;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

public abstract class AccountPrefKeys {
    public static final PrefKey.StringKey getDeviceTokenKey() {
        return deviceTokenKey;
    }

    public static final PrefKey.StringKey getEmailKey() {
        return emailKey;
    }

    public static final PrefKey.StringKey getRegistrationTokenKey() {
        return registrationTokenKey;
    }

    public static final PrefKey.StringKey getJwtKey() {
        return jwtKey;
    }

    public static final PrefKey.StringKey getUsernameKey() {
        return usernameKey;
    }

    /**
     * Static fields are initialized when the class loads, so every getter returns a non-null key.
     */
    public static final PrefKey.StringKey registrationTokenKey = PrefKeyFactory.stringKey("USER_ACCOUNT_REGISTRATION_TOKEN_KEY");
    public static final PrefKey.StringKey deviceTokenKey = PrefKeyFactory.stringKey("USER_ACCOUNT_DEVICE_TOKEN_KEY");
    public static final PrefKey.StringKey emailKey = PrefKeyFactory.stringKey("USER_ACCOUNT_EMAIL_KEY");
    public static final PrefKey.StringKey usernameKey = PrefKeyFactory.stringKey("USER_ACCOUNT_USERNAME_KEY");
    public static final PrefKey.StringKey jwtKey = PrefKeyFactory.stringKey("USER_ACCOUNT_JWT_KEY");
}
