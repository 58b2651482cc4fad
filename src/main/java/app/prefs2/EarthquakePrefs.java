/*
 * Declares two integer keys for the earthquake layer, built once at class initialization and
 * returned as the same objects by the getters on INSTANCE.
 */
package app.prefs2;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

public final class EarthquakePrefs {
    public static final EarthquakePrefs INSTANCE = new EarthquakePrefs();
    /**
     * Both settings are integers, so what each stored number means is decided by the code that
     * reads it, not here.
     */
    public static final PrefKey.IntKey earthquakesRecencySetting = PrefKeyFactory.intKey("earthquakes_recency_setting");
    public static final PrefKey.IntKey earthquakesSeveritySetting = PrefKeyFactory.intKey("earthquakes_severity_setting");

    public final PrefKey.IntKey getEarthquakesRecencySetting() {
        return earthquakesRecencySetting;
    }

    public final PrefKey.IntKey getEarthquakesSeveritySetting() {
        return earthquakesSeveritySetting;
    }
}
