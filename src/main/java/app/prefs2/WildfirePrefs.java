/*
 * Declares detail keys for the wildfire layer, three boolean sub-layer switches and one integer
 * size setting, created at class initialization and returned by the getters on INSTANCE.
 */
package app.prefs2;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

public final class WildfirePrefs {
    public static final WildfirePrefs INSTANCE = new WildfirePrefs();
    /**
     * Each sub-layer has its own flag, separate from the wildfiresEnabled layer switch in
     * WeatherLayerPrefs.
     */
    public static final PrefKey.BooleanKey wildfiresHotspotsEnabled = PrefKeyFactory.booleanKey("wildfires_hotspots_enabled");
    public static final PrefKey.BooleanKey wildfiresKnownEnabled = PrefKeyFactory.booleanKey("wildfires_known_enabled");
    /**
     * The only integer key here; the size choice is stored as a number that its readers interpret.
     */
    public static final PrefKey.IntKey wildfiresSizeSetting = PrefKeyFactory.intKey("wildfires_size_setting");
    public static final PrefKey.BooleanKey wildfiresSmokeEnabled = PrefKeyFactory.booleanKey("wildfires_smoke_enabled");

    public final PrefKey.BooleanKey getWildfiresHotspotsEnabled() {
        return wildfiresHotspotsEnabled;
    }

    public final PrefKey.BooleanKey getWildfiresKnownEnabled() {
        return wildfiresKnownEnabled;
    }

    public final PrefKey.IntKey getWildfiresSizeSetting() {
        return wildfiresSizeSetting;
    }

    public final PrefKey.BooleanKey getWildfiresSmokeEnabled() {
        return wildfiresSmokeEnabled;
    }
}
