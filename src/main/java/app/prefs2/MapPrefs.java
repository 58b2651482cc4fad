/*
 * Collects general map and display keys: six booleans covering airports, following and setting the
 * user's location, forced debug, a forecast quick-look notification and instant display, plus
 * three integer settings for units and wind direction. Each key object is made once at class
 * initialization, and the getters on INSTANCE return those same objects.
 */
package app.prefs2;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

public final class MapPrefs {
    public static final MapPrefs INSTANCE = new MapPrefs();
    public static final PrefKey.BooleanKey airportsEnabled = PrefKeyFactory.booleanKey("airports_enabled");
    /**
     * The field names for this key and setMyLocation drop the map_ prefix that their stored names
     * carry.
     */
    public static final PrefKey.BooleanKey followMyLocation = PrefKeyFactory.booleanKey("map_follow_my_location");
    public static final PrefKey.BooleanKey forceDebug = PrefKeyFactory.booleanKey("force_debug");
    public static final PrefKey.BooleanKey forecastQuicklookNotification = PrefKeyFactory.booleanKey("forecast_quicklook_notification");
    public static final PrefKey.BooleanKey setMyLocation = PrefKeyFactory.booleanKey("map_set_my_location");
    public static final PrefKey.BooleanKey showInstant = PrefKeyFactory.booleanKey("show_instant");
    /**
     * Units are kept as integers, so each unit choice is a code number that its readers interpret;
     * renumbering the codes would change how values already saved are read.
     */
    public static final PrefKey.IntKey temperatureUnits = PrefKeyFactory.intKey("temperature_units");
    /**
     * Wind direction is also an integer setting and is kept apart from the wind units key.
     */
    public static final PrefKey.IntKey windDirection = PrefKeyFactory.intKey("wind_direction");
    public static final PrefKey.IntKey windUnits = PrefKeyFactory.intKey("wind_units");

    public final PrefKey.BooleanKey getAirportsEnabled() {
        return airportsEnabled;
    }

    public final PrefKey.BooleanKey getForceDebug() {
        return forceDebug;
    }

    public final PrefKey.BooleanKey getForecastQuicklookNotification() {
        return forecastQuicklookNotification;
    }

    public final PrefKey.BooleanKey getFollowMyLocation() {
        return followMyLocation;
    }

    public final PrefKey.BooleanKey getShowInstant() {
        return showInstant;
    }

    public final PrefKey.BooleanKey getSetMyLocation() {
        return setMyLocation;
    }

    public final PrefKey.IntKey getTemperatureUnits() {
        return temperatureUnits;
    }

    public final PrefKey.IntKey getWindDirection() {
        return windDirection;
    }

    public final PrefKey.IntKey getWindUnits() {
        return windUnits;
    }
}
