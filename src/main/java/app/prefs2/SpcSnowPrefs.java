/*
 * Pairs an enable flag with a float opacity for each of two overlays, snow and spc, giving four
 * keys in all, created at class initialization and returned by the getters on INSTANCE.
 */
package app.prefs2;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

public final class SpcSnowPrefs {
    public static final SpcSnowPrefs INSTANCE = new SpcSnowPrefs();
    /**
     * Enable and opacity are separate keys, so an opacity value can stay stored while the overlay
     * is switched off.
     */
    public static final PrefKey.BooleanKey snowEnabledSetting = PrefKeyFactory.booleanKey("snow_enabled_setting");
    public static final PrefKey.FloatKey snowOpacitySetting = PrefKeyFactory.floatKey("snow_opacity_setting");
    /**
     * The spc pair mirrors the snow pair in type and naming pattern.
     */
    public static final PrefKey.BooleanKey spcEnabledSetting = PrefKeyFactory.booleanKey("spc_enabled_setting");
    public static final PrefKey.FloatKey spcOpacitySetting = PrefKeyFactory.floatKey("spc_opacity_setting");

    public final PrefKey.BooleanKey getSnowEnabledSetting() {
        return snowEnabledSetting;
    }

    public final PrefKey.FloatKey getSnowOpacitySetting() {
        return snowOpacitySetting;
    }

    public final PrefKey.BooleanKey getSpcEnabledSetting() {
        return spcEnabledSetting;
    }

    public final PrefKey.FloatKey getSpcOpacitySetting() {
        return spcOpacitySetting;
    }
}
