/*
 * Typed accessors for the FCM token preference and the consent capture timestamp.
 */
package app.prefs

import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.privacy.PrivacyPrefKeys
import java.time.Instant
import java.time.format.DateTimeParseException

fun PrefRepository.getFcmToken() = getStringOrDefault("fcm_token","")
fun PrefRepository.setFcmToken(fcmToken: String) = putString("fcm_token",fcmToken)
fun PrefRepository.clearFcmToken() = putString("fcm_token","")

fun PrefRepository.readTimestamp(): Instant {
    val timestamp = get(PrivacyPrefKeys.consentCapturedAt, "")
    // A stored value that fails ISO-8601 parsing, including the default, falls back to the current
    // time rather than throwing.
    return try { Instant.parse(timestamp) }
    catch (e: DateTimeParseException) { Instant.now() }
}
