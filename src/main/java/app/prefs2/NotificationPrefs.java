/*
 * Declares the keys for notification settings: a master enable flag, per-hazard warning-type
 * flags, per-feed enable flags for rain, hotspot, hurricane and aqi alerts, the do-not-disturb
 * settings and a prompt-shown flag. Every key is built once during class initialization and kept
 * in a static final field, and each getter on INSTANCE returns that field. promptShownKey has no
 * getter, so it is reached only through its static field.
 */
package app.prefs2;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

public final class NotificationPrefs {
    public static final NotificationPrefs INSTANCE = new NotificationPrefs();
    /**
     * Warning-type keys here use the notifications_warning_type_ prefix, so they are stored apart
     * from the similarly named keys in WarningTypePrefs, which use warning_type_; writing one set
     * does not change the other.
     */
    public static final PrefKey.BooleanKey airQualityNotification = PrefKeyFactory.booleanKey("notifications_warning_type_air_quality");
    /**
     * The per-feed switches share the prefs_main_ prefix and the _notifications_enabled suffix,
     * and they sit among the warning-type flags because the fields are in alphabetical order.
     */
    public static final PrefKey.BooleanKey aqiNotificationsEnabled = PrefKeyFactory.booleanKey("prefs_main_aqi_notifications_enabled");
    /**
     * The four bom-prefixed flags sit beside the general warning-type flags rather than replacing
     * them, and each has its own stored name and getter.
     */
    public static final PrefKey.BooleanKey bomAirQualityNotification = PrefKeyFactory.booleanKey("notifications_warning_type_bom_air_quality");
    public static final PrefKey.BooleanKey bomFireNotification = PrefKeyFactory.booleanKey("notifications_warning_type_bom_fire");
    public static final PrefKey.BooleanKey bomMarineNotification = PrefKeyFactory.booleanKey("notifications_warning_type_bom_marine");
    public static final PrefKey.BooleanKey bomThunderstormNotification = PrefKeyFactory.booleanKey("notifications_warning_type_bom_thunderstorm");
    /**
     * Do-not-disturb start and end are string keys, so the time format is set by the code that
     * writes and parses them, not by these keys.
     */
    public static final PrefKey.StringKey doNotDisturbEndSetting = PrefKeyFactory.stringKey("do_not_disturb_end_setting");
    /**
     * The on/off flag is a key separate from the two time strings, so a window can stay stored
     * while the flag is false.
     */
    public static final PrefKey.BooleanKey doNotDisturbSetting = PrefKeyFactory.booleanKey("do_not_disturb_setting");
    public static final PrefKey.StringKey doNotDisturbStartSetting = PrefKeyFactory.stringKey("do_not_disturb_start_setting");
    public static final PrefKey.BooleanKey floodCoastalNotification = PrefKeyFactory.booleanKey("notifications_warning_type_flood_coastal");
    public static final PrefKey.BooleanKey hotspotNotificationsEnabled = PrefKeyFactory.booleanKey("prefs_main_hotspot_notifications_enabled");
    public static final PrefKey.BooleanKey hurricaneNotificationsEnabled = PrefKeyFactory.booleanKey("prefs_main_hurricane_notifications_enabled");
    public static final PrefKey.BooleanKey hurricaneTropicalNotification = PrefKeyFactory.booleanKey("notifications_warning_type_hurricane_tropical");
    public static final PrefKey.BooleanKey marineNotification = PrefKeyFactory.booleanKey("notifications_warning_type_marine");
    /**
     * Master notification flag; it is a separate key from every per-type and per-feed flag, so
     * storing false here leaves their stored values as they were.
     */
    public static final PrefKey.BooleanKey notificationsEnabled = PrefKeyFactory.booleanKey("notifications_enabled");
    /**
     * Set once the app has asked the user about in-app weather notifications.
     */
    public static final PrefKey.BooleanKey promptShownKey = PrefKeyFactory.booleanKey("notification_prompt_shown");
    public static final PrefKey.BooleanKey rainNotificationsEnabled = PrefKeyFactory.booleanKey("prefs_main_rain_notifications_enabled");
    public static final PrefKey.BooleanKey specialNotification = PrefKeyFactory.booleanKey("notifications_warning_type_special");
    public static final PrefKey.BooleanKey thunderstormTornadoNotification = PrefKeyFactory.booleanKey("notifications_warning_type_thunderstorm_tornado");
    public static final PrefKey.BooleanKey winterSnowFreezingNotification = PrefKeyFactory.booleanKey("notifications_warning_type_winter_snow_freezing");

    /**
     * The getters follow a different order from the fields: do-not-disturb and the master flag
     * first, then the warning types, then the per-feed switches.
     */
    public final PrefKey.StringKey getDoNotDisturbEndSetting() {
        return doNotDisturbEndSetting;
    }

    public final PrefKey.BooleanKey getDoNotDisturbSetting() {
        return doNotDisturbSetting;
    }

    public final PrefKey.StringKey getDoNotDisturbStartSetting() {
        return doNotDisturbStartSetting;
    }

    public final PrefKey.BooleanKey getNotificationsEnabled() {
        return notificationsEnabled;
    }

    public final PrefKey.BooleanKey getAirQualityNotification() {
        return airQualityNotification;
    }

    public final PrefKey.BooleanKey getBomAirQualityNotification() {
        return bomAirQualityNotification;
    }

    public final PrefKey.BooleanKey getBomFireNotification() {
        return bomFireNotification;
    }

    public final PrefKey.BooleanKey getBomMarineNotification() {
        return bomMarineNotification;
    }

    public final PrefKey.BooleanKey getBomThunderstormNotification() {
        return bomThunderstormNotification;
    }

    public final PrefKey.BooleanKey getFloodCoastalNotification() {
        return floodCoastalNotification;
    }

    public final PrefKey.BooleanKey getHurricaneTropicalNotification() {
        return hurricaneTropicalNotification;
    }

    public final PrefKey.BooleanKey getMarineNotification() {
        return marineNotification;
    }

    public final PrefKey.BooleanKey getSpecialNotification() {
        return specialNotification;
    }

    public final PrefKey.BooleanKey getThunderstormTornadoNotification() {
        return thunderstormTornadoNotification;
    }

    public final PrefKey.BooleanKey getWinterSnowFreezingNotification() {
        return winterSnowFreezingNotification;
    }

    /**
     * The per-feed enable getters are grouped here at the end, after all of the warning-type
     * getters.
     */
    public final PrefKey.BooleanKey getAqiNotificationsEnabled() {
        return aqiNotificationsEnabled;
    }

    public final PrefKey.BooleanKey getHotspotNotificationsEnabled() {
        return hotspotNotificationsEnabled;
    }

    public final PrefKey.BooleanKey getHurricaneNotificationsEnabled() {
        return hurricaneNotificationsEnabled;
    }

    public final PrefKey.BooleanKey getRainNotificationsEnabled() {
        return rainNotificationsEnabled;
    }
}
