/*
 * Defines which SharedPreferences keys stay out of a DataStore migration and builds a migration
 * that moves the rest. createSharedPreferencesMigration reads the named file's keys when it is
 * called and passes every key except keysToKeep as the keys to migrate. A key written after that
 * call is not in the list.
 */
package app.prefs

import android.content.Context
import androidx.datastore.migrations.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import com.ralnovik.android.privacy.ConsentTracking

/**
 * Matched against stored key names exactly, so a renamed or misspelled entry is migrated like any
 * other key when this set is passed as keysToKeep.
 */
val preservedKeys = setOf(
    // Privacy prefs
    ConsentTracking.SUBJECT_TO_GDPR_KEY.name,
    "IABConsent_ConsentString",
    "IABConsent_ParsedPurposeConsents",
    "IABConsent_ParsedVendorConsents",

    // Config prefs
    "LoggingConfigurationProd",

    // Device info prefs
    "DeviceId",
    "activeState",
    "ConsolidatedAPITimeStamp",
    "NetworkDEMErrorState",
    "IS_BAROMETER_SENSOR_AVAILABLE",
    "AppVersion",
    "IS_COLLISION_SUPPORT_VERIFIED",
    "DistractedDrivingConfigurationProd",
    "sdk_version",
    "BatteryLevel",
    "CollisionAMDConfigurationProd",
    "IS_PHONEMOVEMENT_SUPPORT_VERIFIED",
    "IS_GYROSCOPE_SENSOR_AVAILABLE",
    "LastUpdatedTime",
    "IS_GRAVITY_SENSOR_AVAILABLE",
    "CustomerId",
    "InternalConfigurationProd",
    "HFDConfigurationProd",
    "ReferenceData",
    "IS_ACCELEROMETER_SENSOR_AVAILABLE",
    "AppId",
    "RealtimeGPSConfigurationProd",
    "NetworkControllerState",
    "ScopeToken",

    // SDK
    "UserId",
    "EngineShutdownByUser",
    "aes_key",
    "SnoozeReleaseTime",
    "SdkConfiguration",
    "EngineStartedByUser",
)

// migrates every stored key except the ones in keysToKeep
fun createSharedPreferencesMigration(
    context: Context,
    sharedPreferencesName: String,
    keysToKeep: Set<String>,
): SharedPreferencesMigration<Preferences> = androidx.datastore.preferences.SharedPreferencesMigration(
    context,
    sharedPreferencesName,
    context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE).all.keys.minus(keysToKeep),
)
