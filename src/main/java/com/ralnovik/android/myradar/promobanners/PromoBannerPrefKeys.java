/*
 * Defines one Instant-typed preference key, main_banner_last_time_shown_timestamp_key, created
 * once via PrefKeyFactory; it matches PrefStore's Instant read overload.
 */
package com.ralnovik.android.myradar.promobanners;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

import org.jetbrains.annotations.NotNull;

public abstract class PromoBannerPrefKeys {
    public static final PrefKey.InstantKey mainBannerLastTimeShownKey = PrefKeyFactory.instantKey("main_banner_last_time_shown_timestamp_key");

    /**
     * Hands back the static field, so every caller gets the same key instance.
     */
    @NotNull
    public static final PrefKey.InstantKey getMainBannerLastTimeShownKey() { return mainBannerLastTimeShownKey; }
}
