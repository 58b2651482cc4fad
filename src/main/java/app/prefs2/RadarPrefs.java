/*
 * Declares the radar layer keys: three floats for animation rate, alpha and layers, one integer
 * interval, and three booleans for lightning, the scrubber and storm centers. The keys are fixed
 * at class initialization, and the getters on INSTANCE return those same objects.
 */
package app.prefs2;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

public final class RadarPrefs {
    public static final RadarPrefs INSTANCE = new RadarPrefs();
    public static final PrefKey.FloatKey animateRate = PrefKeyFactory.floatKey("animate_rate");
    public static final PrefKey.BooleanKey lightningEnabled = PrefKeyFactory.booleanKey("lightning_enabled");
    /**
     * Alpha is a float key, so fractional values can be stored without rounding.
     */
    public static final PrefKey.FloatKey radarAlpha = PrefKeyFactory.floatKey("radar_alpha");
    /**
     * The interval is an integer key, so it holds whole numbers only; its unit is set by the code
     * that reads it.
     */
    public static final PrefKey.IntKey radarInterval = PrefKeyFactory.intKey("radar_interval");
    /**
     * Unlike the integer interval, the layers setting is a float key, so reads and writes must use
     * float values.
     */
    public static final PrefKey.FloatKey radarLayers = PrefKeyFactory.floatKey("radar_layers");
    public static final PrefKey.BooleanKey radarScrubberEnabled = PrefKeyFactory.booleanKey("radar_scrubber_enabled");
    public static final PrefKey.BooleanKey stormCenters = PrefKeyFactory.booleanKey("storm_centers");

    public final PrefKey.FloatKey getAnimateRate() {
        return animateRate;
    }

    public final PrefKey.BooleanKey getLightningEnabled() {
        return lightningEnabled;
    }

    public final PrefKey.FloatKey getRadarAlpha() {
        return radarAlpha;
    }

    public final PrefKey.IntKey getRadarInterval() {
        return radarInterval;
    }

    public final PrefKey.FloatKey getRadarLayers() {
        return radarLayers;
    }

    public final PrefKey.BooleanKey getRadarScrubberEnabled() {
        return radarScrubberEnabled;
    }

    public final PrefKey.BooleanKey getStormCenters() {
        return stormCenters;
    }
}
