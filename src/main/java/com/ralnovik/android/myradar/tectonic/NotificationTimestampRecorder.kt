/*
 * Writes the current time, as ISO-8601 text from Instant, to the warnings receipt-time preference
 * whenever an NWS, SPC convective or Australian notification arrives; onNotification filters by
 * type and delegates to saveTimestamp.
 */
package com.ralnovik.android.myradar.tectonic

import com.ralnovik.android.myradar.notifications.model.MyRadarNotification
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.prefs.model.PrefKey
import com.ralnovik.android.tectonic.PrefKeys
import java.time.Instant

class NotificationTimestampRecorder(private val repository: PrefRepository) {
  fun onNotification(notification: MyRadarNotification) {
    when (notification) {
      is MyRadarNotification.NwsNotification,
      is MyRadarNotification.SpcConvectNotification,
      is MyRadarNotification.AusNotification -> {
        saveTimestamp(PrefKeys.warningsLastPushNotificationReceiptTime)
      }
      else -> {
        // no-op: only these notification types record a receipt timestamp
      }
    }
  }

  fun saveTimestamp(key: PrefKey.StringKey) {
    // Instant.toString gives UTC ISO-8601 text, which Instant.parse can read back.
    val time = Instant.now().toString()
    repository.put(key, time)
  }
}
