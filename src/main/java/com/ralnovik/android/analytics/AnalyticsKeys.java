/*
 * Defines two integer preference keys as static constants and also exposes them through instance
 * getters on the shared instance, so callers using either the static fields or the getters reach
 * the very same key objects.
 */
package com.ralnovik.android.analytics;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

public final class AnalyticsKeys {
    public static final AnalyticsKeys instance = new AnalyticsKeys();
    public static final PrefKey.IntKey onCreateCount = PrefKeyFactory.intKey("oncreate_count");
    public static final PrefKey.IntKey initialInstallVersionCode = PrefKeyFactory.intKey("initial_install_version_code");

    public final PrefKey.IntKey getInitialInstallVersionCode() {
        return initialInstallVersionCode;
    }

    public final PrefKey.IntKey getOnCreateCount() {
        return onCreateCount;
    }
}
