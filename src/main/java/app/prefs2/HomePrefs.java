/*
 * Keys for the saved home view: a boolean marking that a home has been configured, float latitude,
 * longitude and zoom keys, and a zip-code string. All are built at class initialization, and the
 * getters on INSTANCE return those same objects.
 */
package app.prefs2;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

public final class HomePrefs {
    public static final HomePrefs INSTANCE = new HomePrefs();
    public static final PrefKey.BooleanKey hasConfiguredHome = PrefKeyFactory.booleanKey("has_configured_home");
    /**
     * Coordinates are held as floats, which carry about seven significant digits, so a latitude
     * such as 40.712776 keeps only about five decimal places.
     */
    public static final PrefKey.FloatKey mapLocationLatitudeSetting = PrefKeyFactory.floatKey("map_location_latitude_setting");
    public static final PrefKey.FloatKey mapLocationLongitudeSetting = PrefKeyFactory.floatKey("map_location_longitude_setting");
    /**
     * Zoom uses the float type as well, so fractional zoom levels can be stored.
     */
    public static final PrefKey.FloatKey mapZoomSetting = PrefKeyFactory.floatKey("map_zoom_setting");
    /**
     * A string key, so a code with leading zeros, such as 02134, keeps them, which an integer key
     * would drop.
     */
    public static final PrefKey.StringKey zipcodeForGeolocate = PrefKeyFactory.stringKey("zipcode_for_geolocate");

    public final PrefKey.BooleanKey getHasConfiguredHome() {
        return hasConfiguredHome;
    }

    public final PrefKey.FloatKey getMapLocationLatitudeSetting() {
        return mapLocationLatitudeSetting;
    }

    public final PrefKey.FloatKey getMapLocationLongitudeSetting() {
        return mapLocationLongitudeSetting;
    }

    public final PrefKey.FloatKey getMapZoomSetting() {
        return mapZoomSetting;
    }

    public final PrefKey.StringKey getZipcodeForGeolocate() {
        return zipcodeForGeolocate;
    }
}
