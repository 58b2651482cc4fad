/*
 * Declares configuration keys grouped by feature, each pairing a string name with a typed default
 * where one is given. Callers pass these keys to a ConfigurationProvider's fetch. With the default
 * provider in this package, fetch returns the key's default, so the defaults below are the values
 * callers see there.
 */
package com.selrator.sdk.config

import com.selrator.sdk.config.ld.ConfigurationKey
import com.selrator.sdk.config.ld.ConfigurationKeyBoolean
import com.selrator.sdk.config.ld.ConfigurationKeyInt
import com.selrator.sdk.config.ld.ConfigurationKeyString

object Configuration {
    object Core {
        /**
         * Defaults to false, so the kill switch stays off unless a provider returns otherwise.
         */
        val KILLSWITCH_ENGAGED: ConfigurationKey<Boolean> = ConfigurationKeyBoolean("killswitch-enabled", false)
        /**
         * Falls back to Defaults.DEFAULT_ENVIRONMENT, which is prod.
         */
        val ENVIRONMENT: ConfigurationKey<String> = ConfigurationKeyString("runtime-environment", Defaults.DEFAULT_ENVIRONMENT)
    }

    object Logging {
        val ENABLED: ConfigurationKey<Boolean> = ConfigurationKeyBoolean("logging", false)
        /**
         * Defaults to 60 when no provider value overrides it.
         */
        val SYNC_INTERVAL: ConfigurationKey<Int> = ConfigurationKeyInt("logging-sync-interval", 60)
        val LEVEL: ConfigurationKey<String> = ConfigurationKeyString("log-level", "Off")
    }

    object Scoring {
        /**
         * Built without an explicit default, so the default comes from ConfigurationKeyBoolean
         * itself; the same holds for every Boolean key here that passes only a name.
         */
        val ENABLED: ConfigurationKey<Boolean> = ConfigurationKeyBoolean("score-module")
        val SCORE_ENABLED: ConfigurationKey<Boolean> = ConfigurationKeyBoolean("score")
        val SIMPLE_SCORE_ENABLED: ConfigurationKey<Boolean> = ConfigurationKeyBoolean("simple-score")
    }

    object Trips {
        val ENABLED: ConfigurationKey<Boolean> = ConfigurationKeyBoolean("trips-module")
        val TRIP_HISTORY_ENABLED: ConfigurationKey<Boolean> = ConfigurationKeyBoolean("trip-history-query")
        val TRIP_SUMMARY_ENABLED: ConfigurationKey<Boolean> = ConfigurationKeyBoolean("trip-summary-query")
        val TRIP_GEOPOINTS_ENABLED: ConfigurationKey<Boolean> = ConfigurationKeyBoolean("trip-geopoint-query")
        val TRIP_REMOVAL_ENABLED: ConfigurationKey<Boolean> = ConfigurationKeyBoolean("trips-rejection")
        val TRIP_RESTORATION_ENABLED: ConfigurationKey<Boolean> = ConfigurationKeyBoolean("trips-restoration")
        val DRIVING_MODE_UPDATE_ENABLED: ConfigurationKey<Boolean> = ConfigurationKeyBoolean("driver-mode-update")
    }

    object Commutes {
        val ENABLED: ConfigurationKey<Boolean> = ConfigurationKeyBoolean("commutes-module")
        val QUERY_USER_BEHAVIOR_ENABLED: ConfigurationKey<Boolean> = ConfigurationKeyBoolean("commute-query-user-behavior")
        val SAVE_COMMUTE_ENABLED: ConfigurationKey<Boolean> = ConfigurationKeyBoolean("commute-save")
    }

    object MobilityScore {
        val ENABLED: ConfigurationKey<Boolean> = ConfigurationKeyBoolean("mobility-score-module")
    }

    object FuelEfficiency {
        val ENABLED: ConfigurationKey<Boolean> = ConfigurationKeyBoolean("fuel-efficiency-module")
    }

    object Driving{
        val ENABLED: ConfigurationKey<Boolean> = ConfigurationKeyBoolean("driving-detection-enabled")
    }
    object Trial {
        /**
         * Has no explicit default here. The companion format key defaults to yyyyMMdd, a
         * year-month-day pattern with no separators.
         */
        val TRIAL_END_DATE: ConfigurationKey<String> = ConfigurationKeyString("trial-end-date")
        val TRIAL_END_DATE_FORMAT: ConfigurationKey<String> = ConfigurationKeyString("trial-enddate-format", "yyyyMMdd")
    }

    object Defaults {
        /**
         * Referenced as the ENVIRONMENT key's default.
         */
        const val DEFAULT_ENVIRONMENT = "prod"
    }
}
