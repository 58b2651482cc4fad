package com.ralnovik.android.analytics

import android.os.Bundle

/**
 * An event for Analytics.logEvent: its name and parameters. A reportable event also goes to
 * AppsFlyer.
 */
abstract class AnalyticsEvent {
    abstract val eventName: String

    abstract val parameterMap: Map<String, Any>

    open val isReportable: Boolean = false

    val name: String get() = eventName

    val sendToAppsFlyer: Boolean get() = isReportable

    val appsFlyerParams: Map<String, Any> get() = parameterMap

    /** The parameters as Firebase takes them; values of other types are sent as text. */
    val params: Bundle
        get() = Bundle().apply {
            parameterMap.forEach { (key, value) ->
                when (value) {
                    is String -> putString(key, value)
                    is Int -> putInt(key, value)
                    is Long -> putLong(key, value)
                    is Double -> putDouble(key, value)
                    is Float -> putFloat(key, value)
                    is Boolean -> putBoolean(key, value)
                    else -> putString(key, value.toString())
                }
            }
        }
}
