/*
 * Declares twelve boolean keys, one per warning category, each stored under a name with the
 * warning_type_ prefix. They are distinct from the notifications_warning_type_ keys in
 * NotificationPrefs, so each category that appears in both classes has two independent flags. The
 * keys are built at class initialization, and the getters on INSTANCE return them.
 */
package app.prefs2;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

public final class WarningTypePrefs {
    public static final WarningTypePrefs INSTANCE = new WarningTypePrefs();
    /**
     * The field names drop the warning_type_ prefix, so airQuality maps to
     * warning_type_air_quality.
     */
    public static final PrefKey.BooleanKey airQuality = PrefKeyFactory.booleanKey("warning_type_air_quality");
    /**
     * All three bom keys have matching notification keys in NotificationPrefs under the
     * notifications_warning_type_bom_ prefix.
     */
    public static final PrefKey.BooleanKey bomFire = PrefKeyFactory.booleanKey("warning_type_bom_fire");
    public static final PrefKey.BooleanKey bomMarine = PrefKeyFactory.booleanKey("warning_type_bom_marine");
    public static final PrefKey.BooleanKey bomThunderstorm = PrefKeyFactory.booleanKey("warning_type_bom_thunderstorm");
    public static final PrefKey.BooleanKey floodCoastal = PrefKeyFactory.booleanKey("warning_type_flood_coastal");
    public static final PrefKey.BooleanKey hurricaneTropical = PrefKeyFactory.booleanKey("warning_type_hurricane_tropical");
    public static final PrefKey.BooleanKey marine = PrefKeyFactory.booleanKey("warning_type_marine");
    /**
     * other and sws have no counterpart among the notification keys in NotificationPrefs, and that
     * class's bom air-quality key has no counterpart here.
     */
    public static final PrefKey.BooleanKey other = PrefKeyFactory.booleanKey("warning_type_other");
    public static final PrefKey.BooleanKey special = PrefKeyFactory.booleanKey("warning_type_special");
    public static final PrefKey.BooleanKey sws = PrefKeyFactory.booleanKey("warning_type_sws");
    public static final PrefKey.BooleanKey thunderstormTornado = PrefKeyFactory.booleanKey("warning_type_thunderstorm_tornado");
    public static final PrefKey.BooleanKey winterSnowFreezing = PrefKeyFactory.booleanKey("warning_type_winter_snow_freezing");

    public final PrefKey.BooleanKey getAirQuality() {
        return airQuality;
    }

    public final PrefKey.BooleanKey getBomFire() {
        return bomFire;
    }

    public final PrefKey.BooleanKey getBomMarine() {
        return bomMarine;
    }

    public final PrefKey.BooleanKey getBomThunderstorm() {
        return bomThunderstorm;
    }

    public final PrefKey.BooleanKey getFloodCoastal() {
        return floodCoastal;
    }

    public final PrefKey.BooleanKey getHurricaneTropical() {
        return hurricaneTropical;
    }

    public final PrefKey.BooleanKey getMarine() {
        return marine;
    }

    public final PrefKey.BooleanKey getOther() {
        return other;
    }

    public final PrefKey.BooleanKey getSpecial() {
        return special;
    }

    public final PrefKey.BooleanKey getSws() {
        return sws;
    }

    public final PrefKey.BooleanKey getThunderstormTornado() {
        return thunderstormTornado;
    }

    public final PrefKey.BooleanKey getWinterSnowFreezing() {
        return winterSnowFreezing;
    }
}
