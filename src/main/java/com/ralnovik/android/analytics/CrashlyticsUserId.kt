/*
 * Keeps one random UUID under a fixed preference key. The get-or-create path saves a new UUID only
 * when the key is absent, so later calls return the same value, while the default-taking reader
 * never creates one.
 */
package com.ralnovik.android.analytics

import com.ralnovik.android.myradar.prefs.PrefRepository
import java.util.UUID

fun PrefRepository.ensureCrashlyticsUserId(): String {
    return getOrCreateCrashlyticsUserId()
}

fun PrefRepository.getCrashlyticsUserIdOrDefault(defaultValue: String): String {
    return getStringOrDefault(CRASHLYTICS_USER_ID_KEY, defaultValue)
}

fun PrefRepository.getOrCreateCrashlyticsUserId(): String {
    return if (contains(CRASHLYTICS_USER_ID_KEY)) {
        getStringOrDefault(CRASHLYTICS_USER_ID_KEY, "")
    } else {
        // A new ID is written before it is returned, so any later call reads this same value back.
        val newId = UUID.randomUUID().toString()
        putString(CRASHLYTICS_USER_ID_KEY, newId)
        newId
    }
}

private const val CRASHLYTICS_USER_ID_KEY = "CRASHLYTICS_USER_ID_KEY"
