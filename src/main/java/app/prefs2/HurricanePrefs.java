/*
 * Declares an integer cone-toggle key and a float opacity key for hurricanes, shared as static
 * fields and through getters on INSTANCE.
 */
package app.prefs2;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

public final class HurricanePrefs {
    public static final HurricanePrefs INSTANCE = new HurricanePrefs();
    /**
     * The stored string is hurricanes_cone_toggle_setting, plural, unlike the field name; code
     * that matches the entry by string must use that spelling.
     */
    public static final PrefKey.IntKey hurricaneConeToggleSetting = PrefKeyFactory.intKey("hurricanes_cone_toggle_setting");
    public static final PrefKey.FloatKey hurricaneOpacitySetting = PrefKeyFactory.floatKey("hurricane_opacity_setting");

    public final PrefKey.IntKey getHurricaneConeToggleSetting() {
        return hurricaneConeToggleSetting;
    }

    public final PrefKey.FloatKey getHurricaneOpacitySetting() {
        return hurricaneOpacitySetting;
    }
}
