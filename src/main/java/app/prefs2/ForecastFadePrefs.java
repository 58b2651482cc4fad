/*
 * Declares the single boolean key forecast_fadeout, created at class initialization and returned
 * as the same object by the getter on INSTANCE.
 */
package app.prefs2;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

public final class ForecastFadePrefs {
    public static final ForecastFadePrefs INSTANCE = new ForecastFadePrefs();
    public static final PrefKey.BooleanKey forecastFadeout = PrefKeyFactory.booleanKey("forecast_fadeout");

    public final PrefKey.BooleanKey getForecastFadeout() {
        return forecastFadeout;
    }
}
