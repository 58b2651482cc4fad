/*
 * Describes a dialog by its key, show limit and size, and keeps its show count and last-shown time
 * in PrefRepository under keys built from that key. showState reads the count and compares it with
 * the limit. recordShown adds one to the count and stores the current epoch milliseconds.
 * resetShowCount stores -1, which recordShown leaves untouched, so the dialog stays blocked.
 */
package com.ralnovik.android.myradar.dialog.model

import com.ralnovik.android.myradar.prefs.PrefRepository
import java.time.Instant

abstract class DialogModel(
    val key: String,
    val maxShowCount: Int = Int.MAX_VALUE,
    val size: DialogSize = DialogSize.NORMAL
) {
    var onDialogDismissed: () -> Unit = {}

    fun showCountKey() = "dialog_show_count_$key"
    fun showState(prefRepository: PrefRepository): ShowCountStatus {
        val showCount = prefRepository.getInt(showCountKey(), 0)

        // With maxShowCount 1, a stored 0 gives Count(0), while a stored 1 or -1 gives Empty.
        return when (showCount != -1 && showCount < maxShowCount) {
            true -> ShowCountStatus.Count(showCount)
            false -> ShowCountStatus.Empty
        }
    }

    fun showInstantKey() = "dialog_show_instant_$key"
    fun recordShown(prefRepository: PrefRepository) {
        val showCount = prefRepository.getInt(showCountKey(), 0)
        val instant = Instant.now().toEpochMilli()

        if (showCount != -1) {
            prefRepository.putInt(showCountKey(), showCount + 1)
        }

        prefRepository.putLong(showInstantKey(), instant)
    }

    // A stored count of -1 keeps the dialog from being shown again
    fun resetShowCount(prefRepository: PrefRepository) {
        prefRepository.putInt(showCountKey(), -1)
    }
}
