/*
 * Declares the on/off keys for the map's weather layers, fourteen booleans, plus one integer for
 * the animation type. Each key object is made once at class initialization, kept in a static final
 * field and returned unchanged by its getter on INSTANCE. Detail settings for several layers, such
 * as alpha, opacity or sub-layer toggles, sit in other classes of this package, while these
 * booleans only record whether a layer is enabled.
 */
package app.prefs2;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

public final class WeatherLayerPrefs {
    public static final WeatherLayerPrefs INSTANCE = new WeatherLayerPrefs();
    public static final PrefKey.BooleanKey aviationEnabled = PrefKeyFactory.booleanKey("aviation_enabled");
    /**
     * Pairs with the alpha and type keys in CloudPrefs; switching the layer off is a separate
     * write that leaves those values as they are.
     */
    public static final PrefKey.BooleanKey cloudsEnabled = PrefKeyFactory.booleanKey("clouds_enabled");
    /**
     * This name and the live-streams name end in _setting while the rest end in _enabled, so the
     * stored strings must be kept exactly as written.
     */
    public static final PrefKey.BooleanKey earthquakesEnabledSetting = PrefKeyFactory.booleanKey("earthquakes_enabled_setting");
    public static final PrefKey.BooleanKey forecastEnabled = PrefKeyFactory.booleanKey("forecast_enabled");
    /**
     * The hurricane cone and opacity settings are separate keys in HurricanePrefs; this key is
     * only the layer switch.
     */
    public static final PrefKey.BooleanKey hurricanesEnabled = PrefKeyFactory.booleanKey("hurricanes_enabled");
    public static final PrefKey.BooleanKey liveStreamsEnabledSetting = PrefKeyFactory.booleanKey("live_streams_enabled_setting");
    public static final PrefKey.BooleanKey photosEnabled = PrefKeyFactory.booleanKey("photos_enabled");
    /**
     * Radar enablement is separate from the lightning, scrubber and storm-center flags in
     * RadarPrefs.
     */
    public static final PrefKey.BooleanKey radarEnabled = PrefKeyFactory.booleanKey("radar_enabled");
    public static final PrefKey.BooleanKey roadWeatherEnabled = PrefKeyFactory.booleanKey("road_weather_enabled");
    public static final PrefKey.BooleanKey tempsEnabled = PrefKeyFactory.booleanKey("temps_enabled");
    public static final PrefKey.BooleanKey warningsEnabled = PrefKeyFactory.booleanKey("warnings_enabled");
    /**
     * The only non-boolean key in this class; the integer selects an animation type whose
     * numbering belongs to the code that reads it.
     */
    public static final PrefKey.IntKey weatherAnimType = PrefKeyFactory.intKey("weather_anim_type");
    public static final PrefKey.BooleanKey weatherOutlooksEnabled = PrefKeyFactory.booleanKey("weather_outlooks_enabled");
    /**
     * The wildfire sub-options (hotspots, known, smoke and size) are separate keys in
     * WildfirePrefs.
     */
    public static final PrefKey.BooleanKey wildfiresEnabled = PrefKeyFactory.booleanKey("wildfires_enabled");
    public static final PrefKey.BooleanKey windParticlesEnabled = PrefKeyFactory.booleanKey("wind_particles_enabled");

    public final PrefKey.BooleanKey getAviationEnabled() {
        return aviationEnabled;
    }

    public final PrefKey.BooleanKey getCloudsEnabled() {
        return cloudsEnabled;
    }

    public final PrefKey.BooleanKey getEarthquakesEnabledSetting() {
        return earthquakesEnabledSetting;
    }

    public final PrefKey.BooleanKey getForecastEnabled() {
        return forecastEnabled;
    }

    public final PrefKey.BooleanKey getHurricanesEnabled() {
        return hurricanesEnabled;
    }

    public final PrefKey.BooleanKey getLiveStreamsEnabledSetting() {
        return liveStreamsEnabledSetting;
    }

    public final PrefKey.BooleanKey getPhotosEnabled() {
        return photosEnabled;
    }

    public final PrefKey.BooleanKey getRadarEnabled() {
        return radarEnabled;
    }

    public final PrefKey.BooleanKey getRoadWeatherEnabled() {
        return roadWeatherEnabled;
    }

    public final PrefKey.BooleanKey getTempsEnabled() {
        return tempsEnabled;
    }

    public final PrefKey.BooleanKey getWarningsEnabled() {
        return warningsEnabled;
    }

    public final PrefKey.IntKey getWeatherAnimType() {
        return weatherAnimType;
    }

    public final PrefKey.BooleanKey getWeatherOutlooksEnabled() {
        return weatherOutlooksEnabled;
    }

    public final PrefKey.BooleanKey getWildfiresEnabled() {
        return wildfiresEnabled;
    }

    public final PrefKey.BooleanKey getWindParticlesEnabled() {
        return windParticlesEnabled;
    }
}
