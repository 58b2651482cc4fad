/*
 * Groups the flight-layer preference keys: five boolean toggles, one integer filter and one string
 * flight-number setting. Each key is built once by the factory during class initialization and
 * held in a static final field. The matching getter on INSTANCE returns that same object, so
 * callers can use either path.
 */
package app.prefs2;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

public final class FlightPrefs {
    public static final FlightPrefs INSTANCE = new FlightPrefs();
    public static final PrefKey.BooleanKey airmetsEnabled = PrefKeyFactory.booleanKey("airmets_enabled");
    public static final PrefKey.BooleanKey echoTopsEnabled = PrefKeyFactory.booleanKey("echo_tops_enabled");
    /**
     * An integer key, so the filter choices are encoded as numbers whose meaning lives with the
     * readers of this key.
     */
    public static final PrefKey.IntKey flightsFilter = PrefKeyFactory.intKey("flights_filter");
    /**
     * Stored as a string rather than a number, so it holds whatever text the caller writes.
     */
    public static final PrefKey.StringKey flightNumberSetting = PrefKeyFactory.stringKey("flight_number_setting");
    public static final PrefKey.BooleanKey flightPlanEnabled = PrefKeyFactory.booleanKey("flight_plan_enabled");
    public static final PrefKey.BooleanKey sigmetsEnabled = PrefKeyFactory.booleanKey("sigmets_enabled");
    public static final PrefKey.BooleanKey tfrsEnabled = PrefKeyFactory.booleanKey("tfrs_enabled");

    public final PrefKey.BooleanKey getAirmetsEnabled() {
        return airmetsEnabled;
    }

    public final PrefKey.BooleanKey getEchoTopsEnabled() {
        return echoTopsEnabled;
    }

    public final PrefKey.IntKey getFlightsFilter() {
        return flightsFilter;
    }

    public final PrefKey.StringKey getFlightNumberSetting() {
        return flightNumberSetting;
    }

    public final PrefKey.BooleanKey getFlightPlanEnabled() {
        return flightPlanEnabled;
    }

    public final PrefKey.BooleanKey getSigmetsEnabled() {
        return sigmetsEnabled;
    }

    public final PrefKey.BooleanKey getTfrsEnabled() {
        return tfrsEnabled;
    }
}
